/*
 * Shows a paged list of da entries under the title 打赏我的桌友 and opens the personal home page of the
 * giving user when a row is tapped. onCreate sets the layout and calls super, and then initView
 * wires the top bar, the list and the item-click listener and starts the first ci load. Each
 * load-more pull starts another load, and the previous task is handed to pg.a first. onDestroy
 * hands the current task to pg.a too, and pl.a and pl.b bracket the visible period with the key
 * "page_jinzhu".
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;

import java.util.List;

import unnamed.ci;
import unnamed.cj;
import unnamed.da;
import unnamed.ik;
import unnamed.pg;
import unnamed.pl;
import unnamed.tj;

/**
 * 打赏我的桌友
 * 
 */
public class JinzhuActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, tj {
	private AsyncTask<String, Integer, ik<List<da>>> loadingTask;
	public cj mAdapter;
	public XListView mListView;
	public int pageNo = 1;

	private void initView() {
		
		TopbarView topbarView = (TopbarView)findViewById(R.id.jinzhu_topbar);
		topbarView.a(0, this);
		topbarView.a("打赏我的桌友", null);
		topbarView.b(8, null);
		topbarView.setBackgroundResource(R.drawable.hdbt_6_);
		mListView = (XListView) findViewById(R.id.lv_jinzhu);
		mListView.b(true);
		mListView.a(false);
		mListView.a(this);
		mListView.setOnItemClickListener(this);
		
		startLoadJinzhu();
	}

	private void startLoadJinzhu() {
		// The existing task goes to pg.a before the field is replaced, the same order
		// BaijinActivity uses.
		pg.a(true, loadingTask);
		loadingTask = new ci(this);
		loadingTask.execute("");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jinzhu);
		super.onCreate(savedInstanceState);

		initView();
	}

	@Override
	protected void onDestroy() {
		pg.a(true, loadingTask);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Header rows count toward the list position but not toward the adapter, so they are
			// subtracted. For example, with one header, a tap at position 1 reads adapter item 0.
			position = position - mListView.getHeaderViewsCount();
			da condo = (da) this.mAdapter
					.getItem(position);
			// Rows whose give_user_id is null or empty are ignored and open nothing.
			if (!TextUtils.isEmpty(condo.give_user_id)) {
				startActivity(PersonalHomePageActivity.getLaunchIntent(this,
						condo.give_user_id));
			}
		} catch (Exception e) {
			// A bad position or a failed cast is printed and the tap is dropped.
			e.printStackTrace();
		}
	}

	@Override
	public void onXLoadMore() {
		startLoadJinzhu();

	}

	/**
	 * Empty, so pull-to-refresh reloads nothing here.
	 */
	@Override
	public void onXRefresh() {

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pl.b("page_jinzhu");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pl.a("page_jinzhu");
	}

}
