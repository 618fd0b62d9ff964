package com.cyvirix.kubang.activity;

import android.os.AsyncTask;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.UserExtraInfo;
import com.cyvirix.kubang.fragment.MyFragment;
import com.cyvirix.kubang.fragment.RefreshType;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.views.CommonDialogView;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.SignedWebDialog;

/**
 * Fetches app version and update info off the main thread, then acts on it on the main thread. The
 * result is null when the update request fails.
 */
class AppUpdateTask extends AsyncTask<Integer, Integer, UserExtraInfo> {
    final KzhuoMainActivity mainActivity;

    AppUpdateTask(KzhuoMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected UserExtraInfo doInBackground(Integer... params) {
        return loadAppInfo(params);
    }

    @Override
    protected void onPostExecute(UserExtraInfo userExtraInfo) {
        handleAppInfo(userExtraInfo);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Each request has its own try block, so the pay channel fetch always runs, even when the
     * update request fails. The result is null only if fetching update info threw.
     */
    protected UserExtraInfo loadAppInfo(Integer... params) {
        UserExtraInfo extraInfo = null;
        try {
            String channelName = AppUtils.getChannelName(mainActivity);
            AppUtils.ensureImei(mainActivity);
            String imei = AppPrefs.getImei();
            String deviceModel = AppUtils.getDeviceModel();
            extraInfo = ApiRequests.fetchAppUpdate(AppUtils.getVersionName(KzhuoApplication.getInstance()), channelName,
                    imei, deviceModel);
            // If anything from here on throws, the non-null result is still returned, even though
            // some prefs were not written.
            AppPrefs.putString(KzhuoApplication.getInstance(), "medal_list", extraInfo.nickName);
            AppPrefs.putString(mainActivity, "newestVersion", extraInfo.getRegion());
            AppPrefs.setUpdateUrl(KzhuoApplication.getInstance(), extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApiRequests.fetchPayChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraInfo;
    }

    /**
     * A null result means nothing to show, so no dialogs and no red tip change.
     */
    protected void handleAppInfo(UserExtraInfo extraInfo) {
        if (extraInfo == null) {
            return;
        }
        try {
            if (extraInfo != null) {
                AppPrefs.putBoolean(mainActivity, "has_new_campaign", extraInfo.isLoggedIn());
            }
            if (extraInfo != null) {
                // The red tip is cleared when the stored "version_notify" matches the server's
                // region value, and set to 1 otherwise.
                if (!extraInfo.isRemembered()) {
                    String versionNotify = AppPrefs.getStringDefault(mainActivity, "version_notify");
                    if (versionNotify != null && versionNotify.equals(extraInfo.getRegion())) {
                        RedTipType.APPUPDATE.setOwnTipNum(0);
                    } else {
                        RedTipType.APPUPDATE.setOwnTipNum(1);
                    }
                    MyFragment.sendRefreshBroadcast(mainActivity, RefreshType.APP_VERSION);
                    // Error code 2 returns at once, which skips the guide check and the dialogs
                    // below. Code 1 shows the update dialog and goes on. Any other code only does
                    // the steps below.
                    switch (extraInfo.getErrorCode()) {
                        case 0:
                            mainActivity.fillUserInfo();
                            break;
                        case 1:
                            mainActivity.showUpdateDialog(extraInfo);
                            break;
                        case 2:
                            mainActivity.showUpdateDialog(extraInfo);
                            return;
                    }
                } else {
                    mainActivity.fillUserInfo();
                    RedTipType.APPUPDATE.setOwnTipNum(0);
                }
            }
            // While the ROB guide is pending, neither of the dialogs below is shown.
            if (GuideDialog.shouldGuide(GuideType.ROB)) {
                return;
            }
            // A retry count of 0 opens a web dialog with the session id as its URL, and 1 opens a
            // text dialog. Any other value shows nothing.
            if (extraInfo.getRetryCount() == 0) {
                String showSourceUrl = extraInfo.getSessionId();
                SignedWebDialog signedWebDialog = new SignedWebDialog(showSourceUrl, mainActivity,
                        R.style.ah_333333TransDialog);
                signedWebDialog.show();
            } else if (extraInfo.getRetryCount() == 1) {
                ContainerDialog dialog = DialogFactory.createDialog(mainActivity, 65281);
                CommonDialogView view = (CommonDialogView) dialog.getContentView();
                view.setTitle(extraInfo.getSecret());
                view.setMessage(extraInfo.getToken());
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(extraInfo);
    }
}
