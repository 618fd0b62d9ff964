/*
 * Inflates a group intro card and fills its icon, id, description and tags from a `GroupInfo`.
 * `createView` must run before `setGroupInfo`, because the latter writes into the views the former
 * looks up.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

public class GroupInfoView {


    private Context context;
    private View view;

    private CircleImageView icon;
    private TextView descriptionView;
    private TextView groupIdView;
    private TextView tagsView;

    private GroupInfo groupInfo;

    public View createView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.widget_group_intro, null);
        icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        groupIdView = (TextView) view.findViewById(R.id.tv_id);
        tagsView = (TextView) view.findViewById(R.id.tv_tags);
        return view;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        // A null argument is ignored, leaving the stored info and the shown fields as they were.
        if (groupInfo != null) {
            this.groupInfo = groupInfo;
            // Binding stops at the first exception, which is printed, so any fields after the
            // failing one keep their old text.
            try {
                ImageLoader.displayWithFallback(groupInfo.getIcon(), icon, R.drawable.loading_avatar_small);
                groupIdView.setText(this.groupInfo.getGroupId());
                descriptionView.setText(groupInfo.getDescription());
                tagsView.setText(groupInfo.getTags());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
