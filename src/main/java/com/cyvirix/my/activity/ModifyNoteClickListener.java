/*
 * Forwards a save-button click to ModifyNoteActivity.updateNote, which holds the save logic.
 */
package com.cyvirix.my.activity;

import android.view.View;

/**
 * 「修改备注名称界面」 保存按钮点击监听
 */
class ModifyNoteClickListener implements View.OnClickListener{

    final ModifyNoteActivity activity;

    ModifyNoteClickListener(ModifyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateNote();
    }
}
