/*
 * Editor-action listener that passes the search text to a TextEnteredListener when the keyboard's
 * search key or Enter is pressed.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 提交监听器，捕获系统键盘的提交事件
 */
 class SearchSubmitListener implements TextView.OnEditorActionListener {


     SearchSubmitListener(SearchView searchView, TextEnteredListener listener) {
         this.searchView = searchView;
         this.listener = listener;
     }

     @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action submits, and so does a hardware Enter. Returning true
        // consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A null event comes from the soft keyboard's action and submits at once; for a
            // hardware key only ACTION_DOWN submits, so pressing and releasing Enter sends the
            // text once.
            if (null == event || event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onTextEntered(searchView.searchEditText.getText().toString());
            }
            return true;
        }
        return false;
    }

    final SearchView searchView;

    final TextEnteredListener listener;
}
