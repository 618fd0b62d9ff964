/*
 * Fetches share content for one target off the main thread, then starts that share. In the
 * background it calls getShareContent with the mode, the type and the handler's map. On the main
 * thread it hides progress, adds an exchange amount to the link in exchange mode, and on "000"
 * records the type and starts the share it selects. Failures go to AppUtils instead. Finally it
 * dismisses the view's dialog.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvirix.kubang.api.ShareInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.share2.QqShare;
import com.cyvirix.kubang.share2.WechatShare;
import com.cyvirix.kubang.share2.WeiboShare;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.MediaIntentUtils;

import java.util.Map;

class ShareTask extends AsyncTask<String,Integer,Object> {
   final ShareGridView view;
    /**
     * Mode of the content to fetch; ActionTag.exchange also rewrites the target URL.
     */
    final ActionTag shareMode;
    /**
     * Share target, 1 to 5, chosen in the switch of onPostExecute.
     */
    final int shareType;

    ShareTask(ShareGridView shareGridView, ActionTag shareMode, int shareType) {
     this.view=shareGridView;
     this.shareMode=shareMode;
     this.shareType=shareType;
    }

    @Override
    protected Object doInBackground(String... params) {
     return  requestShareData(params);
    }

    protected Object requestShareData(String[] params) {
        Map shareParams=null;
        ShareInfo shareInfo;
        try {
            // Without a handler the request is sent with null extra parameters.
            shareParams= view.handler != null ? view.handler.toMap() : null;
            shareInfo= ApiRequests.getShareContent(shareMode,
                    shareType,shareParams);
        } catch (Exception e) {
            // A failed request becomes code 9999, which onPostExecute passes to the generic error
            // handler.
            shareInfo=new ShareInfo();
            shareInfo.code="9999";
            e.printStackTrace();
        }
        return shareInfo;
    }

    @Override
    protected void onPreExecute() {
        view.showProgress();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object shareInfoObj) {
        try {
            view.progressDialog.dismiss();
            ShareInfo shareInfo=(ShareInfo)shareInfoObj;
            if(shareMode==ActionTag.exchange){
                if(view.params!=null&&view.params.size()>0){
                    // exchangeAmt must be present as an Integer. Otherwise the exception goes to
                    // the outer catch, and nothing after it runs, not even the dialog dismissal.
                    Integer total = (Integer) view.params.get("exchangeAmt");
                    String exchange=String.valueOf(total.intValue());
                    String url = shareInfo.targetUrl;
                    if(!TextUtils.isEmpty(url)){
                        String addParam="exchangeMoney="+exchange;
                        // Examples with amount 50: "page" becomes "page?exchangeMoney=50", "page?"
                        // becomes "page?exchangeMoney=50", and "page?a=1" becomes
                        // "page?a=1&exchangeMoney=50".
                        if(url.contains("?")){
                            if(url.endsWith("?")){
                                url+=addParam;
                            }else{
                                url=url+"&"+addParam;
                            }
                        }else{
                            url+="?"+addParam;
                        }
                        shareInfo.targetUrl=url;
                    }
                }
            }

            if("000".equals(shareInfo.code)){
                // Stores the chosen type on the view; ShareQueryTask sends it as shareCounter when
                // reporting the share.
                view.shareCounter=shareType;
                switch(shareType){
                    case 1:
                        // Types 1 and 2 check that the package exists before calling WechatShare;
                        // if it is missing, a toast says it is not installed and nothing is
                        // shared.
                        boolean isInstalled =
                                MediaIntentUtils
                                        .isPackageInstalled(
                                                view.getContext(),
                                                "com.tencent.mm");
                        if (isInstalled) {
                            Toast.makeText(view.getContext(),
                                    "微信启动中请稍后...", Toast.LENGTH_SHORT).show();
                            WechatShare.sendToWechat(view.mode,view.getContext(),shareInfo.imageUrl, null, shareInfo.shareTitle, shareInfo.shareContent, shareInfo.targetUrl, view);
                        } else {
                            Toast.makeText(view.getContext(),
                                    "微信未安装，请先安装微信",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        isInstalled =
                                MediaIntentUtils
                                        .isPackageInstalled(
                                                view.getContext(),
                                                "com.tencent.mm");
                        if (isInstalled) {
                            Toast.makeText(view.getContext(),
                                    "微信启动中请稍后...", Toast.LENGTH_SHORT).show();
                            // Type 2 differs from type 1 only in calling sendToMoments instead of
                            // sendToWechat.
                            WechatShare
                                    .sendToMoments(view.mode,view.getContext(),shareInfo.imageUrl, null, shareInfo.shareTitle, shareInfo.shareContent, shareInfo.targetUrl, view);
                        } else {
                            Toast.makeText(view.getContext(),
                                    "微信未安装，请先安装微信",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        // Types 3 and 4 need the view's context to be an Activity. Only type 3
                        // catches its own failures; a type 4 failure reaches the outer catch.
                        isInstalled =
                                MediaIntentUtils
                                        .isPackageInstalled(
                                                view.getContext(),
                                                "com.tencent.mobileqq");
                        if (isInstalled) {
                            try {
                                // view.mode 1 shares only the image, while other modes share a
                                // link with title, content and target URL.
                                if (view.mode == 1) {
                                    QqShare.shareImageToQq((Activity) view.getContext(),
                                            null, shareInfo.imageUrl,view);
                                } else {
                                    QqShare.shareToQqSdk((Activity) view.getContext(),
                                            null, shareInfo.imageUrl,
                                            shareInfo.targetUrl, shareInfo.shareContent,
                                            shareInfo.shareTitle, view);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(view.getContext(),
                                    "QQ未安装，请先安装QQ",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        isInstalled =
                                MediaIntentUtils
                                        .isPackageInstalled(
                                                view.getContext(),
                                                "com.tencent.mobileqq");
                        if (isInstalled) {
                            if (view.mode == 1) {
                                QqShare.shareImageToQzone((Activity) view.getContext(),
                                        null,
                                        shareInfo.imageUrl,view);

                            } else {
                                QqShare.shareToQzoneSdk((Activity) view.getContext(),
                                        null, shareInfo.imageUrl,
                                        shareInfo.targetUrl, shareInfo.shareContent,
                                        shareInfo.shareTitle, view);
                            }

                        } else {
                            Toast.makeText(view.getContext(),
                                    "QQ未安装，请先安装QQ",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
                        // Type 5 has no install check and passes the stored location coordinates,
                        // y before x, with the image and text.
                        String locationY = AppPrefs
                                .getStringDefault(view.getContext(),
                                        "baidu_location_y");
                        String locationX = AppPrefs
                                .getStringDefault(view.getContext(),
                                        "baidu_location_x");
                        WeiboShare.shareImageUrlToWeibo(view.getContext(),
                                shareInfo.imageUrl, shareInfo.shareContent,
                                locationY, locationX,view);
                        break;
                    // Unknown types share nothing, but the dialog below is still dismissed.
                    default:
                        break;
                }
            }else{
                // Non-"000" codes, including the 9999 set on failure, show the generic API error
                // for the code and message.
                AppUtils.handleApiErrorNoCallback(view.getContext(), shareInfo.code, shareInfo.msg);
            }

            // The share dialog closes once a share is started or an error is reported, whatever
            // the outcome.
            if(view.dialog!=null){
                view.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
super.onPostExecute(shareInfoObj);
    }
}
