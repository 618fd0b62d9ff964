/*
 * Builds the text cells of an action menu whose items are integer resource ids. Each cell takes
 * its item's id as its view id and shows a fixed label chosen for that id.
 */
package com.cyvirix.group.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

class ActionMenuAdapter extends GenericListAdapter<Integer> {

    final GroupOnlineItemView owner;

    public ActionMenuAdapter(GroupOnlineItemView owner, List list) {
        super(list);
        this.owner = owner;
    }

    @Override
    public long getItemId(int position) {
        // The item is itself the id, so `getItemId` returns the same resource id that becomes the
        // cell's view id.
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Styling is applied only when a cell is first created; recycled cells already carry it.
        if (convertView == null) {
            textView = new TextView(owner.getContext());
            textView.setTextSize(14.0f);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            textView.setGravity(Gravity.CENTER);
            textView.setMinHeight((int) owner.getResources().getDimension(R.dimen.group_actionMenu_height));
        } else {
            textView = (TextView) convertView;
        }
        int type = getItem(position);
        // The view id lets a click handler tell the actions apart with `getId()`.
        textView.setId(type);
        // An id not listed here sets no text, so a recycled cell keeps whatever label it showed
        // before.
        switch (type) {
            case R.id.onlineitem_attention:
                textView.setText("关注");
                break;
            case R.id.onlineitem_chat:
                textView.setText("私聊");
                break;
            case R.id.onlineitem_dashang:
                textView.setText("打赏");
                break;
            case R.id.onlineitem_black:
                textView.setText("拉黑");
                break;
            case R.id.onlineitem_invite:
                textView.setText("邀请入群");
                break;
        }
        return textView;
    }
}
