/*
 * Backs a grid of user cards for TTDrariNorFragment with a list of DrariNorInfo. getView inflates
 * a card once, sizes it from the fragment's card dimensions and keeps its child views in a
 * RobItemViewHolder, then fills it on every bind. An item with text lines, five random image URLs
 * and an online count shows the rob card layout, and any other item shows the normal profile
 * layout. Items are appended with addItems and removed with removeItem.
 */
package com.drarinor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;

class RobListAdapter extends BaseAdapter {
    /**
     * Starts empty. getItems returns this same list, so callers can change it without the adapter
     * refreshing.
     */
    private ArrayList<DrariNorInfo> items = new ArrayList<DrariNorInfo>();
    final TTDrariNorFragment fragment;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public RobListAdapter(TTDrariNorFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void addItems(ArrayList<DrariNorInfo> infos) {
        // Only the first batch into an empty list triggers notifyDataSetChanged. Adding 20 items
        // to an empty list refreshes the grid, but adding 20 more to those 20 does not, so the
        // caller must notify for the new rows to appear.
        if (isEmpty()) {
            items.addAll(infos);
            notifyDataSetChanged();
        } else {
            items.addAll(infos);
        }
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void removeItem(int index) {
        // Out-of-range indexes, such as -1, are ignored and cause no refresh.
        if (index > -1 && index < items.size()) {

            items.remove(index);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DrariNorInfo getItemAt(int index) {
        // An empty list yields null. A non-empty list with an out-of-range index throws from
        // ArrayList.get.
        if (items == null || items.size() == 0) {
            return null;
        }

        return items.get(index);
    }

    public ArrayList<DrariNorInfo> getItems() {
        return items;
    }

    @Override
    public long getItemId(int index) {
        // The position is the id, so ids shift when an earlier item is removed.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrariNorInfo item = getItemAt(position);
        RobItemViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.grid_item_random_user, parent, false);

            holder = new RobItemViewHolder();
            convertView.setTag(holder);
            // Sizes are applied only when a view is inflated, so a recycled view keeps the width
            // and height it was created with.
            convertView.getLayoutParams().width = this.fragment.cardWidth;
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.avatar.getLayoutParams().height = this.fragment.cardHeight;
            holder.sexIcon = (TextView) convertView.findViewById(R.id.sex_icon);
            holder.constellation = (TextView) convertView.findViewById(R.id.constellation);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);

            holder.noteName = (TextView) convertView.findViewById(R.id.avatar_name);

            holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.action_display_layout);
            holder.robLayout = (RelativeLayout) convertView.findViewById(R.id.rob_name_card);

            holder.actionButton = (TextView) convertView.findViewById(R.id.action_display_btn);
            holder.onlineCount = (TextView) convertView.findViewById(R.id.user_thieves);

            holder.textLine1 = (TextView) convertView.findViewById(R.id.user_name_1);
            holder.textLine2 = (TextView) convertView.findViewById(R.id.user_name_2);
            holder.textLine3 = (TextView) convertView.findViewById(R.id.user_name_3);

            holder.image1 = (ImageView) convertView.findViewById(R.id.thief_avatar_1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.thief_avatar_2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.thief_avatar_3);
            holder.image4 = (ImageView) convertView.findViewById(R.id.thief_avatar_4);
            holder.image5 = (ImageView) convertView.findViewById(R.id.thief_avatar_5);

            // Each of the five small avatars gets a fixed tilt, set once per inflated view.
            holder.image1.setRotation(-5.0f);
            holder.image1.setRotationY(-10.0f);
            holder.image2.setRotation(15.0f);
            holder.image2.setRotationY(10.0f);
            holder.image3.setRotation(-5.0f);
            holder.image3.setRotationY(-5.0f);
            holder.image4.setRotation(5.0f);
            holder.image4.setRotationY(8.0f);
            holder.image5.setRotation(-13.0f);
            holder.image5.setRotationY(-10.0f);
        } else {
            holder = (RobItemViewHolder) convertView.getTag();
        }

        // The rob card needs all three fields. It reads text[0..2] and randomImageUrl[0..4], so
        // shorter arrays throw.
        if (item.text != null && item.randomImageUrl != null && item.totalOnlinePeople != null) {

            // Both layouts are set on every bind because a recycled view may have shown the other
            // kind.
            holder.normalLayout.setVisibility(View.GONE);
            holder.robLayout.setVisibility(View.VISIBLE);

            holder.onlineCount.setText(String.format(this.fragment.getString(R.string.string_rob_online_count), item.totalOnlinePeople));
            holder.textLine1.setText(item.text[0].trim().toString());
            holder.textLine2.setText(item.text[1].trim().toString());
            holder.textLine3.setText(item.text[2].trim().toString());

            ImageLoader.displayWithFallback(item.randomImageUrl[0].toString(), holder.image1, R.drawable.bg_round_crop_default);
            ImageLoader.displayWithFallback(item.randomImageUrl[1].toString(), holder.image2, R.drawable.bg_round_crop_default);
            ImageLoader.displayWithFallback(item.randomImageUrl[2].toString(), holder.image3, R.drawable.bg_round_crop_default);
            ImageLoader.displayWithFallback(item.randomImageUrl[3].toString(), holder.image4, R.drawable.bg_round_crop_default);
            ImageLoader.displayWithFallback(item.randomImageUrl[4].toString(), holder.image5, R.drawable.bg_round_crop_default);

            // The view id marks which layout the row shows: grid_item_rob_card here,
            // grid_item_root for the normal layout.
            convertView.setId(R.id.grid_item_rob_card);

        } else {
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.robLayout.setVisibility(View.GONE);

            convertView.setId(R.id.grid_item_root);
        }

        // The note name wins over the shared user name. If both are empty, the name is cleared.
        if (item.noteName != null && !"".equals(item.noteName)) {
            holder.noteName.setText(String.format("%s", item.noteName));
        } else {
            if (item.mSharedUserName != null && !"".equals(item.mSharedUserName)) {
                holder.noteName.setText(String.format("%s", item.mSharedUserName));
            } else {
                holder.noteName.setText("");
            }
        }

        // An exact "男" gives the boy icon, and any other non-null value gives the girl icon. A
        // null sex falls to the else branch, where neither comparison matches, so the icon
        // background is cleared.
        if (item.mUserSex != null) {
            if (item.mUserSex.equals("男")) {
                holder.sexIcon.setBackgroundResource(R.drawable.sex_boy_kb);
            } else {
                holder.sexIcon.setBackgroundResource(R.drawable.sex_girl_kb);
            }
        } else {
            if ("男".equals(item.mUserSex)) {
                holder.sexIcon.setBackgroundResource(R.drawable.sex_boy_kb);
            } else if ("女".equals(item.mUserSex)) {
                holder.sexIcon.setBackgroundResource(R.drawable.sex_girl_kb);
            } else {
                holder.sexIcon.setBackgroundResource(0);
            }
        }

        if (item.constellation != null && !"".equals(item.constellation)) {
            holder.constellation.setText(item.constellation);
        } else {
            // An empty constellation shows a fixed placeholder instead.
            holder.constellation.setText("神马座");
        }

        // sexIcon carries the age as its text on top of the sex background, and a missing age
        // shows 0.
        if (item.userAge != null && !"".equals(item.userAge)) {
            holder.sexIcon.setText(item.userAge);
        } else {
            holder.sexIcon.setText("0");
        }

        // An empty distance clears the distance text.
        if (!TextUtils.isEmpty(item.distance)) {
            holder.distance.setText(item.distance);
        } else {
            holder.distance.setText("");
        }

        // The resize suffix is stripped from the icon URL before loading, with the round default
        // drawable as the fallback.
        ImageLoader.displayWithFallback(ImageLoader.stripResizeSuffix(item.mUserIconUrl), holder.avatar, R.drawable.bg_round_crop_default);

        // A new listener is set on every bind, and each one opens the records screen.
        holder.actionButton.setOnClickListener(new RecordClickListener(RobListAdapter.this));

        return convertView;
    }
}
