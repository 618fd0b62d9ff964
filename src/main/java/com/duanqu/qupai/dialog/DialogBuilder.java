/*
 * Base for builders that gather dialog arguments in a Bundle and attach it to a Fragment made by
 * the subclass.
 */
package com.duanqu.qupai.dialog;

import android.app.Fragment;
import android.os.Bundle;

public abstract class DialogBuilder {

    protected final Bundle _Data = new Bundle();

    /**
     * Each call creates a fresh fragment through newInstance and passes it this builder's Bundle.
     */
    public Fragment get() {
        final Fragment fragment = DialogBuilder.this.newInstance();
        fragment.setArguments(_Data);
        return fragment;
    }

    protected abstract Fragment newInstance();

}
