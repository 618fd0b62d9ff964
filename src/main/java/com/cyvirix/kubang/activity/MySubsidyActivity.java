/*
 * Shows a user's subsidy records as two paged lists, one of received records and one of shared
 * ones, in a two-page ViewPager under a two-tab header. onCreate inflates both page views first,
 * then InitTextView wires views, adapters and listeners, then one background task per list is
 * started, and the pager is attached last. Each list has its own task field and page counter.
 * Starting a load for a list cancels that list's running task before launching a new one, and
 * onDestroy cancels whichever tasks are still running. Page changes switch the tab styling through
 * MyGetMode and MyShareMode.
 */
package com.cyvirix.kubang.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.SubsidyListAdapter;
import com.cyvirix.kubang.model.SubsidyRecord;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的饭补
 */
@Deprecated
public class MySubsidyActivity extends BaseFragmentActivity {

	// 我的饭补
	private static final int MY_ALLOWANCE = 0;
	// 我的分享
	private static final int MY_SHARE = 1;

	private ImageView footImg;
	LayoutInflater mInflater;

	private ImageView imgGet;
	private ImageView imgShare;

	private ImageView cursorGet;
	private ImageView cursorShare;
	private TextView tvGet;
	private TextView tvShare;

	/**
	 * One task per list is kept; every load replaces the field, so only the latest task can be
	 * cancelled later.
	 */
	GetSubsidyTask mySubsidyAsyncTask;
	ShareSubsidyTask myShareSubsidyAsyncTask;
	private LinearLayout tabGet;
	private LinearLayout tabShare;

	/**
	 * view1 and view2 are inflated in onCreate before InitTextView runs, because most lookups
	 * there go through them and would fail on null views.
	 */
	ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private View view1, view2;// 各个页卡
	TextView tvMyBalance;
	TextView tvMyGetTip;
	TextView tvMyShareTip;

	ProgressDialog mProgressDialog;
	private ListView myGetSubsidyList;
	private ListView myShareSubsidyList;
	SubsidyListAdapter mShareSubsidyAdapter;
	SubsidyListAdapter mGetSubsidyAdapter;
	// 分享
	ArrayList<SubsidyRecord> myShareSubsidyData;
	// 获取
	ArrayList<SubsidyRecord> mySubsidyData;
	LinearLayout getNoLayout;
	LinearLayout shareNoLayout;
	RelativeLayout myGetSubsidyItemLoad;
	RelativeLayout myShareSubsidyItemLoad;
	ImageView getNoResult, shareNoResult;

	/**
	 * Current page of each list, passed as the only execute argument when its task starts.
	 */
	int pageNoGet = 1;
	int pageNoShare = 1;

	RelativeLayout viewLayout;

	public float mLastY;
	boolean ismore = false;

	/**
	 * Requires view1 and view2 to be inflated already. Header views come from the activity layout,
	 * while list, tip and empty-state views come from the page views.
	 */
	private void InitTextView() {
		tabGet = (LinearLayout) findViewById(R.id.tabGet);
		tabShare = (LinearLayout) findViewById(R.id.tabShare);
		imgGet = (ImageView) findViewById(R.id.imgGet);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		cursorGet = (ImageView) findViewById(R.id.cursorGet);
		cursorShare = (ImageView) findViewById(R.id.cursorShare);
		tvGet = (TextView) findViewById(R.id.tvGet);
		tvShare = (TextView) findViewById(R.id.tvShare);
		tvMyGetTip = (TextView) view1.findViewById(R.id.tvMyGetTip);
		tvMyShareTip = (TextView) view2.findViewById(R.id.tvMyShareTip);
		getNoResult = (ImageView) view1.findViewById(R.id.getNoResult);
		shareNoResult = (ImageView) view2.findViewById(R.id.shareNoResult);
		getNoLayout = (LinearLayout) view1
				.findViewById(R.id.myGetSubsidyNoLayout);
		shareNoLayout = (LinearLayout) view2
				.findViewById(R.id.myShareSubsidyNoLayout);

		tvMyBalance = (TextView) findViewById(R.id.tvMyBalance);
		myGetSubsidyList = (ListView) view1.findViewById(R.id.myGetSubsidyList);
		myGetSubsidyItemLoad = (RelativeLayout) view1
				.findViewById(R.id.myGetSubsidyItemLoad);

		myShareSubsidyItemLoad = (RelativeLayout) view2
				.findViewById(R.id.myShareSubsidyItemLoad);

		// Both lists share the touch listener type, but each gets its own scroll listener class,
		// which is where further pages of that list are requested.
		myGetSubsidyList.setOnTouchListener(new ListTouchListener(this));
		myGetSubsidyList.setOnScrollListener(new GetListScrollListener(this));

		myShareSubsidyList = (ListView) view2
				.findViewById(R.id.myShareSubsidyList);
		myShareSubsidyList.setOnTouchListener(new ListTouchListener(this));
		myShareSubsidyList.setOnScrollListener(new ShareListScrollListener(this));

		// Tab indexes 0 and 1 match the page positions set in InitViewPager.
		tabGet.setOnClickListener(new TabClickListener(this, 0));
		tabShare.setOnClickListener(new TabClickListener(this, 1));

		mySubsidyData = new ArrayList<SubsidyRecord>();
		myShareSubsidyData = new ArrayList<SubsidyRecord>();

		// The third argument is 1 for the share list and 0 for the get list, the same values as
		// MY_SHARE and MY_ALLOWANCE.
		mShareSubsidyAdapter = new SubsidyListAdapter(myShareSubsidyData, this,
				1);
		mGetSubsidyAdapter = new SubsidyListAdapter(mySubsidyData, this, 0);

		myShareSubsidyList.setAdapter(mShareSubsidyAdapter);
		myGetSubsidyList.setAdapter(mGetSubsidyAdapter);

	}

	/**
	 * Page order is view1 then view2, so position 0 is the get list and 1 is the share list, which
	 * onPageSelected relies on.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.myViewPager);
		listViews = new ArrayList<View>();
		listViews.add(view1);
		listViews.add(view2);
		mPager.setAdapter(new MyPagerAdapter(this, listViews));// 绑定适配器
		mPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem, so this initial selection does not go
		// through it.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	/**
	 * 我的饭补Tab模式
	 */
	public void MyGetMode() {
		// The selected tab gets the highlight color on its text and cursor and the selected icon
		// variant; the other tab gets grey text, its plain icon and a lighter grey cursor.
		// MyShareMode is the mirror image.
		tvGet.setTextColor(Color.rgb(0xff, 0x84, 0x09));
		tvShare.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		imgGet.setImageResource(R.drawable.my_ping_icon2);
		imgShare.setImageResource(R.drawable.my_fen_icon);
		cursorGet.setBackgroundColor(Color.rgb(0xff, 0x84, 0x09));
		cursorShare.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
	}

	/**
	 * 我的分享Tab模式
	 */
	public void MyShareMode() {
		tvShare.setTextColor(Color.rgb(0xff, 0x84, 0x09));
		tvGet.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		imgShare.setImageResource(R.drawable.my_fen_icon2);
		imgGet.setImageResource(R.drawable.my_ping_icon);
		cursorGet.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
		cursorShare.setBackgroundColor(Color.rgb(0xff, 0x84, 0x09));
	}

	/**
	 * A running task is cancelled without interrupting its thread, then a new task fetches page
	 * pageNoGet. onCreate passes 0 as pageSize.
	 */
	public void initMyGetDatas(int pageSize) {
		if (mySubsidyAsyncTask != null
				&& mySubsidyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mySubsidyAsyncTask.cancel(false);
		}
		mySubsidyAsyncTask = new GetSubsidyTask(MySubsidyActivity.this,
				pageSize);
		mySubsidyAsyncTask.execute(pageNoGet);
	}

	public void initMyShareDatas(int pageSize) {
		if (myShareSubsidyAsyncTask != null
				&& myShareSubsidyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			myShareSubsidyAsyncTask.cancel(false);
		}
		myShareSubsidyAsyncTask = new ShareSubsidyTask(MySubsidyActivity.this,
				pageSize);
		myShareSubsidyAsyncTask.execute(pageNoShare);
	}

	/**
	 * Same as initMyGetDatas except that the running task is cancelled with interruption. The page
	 * fetched is whatever pageNoGet holds when this is called.
	 */
	public void loadMoreGetDatas(int pageSize) {
		if (mySubsidyAsyncTask != null
				&& mySubsidyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mySubsidyAsyncTask.cancel(true);
		}
		mySubsidyAsyncTask = new GetSubsidyTask(MySubsidyActivity.this,
				pageSize);
		mySubsidyAsyncTask.execute(pageNoGet);
	}

	public void loadMoreShareDatas(int pageSize) {
		if (myShareSubsidyAsyncTask != null
				&& myShareSubsidyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			myShareSubsidyAsyncTask.cancel(true);
		}
		myShareSubsidyAsyncTask = new ShareSubsidyTask(MySubsidyActivity.this,
				pageSize);
		myShareSubsidyAsyncTask.execute(pageNoShare);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On any exception during setup, TaskUtils.handleException gets it and the remaining steps
		// are skipped, so the pager may never be attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysubsidy);
		try {
			mInflater = getLayoutInflater();
			view1 = mInflater.inflate(R.layout.mysubsidy_get_item_layout, null);// 我要饭补界面
			view2 = mInflater.inflate(R.layout.mysubsidy_share_item_layout,
					null);// 我的分享界面
			setTopTitleTV("我的饭补");
			setBackBtn();
			InitTextView();
			// Both lists load at once on separate tasks, before the pager exists.
			initMyGetDatas(0);
			initMyShareDatas(0);
			InitViewPager();
		} catch (Exception e) {
			TaskUtils.handleException(this, e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only tasks still RUNNING are cancelled, each with interruption.
		if (mySubsidyAsyncTask != null
				&& mySubsidyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mySubsidyAsyncTask.cancel(true);
		}
		if (myShareSubsidyAsyncTask != null
				&& myShareSubsidyAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			myShareSubsidyAsyncTask.cancel(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page key.
		PageStatUtils.onPageEnd("page_myrobed_allowance");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatUtils.onPageStart("page_myrobed_allowance");
	}

	/**
	 * The dialog is created once. Later calls only replace its message when one is given, and show
	 * it only if it is not already showing.
	 */
	protected void showProgressDialog(String message) {

		if (mProgressDialog == null) {
			mProgressDialog = DialogFactory.createProgressDialog(this, message);
			mProgressDialog.setCanceledOnTouchOutside(false);
		} else {
			if (message != null) {
				// 存在就更新内容
				mProgressDialog.setMessage(message);
			}
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Serves a fixed list of page views. Each view object is also its own page key, so
	 * isViewFromObject can compare by identity.
	 */
	public static class MyPagerAdapter extends PagerAdapter
	{
		final MySubsidyActivity activity;
		public List<View> pages;

		public MyPagerAdapter(MySubsidyActivity paramMySubsidyActivity, List paramList)
		{
			this.activity = paramMySubsidyActivity;
			this.pages = paramList;
		}

		@Override
		public void destroyItem(View paramView, int paramInt, Object paramObject)
		{
			((ViewPager)paramView).removeView(this.pages.get(paramInt));
		}

		@Override
		public void finishUpdate(View paramView)
		{
		}

		@Override
		public int getCount()
		{
			return this.pages.size();
		}

		@Override
		public Object instantiateItem(View paramView, int paramInt)
		{
			((ViewPager)paramView).addView(this.pages.get(paramInt), 0);
			return this.pages.get(paramInt);
		}

		@Override
		public boolean isViewFromObject(View paramView, Object paramObject)
		{
			return paramView == paramObject;
		}

		@Override
		public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View paramView)
		{
		}
	}

	public static class MyOnPageChangeListener
		implements ViewPager.OnPageChangeListener
	{
		final MySubsidyActivity activity;

		public MyOnPageChangeListener(MySubsidyActivity paramMySubsidyActivity)
		{
			this.activity = paramMySubsidyActivity;
		}

		@Override
		public void onPageScrollStateChanged(int paramInt)
		{
		}

		@Override
		public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
		{
		}

		@Override
		public void onPageSelected(int paramInt)
		{
			// Position 1 leaves the switch and falls through to MyShareMode, while any other
			// position other than 0 returns with no change.
			switch (paramInt)
			{
			default:
				return;
			case 0:
				this.activity.MyGetMode();
				return;
			case 1:
			}
			this.activity.MyShareMode();
		}
	}
}
