/*
 * Wallet screen. onCreate binds the views and then calls initData, which starts a
 * BalanceQueryTask, shows the balance KPayManager holds at that moment and queues a Volley request
 * for the module grid, handled by ModuleListResponseListener. Taps on the fixed rows and on grid
 * cells tagged with a CampaignItem all go through onClick, which opens other activities or passes
 * the item to onModuleItemClick. showKzhuoBalance and showMoreDialog are package-private, so the
 * task and listener classes in this package, which are given this activity, can call back into
 * them.
 */
package com.cyvirix.kubang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.CampaignGridAdapter;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.consume.CampaignItem;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.my.activity.ActivityType;
import com.cyvirix.my.activity.CaptureActivity;
import com.cyvirix.my.activity.KZhuoBalanceActivity;
import com.cyvirix.my.activity.MyFootBalanceActivity;

import java.util.List;

/**
 * Wallet screen. It shows the balance held by KPayManager, a set of fixed entries and a grid
 * of modules loaded from the server.
 */
public class MyMoneyPackage extends BaseActivity implements View.OnClickListener {
	private TopbarView topbarView;
	private TextView tv_wallet_ballance;
	/**
	 * Kept so that initKPay can cancel a query that is still running before it starts a new one.
	 */
	private AsyncTask<String, String, ResponseHolder<Object>> initKPayAsyncTask;
	MyGridView wallet_dynamicitem;
	View ll_def_dynamic_container;
	CampaignGridAdapter walletDynamicGridviewAdapter;
	List<CampaignItem> moduleItemList;
	/**
	 * Source of the URL for the fixed kaizhuo row; while it is null or its wap URL is empty,
	 * tapping that row does nothing.
	 */
	CampaignItem kaiZhuoItem;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet);
		// initView must run first, because showKzhuoBalance writes into tv_wallet_ballance, which
		// initView looks up.
		initView();
		initData();
	}

	

	private void initView() {
		topbarView = (TopbarView) findViewById(R.id.tv_wallet_topbar);
		topbarView.setBgColor("#42413e");
		topbarView.setRightText("更多", new MoreButtonClickListener(this));
		ll_def_dynamic_container = findViewById(R.id.ll_def_dynamic_container);
		wallet_dynamicitem = (MyGridView) findViewById(R.id.wallet_dynamicitem);
		findViewById(R.id.btn_wallte_payNo).setOnClickListener(this);
		findViewById(R.id.rl_wallte_jinbi).setOnClickListener(this);
		findViewById(R.id.rl_wallet_kaizhuo).setOnClickListener(this);
		findViewById(R.id.rl_wallet_youhuiquan).setOnClickListener(this);
		findViewById(R.id.rl_wallte_fanbu).setOnClickListener(this);
		tv_wallet_ballance = (TextView) findViewById(R.id.tv_wallet_ballance);
	}

	private void initData() {
		initKPay(0);
		// The query started just above runs in the background, so this first call shows whatever
		// KPayManager already holds, or "--.--" if it has not been initialized.
		showKzhuoBalance();
		initDynamicMenu();
	}

	/**
	 * The raw balance is divided by 100 and printed with two decimals: 12345 is shown as ￥123.45.
	 * A frozen balance adds a marked second line, and a manager that has not been initialized
	 * shows only a placeholder.
	 */
	final void showKzhuoBalance() {
		if (KPayManager.getInstance().isInitSucceeded()) { //初始化成功
			float kzhuoBalance = KPayManager.getInstance().getBalance() / 100F;
			if (KPayManager.getInstance().isBalanceEnabled()) { //未冻结
				tv_wallet_ballance.setText(String.format("￥%.2f", kzhuoBalance));
			} else {
				tv_wallet_ballance.setText(String.format("￥%.2f\n(已冻结)", kzhuoBalance));
			}
		} else {
			tv_wallet_ballance.setText("--.--");
		}

	}

	/**
	 * Dispatches on moduleId: unknown ids do nothing, and a "wap" item with an empty URL does
	 * nothing. Any exception, including one from a null item, is printed and swallowed.
	 */
	public void onModuleItemClick(CampaignItem item) {

		try {
			String moduleId = item.moduleId;
			if ("youhuiquan".equals(moduleId)) { //优惠券
				gotoNextActivity(this, KimsVolumeActivity.class, 0);
			} else if ("fanbu".equals(moduleId)) { //返不
				gotoNextActivity(this, MyFootBalanceActivity.class, 0);
			} else if ("fantuan".equals(moduleId)) { //返团
				startActivity(new Intent(context, FanTuanActivity.class));
			} else if ("wap".equals(moduleId)) { //点击打开网页
				if (!TextUtils.isEmpty(item.getWapUrl())) {
					// The URL goes through AppUtils.appendSignedQuery before it is handed to the
					// web page activity.
					startActivity(PushCampaignCenterActivity.getLaunchIntent(this, AppUtils.appendSignedQuery(item.getWapUrl())));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_wallte_payNo: //点击扫一扫
				this.startActivity(CaptureActivity.getLaunchIntent(this, ActivityType.MAIDAN));
				break;
			case R.id.rl_wallte_jinbi: //点击金币
				gotoNextActivity(this, KZhuoBalanceActivity.class, 0);
				break;
			case R.id.rl_wallte_fanbu: //点击返不
				gotoNextActivity(this, MyFootBalanceActivity.class, 0);
				break;
			case R.id.rl_wallet_kaizhuo: //开卓
				if (kaiZhuoItem!=null && !TextUtils.isEmpty(kaiZhuoItem.getWapUrl())) {
					startActivity(PushCampaignCenterActivity.getLaunchIntent(this, AppUtils.appendSignedQuery(kaiZhuoItem.getWapUrl())));
				}
				break;
			case R.id.rl_wallet_youhuiquan: //点击优惠券
				gotoNextActivity(this, KimsVolumeActivity.class, 0);
				break;

			// Grid cells share this id and tell themselves apart by the CampaignItem stored in
			// their tag.
			case R.id.item_group_item: //模块进入
				CampaignItem cItem = (CampaignItem) v.getTag();
				onModuleItemClick(cItem);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_mywallet");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_mywallet");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens a bottom-anchored, full-width dialog for the "more" menu. Its layout params are
	 * applied before show, and the content is set after show. All three options share one
	 * listener, which is given the dialog.
	 */
	final void showMoreDialog() {
		final View view = View.inflate(this, R.layout.maidan_popupwindow, null);
		final Dialog popwindow = new Dialog(this, R.style.customDialog);
		Window window = popwindow.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.horizontalMargin = 0f;
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		window.setAttributes(lp);
		popwindow.show();
		popwindow.setContentView(view);
		PasswordDialogClickListener listener = new PasswordDialogClickListener(this, popwindow);
		View tv_pop_modify = view.findViewById(R.id.tv_pop_modify);
		View tv_pop_forgot = view.findViewById(R.id.tv_pop_forgot);
		View rl_pop_cancel = view.findViewById(R.id.rl_pop_cancel);
		tv_pop_modify.setOnClickListener(listener);
		tv_pop_forgot.setOnClickListener(listener);
		rl_pop_cancel.setOnClickListener(listener);
	}


	private void initKPay(int type) {
		// Any earlier query is cancelled first, so only the newest task can deliver a result; type
		// is passed through unchanged to the task.
		AppUtils.cancelTasks(true, initKPayAsyncTask);
		initKPayAsyncTask = new BalanceQueryTask(MyMoneyPackage.this, type);
		initKPayAsyncTask.execute("");
	}


	private void initDynamicMenu() {
		StringRequest request;
		request = ApiRequests.getWalletModulesRequest(new ModuleListResponseListener(this), null);
		// Tagging the request with the activity lets Volley's cancelAll(this) drop it.
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);
	}
}
