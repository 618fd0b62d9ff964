/*
 * Closes the about dialog and opens the stored update URL with a view intent. If no app can start
 * it, the exception is reported through AppUtils and logged rather than left to crash the screen.
 */
package com.cyvirix.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;

class AboutUrlClickListener implements View.OnClickListener {
    final AboutKZhuoActivity activity;

    AboutUrlClickListener(AboutKZhuoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.dismissCommonDialog();
        Uri uri = Uri.parse(AppPrefs.getUpdateUrl(activity));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AppUtils.reportError(activity, e);
            e.printStackTrace();
        }
    }
}
