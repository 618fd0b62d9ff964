/*
 * Sends one comment built from the content and score given at construction, along with the
 * activity's table id and provider id. The UI thread shows the dialog and the request runs in the
 * background. handleSubmitResult then closes the dialog and either finishes the activity, shows a
 * failure toast or passes the error code to the shared handler.
 */
package com.cyvirix.search;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseResult;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * Posts a comment for the activity's table. A progress dialog shows while it runs, and on success
 * the activity finishes with result CODE_COMMENTSUCCESS.
 */
class SubmitCommentTask extends AsyncTask<String, Integer, ResponseResult> {
    final ShopCommentsAtivity activity;
    private String commentTitle;
    private String commentContent;
    private String commentScore;

    public SubmitCommentTask(ShopCommentsAtivity activity, String title, String content, String score) {
        this.activity = activity;
        this.commentTitle=title;
        this.commentContent=content;
        this.commentScore=score;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("上传评论中...");
    }

    @Override
    protected ResponseResult doInBackground(String... params) {
        return submitComment(params);
    }

    @Override
    protected void onPostExecute(ResponseResult result) {
        handleSubmitResult(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The null and isShowing checks cover a dialog that was never created or is already
        // closed.
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing())
            activity.mProgressDialog.dismiss();
    }

    protected ResponseResult submitComment(String... params) {

        ResponseResult result = null;
        try {
                // Exceptions are only logged, which leaves the result null for the UI step.
                result = ApiRequests.addProviderPost(activity.mTableInfo.getTableId(), commentContent,
                        commentScore, activity.mTableInfo.providerId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void handleSubmitResult(ResponseResult result) {
        super.onPostExecute(result);

        try {
            // The dialog is closed before the result is read, so it goes away on every outcome,
            // including a null result.
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing())
                activity.mProgressDialog.dismiss();
            // A null result makes getCode throw; the catch below then passes the exception to
            // reportError.
            if (result.getCode().equals("000")) {
                // Code 000 alone is not enough: the success flag must also be true before the
                // activity returns CODE_COMMENTSUCCESS and finishes.
                if (result.getSuccess()) {
                    ToastUtils.showToast("评论成功,感谢您的支持~~");
                    activity.setResult(ShopCommentsAtivity.CODE_COMMENTSUCCESS);
                    activity.finish();
                } else {
                    ToastUtils.showToast("评论失败~~");
                }
            } else {

                AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getMsg());
            }

        } catch (Exception e) {
            AppUtils.reportError(activity, e);
            e.printStackTrace();
        }
    }
}
