/*
 * Shows the near-shop list's loading dialog when message 241 arrives. NearShopRefreshTask posts
 * that message with a 300 ms delay and removes it once loading ends, so the dialog appears only
 * for slow loads.
 */
package com.cyvirix.kubang.fragment;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.utils.AppUtils;

class ShowDialogHandler extends Handler {

    final NearShopListView listView;

    ShowDialogHandler(NearShopListView shopListView) {

        listView = shopListView;
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            switch (msg.what) {
                case 241:
                    listView.loadingDialog.show();
                    break;
                // Other message codes are ignored.
                default:
                    break;
            }
        } catch (Exception ex) {
            AppUtils.reportError(listView.getActivity(), ex);
            ex.printStackTrace();
        }

        super.handleMessage(msg);
    }
}
