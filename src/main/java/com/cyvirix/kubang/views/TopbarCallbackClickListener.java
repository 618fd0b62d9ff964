/*
 * Forwards each view click to the stored ClickCallback; a null callback throws a
 * NullPointerException when the view is clicked.
 */
package com.cyvirix.kubang.views;

import android.view.View;

class TopbarCallbackClickListener implements View.OnClickListener{

    final ClickCallback callback;
    final TopbarView topbar;

    TopbarCallbackClickListener(TopbarView topbar,ClickCallback callback){
        this.topbar=topbar;
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        callback.onClick();
    }
}
