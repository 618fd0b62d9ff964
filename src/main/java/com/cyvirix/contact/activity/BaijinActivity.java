/*
 * Shows a paged list of users under the title 我打赏的桌友, filled by a background cg task, and opens a
 * rice-raising detail screen when a member name is tapped. onCreate sets the layout, builds the
 * views, sets pageNo to 1 and starts the first load, and only then calls super.onCreate. Each
 * load-more pull from the XListView starts another load, and the previous task is handed to pg.a
 * first. A receiver for the "ricelist_refreshitem" action is registered in initView and stays
 * registered until onDestroy.
 */
package com.cyvirix.contact.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.choufan.activity.RiceInfoActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.views.PagerNoneView;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;

import java.util.List;

import unnamed.cf;
import unnamed.cg;
import unnamed.ch_2;
import unnamed.cy;
import unnamed.de_2;
import unnamed.ik;
import unnamed.ng;
import unnamed.pg;
import unnamed.pl;
import unnamed.tj;

/**
 * 我打赏的桌友
 * 
 */
public class BaijinActivity extends BaseActivity implements
		View.OnClickListener, tj {
	public XListView mListView;
	public ch_2 adapter;
	public List<cy> begUserDatas;
	private AsyncTask<String, String, ik<List<cy>>> loadingTask;
	public PagerNoneView pagerNoneView;
	/**
	 * Starts at 1, and onCreate sets it back to 1 right before the first load.
	 */
	public int pageNo = 1;
	/**
	 * Keeps the tag of the member-name view tapped most recently, so the holder is still available
	 * after onClick returns.
	 */
	public de_2 currentHolder;

	private void initView() {

		TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
		topbarView.setBackgroundResource(R.drawable.hdbt_6_);
		topbarView.a(0, this);
		topbarView.a("我打赏的桌友", null);
		topbarView.b(8, null);
		mListView = (XListView) findViewById(R.id.listview_rice_baijin);
		mListView.b(true);
		mListView.a(false);
		mListView.a(this);

		pagerNoneView = (PagerNoneView) findViewById(R.id.pagerNoneView);
		pagerNoneView.a(-1, "还没有人向你求打赏哟~", null, null);

		// The receiver is built with this activity and registered here, which ties it to the
		// unregister call in onDestroy.
		refreshReceiver = new cf(this);
		IntentFilter intentFilter = new IntentFilter("ricelist_refreshitem");
		registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * This is an instance field even though it is declared after initView, so it is still null if
	 * initView never ran; onDestroy checks for that null.
	 */
	private BroadcastReceiver refreshReceiver;

	/**
	 * Left empty, so a refresh gesture on the list triggers no reload; new rows arrive only
	 * through load-more.
	 */
	@Override
	public void onXRefresh() {
	}

	@Override
	public void onXLoadMore() {
		startLoadBegUser();

	}

	private void startLoadBegUser() {
		// The current task reference goes to pg.a before the field is overwritten by the new task,
		// so the old task is not left behind unseen.
		pg.a(true, loadingTask);
		loadingTask = new cg(this);
		loadingTask.execute("");
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_title_bar_left_btn:
				finish();
				break;
			case R.id.member_name:
				currentHolder = (de_2) v.getTag();
				cy begUserData = currentHolder.b();

				// A null or "0" provider_id shows the toast instead of navigating. For example,
				// provider_id "0" gives "该用户尚未发起筹饭活动".
				if(begUserData.provider_id != null && !"0".equals(begUserData.provider_id)){
				String userId = ng.e();
				boolean mymodeEnable = false;
				// mymodeEnable is true only when the id from ng.e() equals the row's beg_user_id,
				// and that flag is passed on to RiceInfoActivity.
				if (userId.equals(begUserData.beg_user_id)) {
					mymodeEnable = true;
				}else{
					mymodeEnable = false;
				}
				startActivity(RiceInfoActivity.getLaunchIntent(this, begUserData.game_id, mymodeEnable));
				}else{
					Toast.makeText(this, "该用户尚未发起筹饭活动", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// Any exception from the tag cast or the data access is printed, and the click does
			// nothing more.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baijin);
		initView();
		pageNo = 1;
		startLoadBegUser();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		pg.a(true, loadingTask);
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pl.b here and pl.a in onResume use the same page key, so each resume is paired with a
		// pause.
		pl.b("page_baijinzhu");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pl.a("page_baijinzhu");
	}
}
