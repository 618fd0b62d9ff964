/*
 * Opens ModifyNoteActivity for the friend with id aimUserId and passes the name to edit.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.my.activity.ModifyNoteActivity;

class NoteEditClickListener implements View.OnClickListener {
    final PersonInfoMoreActivity activity;

    NoteEditClickListener(PersonInfoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ModifyNoteActivity.class);
        intent.putExtra("friendId", activity.aimUserId);
        // An empty or null noteNameStr falls back to nickName, so the editor always opens with
        // some name to start from.
        intent.putExtra("noteName", TextUtils.isEmpty(activity.noteNameStr) ? activity.nickName : activity.noteNameStr);
        // Request code RENAME is what the result comes back with in onActivityResult.
        activity.startActivityForResult(intent, activity.RENAME);
    }
}
