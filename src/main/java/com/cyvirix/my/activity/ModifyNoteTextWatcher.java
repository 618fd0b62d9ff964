package com.cyvirix.my.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时刷新字数提示
 */
class ModifyNoteTextWatcher implements TextWatcher {

    final ModifyNoteActivity activity;

    ModifyNoteTextWatcher(ModifyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setInputLength(s.length());
    }
}
