/*
 * Toggles the main activity's menu on click; when the top bar lives in any other context, the
 * instanceof check skips the cast and the click does nothing.
 */
package com.cyvirix.kubang.views;

import android.view.View;

import com.cyvirix.kubang.activity.KzhuoMainActivity;

class MenuToggleClickListener implements View.OnClickListener{

    final TopbarView topbar;

    MenuToggleClickListener(TopbarView topbar) {
        this.topbar = topbar;
    }

    @Override
    public void onClick(View v) {
        if (topbar.context instanceof KzhuoMainActivity) {
            KzhuoMainActivity activity = (KzhuoMainActivity) topbar.context;
            activity.menu.toggle();
        }
    }
}
