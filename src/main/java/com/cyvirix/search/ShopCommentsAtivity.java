/*
 * Lets the user rate a merchant good or bad, write comment text and submit it. The launcher
 * bundles a TableInfo, a ResultCode for where the screen was opened from, and the bill amount.
 * onCreate reads these back, injects the views and fills the header. The rating picked in onClick
 * is kept in GoodAndPoor. When SubmitComment is called, that rating goes to a new
 * SubmitCommentTask together with the typed text and the provider id. The top-bar back and submit
 * buttons are wired to BackClickListener and SubmitCommentListener.
 */
package com.cyvirix.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.TopbarView;

/**
 * 提交店铺评论的应用程序活动类。
 */
public class ShopCommentsAtivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_iv_logo) 
	private ImageView		iv_logo;//店铺图片

	@ViewInject(R.id.ll_tv_comment_name)
	private TextView	tv_comment_name;// 商家名

	@ViewInject(R.id.ll_tv_ben_chi_money)
	private TextView	tv_ben_chi_money;//本单消费

	@ViewInject(value = R.id.ll_tv_good_off)
	private TextView	ll_tv_good_off;

	@ViewInject(value = R.id.ll_tv_good_on)
	private TextView	ll_tv_good_on;

	@ViewInject(value = R.id.ll_tv_poor_on)
	private TextView	ll_tv_poor_on;

	@ViewInject(value = R.id.ll_tv_poor_off)
	private TextView	ll_tv_poor_off;

	@ViewInject(value = R.id.ll_et_content)  
	private EditText	ll_et_content;

	private TopbarView top_bar;

	// 1 好评，-1 差评，0 未选
	private int GoodAndPoor = 0;

	TableInfo mTableInfo;

	private ImageLoadTask imageLoading;
	private SubmitCommentTask mCommentUpdateAsyncTask;
	ProgressDialog mProgressDialog;
	private String benDanMoney; //本单消费
	private ResultCode shopComment;
	/**
	 * ShopDetailPageActivity reloads its comment list when it receives this result code for its
	 * request 6666.
	 */
	public static final int CODE_COMMENTSUCCESS = 2;
	public static final int CODE_COMMENTFLUSH = 4083;//刷新
	
	/**
	 * Returns the intent instead of starting it, so the caller can use startActivityForResult;
	 * shopComment must be non-null because initView switches on its value.
	 */
	public static Intent goToShopCommentsAtivity(Context context, TableInfo mTableInfo, ResultCode shopComment,
			String benDanMoney) {
		Intent intent = new Intent(context, ShopCommentsAtivity.class);
		intent.putExtra("mTableInfo", mTableInfo);
		intent.putExtra("shopComment", shopComment);
		intent.putExtra("benDanMoney", benDanMoney);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_comment);		
		mTableInfo = (TableInfo) getIntent().getSerializableExtra("mTableInfo");
		// Read with a plain get and then cast, so the stored extra must be a ResultCode or this
		// line throws.
		shopComment = (ResultCode) getIntent().getExtras().get("shopComment");
		benDanMoney = getIntent().getStringExtra("benDanMoney");
		// Injection has to follow setContentView, since it binds fields to views of the inflated
		// layout, and precede initView, which uses those fields.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		top_bar = (TopbarView) findViewById(R.id.topbar_single_text);
		top_bar.setBackButton("返回", new BackClickListener(this));
		top_bar.setRightText("提交", new SubmitCommentListener(this));
		tv_comment_name.setText(mTableInfo.getProviderName());
		// The earlier logo load, if any, goes to cancelTasks before a new load is started and
		// stored in imageLoading.
		AppUtils.cancelTasks(true, imageLoading);
		imageLoading = ImageLoader.displayWithFallback(mTableInfo.icon, iv_logo, R.drawable.bg_comment_logo);
		// Value 1 shows the bill line, with AmountFormatter's rendering of benDanMoney after the
		// label; value 2 hides it; any other value keeps the layout's default visibility.
		switch (shopComment.getValue()) {
		case 1:
			tv_ben_chi_money.setText("本单消费：" + AmountFormatter.format(benDanMoney));
			tv_ben_chi_money.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_ben_chi_money.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * A submission still running is cancelled with cancel(false), which does not interrupt its
	 * background work but stops its onPostExecute from running.
	 */
	final void SubmitComment() {
		if (mCommentUpdateAsyncTask != null && mCommentUpdateAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mCommentUpdateAsyncTask.cancel(false);
		}
		// The rating is sent as a decimal string, e.g. "1", "-1" or "0" when nothing is picked.
		mCommentUpdateAsyncTask = new SubmitCommentTask(this,mTableInfo.getProviderId(),ll_et_content.getText().toString(),GoodAndPoor + "");
		mCommentUpdateAsyncTask.execute("");
	}

	@Override
	@OnClick({ R.id.ll_tv_good_on,R.id.ll_tv_good_off, R.id.ll_tv_poor_on, R.id.ll_tv_poor_off })
	public void onClick(View view) {
		// The four labels form two off/on pairs. Picking good or poor shows that side's on label
		// and forces the other side to off, so only one side ever looks selected. Tapping an on
		// label resets the rating to 0 and shows both off labels.
		switch (view.getId()) {
		case R.id.ll_tv_good_off:// 好评
			GoodAndPoor = 1;
			ll_tv_good_off.setVisibility(View.GONE);
			ll_tv_good_on.setVisibility(View.VISIBLE);
			ll_tv_poor_on.setVisibility(View.GONE);
			ll_tv_poor_off.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_tv_good_on:// 好评不选
			GoodAndPoor = 0;
			ll_tv_good_off.setVisibility(View.VISIBLE);
			ll_tv_good_on.setVisibility(View.GONE);
			ll_tv_poor_off.setVisibility(View.VISIBLE);
			ll_tv_poor_on.setVisibility(View.GONE);
			break;
		case R.id.ll_tv_poor_off:// 差评
			GoodAndPoor = -1;
			ll_tv_poor_off.setVisibility(View.GONE);
			ll_tv_poor_on.setVisibility(View.VISIBLE);
			ll_tv_good_off.setVisibility(View.VISIBLE);
			ll_tv_good_on.setVisibility(View.GONE);
			break;
		case R.id.ll_tv_poor_on:// 差评不选
			GoodAndPoor = 0;
			ll_tv_poor_on.setVisibility(View.GONE);
			ll_tv_poor_off.setVisibility(View.VISIBLE);
			ll_tv_good_off.setVisibility(View.VISIBLE);
			ll_tv_good_on.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same page name, so the two strings
		// must stay equal.
		AnalyticsHelper.pageStart("page_uploadshopcomment");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_uploadshopcomment");
	}
	/**
	 * The dialog is built once and reused. Later calls only replace the message when text is
	 * non-null, and show runs only when the dialog is not already showing, so repeated calls never
	 * stack dialogs.
	 */
	protected void showProgressDialog(String text)
	{
		if(mProgressDialog == null)
		{
			mProgressDialog = DialogFactory.createProgressDialog(this, text);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}else
		{
			if(text!=null)
			{
				mProgressDialog.setMessage(text);
			}
		}
		if (!mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

}
