package com.cyvirix.kubang.activity;

/**
 * Main-thread step after a failed member parse. It only dismisses the progress dialog and leaves
 * the manager switch unchanged.
 */
class ParseErrorUiUpdate implements Runnable {
    final MemberParseTask parseTask;

    ParseErrorUiUpdate(MemberParseTask task) {
        parseTask = task;
    }

    @Override
    public void run() {
        parseTask.callback.activity.context.dismissProgressDialog();
    }
}
