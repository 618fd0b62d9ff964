/*
 * Waits for a connectivity change after a bind failed with errorCode 10001. Once the network is up
 * and push is not yet marked started, it calls startWork again and unregisters itself.
 */
package com.cyvirix.kubang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.utils.PushConfig;

class NetworkReconnectReceiver extends BroadcastReceiver {

    final MyPushMessageReceiver owner;

    NetworkReconnectReceiver(MyPushMessageReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws and is caught below; unregistering only after startWork returns
            // keeps the receiver listening if that call throws.
            if (intent.getAction().equals(
                    "android.net.conn.CONNECTIVITY_CHANGE")
                    && HttpUtil.isNetworkConnected(context)
                    && !PushConfig.isPushStarted(context)) {
                PushManager.startWork(
                        KzhuoApplication.getInstance(),
                        0,
                        PushConfig.getMetaData(KzhuoApplication.getInstance(),
                                "baidu_push_api_key"));
                KzhuoApplication.getInstance().unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
