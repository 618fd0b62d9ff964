/*
 * A dialog that shows a reward amount and a message and offers three actions. Cancel closes it.
 * Recharge opens the payment chooser for the stored campaign and provider. Reward starts an
 * exchange request through a ShareDialog. setData supplies the ids, name and amount that both
 * actions use. The ShareDialog is created on the first reward click, reused afterwards, and given
 * a RewardRequestCallback tied to this dialog as its listener.
 */
package com.cyvirix.choufan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ChoosePayActivity;
import com.cyvirix.kubang.activity.PayModeType;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.drarinor.views.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class RewardDialog extends Dialog implements View.OnClickListener {

	private TextView amountView, messageView;
	private ShareDialog loadingDialog;

	private String campaignId;
	private String providerId;
	private String providerName;
	private int amount;

	private Context context;

	/**
	 * The context is kept for requestPayment, which needs it to be an Activity.
	 */
	public RewardDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	private void initView() {
		View rootView = View.inflate(getContext(),
				R.layout.yakim_rice_reward_dialog, null);
		setContentView(rootView);
		amountView = (TextView) rootView.findViewById(R.id.amount);
		messageView = (TextView) rootView.findViewById(R.id.message);
		rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		rootView.findViewById(R.id.recharge_btn).setOnClickListener(this);
		rootView.findViewById(R.id.reward_btn).setOnClickListener(this);
	}

	public void setData(int amount, String campaignId, String providerId,
			String providerName, String message) {
		this.campaignId = campaignId;
		this.providerId = providerId;
		this.providerName = providerName;
		this.amount = amount;
		// A negative amount leaves the amount text as inflated from the layout, but it is still
		// stored and later sent as exchangeAmt.
		if (amount >= 0) {
			amountView.setText("￥" + AmountFormatter.format(amount));
		}
		// A null or empty message keeps the text already in the layout.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.recharge_btn://充值
			   // Recharge builds a TableInfo from the values stored by setData, launches
			   // ChoosePayActivity in USUALLY_PAY mode and then closes this dialog.
			   TableInfo info = new TableInfo();
		       info.providerId = providerId;
			   info.providerName = providerName;
			   info.campaignId = campaignId;
			   Intent payIntent = ChoosePayActivity.getLaunchIntent(getContext(), 
					   info, PayModeType.USUALLY_PAY);
			 getContext().startActivity(payIntent);
			 dismiss(); 
			break;
		case R.id.reward_btn:
			requestPayment();
			break;
		}
	}

	/**
	 * 打赏
	 */
	private void requestPayment() {
		try {
			// The dialog is created once, so later reward clicks reconfigure and reshow the same
			// ShareDialog.
			if (loadingDialog == null) {
				loadingDialog = new ShareDialog((Activity) context);
			}
			loadingDialog.setShareData(ActionTag.exchange, true);

			Map<String, Object> extData = new HashMap<String, Object>();
			// The amount is passed to the ShareDialog under the key exchangeAmt as an Integer.
			extData.put("exchangeAmt", amount);
			loadingDialog.setExtParams(extData);

			loadingDialog.setShareListener(new RewardRequestCallback(this));
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
