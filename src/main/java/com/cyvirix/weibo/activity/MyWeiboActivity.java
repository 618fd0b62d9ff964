/*
 * Hosts PersonalWeiboListFragment for the user id in the launch intent. The title depends on
 * whether that id is the logged-in user's own. Viewing one's own page also clears the stored
 * "is_has_new_dashang" flag and posts a DashangReadEvent on EventBus.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.my.model.DashangReadEvent;
import com.cyvirix.weibo.fragment.PersonalWeiboListFragment;

/**
 * 我的微博页面
 */
public class MyWeiboActivity extends BaseFragmentActivity {
    private TopbarView top_bar;
    /**
     * User whose posts are shown, taken from the "viewUserId" extra.
     */
    String viewUserId;

    public static Intent getLaunchIntent(Context context,String viewUserId) {
        Intent launchIntent = new Intent(context, MyWeiboActivity.class);
        launchIntent.putExtra("viewUserId",viewUserId);
        return launchIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_weibo);
        viewUserId=getIntent().getStringExtra("viewUserId");
        // finish() only schedules closing, so the rest of onCreate still runs with the empty id.
        if(TextUtils.isEmpty(viewUserId)) {
            finish();
        }
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            PersonalWeiboListFragment personalWeiboListFragment= PersonalWeiboListFragment.newInstance(viewUserId);
            fm.beginTransaction().add(R.id.fl_personal_weibo_container, personalWeiboListFragment).commit();
        }
        initView();
    }

    private void initView() {
        top_bar = (TopbarView) findViewById(R.id.top_bar);
        // The back button is labelled "返回" and handled by MyWeiboBackListener.
        top_bar.setBackButton("返回", new MyWeiboBackListener(this));
        // The emptiness check comes first, so an empty id always gets the other-user title.
        if(!TextUtils.isEmpty(viewUserId)&&viewUserId.equals(AppPrefs.getUserId())) {
            top_bar.setTitle("我的动态", null);
            // The flag is cleared before the event is posted, so subscribers that read it see
            // false.
            AppPrefs.putBoolean(KzhuoApplication.getInstance(), "is_has_new_dashang", false);
            de.greenrobot.event.EventBus.getDefault().post(new DashangReadEvent());
        }else {
            top_bar.setTitle("他的动态", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here is paired with the pageEnd call in onPause.
        AnalyticsHelper.pageStart("page_MyWeiboActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_MyWeiboActivity");
    }
}
