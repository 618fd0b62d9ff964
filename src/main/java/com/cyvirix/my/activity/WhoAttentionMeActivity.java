/*
 * Hosts a WhoAttentionMeFragment in a FrameLayout, with views and the back click bound by xUtils
 * ViewUtils.inject. initView sets the title, reuses a fragment already in the container or adds a
 * new one, and calls reload on it. onResume/onPause report page start and end.
 */
package com.cyvirix.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.my.fragment.WhoAttentionMeFragment;

public class WhoAttentionMeActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.iv_topbar_leftimage)
	private ImageView iv_topbar_leftimage;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;
	@ViewInject(R.id.fl_who_attention_me)
	private FrameLayout fl_who_attention_me;
	
	private WhoAttentionMeFragment mWhoAttentionMeFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wwho_attention_me);
		// Injection runs after setContentView so that the annotated fields exist before initView
		// uses them.
		ViewUtils.inject(this);
		initView();
		
	}

	private void initView() {
		tv_title_bar_title.setText("我的粉丝");
		 FragmentManager fm = getSupportFragmentManager();
		 // The lookup comes first so that a fragment restored after recreation is reused rather
		 // than duplicated.
		 mWhoAttentionMeFragment = (WhoAttentionMeFragment) fm.findFragmentById(R.id.fl_who_attention_me);
		 if (mWhoAttentionMeFragment == null) {
			mWhoAttentionMeFragment = new WhoAttentionMeFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.fl_who_attention_me, mWhoAttentionMeFragment);
			transaction.commit();
		 }
			mWhoAttentionMeFragment.reload();
	}
	
	/**
	 * Only the left image is bound to this handler, so any click here finishes the activity.
	 */
	@OnClick(R.id.iv_topbar_leftimage)
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageStatUtils.onPageStart("page_myFans");
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageStatUtils.onPageEnd("page_myFans");
	}


}
