package com.cyvirix.kubang.frends.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each change of the search text to the view's TextChangedListener, when one is set.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchView view;

    SearchTextWatcher(SearchView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.textChangeListener != null) {
            view.textChangeListener.onTextChanged(s.toString());
        }
    }
}
