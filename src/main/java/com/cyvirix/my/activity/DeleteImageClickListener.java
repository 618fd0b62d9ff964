/*
 * Deletes one photo from the edit screen's photo wall and redraws the grid. It does no
 * minimum-count check, and it is offered only for photos tagged normal.
 */
package com.cyvirix.my.activity;

import android.view.View;

import com.cyvirix.my.model.ImageWallItem;

class DeleteImageClickListener implements View.OnClickListener {
    final XiuGaiMyInfoActivity activity;
    final ImageWallItem item;

    DeleteImageClickListener(XiuGaiMyInfoActivity activity, ImageWallItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.imageItemList.remove(item);
        activity.addUserIconAdapter.notifyDataSetChanged();
    }
}
