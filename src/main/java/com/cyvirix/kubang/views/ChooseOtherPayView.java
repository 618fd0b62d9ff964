/*
 * Shows the selected payment channel with its icon and an amount-due hint, and lets the user
 * switch channel from a popup. setData supplies the channel records. The first tap on the button
 * builds a RadioGroup from them through populateChannels and wraps it in a ContainerDialog, which
 * is reused afterwards. When the popup closes, onDismiss reads the checked button's RecordEntry
 * tag and updates channel, channelName, the icon and the label, which getSelectedChannel and
 * getSelectedChannelName return. loadDefaultChannel fills the same state from saved preferences
 * instead.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

@Deprecated
public class ChooseOtherPayView extends LinearLayout implements
		OnDismissListener, OnClickListener {
	private TextView payTitle;
	private CheckedTextView text;
	private TextView payButton;
	private TextView payHint;
	private ImageView img;
	private RadioGroup demoGroup;
	ContainerDialog popup;
	/**
	 * Stays -1 until loadDefaultChannel or a popup choice sets it; afterwards it holds a record
	 * type such as 2, 4 or 5.
	 */
	private int channel = -1;
	private String channelName = "";
	private int stillPayAmount = 0;

	public ChooseOtherPayView(Context context) {
		super(context);
	}

	public ChooseOtherPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Child views are looked up once inflation ends; setEnabled and the channel methods rely
		// on them being bound.
		initViews();
		super.onFinishInflate();
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		payButton.setEnabled(enabled);
		payTitle.setEnabled(enabled);
		// Disabling also resets the hint to "立即支付", which drops any amount shown by
		// setStillePayAmount.
		if (!enabled) {
			payHint.setText("立即支付");
		}
		super.setEnabled(enabled);
	}

	private void initViews() {

		payTitle = (TextView) findViewById(R.id.pay_other_title);
		img = (ImageView) findViewById(R.id.img);
		text = (CheckedTextView) findViewById(R.id.text);
		payButton = (TextView) findViewById(R.id.pay_other_bt);
		payHint = (TextView) findViewById(R.id.pay_hint);

		if (payButton != null) {
			payButton.setOnClickListener(this);
		}
	}
/**
 * 加载默认的支付方式
 */
	public void loadDefaultChannel() {
		// With nothing saved, the defaults are channel 5 with "微信支付". A channel outside 1, 2, 4
		// and 5 keeps the current icon but still sets the label.
		channel = AppPrefs.getInt(getContext(), "default_paymethod_id", 5);
		channelName = AppPrefs.getString(getContext(), "default_paymethod_name", "微信支付");
		switch (channel) {
		case 2:// 支付宝客户端支付方式
			img.setImageDrawable(AndroidUtils.getDrawable2(R.drawable.mine_charge_alipy));
			break;

		case 4:// 银联支付方式
			img.setImageDrawable(AndroidUtils.getDrawable2(R.drawable.mine_charge_bank));
			break;

		case 5:// 微信支付方式
			img.setImageDrawable(AndroidUtils.getDrawable2(R.drawable.mine_charge_weixin));
			break;

		case 1:
			img.setImageDrawable(AndroidUtils.getDrawable2(R.drawable.mine_charge_coin));
			break;
		}
		text.setText(channelName);
		text.setSelected(true);
	}

	public void setStillePayAmount(int stillePayAmount) {
		this.stillPayAmount = stillePayAmount;
		// A positive amount shows a grey label followed by the formatted amount and "元" in orange;
		// zero or a negative amount shows "立即支付". The int is passed to AmountFormatter as text.
		if (stillePayAmount > 0) {
			Spanned spanned = Html.fromHtml("<font color='#666666'>还需支付</font>"
			        + "<font color='#fda54c'>"
					+ AmountFormatter.format(stillePayAmount + "") + "元"
			        + "</font>");

			payHint.setText(spanned);
		} else {
			payHint.setText("立即支付");
		}
	}

	public int getStillPayAmount() {
		return stillPayAmount;
	}

	private void showChannelPopup() {
		// Nothing happens until setData has supplied a list.
		if (payModes != null) {
			// The popup is built only once. Later calls reuse it, so a list given to setData after
			// the first show reaches it only through a direct populateChannels call.
			if (popup == null) {

				populateChannels(payModes);

				FrameLayout parent = new FrameLayout(getContext());
				parent.setBackgroundColor(getResources().getColor(
						R.color.w_dialog_shadow));
				// The RadioGroup gets a fixed width from the dimen and is centred in a full frame
				// whose background is the shadow colour.
				int dialogWidth = (int) getContext().getResources()
						.getDimension(R.dimen.w_ptoc_img_height4);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						dialogWidth, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				demoGroup.setLayoutParams(params);
				demoGroup.setBackgroundResource(R.drawable.popup_box);
				parent.addView(demoGroup);

				popup = new ContainerDialog(getContext(),
						R.style.w_filter_dialog, parent);
				popup.setOnDismissListener(this);
				Window window = popup.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 0.9f; // 透明度
				window.setGravity(Gravity.CENTER);
				lp.x = 0; // 新位置X坐标
				lp.y = 0; // 新位置Y坐标
				window.setAttributes(lp);

			}
			// Errors from show are printed and not rethrown.
			try {
				popup.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<RecordEntry> payModes;

	public void populateChannels(ArrayList<RecordEntry> payModelist) {
		// A null list leaves the group untouched. The first call creates the group with its check
		// listener; later calls clear it and refill it, keeping that listener.
		if (payModelist != null) {
			if (demoGroup != null) {
				demoGroup.removeAllViews();	
			} else {
				demoGroup = new RadioGroup(getContext());
				demoGroup.setOnCheckedChangeListener(new PayViewCheckListener(this));
			}

			ViewGroup.LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			int drawableSize = (int) getResources().getDimension(
					R.dimen.w_pay_view_drawable_size);
			// Padding is one fifth of the icon size, so a 50 px size gives 10 px on every side.
			int padding = drawableSize / 5;
			demoGroup.setPadding(padding, padding, padding, padding);
			for (int i = 0; i < payModelist.size(); i++) {
				try {
					RecordEntry recordEntry = payModelist.get(i);
						String title = recordEntry.getTitle();
						boolean enabled = recordEntry.isEnabled();
						boolean checked = recordEntry.isChecked();
						// Only entries that have a title and are both enabled and checked become
						// buttons.
						if (title != null && enabled && checked) {

							View itemView = View.inflate(getContext(),
									R.layout.w_service_pro_sel_item, null);
							RadioButton button = (RadioButton) itemView;
							// The record type becomes the view id, which onDismiss reads back
							// through getCheckedRadioButtonId, and the entry itself is kept as the
							// tag.
							button.setId(recordEntry.getRecordType());
							button.setTag(recordEntry);
							button.setText(recordEntry.getTitle());
							Drawable drawables[] = button.getCompoundDrawables();
							button.setMinimumHeight(drawableSize);
							
							// Every button keeps the right drawable from the item layout. The
							// bottom one is dropped only for the entry at the list's last index,
							// so if that entry is filtered out, the last shown button keeps it.
							if(i == payModelist.size() -1){
								button.setCompoundDrawables(
										loadChannelIcon(recordEntry
												.getRecordType()), null, drawables[2],
										null);
							}else{
								button.setCompoundDrawables(
										loadChannelIcon(recordEntry
												.getRecordType()), null, drawables[2],
										drawables[3]);
							}
							demoGroup.addView(itemView, lp);
						}

				} catch (Exception e) {
					AppUtils.reportError(getContext(), e);
					e.printStackTrace();
				}

			}
		}
	}

	private Drawable loadChannelIcon(int channel) {
		// Type 6 and any unlisted type leave iconId at 0, so no icon is returned.
		int iconId = 0;
		switch (channel) {
		case 1:
			iconId = R.drawable.mine_charge_coin;
			break;

		case 2:
			iconId = R.drawable.mine_charge_alipy;
			break;

		case 4:
			iconId = R.drawable.mine_charge_bank;
			break;

		case 5:
			iconId = R.drawable.mine_charge_weixin;
			break;
		case 6:
			iconId = 0;
			break;

		}

		Drawable payIcon = null;
		if (iconId > 0) {
			payIcon = getResources().getDrawable(iconId);
			// setCompoundDrawables draws with a drawable's bounds, so they are set to its minimum
			// size here.
			payIcon.setBounds(0, 0, payIcon.getMinimumWidth(),
					payIcon.getMinimumHeight());
		}
		return payIcon;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// With nothing checked the lookup finds no view, and the current selection stays.
		int id = demoGroup.getCheckedRadioButtonId();
		View checkedButton = demoGroup.findViewById(id);
		if (checkedButton != null) {
			RecordEntry recordEntry = (RecordEntry) checkedButton.getTag();
			if (recordEntry != null) {
				int theChannel = recordEntry.getRecordType();
				String theChannelName = recordEntry.getTitle();
				// A negative type keeps the previous channel, and a null title keeps the previous
				// name.
				channel = theChannel >= 0 ? theChannel : channel;
				channelName = theChannelName != null ? theChannelName
						: channelName;

				// Types without a case here keep the current icon.
				switch (theChannel) {
				case 1:
					img.setImageDrawable(AndroidUtils
							.getDrawable2(R.drawable.mine_charge_coin));
					break;

				case 2:// 支付宝客户端支付方式
					img.setImageDrawable(AndroidUtils
							.getDrawable2(R.drawable.mine_charge_alipy));
					break;

				case 4:// 银联支付方式
					img.setImageDrawable(AndroidUtils
							.getDrawable2(R.drawable.mine_charge_bank));
					break;

				case 5:// 微信支付方式
					img.setImageDrawable(AndroidUtils
							.getDrawable2(R.drawable.mine_charge_weixin));
					break;
				}
				text.setText(theChannelName);
				text.setSelected(true);
			}
		}
	}

	public int getSelectedChannel() {
		return channel;
	}

	public String getSelectedChannelName() {
		return channelName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_other_bt:
			this.showChannelPopup();
			break;

		default:
			break;
		}
	}

	/**
	 * The list is only stored. It is read the next time the popup is shown, and only if the popup
	 * has not been built yet.
	 */
	public void setData(ArrayList<RecordEntry> payModes) {
		this.payModes = payModes;
	}
}
