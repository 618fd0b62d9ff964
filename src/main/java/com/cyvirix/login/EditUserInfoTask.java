/*
 * Background task that sends an edited name and gender for a mobile number to the server, with a
 * progress dialog from onPreExecute until the result arrives. On success both values are saved in
 * preferences and EditUserInfoActivityTwo is opened. Any other result goes to the shared API error
 * handler.
 */
package com.cyvirix.login;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResultStatus;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.Map;
import java.util.concurrent.TimeoutException;

//编辑用户信息
class EditUserInfoTask extends AsyncTask<String, Void, ResultStatus> {
    private String mobileNumber;
    private Map<String, String> userInfo;
    EditUserInfoActivity activity;

    EditUserInfoTask(EditUserInfoActivity activity, String mobileNumber, Map<String, String> userInfo) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
        this.userInfo = userInfo;
    }

    @Override
    protected ResultStatus doInBackground(String... params) {
        return requestUserInfo(params);
    }

    @Override
    protected void onPostExecute(ResultStatus result) {
        handleUserInfoResult(result);
    }

    protected ResultStatus requestUserInfo(String... params) {
        ResultStatus rst = null;
        // An exception becomes a new ResultStatus with error "408" for a TimeoutException and
        // "9999" for anything else. That way a failed call still produces a result for
        // onPostExecute. The String params are not used; all inputs come from the constructor.
        try {
            rst = ApiRequests.updateUser(mobileNumber, userInfo);
        } catch (Exception e) {
            rst = new ResultStatus();
            if (e instanceof TimeoutException) {
                rst.setErrorMsg("408");
            } else {
                rst.setErrorMsg("9999");

            }
        }
        return rst;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleUserInfoResult(ResultStatus result) {
        super.onPostExecute(result);
        try {
            activity.dismissProgressDialog();
            // A null result, which can only come straight from updateUser, is skipped silently
            // after the dialog is dismissed.
            if (result != null) {
                if(result.isSuccess()){
                    // The saved values are read from the caller's map under the keys "name" and
                    // "gender", not from the server reply.
                    AppPrefs.putString(activity,"user_name",userInfo.get("name"));
                    AppPrefs.putString(activity,"user_gender",userInfo.get("gender"));
                    Intent intent=new Intent(activity,EditUserInfoActivityTwo.class);
                    activity.startActivity(intent);
                }else{
                    AppUtils.handleApiErrorNoCallback(activity, result.errorMsg, result.tip);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
