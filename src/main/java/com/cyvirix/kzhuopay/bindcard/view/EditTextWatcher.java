/*
 * Formats XEditText input by adding or removing a separator when the length reaches one of
 * separatorPositions, and trims text longer than maxLength. It stores lengths in the shared
 * editText fields and forwards events to textChangeCallback when one is set.
 */
package com.cyvirix.kzhuopay.bindcard.view;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {
    final XEditText editText;

    EditTextWatcher(XEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // previousLength is compared with currentLength in onTextChanged to tell typing from
        // deleting.
        editText.previousLength = charSequence.length();
        if (editText.textChangeCallback != null) {
            editText.textChangeCallback.beforeTextChanged(charSequence, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        editText.currentLength = charSequence.length();
        if (editText.hasNoMaxLength) {
            // With no max length, maxLength follows the current length, so the overflow trim below
            // never fires.
            editText.maxLength = editText.currentLength;
        }
        editText.refreshState();
        if (editText.currentLength > editText.maxLength) {
            // Drops the last character. The delete triggers another onTextChanged pass, and the
            // callback is skipped for this one.
            editText.getText().delete(editText.currentLength - 1, editText.currentLength);
        } else {
            for (int i = 0; i < editText.pattern.length; i++) {
                if (editText.currentLength == editText.separatorPositions[i]) {
                    if (editText.currentLength > editText.previousLength) {
                        if (editText.currentLength < editText.maxLength) {
                            // The watcher is detached before editing so the insert does not
                            // re-enter this method. For example, with a position of 4, typing the
                            // fourth character inserts the separator at index 4.
                            editText.removeTextChangedListener(editText.textWatcher);
                            editText.textWatcher = null;
                            editText.getText().insert(editText.currentLength, editText.separator);
                        }
                    } else if (editText.previousLength <= editText.maxLength) {
                        editText.removeTextChangedListener(editText.textWatcher);
                        editText.textWatcher = null;
                        // When deleting brings the length down to a separator position, one more
                        // character before it is removed as well.
                        editText.getText().delete(editText.currentLength - 1, editText.currentLength);
                    }
                    // Re-attaches a fresh watcher only if it was detached above.
                    if (editText.textWatcher == null) {
                        editText.textWatcher = new EditTextWatcher(editText);
                        editText.addTextChangedListener(editText.textWatcher);
                    }
                    break;
                }
            }
            if (editText.textChangeCallback != null) {
                editText.textChangeCallback.onTextChanged(charSequence, start, before, count);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editText.textChangeCallback != null) {
            editText.textChangeCallback.afterTextChanged(editable);
        }
    }
}
