package com.cyvirix.chat.activity;

import com.cyvirix.kubang.frends.widget.PositionSelectListener;

class DialogProgressListener implements PositionSelectListener {
    DialogProgressListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Reads cyviRixDialog at call time, so the activity's current dialog receives the position.
        activity.cyviRixDialog.playAnimator(position);
    }

    final ChatActivity activity;

}
