package com.cyvirix.chat.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class OnlineListCloseListener implements SlidingMenu.OnClosedListener {

    final ChatActivity activity;

    OnlineListCloseListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.hideKeyboard();
    }
}
