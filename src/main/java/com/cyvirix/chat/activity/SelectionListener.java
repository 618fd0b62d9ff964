package com.cyvirix.chat.activity;

class SelectionListener implements com.cyvirix.group.activity.SelectionListener {

    final ChatActivity activity;

    SelectionListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Picking a member in the online list closes the side menu.
     */
    @Override
    public void onSelected(int pos) {
        if (activity.menu != null) {
            activity.menu.c(true);
        }
    }
}
