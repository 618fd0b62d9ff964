/*
 * Shows the details of one consumption record, identified by the transactionId and consumeType
 * extras, and lets the user reopen its code, share it or comment on its shop. onCreate reads the
 * extras, initView binds the views and click listeners, and initData sends a Volley request tagged
 * with this activity, whose response and error are handled by listener objects given this
 * activity. SetData takes a RewardsItem and fills either the order layout ("00") or the
 * recharge/payment layout ("01", "02"). It also stores the item as the tag of the clickable views,
 * and onClick reads that tag back. onDestroy cancels any request still queued under this
 * activity's tag.
 */
package com.cyvirix.kubang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.StringUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.BarcodeDialog;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.ShareGridView;
import com.cyvirix.search.ResultCode;
import com.cyvirix.search.ShopCommentsAtivity;
import com.cyvirix.search.ShopDetailPageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 消费历史详情页面
 */
public class ConsumeHistoryDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the most recent detail request; each initData call replaces it.
	 */
	private com.android.volley.toolbox.StringRequest stringRequest;
	private TextView providerName;
	private ImageView statusImg; // 是否操作完成
	private TextView originalPriceTv; // 原价
	private TextView rewardMoney; // 省的钱
	private TextView paymentPriceTv; // 支付价格
	private TextView qrcodeImg; // 核销码
	private TextView shareImg; // 分享
	private TextView consumeTime; // 消费时间
	private TextView consumCode; // 消费码
	private TextView consumeWay; // 消费方式
	private TextView paymentvoucher; // 代金券
	private RelativeLayout paymentvoucher_layout; // 代金券布局
	private TextView consumeSerialNo; // 流水号
	private TextView comment;
	private BarcodeDialog mBarCodeDialog;
	private ShareGridView mShareView; // "分享"组件
	ContainerDialog<View> mShareDialog;
	private LinearLayout orderedlayout; // 订单内容
	private LinearLayout chargeorbypowerlayout; // 充值和缴费内容
	private TextView paystate;
	private TextView consume_Status; // 是否支付
	private TextView consume_consumeAmt; // 支付金额
	private TextView consume_payChannel; // 支付渠道
	private TextView consume_times; // 消费时间
	/**
	 * Read from the intent extras and null when an extra is absent; SetData compares it with "00",
	 * "01" and "02" to choose the layout.
	 */
	private String consumeType;
	private String transactionId;
	/**
	 * Shown when there is no data; SetData hides it, and tapping it resends the request.
	 */
	RelativeLayout empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		setTranslucentStatus(Color.parseColor("#ffffff"));
		// The extras must be read before initData, which sends both values in the request.
		if (getIntent() != null) {
			transactionId = getIntent().getStringExtra("transactionId");
			consumeType = getIntent().getStringExtra("consumeType");
		}
		initView();
		initData();

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		providerName = (TextView) findViewById(R.id.order_shpoName);
		originalPriceTv = (TextView) findViewById(R.id.order_orginPrice);
		paymentvoucher = (TextView) findViewById(R.id.order_paymentvoucher);
		paymentvoucher_layout = (RelativeLayout) findViewById(R.id.paymentvoucher_layout);
		consumCode = (TextView) findViewById(R.id.order_orderCode);
		consumeSerialNo = (TextView) findViewById(R.id.order_orderNo);
		consumeTime = (TextView) findViewById(R.id.order_orderTime);
		consumeWay = (TextView) findViewById(R.id.order_cost_way);
		rewardMoney = (TextView) findViewById(R.id.order_reword);
		paymentPriceTv = (TextView) findViewById(R.id.order_trueprice);
		statusImg = (ImageView) findViewById(R.id.order_shpoIcon);
		shareImg = (TextView) findViewById(R.id.order_share);
		qrcodeImg = (TextView) findViewById(R.id.order_qrcode);
		comment = (TextView) findViewById(R.id.order_comment);

		qrcodeImg.setOnClickListener(this);
		providerName.setOnClickListener(this);
		comment.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		orderedlayout = (LinearLayout) findViewById(R.id.layout_orderdetail_ordered);
		chargeorbypowerlayout = (LinearLayout) findViewById(R.id.layout_orderdetail_chargotpower);
		paystate = (TextView) findViewById(R.id.order_paystate);
		consume_Status = (TextView) findViewById(R.id.consume_Status);
		consume_consumeAmt = (TextView) findViewById(R.id.consume_consumeAmt);
		consume_payChannel = (TextView) findViewById(R.id.consume_payChannel);
		consume_times = (TextView) findViewById(R.id.consume_times);
		empty = (RelativeLayout) findViewById(R.id.empty);
		empty.setOnClickListener(this);

	}

	/**
	 * Most branches read the RewardsItem that SetData stored as the view's tag. Before SetData has
	 * run that tag is null, so the resulting exception is caught and printed at the end of this
	 * method.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.order_shpoName:
				startActivity(ShopDetailPageActivity
						.getShopDetailPageActivity(this, ((RewardsItem) v
								.getTag()).getProviderId()));
				break;
			case R.id.empty:
				initData();
				break;
			case R.id.order_qrcode:// 长条码
				RewardsItem item = (RewardsItem) v.getTag();

				// An existing dialog is dismissed and replaced rather than reused, so the shown
				// code always comes from the current item.
				if (mBarCodeDialog == null) {
					mBarCodeDialog = new BarcodeDialog(
							ConsumeHistoryDetailActivity.this,
							R.style.kb_dialogTheme, item.getConsumCode(),
							item.codeString);
				} else {
					mBarCodeDialog.dismiss();
					mBarCodeDialog = new BarcodeDialog(
							ConsumeHistoryDetailActivity.this,
							R.style.kb_dialogTheme, item.getConsumCode(),
							item.codeString);
				}

				mBarCodeDialog.show();
				break;

			case R.id.order_share: {
				item = (RewardsItem) v.getTag();

				// Only statuses 10 and 31 open the share dialog. Statuses 30, 60 and 24 show a
				// "cancelled orders can't be shared" toast, 25 shows a "not-yet-verified orders
				// can't be shared" toast, and any other status does nothing.
				if (item.getConsumeStatus() == 10
						|| item.getConsumeStatus() == 31) {
					showShareDialog("" + item.getSavedAmt(), ""
							+ item.getFakeConsumeAmt(), item.getProviderName(),
							item.getConsumCode(),
							"" + item.getFakeConsumeAmt(),
							"" + item.getSavedAmt(), "" + item.getPaperAmt(), ""
									+ item.getConsumeAmt());
				} else if (item.getConsumeStatus() == 30
						|| item.getConsumeStatus() == 60
						|| item.getConsumeStatus() == 24) {
					ToastUtils.show("已取消的订单不能分享哦~~");
				} else if (item.getConsumeStatus() == 25) {
					ToastUtils.show("未核销订单不能分享哦~~");
				}

				break;
			}
			case R.id.order_comment: {
				item = (RewardsItem) v.getTag();

				// Statuses 10, 31 and 25 open the comment screen. Statuses 30, 60 and 24 show a
				// toast instead, and any other status does nothing.
				if (item.getConsumeStatus() == 10
						|| item.getConsumeStatus() == 31) {
					goshopcomment(item);
				} else if (item.getConsumeStatus() == 30
						|| item.getConsumeStatus() == 60
						|| item.getConsumeStatus() == 24) {
					ToastUtils.show("已取消订单不能评论哦~~");
				} else if (item.getConsumeStatus() == 25) {
					goshopcomment(item);
				}

				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the shop's id, name and icon to the comment screen in a TableInfo and starts it for a
	 * result with request code 3.
	 */
	private void goshopcomment(RewardsItem item) {
		TableInfo info = new TableInfo();
		info.setProviderId(item.getProviderId());
		info.setProviderName(item.getProviderName());
		info.setIcon(item.shopIcon);
		startActivityForResult(ShopCommentsAtivity.goToShopCommentsAtivity(this,
				info, ResultCode.SHOP_DETAIL_PAGE, ""), 3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPageEnd in onPause under the same page name.
		AnalyticsHelper.onPageStart("page_footprint");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onPageEnd("page_footprint");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the setTag(this) in initData, so any detail request still pending is dropped and
		// its listeners are never called.
		RequestQueueHolder.getRequestQueue().cancelAll(this);
	}

	private void initData() {
		stringRequest = ApiRequests.getConsumeDetail(transactionId,
				consumeType, null,
				new ConsumeHistoryDetailResponseListener(this),
				new ConsumeHistoryDetailErrorListener(this));
		// The progress dialog is shown before the request is queued. Any retry through the empty
		// view goes through this same path.
		showProgressDialog(null, null);
		stringRequest.setTag(this);
		RequestQueueHolder.getRequestQueue().add(stringRequest);

	}

	/**
	 * Sets visibility before checking item for null, so a null item still hides the empty view and
	 * switches layouts but fills no fields. A consumeType other than the three known values
	 * changes neither layout.
	 */
	final void SetData(final RewardsItem item) {
		empty.setVisibility(View.GONE);

		if (consumeType.equals("00")) {
			orderedlayout.setVisibility(View.VISIBLE);
			chargeorbypowerlayout.setVisibility(View.GONE);
		} else if (consumeType.equals("01") || consumeType.equals("02")) {
			orderedlayout.setVisibility(View.GONE);
			chargeorbypowerlayout.setVisibility(View.VISIBLE);

		}
		if (item != null) {
			if (consumeType.equals("00")) {// 订单
				providerName.setText(item.getProviderName());
				providerName.setTag(item);

				String time = AppUtils.convertDateFormat(
						item.getConsumeTime(), "yyyyMMddHHmmss",
						"yyyy.MM.dd HH:mm");
				consumeTime.setText(time);

				// The code is formatted and then wrapped in an HTML font tag, so the text view
				// renders it in the highlight colour.
				String consumcodes = StringUtils.formatCode(item.getConsumCode(),
						3);
				consumCode.setText(Html
						.fromHtml("<font color='#999999'></font><font color='#ff5151'>"
								+ consumcodes + "</font>"));
				consumeSerialNo.setText(Html
						.fromHtml("<font color='#999999'></font><font color='#ff5151'>"
								+ item.getTradeId() + "</font>"));

				// Amounts arrive in hundredths and are divided by 100 and formatted with grouping
				// and two decimals. For example, 123456 becomes "1,234.56" and 0 becomes "0.00".
				double original = item.getFakeConsumeAmt() / 100d;
				DecimalFormat df = new DecimalFormat("###,##0.00");
				String originalPrice = df.format(original);// 原价
				originalPriceTv.setText("￥" + originalPrice);
				original = item.getConsumeAmt() / 100d;
				df = new DecimalFormat("###,##0.00");
				String payPrice = df.format(original);// 支付价
				paymentPriceTv.setText("￥" + payPrice);
				consumeWay.setText(item.getPayChannelName());
				original = (item.getSavedAmt()) / 100d;
				df = new DecimalFormat("###,##0.00");
				String savedMoney = df.format(original);
				rewardMoney.setText("-￥" + savedMoney);// 省钱
				original = (item.getPaperAmt()) / 100d;
				df = new DecimalFormat("###,##0.00");
				String voucherMoney = df.format(original);
				// A zero voucher amount formats to exactly "0.00", which hides the voucher row;
				// any other amount shows it.
				if ("0.00".equals(voucherMoney) || voucherMoney == null) {
					paymentvoucher_layout.setVisibility(View.GONE);
				} else {
					paymentvoucher_layout.setVisibility(View.VISIBLE);
				}
				paymentvoucher.setText("-￥" + voucherMoney);// 代金券

				// Sharing is disabled first and re-enabled only by the status branches below, so a
				// status matching none of them leaves it off.
				shareImg.setClickable(false);
				shareImg.setTag(item);
				comment.setTag(item);
				qrcodeImg.setTag(item);
				// A score of 1 means already commented: the label changes and the view stops
				// taking clicks, so the comment branch in onClick cannot be reached.
				if (item.getScore() == 1) {// 已评价
					comment.setText("已评论");
					comment.setFocusableInTouchMode(false);
					comment.setClickable(false);
				} else {// 未评价
					comment.setText("评论");
					comment.setFocusable(true);
					comment.setClickable(true);
				}

				// Each status group gets its own icon: success for 10/31, cancelled for 30/60,
				// expired for 24 and unfinished for 25.
				if (item.getConsumeStatus() == 10
						|| item.getConsumeStatus() == 31) {// 消费成功 优惠券可以分享
					statusImg.setImageResource(R.drawable.order_sucess);
					shareImg.setClickable(true);
				} else if (item.getConsumeStatus() == 30
						|| item.getConsumeStatus() == 60
						|| item.getConsumeStatus() == 24) {
					if (item.getConsumeStatus() == 30
							|| item.getConsumeStatus() == 60) {
						statusImg.setImageResource(R.drawable.order_cancel);// 已取消
																			// 不可评论
					}
					if (item.getConsumeStatus() == 24) {
						statusImg.setImageResource(R.drawable.flag_listprepayed);// 已过期
																					// 不可评论
					}
					shareImg.setClickable(true);
				} else if (item.getConsumeStatus() == 25) {
					statusImg.setImageResource(R.drawable.order_nosucess);
					shareImg.setClickable(true);
				}
			} else if (consumeType.equals("01")) { // 充值
				paystate.setText(item.getProviderName());
				String time = AppUtils.convertDateFormat(
						item.getConsumeTime(), "yyyyMMddHHmmss",
						"yyyy.MM.dd HH:mm");
				consume_times.setText(time);
				consume_payChannel.setText(item.getPayChannelName());
				double price = item.getConsumeAmt() / 100d;
				DecimalFormat tempPri = new DecimalFormat("###,##0.00");
				String payprice = tempPri.format(price);
				consume_consumeAmt.setText("￥" + payprice);
				// The numeric status is turned into a string and matched against fixed labels: 25
				// pending verification, 10/31 payment succeeded, 30 reversed, 60 failed and
				// cancelled, 7 failed, 24 expired, 15 other. Any other value leaves the status
				// text unchanged.
				String status = String.valueOf(item.getConsumeStatus());
				if (status.equals("25")) {
					consume_Status.setText(Html
							.fromHtml("<font color='#ffda44'>待核销</font>"));
				} else if (status.equals("10") || status.equals("31")
						|| status.equals("01")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#999999'>支付成功</font>"));
				} else if (status.equals("30")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#fa5151'>消费撤销</font>"));
				} else if (status.equals("60")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#fa5151'>支付失败,已取消</font>"));
				} else if (status.equals("7")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#fa5151'>支付失败</font>"));
				} else if (status.equals("24")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#999999'>已过期</font>"));
				} else if (status.equals("15")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#999999'>其他</font>"));
				}
			} else if (consumeType.equals("02")) {// 缴费
				// Fills the same recharge/payment layout the same way as the "01" branch above.
				paystate.setText(item.getProviderName());
				String time = AppUtils.convertDateFormat(
						item.getConsumeTime(), "yyyyMMddHHmmss",
						"yyyy.MM.dd HH:mm");
				consume_times.setText(time);
				consume_payChannel.setText(item.getPayChannelName());
				double price = item.getConsumeAmt() / 100d;
				DecimalFormat tempPri = new DecimalFormat("###,##0.00");
				String payprice = tempPri.format(price);
				consume_consumeAmt.setText("￥" + payprice);

				String status = String.valueOf(item.getConsumeStatus());
				if (status.equals("25")) {
					consume_Status.setText(Html
							.fromHtml("<font color='#ffda44'>待核销</font>"));
				} else if (status.equals("10") || status.equals("31")
						|| status.equals("01")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#999999'>支付成功</font>"));
				} else if (status.equals("30")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#fa5151'>消费撤销</font>"));
				} else if (status.equals("60")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#fa5151'>支付失败,已取消</font>"));
				} else if (status.equals("7")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#fa5151'>支付失败</font>"));
				} else if (status.equals("24")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#999999'>已过期</font>"));
				} else if (status.equals("15")) {
					consume_Status
							.setText(Html
									.fromHtml("<font color='#999999'>其他</font>"));
				}
			}

		}

	}

	/**
	 * 显示社交分享
	 */
	private void showShareDialog(String savedAmt, String fakeConsumeAmt,
			String providername, String consumCode, String fakeConsumeAmt2,
			String savedAmt2, String paperAmt, String consumeAmt) {
		// The share view and its dialog are created once and reused across calls; the view is told
		// which dialog contains it.
		if (mShareView == null) {
			mShareView = (ShareGridView) View.inflate(this,
					R.layout.view_share_consumehis, null);
			mShareView
					.setOnCancelClickListener(new ConsumeHistoryDetailDismissClickListener(
							this));
		}
		if (mShareDialog == null) {
			mShareDialog = new ContainerDialog<View>(this,
					R.style.kb_dialogTheme, mShareView);
			mShareView.setDialogContainer(mShareDialog);
		}

		String userId = AppPrefs.getUserId();
		String name = AppPrefs.getInstance().getUserName();
		try {
			if (name != null && name.length() > 0) {
				URLEncoder.encode(name, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String title = getString(R.string.share_title);
		String content = null;

		try {
			float total;
			// The shared "saved" figure is the sum of savedAmt and paperAmt as floats. For
			// example, "150" and "50" give 200.0, which is passed to AmountFormatter as "200.0".
			// The catch block repeats the same steps.
			total = Float.valueOf(savedAmt) + Float.valueOf(paperAmt);
			String savedmoney = AmountFormatter.format(String.valueOf(total));
			content = String.format(getString(R.string.share_consume_content),
					providername, savedmoney);

		} catch (Exception e) {
			float total;
			total = Float.valueOf(savedAmt) + Float.valueOf(paperAmt);
			String savedmoney = AmountFormatter.format(String.valueOf(total));
			content = String.format(getString(R.string.share_consume_content),
					providername, savedmoney);
			e.printStackTrace();
		}

		// These channel links fill the same consume-share format with the user id, provider name,
		// a channel tag and the four amounts. Only the link built below uses the URL-encoded
		// provider name.
		String linkUrl_QQ = String.format(AppConfig.getConsumeShareUrlFormat(), userId,
				providername, "qq", fakeConsumeAmt2, savedAmt2, paperAmt,
				consumeAmt);
		String linkUrl_weixin = String.format(AppConfig.getConsumeShareUrlFormat(),
				userId, providername, "weixin", fakeConsumeAmt2,
				savedAmt2, paperAmt, consumeAmt);

		// The SMS link uses the general share format and carries only the user id and the "sms"
		// tag.
		String linkUrl_sms = String.format(AppConfig.getShareUrlFormat(), userId, "sms");
		String encodedName = null;
		try {
			encodedName = URLEncoder.encode(providername, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String linkUrl_sina = String.format(AppConfig.getConsumeShareUrlFormat(),
				userId, encodedName, "sina", fakeConsumeAmt2,
				savedAmt2, paperAmt, consumeAmt);
		String imgUrl = "http://m.app.example/templets/img/shareConsume.jpg";
		mShareView.setShareContent(content, title, null, imgUrl,
				linkUrl_QQ);
		mShareView.setWechatContent(content, title,
				0, linkUrl_weixin, imgUrl);
		mShareView.setSmsContent(title, linkUrl_sms);// 短信
		// This channel gets the link appended to the text instead of as a separate field.
		mShareView.setWeiboContent(imgUrl, content + linkUrl_sina);

		// Calling this method again while the dialog is open closes it instead of reopening it.
		if (mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		} else {
			mShareDialog.show();
		}
	}

	@Override
	public void onStop() {
		// The share dialog is dismissed before the activity stops, so it is not left open over a
		// stopped activity.
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		}
		super.onStop();
	}

}
