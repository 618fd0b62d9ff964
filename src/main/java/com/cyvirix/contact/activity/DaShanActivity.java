/*
 * Hosts two pages in a ViewPager, WhoRobMeFragment first and RobedByMeFragment second, with a
 * PagerTab strip and a description line. DaShanAdapter reads fragmentList and tabTitles straight
 * from this activity, so both must keep the same length and order. After the tabs are wired,
 * initView calls reload on the first fragment. Page changes pass the selected index to setDesc,
 * which shows the matching tabDesc text.
 */
package com.cyvirix.contact.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.widget.PagerTab;
import com.cyvirix.my.fragment.WhoRobMeFragment;

import java.util.ArrayList;
import java.util.List;

public class DaShanActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private DaShanAdapter mAdapter;
	/**
	 * Package access lets DaShanAdapter read this array, and its order must match fragmentList.
	 */
	String[] tabTitles = new String[] { "谁抢了我", "我抢了谁" };
	List<Fragment> fragmentList;
	private ViewPager viewPager;
	private TextView tv_desc;
	private String[] tabDesc = new String[] { "这是抢你饭补的人，他们想认识你哦！",
			"你抢了这些人的饭补，是想认识他们么？" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.activity_close_people2);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		((TopbarView) findViewById(R.id.topbarview)).setTitle("抢饭补的人", null);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		PagerTab tabs = (PagerTab) findViewById(R.id.tabs);
		fragmentList = new ArrayList<Fragment>();
		WhoRobMeFragment whoRobMeFragment = new WhoRobMeFragment();
		fragmentList.add(whoRobMeFragment);
		RobedByMeFragment robedByMeFragment = new RobedByMeFragment();
		fragmentList.add(robedByMeFragment);
		// The adapter is built after fragmentList is filled, because getCount reads the list.
		mAdapter = new DaShanAdapter(DaShanActivity.this,
				getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(this);
		// 首页的 fragment 一开始就处于显示状态
		whoRobMeFragment.reload();
	}

	private void setDesc(int position) {
		// An index outside 0..1 leaves the text unchanged. tv_desc is written here only when a
		// page is selected.
		if (tabDesc != null && position >= 0 && position < tabDesc.length) {
			tv_desc.setText(tabDesc[position]);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		setDesc(index);
	}
}
