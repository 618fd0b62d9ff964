/*
 * Hosts the allowance home screen. It sets the layout and status bar, wires the back and "my"
 * buttons, and places a TTDrariNorFragment into the content container. The back button finishes
 * the activity, and the other button opens DrariNorMYActivity. Analytics page start and end are
 * paired in onResume and onPause.
 */
package com.drarinor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;

/**
 * <p/>
 * 抢零花首页
 */
public class DrariNorActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private TTDrariNorFragment mTTDrariNorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drarinor);
        // Status bar colour shared with DrariNorMYActivity.
        setTranslucentStatus(Color.parseColor("#3A2F41"));
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name is also used by DrariNorMYActivity and MYDrariNorFragment, so
        // analytics counts these screens under one name.
        AnalyticsHelper.pageStart("page_DrariNorActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_DrariNorActivity");
    }

    private void initView() {
        //返回
        findViewById(R.id.rob_allowance_back_image).setOnClickListener(this);
        //去我的
        findViewById(R.id.go_my_drarinor_image).setOnClickListener(this);

    }

    private void initData() {
        mTTDrariNorFragment = new TTDrariNorFragment();
        // The fragment is added only when the container is empty. After recreation the fragment
        // manager has already restored the earlier instance, so adding again would stack a second
        // copy on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, mTTDrariNorFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click is printed and swallowed, so a failing tap
        // does not crash the screen.
        try {
            switch (v.getId()) {
                case R.id.rob_allowance_back_image:
                    finish();
                    break;
                case R.id.go_my_drarinor_image:
                    //去我的零花钱
                    startActivity(new Intent(this, DrariNorMYActivity.class));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
