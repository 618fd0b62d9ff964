/*
 * Hosts WeiboDetailFragment for one post. The post is given either as a full Moment with a source
 * type and keyboard flag, or as a bare message id wrapped in a new Moment. onCreate reuses the
 * fragment that the FragmentManager restores after recreation and builds one from the intent
 * extras only on first start. The back key goes to the fragment's face panel first.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.weibo.fragment.WeiboDetailFragment;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.view.FeedSourceType;

/**
 * 帖子详情页面
 * 
 */
public class WeiboDetailActivity extends BaseActivity  {

	private WeiboDetailFragment weiboDetailFragment;//帖子详情fragment
	/**
	 * 通过帖子对象启动
	 */
	public static Intent getLaunchIntent(Context context, Moment moment, FeedSourceType feedSourceType,boolean showKeyBoard) {
		Intent launchIntent = new Intent(context, WeiboDetailActivity.class);
		launchIntent.putExtra("weiboBean", moment);
		launchIntent.putExtra("weiboScene", feedSourceType);
		launchIntent.putExtra("showKeyboard", showKeyBoard);
		return launchIntent;
	}
	/**
	 * 通过帖子id启动
	 */
	public static Intent getLaunchIntent(Context context, String moment_id) {
		Intent launchIntent = new Intent(context, WeiboDetailActivity.class);
		Moment moment=new Moment();
		moment.setMsgId(moment_id);//只带msgId的帖子对象
		launchIntent.putExtra("weiboBean", moment);
		// This form sets neither "weiboScene" nor "showKeyboard", so onCreate reads null and false
		// for them.
		return launchIntent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_detail);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		// The existing fragment is looked up first, which avoids adding a second copy after a
		// configuration change.
		weiboDetailFragment = (WeiboDetailFragment) mFragmentManager.findFragmentById(R.id.fl_weibo_detail_container);
		if (weiboDetailFragment == null) {
			// The extras are read only here, on first creation.
			weiboDetailFragment = WeiboDetailFragment.newInstance((Moment) getIntent().getSerializableExtra("weiboBean"),(FeedSourceType)getIntent().getSerializableExtra("weiboScene"),getIntent().getBooleanExtra("showKeyboard", false));
			FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
			fTransaction.add(R.id.fl_weibo_detail_container, weiboDetailFragment);
			fTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The null case falls through to the normal back handling.
		if(weiboDetailFragment==null){
			super.onBackPressed();
		}else{
			// hideFacePanel returns true when it handled back; only false lets the activity handle
			// it.
			if(!weiboDetailFragment.hideFacePanel()) {//fragment未处理返回按钮事件，则执行activity的backpress
				super.onBackPressed();
			}
		}
	}
}
