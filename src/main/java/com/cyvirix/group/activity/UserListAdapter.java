/*
 * Blacklist adapter. For each ContactDetail it binds the avatar, loaded with Glide using the
 * default avatar as placeholder, plus the nickname, age and constellation. Each row's remove
 * button and the row itself get listeners that remove the contact or open its profile.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.adapter.AdapterViewHolder;
import com.cyvirix.kubang.adapter.LayoutListAdapter;
import com.cyvirix.kubang.api.ContactDetail;

import java.util.ArrayList;
import java.util.List;

class UserListAdapter extends LayoutListAdapter {
    final BlacklistActivity activity;

    public UserListAdapter(BlacklistActivity activity, Context context,
                           List items, int resLayout) {
        super(context, items, resLayout);
        this.activity = activity;
    }

    public void bindView(int pos, View convertView, AdapterViewHolder holder) {
        ContactDetail item = (ContactDetail) getItem(pos);
        Glide.with(context).load(item.getIcon()).placeholder(R.drawable.default_user_avatar).into((ImageView) holder.findView(R.id.user_head_icon));
        ((TextView) holder.findView(R.id.user_nick)).setText(item.getName());
        // The age view's enabled state is set on every bind: false for the gender value "女" and
        // true otherwise, including null. This way recycled rows never keep another contact's
        // state.
        if ("女".equals(item.getGender())) {
            holder.findView(R.id.user_age).setEnabled(false);
        } else {
            holder.findView(R.id.user_age).setEnabled(true);
        }
        ((TextView) holder.findView(R.id.user_age)).setText(item.getAge() + "");
        ((TextView) holder.findView(R.id.user_constellation)).setText(item
                .getConstellation());
        // New listeners are created on each bind so they capture the contact now shown in this
        // recycled row.
        holder.findView(R.id.user_blacklist).setOnClickListener(new RemoveBlacklistListener(this, item));
        convertView.setOnClickListener(new OpenProfileListener(this, item));
    }

    public void setData(List<? extends ContactDetail> data) {
        // The current list is cleared before being replaced. A null argument leaves the adapter
        // with a new empty list.
        items.clear();
        items = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }
}
