package com.cyvirix.chat.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class OnlineListOpenListener implements SlidingMenu.OnOpenedListener {

    final ChatActivity activity;

    OnlineListOpenListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Opening the online list closes the keyboard and loads the members online now.
     */
    @Override
    public void onOpened() {
        activity.hideKeyboard();
        if (activity.groupOnlineFragment != null) {
            activity.groupOnlineFragment.loadData();
        }
    }
}
