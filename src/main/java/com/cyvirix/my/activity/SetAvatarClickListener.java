/*
 * Makes a photo the first entry of the wall by removing it and reinserting it at index 0, then
 * redraws the grid. For example, choosing C in [A, B, C] gives [C, A, B].
 */
package com.cyvirix.my.activity;

import android.view.View;

import com.cyvirix.my.model.ImageWallItem;

class SetAvatarClickListener implements View.OnClickListener {
    final XiuGaiMyInfoActivity activity;
    final ImageWallItem item;

    SetAvatarClickListener(XiuGaiMyInfoActivity activity, ImageWallItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.imageItemList.remove(item);
        activity.imageItemList.add(0, item);
        activity.addUserIconAdapter.notifyDataSetChanged();
    }
}
