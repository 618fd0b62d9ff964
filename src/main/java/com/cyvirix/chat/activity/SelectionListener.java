package com.cyvirix.chat.activity;

class SelectionListener implements com.cyvirix.group.activity.SelectionListener {

    final ChatActivity activity;

    SelectionListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Each load of the online list hands over the count of members online; the menu stays as the user set it.
     */
    @Override
    public void onSelected(int pos) {
        activity.setOnlineNum(pos);
    }
}
