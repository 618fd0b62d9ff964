/*
 * Lists group entries, each as a name beside a round icon. Each row is inflated once, with its
 * holder kept in the view tag. Binding sets the name text and loads the icon URL, with the default
 * avatar shown as fallback.
 */
package com.cyvirix.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.my.model.GroupInfo;

import java.util.List;

/**
 * 用户头像列表
 *
 */
public class UserListAdapter extends BaseAdapter {

    private List<GroupInfo> items;
    private Context context;

    public UserListAdapter(List<GroupInfo> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view, so getItem is never reached in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListHolder holder = null;
        if (convertView == null) {
            holder = new UserListHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_user_list_item, parent, false);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.my_user_list_item_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.my_user_list_item_name);

            convertView.setTag(holder);
        } else {
            holder = (UserListHolder) convertView.getTag();
        }
        // Any binding exception is only logged, and the row view is returned anyway.
        try {
            GroupInfo item = (GroupInfo) getItem(position);
            holder.nameView.setText(item.getName());
            ImageLoader.displayWithFallback(item.getIcon(), holder.avatar,
                    R.drawable.default_avatar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

}
