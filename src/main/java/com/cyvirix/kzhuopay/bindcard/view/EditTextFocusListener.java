/*
 * Copies each focus change into XEditText's hasFocus field, then has it refresh its state and its
 * focus-dependent display.
 */
package com.cyvirix.kzhuopay.bindcard.view;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final XEditText editText;

    EditTextFocusListener(XEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        editText.hasFocus = focus;
        editText.refreshState();
        editText.refreshFocusState();
    }
}
