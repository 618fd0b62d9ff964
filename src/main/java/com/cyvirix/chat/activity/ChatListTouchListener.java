package com.cyvirix.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatListTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    ChatListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Touching the list closes the keyboard and the emoji and tool panels. Returning false lets the
     * list keep scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.btnEmoji.setSelected(false);
        activity.buttonMore.setSelected(false);
        activity.emoji_container.setVisibility(View.GONE);
        activity.btnContainer.setVisibility(View.GONE);
        activity.chatnewMenu.setVisibility(View.GONE);
        return false;
    }
}
