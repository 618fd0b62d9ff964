/*
 * Keeps the password dialog's confirm button in step with the field. Under six characters the
 * button shows the inactive image and is disabled; at six or more it shows the active image and is
 * enabled.
 */
package com.cyvirix.kubang.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;

class PasswordWatcher
        implements TextWatcher {

    final PasswordDialog dialog;

    PasswordWatcher(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Reads the field itself rather than s. A failure is reported with the application
            // context and then swallowed, so typing continues.
            if (dialog.passwordInput.getText().length() < 6) {
                dialog.confirmButton.setImageResource(R.drawable.icon_num_confirm_shape);
                dialog.confirmButton.setEnabled(false);
            } else {
                dialog.confirmButton.setImageResource(R.drawable.icon_num_confirm_bg2);
                dialog.confirmButton.setEnabled(true);
            }
        } catch (Exception e) {
            AppUtils.reportError(dialog.getContext().getApplicationContext(), e);
            e.printStackTrace();
        }

    }
}
