package com.duanqu.qupai.dialog;

import android.app.Fragment;
import android.os.Bundle;

public abstract class DialogBuilder {

    protected final Bundle _Data = new Bundle();

    /**
     * Each call makes a new fragment and passes it this builder's same _Data Bundle.
     */
    public Fragment get() {
        final Fragment f = DialogBuilder.this.newInstance();
        f.setArguments(_Data);
        return f;
    }

    protected abstract Fragment newInstance();

}
