/*
 * Deletes the first photo of the wall, but never the only one left.
 */
package com.cyvirix.my.activity;

import android.view.View;

import com.cyvirix.my.model.ImageWallItem;

class RemoveImageClickListener implements View.OnClickListener {
    final XiuGaiMyInfoActivity activity;
    final ImageWallItem item;

    RemoveImageClickListener(XiuGaiMyInfoActivity activity, ImageWallItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With exactly one photo, the list is left intact and a dialog says at least one image
        // must remain; otherwise the item is removed and the grid redrawn.
        if(activity.imageItemList.size() == 1){
            activity.showSimpleDialog(null, "请至少保留一张图片");
        }else{
            activity.imageItemList.remove(item);
            activity.addUserIconAdapter.notifyDataSetChanged();
        }
    }
}
