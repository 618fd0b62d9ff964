/*
 * Handles a network-level failure of the modify-password request: it hides the progress dialog and
 * shows the generic server-unavailable message, leaving the entered passwords and the screen as
 * they are.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class ModifyPwdErrorListener implements Response.ErrorListener{

    final ModifyPayPasswordActivity activity;

    ModifyPwdErrorListener(ModifyPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.error_server_unavailable);
    }
}
