/*
 * Lists followed shops in an XListView with load-more only. The first load starts from initView,
 * and each load-more calls the same startLoadShopAtt, which runs LoadShopAttentionTask only when
 * no load is active. Tapping a row opens ShopDetailPageActivity for that adapter item, and
 * onDestroy cancels the load task.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.search.ShopDetailPageActivity;

import java.util.List;

public class ShopAttentionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener{
	XListView mListView;
	ShopAttentionAdapter mAdapter;
	int pageNo=1;
	final int pageSize=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are set up, and the first load starts, before super.onCreate runs.
		setContentView(R.layout.activity_shop_attention);
		initView();
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onDestroy() {
		AppUtils.cancelTasks(true, loadShopTask);
		super.onDestroy();
	}


	private void initView(){
		TopbarView top_bar = (TopbarView)findViewById(R.id.shop_attention_top_bar);
		top_bar.setTitle("关注的店", null);
		mListView=(XListView)findViewById(R.id.lv_items);
		mListView.setPullLoadEnable(true);
		// Pull-to-refresh is disabled, which is why onXRefresh does nothing.
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		startLoadShopAtt();
	}
	
	private AsyncTask<String, Integer, ResponseHolder<List<TableInfo>>>loadShopTask;

	
	
	private void startLoadShopAtt(){
		// A load-more during an active load is ignored rather than queued; a new task starts only
		// when none exists or the last one finished.
		if (loadShopTask == null || loadShopTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadShopTask =  new  LoadShopAttentionTask(this);
			loadShopTask.execute("");
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onXRefresh() {
	}
	@Override
	public void onXLoadMore() {
		startLoadShopAtt();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The list position includes header rows, so it is shifted by the header count; for
			// example, position 1 with one header maps to adapter item 0.
			startActivity(ShopDetailPageActivity.getShopDetailPageActivity(this,mAdapter.getItem(position-mListView.getHeaderViewsCount())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
