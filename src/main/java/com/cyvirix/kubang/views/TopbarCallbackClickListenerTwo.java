/*
 * Forwards each view click to the stored ClickCallback, the same way as
 * TopbarCallbackClickListener does.
 */
package com.cyvirix.kubang.views;

import android.view.View;

class TopbarCallbackClickListenerTwo implements View.OnClickListener{

    final ClickCallback callback;
    final TopbarView topbar;

    TopbarCallbackClickListenerTwo(TopbarView topbar,ClickCallback callback){
        this.topbar=topbar;
        this.callback=callback;
    }
    @Override
    public void onClick(View v) {
        callback.onClick();
    }
}
