/*
 * Fills each row of the who-follows-me list from one WhoAttentionData entry and attaches a
 * listener that opens that user's profile. The owning activity is kept so the listener can start
 * activities from it. The context given to the base adapter is used for image loading.
 */
package com.cyvirix.kubang.frends.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.AdapterViewHolder;
import com.cyvirix.kubang.adapter.LayoutListAdapter;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;

import java.util.List;

class WhoAttentionMeAdapter extends LayoutListAdapter<WhoAttentionMeBean.WhoAttentionData> {

    /**
     * Read by WhoAttentionMeItemClickListener, which calls startActivity on it.
     */
    final WhoAttentionMeActivity activity;

    public WhoAttentionMeAdapter(WhoAttentionMeActivity activity, Context context, List datas, int mlayoutid) {
        super(context, datas, mlayoutid);
        this.activity = activity;
    }

    @Override
    public void bindView(int position, View view, AdapterViewHolder holder) {
        WhoAttentionMeBean.WhoAttentionData entity = getItem(position);

        // A non-empty noteName wins over name, so a user with a note is shown by that note.
        if (TextUtils.isEmpty(entity.noteName)) {
            ((TextView) holder.findView(R.id.atten_nickname)).setText(entity.name);
        } else {
            ((TextView) holder.findView(R.id.atten_nickname)).setText(entity.noteName);
        }
        // Only an exact empty string is replaced with "0"; any other value is shown as is.
        if (!"".equals(entity.age)) {
            ((TextView) holder.findView(R.id.age)).setText(entity.age);
        } else {
            ((TextView) holder.findView(R.id.age)).setText("0");
        }

        // Gender only picks the age badge background. Values other than the two checked leave
        // the badge without a background.
        holder.findView(R.id.age).setBackgroundResource(0);
        // Because the background is cleared just above, an empty or unmatched gender shows no
        // badge left over from an earlier setting on the same view.
        if (!TextUtils.isEmpty(entity.gender)) {
            if (entity.gender.equals("男")) {
                holder.findView(R.id.age).setBackgroundResource(R.drawable.iconfont_xingbienan);
            } else if (entity.gender.equals("女")) {
                holder.findView(R.id.age).setBackgroundResource(R.drawable.iconfont_xingbienv);
            }
        }
        // An empty constellation is shown as the fixed fallback text rather than left blank.
        if (!"".equals(entity.constellation)) {
            ((TextView) holder.findView(R.id.constellation)).setText(entity.constellation);
        } else {
            ((TextView) holder.findView(R.id.constellation)).setText("神马座");
        }
        ((TextView) holder.findView(R.id.login_time)).setText(entity.attentionTime);

        Glide.with(this.context).load(entity.icon)
                .into((ImageView) holder.findView(R.id.portrait));

        // A new listener is made on each bind and captures this entry, so a click opens the user
        // bound last to the view.
        view.setOnClickListener(new WhoAttentionMeItemClickListener(this, entity));
    }

}
