/*
 * When clicked, broadcasts the "ricelist_refreshlist" action and then finishes the activity that
 * ran the cancel request.
 */
package com.cyvirix.choufan.activity;

import android.content.Intent;
import android.view.View;

class FinishClickListener
    implements View.OnClickListener
{

    final ConfirmDialogTask task;

    FinishClickListener(ConfirmDialogTask confirmdialogtask)
    {
        task = confirmdialogtask;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent("ricelist_refreshlist");
        task.activity.sendBroadcast(intent);
        task.activity.finish();
    }
}
