/*
 * Collects int values for an alert dialog's title, message and three buttons, plus an optional
 * Intent for the positive button, into the Bundle inherited from DialogBuilder. get() then gives
 * that Bundle to a new AlertDialogFragment as its arguments. The static getters read the same keys
 * back from such a Bundle and return 0 for any key that was never set.
 */
package com.duanqu.qupai.dialog;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class AlertDialogBuilder extends DialogBuilder {
    /**
     * Each setter returns this so calls can be chained before get().
     */
    public AlertDialogBuilder setTitle(final int s) {
        _Data.putInt("TITLE", s);
        return this;
    }

    public static int getTitle(final Bundle data) {
        return data.getInt("TITLE", 0);
    }

    public AlertDialogBuilder setNegative(final int s) {
        _Data.putInt("NEGATIVE", s);
        return this;
    }

    public static int getNegative(final Bundle data) {
        return data.getInt("NEGATIVE", 0);
    }

    public AlertDialogBuilder setPositive(final int s) {
        _Data.putInt("POSITIVE", s);
        return this;
    }

    public static int getPositive(final Bundle data) {
        return data.getInt("POSITIVE", 0);
    }

    public AlertDialogBuilder setNeutral(final int s) {
        _Data.putInt("NEUTRAL", s);
        return this;
    }

    public static int getNeutral(final Bundle data) {
        return data.getInt("NEUTRAL", 0);
    }

    public AlertDialogBuilder setMessage(final int s) {
        _Data.putInt("MESSAGE", s);
        return this;
    }

    public static int getMessage(final Bundle data) {
        return data.getInt("MESSAGE", 0);
    }

    public AlertDialogBuilder setPositiveIntent(final Intent i) {
        _Data.putParcelable("POSITIVE_INTENT", i);
        return this;
    }

    /**
     * Only AlertDialog.BUTTON_POSITIVE maps to an Intent; any other button constant, or a positive
     * button without setPositiveIntent, yields null.
     */
    public static Intent getIntent(final Bundle data, final int i) {
        switch (i) {
            case AlertDialog.BUTTON_POSITIVE:
                return (Intent) data.getParcelable("POSITIVE_INTENT");
        }
        return null;
    }

    public AlertDialogBuilder() {
    }

    @Override
    protected Fragment newInstance() {
        return new AlertDialogFragment();
    }
}
