package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * 分享面板的取消按钮：关闭分享对话框
 */
class ConsumeHistoryDetailDismissClickListener implements View.OnClickListener {
    final ConsumeHistoryDetailActivity activity;

    ConsumeHistoryDetailDismissClickListener(ConsumeHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mShareDialog != null) {
            activity.mShareDialog.dismiss();
        }
    }
}
