/*
 * Receives the member list response as a JSON string and hands parsing to MemberParseTask on
 * HttpClient.networkExecutor. A progress dialog stays up until the parse task posts its outcome to
 * the main thread.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.ResultCallback;

class MemberListCallback extends ResultCallback<String> {
    final PersonInfoMoreActivity activity;

    MemberListCallback(PersonInfoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        loadMembers(result);
    }

    @Override
    public void onError(String error) {

    }

    /**
     * A null json does nothing and shows no dialog. If scheduling throws, the dialog shown just
     * before is dismissed.
     */
    public void loadMembers(final String json) {
        if (json != null) {
            try {
                activity.showProgressDialog();
                HttpClient.networkExecutor.execute(new MemberParseTask(this, json));
            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissProgressDialog();
            }
        }
    }
}
