/*
 * Shares activity.videoMsg from the video share dialog. One button opens SelectPersonActivity in
 * video-share mode. Another opens ShareRiceToGroupActivity with the SHREDGROUPVIED share type.
 * Both branches then dismiss shareDialog.
 */
package com.cyvirix.chat.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.choufan.activity.ShareRiceToGroupActivity;
import com.cyvirix.choufan.activity.ShredGroupType;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.activity.SelectPersonMode;
import com.cyvirix.kubang.R;

/**
 * 视频分享对话框的点击事件监听器
 */
class VideoShareClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;
    VideoShareClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_two:// 分享给好友
                // Uses the same launch arguments 1, null, null and -1 as the image share listener;
                // the video travels separately as the videoMsg extra.
                Intent intent = SelectPersonActivity.getLaunchIntent(activity, SelectPersonMode.SHAREVIDEO, 1,
                        null, null, -1);
                intent.putExtra("videoMsg", activity.videoMsg);
                activity.startActivity(intent);
                activity.shareDialog.dismiss();
                break;
            case R.id.bottom_cancel: // 分享给米友圈
                Intent mis = new Intent(activity, ShareRiceToGroupActivity.class);
                mis.putExtra("ShareType", ShredGroupType.SHREDGROUPVIED.value());
                mis.putExtra("videoMsg", activity.videoMsg);
                activity.startActivity(mis);
                activity.shareDialog.dismiss();
                break;
            // Any other view id does nothing and leaves the dialog open.
            default:
                break;
        }
    }
}
