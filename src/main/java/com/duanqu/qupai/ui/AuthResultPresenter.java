/*
 * Reads a stored auth result code and message and shows the message according to the code: a
 * centred toast for codes strictly between 1000 and 2000, and an alert dialog with a confirm
 * button for codes above 2000. Code 200, and any code outside those ranges, shows nothing. Both
 * values are read once in the constructor, so showAuthResult shows what was stored at that moment.
 */
package com.duanqu.qupai.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.sdk.R;
import com.duanqu.qupai.util.AuthSettingsStore;

public class AuthResultPresenter {

    private static final int QUPAI_MINI_AUTH_FAIL_DIALOG = 2000;
    private static final int QUPAI_MINI_AUTH_FAIL_TOAST = 1000;
    private static final int QUPAI_MINI_AUTH_SUCCESS = 200;

    private int authCode;
    private String authMessage;

    public AuthResultPresenter(View anchorView) {
        AuthSettingsStore store = new AuthSettingsStore(anchorView.getContext());
        // Defaulting to 200 means a missing code counts as success and shows nothing.
        authCode = store.getIntGlobalItem("qupai.minisdk.auth.error.code", QUPAI_MINI_AUTH_SUCCESS);
        authMessage = store.getStringGlobalItem("qupai.minisdk.auth.error.message", "");
    }

    public void showAuthResult(Context context) {
        if (authCode != QUPAI_MINI_AUTH_SUCCESS) {
            // Bounds are exclusive: 1500 gives a toast, 2000 gives nothing and 2001 gives the
            // dialog.
            if (authCode > QUPAI_MINI_AUTH_FAIL_TOAST && authCode < QUPAI_MINI_AUTH_FAIL_DIALOG) {
                Toast toast = Toast.makeText(context, authMessage, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                ((TextView) toast.getView().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                toast.show();
            } else if (authCode > QUPAI_MINI_AUTH_FAIL_DIALOG) {
                showAuthDialogFragment(context);
            }
        }
    }

    private void showAuthDialogFragment(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(authMessage)
                .setNegativeButton(R.string.qupai_dlg_button_confirm, new DismissClickListener(this))
                .show();
    }
}
