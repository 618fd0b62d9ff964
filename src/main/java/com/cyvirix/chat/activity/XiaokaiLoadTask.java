/*
 * Calls getInGroupChat for the current group off the UI thread. It stores the returned text in
 * xiaokai_talk and sets showXiaoKaiMsg when that text is non-empty. When showProgress is set, a
 * visitor sees a progress dialog first, and the response is published so onProgressUpdate can
 * react to its code. onPostExecute closes the dialog and calls addXiaokaiMsg.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

class XiaokaiLoadTask extends AsyncTask<String, ResponseHolder<Object>, Integer> {
    final ChatActivity activity;
    final boolean showProgress;

    XiaokaiLoadTask(ChatActivity activity, boolean showProgress) {
       this.activity = activity;
        this.showProgress = showProgress;
    }

    protected Integer loadXiaokai(String... strings) {
        ResponseHolder response = null;
        try {
            // showProgress is also passed as the API call's second argument.
            response = ApiRequests.getInGroupChat(this.activity.hxId, this.showProgress);
            if (response != null) {
                this.activity.xiaokai_talk = (String) response.data;
                if (!TextUtils.isEmpty(this.activity.xiaokai_talk)) {
                    this.activity.showXiaoKaiMsg = true;
                }
            }
        } catch (Exception e) {
            // A failed call is replaced by a freshly made holder, so the progress step still
            // receives a non-null value and closes the dialog.
            response = new ResponseHolder();
            e.printStackTrace();
        }

        // The response is published only when showProgress is true.
        if (!this.showProgress) {
            return -1;
        } else {
            publishProgress(new ResponseHolder[]{response});
            return -1;
        }
    }

    protected void onPreExecute() {
        // The dialog opens only for visitors with showProgress set, while dismissProgressDialog
        // later runs whether or not it was opened.
        if (this.activity.groupRole == GroupRole.VISITOR && this.showProgress) {
           this.activity.showProgressDialog("加入群中", null);
        }

        super.onPreExecute();
    }

    protected void onXiaokaiProgress(ResponseHolder<Object>... data) {
        ResponseHolder response = data[0];
        if (response != null) {
           this.activity.dismissProgressDialog();
            // Code 000 calls startHeartbreak. Code 601 shows the server message in a dialog whose
            // listeners are built from this task. Any other code only closes the progress dialog.
            if ("000".equals(response.code)) {
               this.activity.startHeartbreak();
            } else if ("601".equals(response.code)) {
               this.activity.showCommonDialogCertain(response.message, new FinishOnClickListener(this), new FinishOnDismissListener(this));
            }
        }

        super.onProgressUpdate(data);
    }

    protected void onXiaokaiResult(Integer result) {
        try {
           this.activity.dismissProgressDialog();
            if (result > 0) {
               this.activity.setOnlineNum(result);
               this.activity.onlineNumV.setVisibility(View.VISIBLE);
            }

           this.activity.addXiaokaiMsg();
        } catch (Exception e) {
           e.printStackTrace();
        }

        super.onPostExecute(result);
    }

    protected Integer doInBackground(String... strings) {
        return this.loadXiaokai(strings);
    }

    protected void onProgressUpdate(ResponseHolder... values) {
        this.onXiaokaiProgress(values);
    }

    protected void onPostExecute(Integer result) {
        this.onXiaokaiResult(result);
    }
}
