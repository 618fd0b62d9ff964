/*
 * Hosts a RaiseFanHistoryFragment in a FrameLayout, with views and clicks bound by xUtils
 * ViewUtils.inject. initData reuses a fragment already in the container or adds a new one, then
 * calls reload on it. Clicking the top-bar left image finishes the activity, and onResume/onPause
 * report page start and end.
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
import com.cyvirix.my.fragment.RaiseFanHistoryFragment;

public class RiceHistoryActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.iv_topbar_leftimage)
	private ImageView iv_topbar_leftimage;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;
	@ViewInject(R.id.ll_tv_rigth_text)
	private TextView ll_tv_rigth_text;
	@ViewInject(R.id.fl_kzhuo_balace)
	private FrameLayout fl_kzhuo_balace;
	 
	private RaiseFanHistoryFragment mRaiseFanHistoryFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rice_history);
		// Injection has to follow setContentView so that the annotated fields resolve; initData
		// relies on them.
		ViewUtils.inject(this);
		initData();
	}
	private void initData() {
		 tv_title_bar_title.setText("赢优惠记录");
		 FragmentManager fm = getSupportFragmentManager();
		 // The container is checked first so that a fragment the FragmentManager restored after
		 // recreation is reused instead of a second one being added.
		 mRaiseFanHistoryFragment = (RaiseFanHistoryFragment) fm.findFragmentById(R.id.fl_kzhuo_balace);
		 if (mRaiseFanHistoryFragment == null) {
			mRaiseFanHistoryFragment = new RaiseFanHistoryFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.fl_kzhuo_balace, mRaiseFanHistoryFragment);
			transaction.commit();
		 }
			// reload is called on either the found fragment or the newly added one.
			mRaiseFanHistoryFragment.reload();
	}
	/**
	 * The right text view is wired to this handler too, but it falls to default and does nothing.
	 */
	@OnClick({R.id.iv_topbar_leftimage,R.id.ll_tv_rigth_text})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_leftimage:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageStatUtils.onPageStart("page_ricehistory");
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageStatUtils.onPageEnd("page_ricehistory");
	}

}
