/*
 * Receives WeChat SDK callbacks and turns payment responses into an app-wide broadcast. onCreate
 * and onNewIntent both pass the intent to handleIntent and then finish at once, so the activity
 * never stays on screen. handleIntent checks a token extra and the sender package, then builds a
 * request or response from the command type and passes it to onReq or onResp. Only payment
 * responses produce a broadcast.
 */
package com.cyvirix.kubang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.LaunchFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调的Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Broadcast action carrying the extras "from" and "pay_result".
     */
    public static final String ACTION_WXPAYRESULT = "com.cyvirix.kubang.result.wxpay";

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleIntent(getIntent());
        finish();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        finish();
    }

    /**
     * Requests are parsed by handleIntent but take no action here.
     */
    public void onReq(BaseReq req) {

    }

    public void onResp(BaseResp resp) {
        // Type 5 is the same command value that handleIntent turns into a PayResp; every other
        // response type is dropped.
        if (resp.getType() == 5) {
            Intent intent = new Intent();
            intent.setAction(ACTION_WXPAYRESULT);
            intent.putExtra("from", "WXPayEntryActivity");
            String res;
            // errCode 0 maps to "success" and -2 to "cancel"; any other value, such as -1, maps to
            // "fail".
            if (resp.errCode == 0) {
                res = "success";
            } else if (resp.errCode == -2) {
                res = "cancel";
            } else {
                res = "fail";
            }
            intent.putExtra("pay_result", res);
            sendBroadcast(intent);
        }
    }

    /**
     * Returns silently for a null intent and logs before returning when the token or the package
     * name check fails.
     */
    private void handleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        if (!isIntentFromWx(intent, "com.tencent.mm.openapi.token")) {
            Log.e("MicroMsg.SDK.WXApiImplV10", "handleIntent fail, intent not from weixin msg");
            return;
        }

        String pkgName = intent.getStringExtra("_mmessage_appPackage");
        if (pkgName == null || pkgName.length() == 0) {
            Log.e("MicroMsg.SDK.WXApiImplV10", "invalid argument");
            return;
        }

        // A missing command extra defaults to 0, which matches no case, so nothing is dispatched.
        int cmd = intent.getIntExtra("_wxapi_command_type", 0);
        switch (cmd) {
            case 2:
                onResp(new SendMessageToWX.Resp(intent.getExtras()));
                break;

            case 3:
                onReq(new GetMessageFromWX.Req(intent.getExtras()));
                break;

            case 4:
                onReq(new ShowMessageFromWX.Req(intent.getExtras()));
                break;
            case 6:
                onReq(new LaunchFromWX.Req(intent.getExtras()));
                break;
            case 5:
                onResp(new PayResp(intent.getExtras()));
                break;
            case 1:
                onResp(new SendAuth.Resp(intent.getExtras()));
                break;

            default:
                break;
        }
    }

    /**
     * True only when the "wx_token_key" extra is present and equals targetPermission exactly.
     */
    private boolean isIntentFromWx(Intent intent, String targetPermission) {
        boolean result = false;
        if (intent != null) {
            String token = intent.getStringExtra("wx_token_key");
            if (token != null && token.equals(targetPermission)) {
                result = true;
            }
        }
        return result;
    }
}
