package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResultStatus;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.Map;

/**
 * 资料向导第二步：提交昵称、性别和生日（updateUser），成功后保存并结束向导。
 */
class UpdateBirthdayTask extends AsyncTask<String, Void, ResultStatus> {
    final EditUserInfoActivityTwo activity;
    final String userId;
    final Map<String, String> userInfo;
    /** 向导的第几步 */
    final int step;

    UpdateBirthdayTask(EditUserInfoActivityTwo activity, String userId, Map<String, String> userInfo, int step) {
        this.activity = activity;
        this.userId = userId;
        this.userInfo = userInfo;
        this.step = step;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("", null);
    }

    @Override
    protected ResultStatus doInBackground(String... params) {
        ResultStatus rst;
        try {
            rst = ApiRequests.updateUser(userId, userInfo);
        } catch (Exception e) {
            rst = new ResultStatus();
            rst.setErrorMsg("9999");
        }
        return rst;
    }

    @Override
    protected void onPostExecute(ResultStatus result) {
        activity.dismissProgressDialog();
        if (result.isSuccess()) {
            AppPrefs.putString(activity, "user_name", userInfo.get("name"));
            AppPrefs.putString(activity, "user_gender", userInfo.get("gender"));
            AppPrefs.putString(activity, "user_birthday", userInfo.get("birthday"));
            activity.finish();
        } else {
            AppUtils.handleApiErrorNoCallback(activity, result.errorMsg, result.tip);
        }
    }
}
