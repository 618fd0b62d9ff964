package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.RiceInfo;
import com.cyvirix.kubang.net.response.RiceInfoResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.net.HttpClient;

public class FanTuanActivity extends BaseActivity {

	private TopbarView topbarView;
	private ListView lv;
	private FanTuanItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_fantuan_activity);

		initData();
	}

	private void initData() {
		topbarView = (TopbarView) findViewById(R.id.top_bar);
		topbarView.setBgColor(R.color.bar_purple);
		topbarView.setTitle("开桌钱包", new FanTuanCloseListener(this));
		
		lv = (ListView) findViewById(R.id.fantuan_lv);

		// Starts with no items; setHeader fills the list from the wallet response.
		adapter = new FanTuanItemAdapter(this, this, null, R.layout.f_fantuan_item);
		lv.setAdapter(adapter);
	}

	/**
	 * 请求返回后，更新UI
	 * @param rice 钱包信息
	 */
	final void setHeader(RiceInfoResponse rice) {
		if (rice.getData() != null) {
			RiceInfo data = rice.getData();
			TextView tvLeft = (TextView) findViewById(R.id.currentleft);
			TextView tvHelpers = (TextView) findViewById(R.id.helpers_count);
			TextView usable = (TextView) findViewById(R.id.usable);
			TextView getAll = (TextView) findViewById(R.id.getall);

			tvLeft.setText(data.getLeftRice());
			tvHelpers.setText(data.getBegPeople() + "人");
			usable.setText(data.getTodayRice());
			getAll.setText(data.getTotalRice());
			
			adapter.setItems(data.getUseLog());

			boolean canget = data.getCashStatus();
			// The withdraw button is only ever added here; a later response with cashStatus false
			// leaves an earlier button in place.
			if (canget) {
				topbarView.setRightText("提现", new FanTuanRice2CashClickListener(this));
			}
		} else {
			ToastUtils.show(getString(R.string.net_work_error));
		}

	}

	public void getFanTuanInfo() {
		HttpClient.getInstance().requestWithDialog(this, RiceInfoResponse.class, ApiEndpoints.riceInfoUrl, new RequestParams(), new FanTuanHeaderCallback(this));
	}

	@Override
	protected void onResume() {
		// The wallet is fetched again on every resume, so figures refresh after returning from
		// withdrawal.
		getFanTuanInfo();
		super.onResume();
		AnalyticsHelper.pageStart("page_fan_tuan");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_fan_tuan");
	}
}
