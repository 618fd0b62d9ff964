/*
 * Leaves the guide when clicked. It starts KzhuoMainActivity with an animation, saves the current
 * app version code in AppPrefs, then finishes the guide activity held by the pager adapter.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 进入点击监听器
 */
class GuideEnterClickListener implements View.OnClickListener {
    final NewGuideActivity.MyPagerAdapter adapter;

    GuideEnterClickListener(NewGuideActivity.MyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, KzhuoMainActivity.class);
        adapter.activity.startActivityWithAnimation(intent);
        int versionCode = AppUtils.getVersionCode(adapter.activity);
        AppPrefs.setVersionCode(adapter.activity.getApplicationContext(), versionCode);
        adapter.activity.finish();
    }
}
