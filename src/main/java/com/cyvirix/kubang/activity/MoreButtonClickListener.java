package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Click handler that opens the activity's more dialog through MyMoneyPackage.showMoreDialog.
 */
class MoreButtonClickListener implements View.OnClickListener {
    final MyMoneyPackage activity;

    MoreButtonClickListener(MyMoneyPackage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreDialog();
    }
}
