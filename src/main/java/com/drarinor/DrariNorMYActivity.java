/*
 * Shows the user's own allowance page. It sets the layout and status bar, makes the back button
 * finish the activity, and adds a MYDrariNorFragment to the content container. Analytics start and
 * end are paired in onResume and onPause.
 */
package com.drarinor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;

/**
 * <p/>
 * 抢零花钱我的页面
 */
public class DrariNorMYActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private MYDrariNorFragment myDrariNorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myroballowance);
        // Same status bar colour as DrariNorActivity.
        setTranslucentStatus(Color.parseColor("#3A2F41"));
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shares its analytics page name with DrariNorActivity.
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

    }

    private void initData() {
        myDrariNorFragment = new MYDrariNorFragment();
        // Adding only to an empty container keeps a fragment restored after recreation from being
        // joined by a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, myDrariNorFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the back button has this activity as its listener, so every other id falls to
            // the default branch and does nothing.
            switch (v.getId()) {
                case R.id.rob_allowance_back_image:
                    finish();
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
