/*
 * Gives fragments a reusable message dialog and a progress dialog, each built lazily through
 * DialogFactory and kept in a field so later calls update and reuse the same instance.
 * showMessageDialog and showTitleMessageDialog go through initDialog, which builds the dialog on
 * first use and sets its confirm listener. showDialog builds the same shared dialog itself and
 * toggles it. The dialog and its content view are always set or cleared together, so code that
 * reads dialogView can rely on dialog as well.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvirix.kubang.views.CommonDialogView;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;

public class AbstractFragment extends Fragment {

    private ProgressDialog progressDialog;
    private CommonDialogView dialogView;
    protected ContainerDialog dialog;

    public void showMessageDialog(Context ctx, String msg, View.OnClickListener l) {
        initDialog(ctx, true, l);
        if (dialog != null && dialogView != null) {
            if (msg != null) {
                dialogView.setMessage(msg);
            } else {
                // A null message clears the text instead of leaving the previous call's message on
                // the reused dialog.
                dialogView.setMessage("");
            }
            dialog.show();
        }
    }

    public boolean showDialog(String certainStr, View.OnClickListener listener,
                String cancelStr, View.OnClickListener cancelListener, String message){
        boolean bshow=true;
        if(dialog==null){
            // Built against the hosting activity rather than a passed context; the content view is
            // cast to CommonDialogView, so the factory must supply that view for this type.
            dialog = DialogFactory.createDialog(getActivity(),65281);
            dialogView = (CommonDialogView)dialog.getContentView();
        }
        dialogView.setCertainButton(listener,certainStr);
        dialogView.setCancelButton(cancelListener, cancelStr);
        if(message!=null)dialogView.setMessage(message);
        // Acts as a toggle: a call while the dialog is showing updates its buttons, then hides it
        // and returns false; otherwise it shows the dialog and returns true.
        if(dialog.isShowing()){
            dialog.dismiss();
            bshow=false;
        }else{
            dialog.show();
            bshow=true;
        }
        return bshow;
    }

    public void initDialog(Context ctx, boolean clickDismiss, View.OnClickListener l){
        // Passing false drops both references so the next call builds a fresh dialog; it does not
        // dismiss a dialog already on screen.
        if (!clickDismiss) {
            dialogView = null;
            dialog = null;
        } else {
            if(dialog==null){
                dialog = DialogFactory.createDialog(ctx,65281);
                dialogView = (CommonDialogView)dialog.getContentView();
            }
            dialogView.setCertainListener(l);
        }
    }

    /**
     * 显示标题和消息
     */
    public void showTitleMessageDialog(Context ctx, CharSequence title, CharSequence msg) {
        initDialog(ctx, true, new DismissOnClickListener(this));
        if (dialog != null && dialogView != null) {
            // A null title or message leaves whatever text the reused dialog last held.
            if (title != null) {
                dialogView.setTitle(title);
            }
            if (msg != null) {
                dialogView.setMessage(msg);
            }
            dialog.show();
        }
    }
    protected void showLoading(String message) {
        showProgressDialog(message, null);
    }

    protected void showProgressDialog(String message, DialogInterface.OnDismissListener listener) {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(), message);
        }
        // The listener is replaced on every call, so passing null removes one set earlier.
        progressDialog.setOnDismissListener(listener);
        progressDialog.setMessage(message);
        // Skips show when the dialog is already visible, so repeated calls only update the
        // message.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    protected void dismissProgressDialog(){
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
