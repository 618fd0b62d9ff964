/*
 * Finishes the activity that hosts the top bar when the bar is clicked; if the bar's context is
 * not an Activity, the cast fails and the exception is only printed.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.view.View;

class FinishActivityClickListener implements View.OnClickListener{

    final TopbarView topbar;

    FinishActivityClickListener(TopbarView topbar){
         this.topbar=topbar;
    }

    @Override
    public void onClick(View v) {
        try {
            Activity activity = (Activity) topbar.getContext();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
