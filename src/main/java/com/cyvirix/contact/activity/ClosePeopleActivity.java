/*
 * Hosts two pages in a ViewPager, JinzhuFragment first and BaijinFragment second, with a PagerTab
 * strip and a description line. ClosePeopleAdapter reads fragmentList and tabTitles straight from
 * this activity. Both lists must therefore have the same length and order, with index 0 as the
 * first tab. When a page is selected, onPageSelected passes its index to setDesc, which shows the
 * matching tabDesc text.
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

import java.util.ArrayList;
import java.util.List;

public class ClosePeopleActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ClosePeopleAdapter mAdapter;
	/**
	 * Package access lets ClosePeopleAdapter read this array, and its order must match
	 * fragmentList.
	 */
	String[] tabTitles = new String[] { "谁赏了我", "我赏了谁" };
	List<Fragment> fragmentList;
	private ViewPager viewPager;
	private TextView tv_desc;
	private String[] tabDesc = new String[] { "这是打赏你的人，去回个赏吧！",
			"你打赏了这些人，和他们聊聊天吧！" };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.activity_close_people);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		((TopbarView) findViewById(R.id.topbarview)).setTitle("打赏的人",
				null);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fragmentList = new ArrayList<Fragment>();
		JinzhuFragment jinzhuFragment = new JinzhuFragment();
		fragmentList.add(jinzhuFragment);
		BaijinFragment baijinFragment = new BaijinFragment();
		fragmentList.add(baijinFragment);
		// The adapter is built only after fragmentList is filled, since its getCount and getItem
		// read that list directly.
		mAdapter = new ClosePeopleAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);

		PagerTab tabs = (PagerTab) findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(this);
	}

	private void setDesc(int position) {
		// An index outside 0..1 leaves the text unchanged. tv_desc is first set here only on a
		// page change.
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
