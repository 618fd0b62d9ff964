/*
 * Background task that asks the server to change a mobile number's login password from the old
 * value to the new one. A progress dialog is shown from onPreExecute until the result arrives or
 * the task is cancelled. Code "000" shows the server message and closes the calling activity.
 * Other codes go to the shared error handler.
 */
package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

//修改登录密码
class ModifyLoginPwdTask extends AsyncTask<String, Void, BaseMsg> {
    final ModifyLoginPwdActivity activity;
    final String mobileNumber;
    final String newPassword;
    final String oldPassword;

    ModifyLoginPwdTask(ModifyLoginPwdActivity activity,
                       String mobileNumber,
                       String newPassword,
                       String oldPassword) {
        super();
        this.activity = activity;
        this.mobileNumber = mobileNumber;
        this.newPassword = newPassword;
        this.oldPassword=oldPassword;
    }

    @Override
    protected BaseMsg doInBackground(String... params) {
        return requestPasswordChange(params);
    }

    @Override
    protected void onPostExecute(BaseMsg result) {
        handleModifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("", null);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.dismissProgressDialog();

    }

    /**
     * The params are not used. An exception becomes a BaseMsg with code "9999", which then takes
     * the error branch in handleModifyResult.
     */
    protected BaseMsg requestPasswordChange(String... params) {
        BaseMsg result = null;
        try {
            result = ApiRequests.changeLoginPassword("modifyLoginPassword",mobileNumber, null,newPassword,oldPassword);
        } catch (Exception e) {
            result = new BaseMsg();
            result.setCode("9999");
        }
        return result;
    }

    protected void handleModifyResult(BaseMsg result) {
        try {
            activity.dismissProgressDialog();
            // "000".equals tolerates a null code. A null result would throw inside the try and
            // only be printed, after the dialog is already dismissed.
            if ("000".equals(result.getCode())) {
                ToastUtils.show(result.getMsg());
                activity.finish();
            } else {
                AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
