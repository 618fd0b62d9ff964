/*
 * Base fragment that turns lifecycle and pager callbacks into onVisible and onInvisible hooks. It
 * also offers shared progress and confirm dialogs, plus helpers for starting activities and wiring
 * clicks. Visibility comes from three sources: onResume and onPause, onHiddenChanged from show or
 * hide transactions, and setUserVisibleHint from a pager. onVisible can therefore run more than
 * once for one appearance. Both dialogs are built lazily on first use and then reused.
 */
package com.cyvirix.kubang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.views.CommonDialogView;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;

public abstract class BaseFrament extends Fragment {

    public Activity hostActivity;
    protected boolean userVisible;
    protected boolean loaded;
    private ProgressDialog progressDialog;
    private ContainerDialog dialog;
    private CommonDialogView dialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so startActivityWithAnim can set transitions; it is null until onCreate has run.
        hostActivity = getActivity();
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction is not reported visible just because its host
        // resumed.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.debug("onHiddenChanged");
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void showProgress() {
        showProgressDialog("", null);
    }

    public void showProgressDialog(String message, OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(), message);
            // Set only when the dialog is first built, but the setting stays on the reused
            // instance.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null listener keeps the one set earlier instead of clearing it.
        if (cancelListener != null)
            progressDialog.setOnCancelListener(cancelListener);
        // A null message keeps the previous text.
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    public boolean showDialog(String certainStr, OnClickListener listener, String cancelStr,
                              OnClickListener cancelListener, String message, String title) {
        boolean bshow = true;
        if (dialog == null) {
            dialog = DialogFactory.createDialog(getActivity(), 65281);
            dialogView = (CommonDialogView) dialog.getContentView();
        }
        dialogView.setCertainButton(listener, certainStr);
        dialogView.setCancelButton(cancelListener, cancelStr);
        if (message != null)
            dialogView.setMessage(message);
        // An empty or null title hides the whole title area instead of showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            View layout = dialogView.findViewById(R.id.common_dialog_title_layout);
            layout.setVisibility(View.VISIBLE);
            dialogView.setTitle(title);
        } else {
            View layout = dialogView.findViewById(R.id.common_dialog_title_layout);
            layout.setVisibility(View.GONE);
        }
        // Toggles: a call while the dialog is visible updates it, then dismisses it and returns
        // false.
        if (dialog.isShowing()) {
            dialog.dismiss();
            bshow = false;
        } else {
            dialog.show();
            bshow = true;
        }
        return bshow;
    }

    public void showConfirmDialog(String title, String message) {
        // Passes null for the cancel text and listener, and gives the confirm button no listener.
        showDialog("确定", null, null, null, message, title);
    }

    public void startActivityWithAnim(Context context, Class<?> clazz, int type) {
        Intent intent = new Intent(context, clazz);
        startActivity(intent);
        // overridePendingTransition must follow startActivity to apply; type 1 fades, 2 slides,
        // and any other value keeps the default animation.
        switch (type) {
            case 1:
                hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                hostActivity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;
        }
    }

    public View findView(int resId) {
        // getView returns null before onCreateView and after the view is destroyed, so this method
        // and setClickListeners work only while the view exists.
        return getView().findViewById(resId);
    }

    /**
     * 为传入控件添加点击监听
     */
    protected void setClickListeners(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            // Each id must exist in the layout; otherwise findView returns null and this line
            // throws.
            findView(id).setOnClickListener(listener);
        }
    }


    protected void onFirstVisible() {

    }

    /**
     * 根据可见状态回调 onVisible / onInvisible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("setUserVisibleHint");
        if (isVisibleToUser) {
            userVisible = true;
            onVisible();
            // Runs after onVisible every time the hint turns true, not only on the first time.
            onFirstVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
}
