/*
 * Checks for an app update off the main thread and acts on the answer on the main thread.
 * doInBackground gathers the channel, IMEI, device model and version name, fetches the update
 * info, stores parts of it in AppPrefs and also fetches pay channels. onPostExecute hands the
 * result to handleAppInfo. That method stores the new-campaign flag, sets the app-update red tip,
 * broadcasts a refresh to MyFragment, and fills user info or shows the update dialog through
 * KzhuoMainActivity, depending on the update type. Unless update type 2 or a pending ROB guide
 * stops it, it may then show a campaign dialog.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.AppUpdateInfo;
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

class AppUpdateTask extends AsyncTask<Integer, Integer, AppUpdateInfo> {
    final KzhuoMainActivity mainActivity;

    AppUpdateTask(KzhuoMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected AppUpdateInfo doInBackground(Integer... params) {
        return loadAppInfo(params);
    }

    @Override
    protected void onPostExecute(AppUpdateInfo updateInfo) {
        handleAppInfo(updateInfo);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected AppUpdateInfo loadAppInfo(Integer... params) {
        // Stays null when the update request or storing its fields throws. A null response from
        // fetchAppUpdate also ends with null here, because reading medalList then throws and the
        // exception is caught.
        AppUpdateInfo updateInfo = null;
        try {
            String channelName = AppUtils.getChannelName(mainActivity);
            AppUtils.ensureImei(mainActivity);
            String imei = AppPrefs.getImei();
            String deviceModel = AppUtils.getDeviceModel();
            updateInfo = ApiRequests.fetchAppUpdate(AppUtils.getVersionName(KzhuoApplication.getInstance()), channelName,
                    imei, deviceModel);
            AppPrefs.putString(KzhuoApplication.getInstance(), "medal_list", updateInfo.medalList);
            AppPrefs.putString(mainActivity, "newestVersion", updateInfo.getVersion());
            AppPrefs.setUpdateUrl(KzhuoApplication.getInstance(), updateInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pay channels are fetched in their own try, so they are fetched even when the update
        // request failed. A failure here does not change the returned value.
        try {
            ApiRequests.fetchPayChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    protected void handleAppInfo(AppUpdateInfo updateInfo) {
        // A null result means the request failed, so nothing is stored or shown and
        // super.onPostExecute is not reached.
        if (updateInfo == null) {
            return;
        }
        try {
            if (updateInfo != null) {
                AppPrefs.putBoolean(mainActivity, "has_new_campaign", updateInfo.isHaveNewCampaign());
            }
            if (updateInfo != null) {
                // The red tip is cleared when the stored "version_notify" matches the server's
                // version value, and set to 1 otherwise.
                if (!updateInfo.isFresh()) {
                    String versionNotify = AppPrefs.getStringDefault(mainActivity, "version_notify");
                    if (versionNotify != null && versionNotify.equals(updateInfo.getVersion())) {
                        RedTipType.APPUPDATE.setOwnTipNum(0);
                    } else {
                        RedTipType.APPUPDATE.setOwnTipNum(1);
                    }
                    // The refresh broadcast is sent only in the not-fresh branch, after the tip
                    // count has been set.
                    MyFragment.sendRefreshBroadcast(mainActivity, RefreshType.APP_VERSION);
                    // Update type 2 returns at once, which skips the guide check and the dialogs
                    // below. Type 1 shows the update dialog and goes on. Any other type only does
                    // the steps below.
                    switch (updateInfo.getUpdateType()) {
                        case 0:
                            mainActivity.fillUserInfo();
                            break;
                        case 1:
                            mainActivity.showUpdateDialog(updateInfo);
                            break;
                        case 2:
                            mainActivity.showUpdateDialog(updateInfo);
                            return;
                    }
                } else {
                    // A fresh result fills user info and clears the tip. It then falls through to
                    // the guide and campaign checks, as update type 0 does.
                    mainActivity.fillUserInfo();
                    RedTipType.APPUPDATE.setOwnTipNum(0);
                }
            }
            // While the ROB guide is due, campaign dialogs are held back, and this return also
            // skips super.onPostExecute.
            if (GuideDialog.shouldGuide(GuideType.ROB)) {
                return;
            }
            // A campaign show type of 0 opens a web dialog with the campaign URL, and 1 opens a
            // text dialog. Any other value shows nothing.
            if (updateInfo.getCampaignShowType() == 0) {
                String showSourceUrl = updateInfo.getCampaignUrl();
                SignedWebDialog signedWebDialog = new SignedWebDialog(showSourceUrl, mainActivity,
                        R.style.ah_333333TransDialog);
                signedWebDialog.show();
            } else if (updateInfo.getCampaignShowType() == 1) {
                ContainerDialog dialog = DialogFactory.createDialog(mainActivity, 65281);
                // The cast expects the dialog built for this id to hold a CommonDialogView. A
                // ClassCastException would be caught below, and then no dialog is shown.
                CommonDialogView view = (CommonDialogView) dialog.getContentView();
                view.setTitle(updateInfo.getCampaignTitle());
                view.setMessage(updateInfo.getCampaignShowContent());
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception ends the handling at the step that threw, so dialogs not yet shown are
            // skipped, but super.onPostExecute below still runs.
            e.printStackTrace();
        }
        super.onPostExecute(updateInfo);
    }
}
