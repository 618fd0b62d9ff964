/*
 * Confirms the removal of one picked image. It closes the dialog, drops filePath from the
 * activity's image list and redraws the grid. The grid is hidden once no image remains, and the
 * publish button is updated.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

/**
 * 删除图片点击事件
 */
class RemovePicClickListener implements View.OnClickListener {
    final SendBroadcastActivity activity;
    final String filePath;

    RemovePicClickListener(SendBroadcastActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();// 移除图片弹窗
        // Removes the first entry equal to filePath.
        activity.imageFilePaths.remove(filePath);
        activity.gv_adapter.notifyDataSetChanged();
        if (activity.imageFilePaths.size() <= 0) {
            activity.gv_pics.setVisibility(View.GONE);
        }
        // The publish button is refreshed last, so it sees the shortened image list.
        activity.refreshPublishBtn();
    }
}
