/*
 * Renders one offer row: the fields are injected by xUtils when inflation finishes, and
 * setPickData fills the name, an HTML description, a price range and a time limit with the day
 * count highlighted.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.choufan.model.PickMoneyData;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.MoneyFormatUtils;

// 领钱item
public class PickMoneyView extends LinearLayout {
	@ViewInject(R.id.ch_name)
	private TextView nameText;
	@ViewInject(R.id.ch_price)
	private TextView priceText;
	@ViewInject(R.id.ch_time)
	private TextView timeText;
	@ViewInject(R.id.ch_desc)
	private TextView descText;
	private PickMoneyData pickData;

	public PickMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickMoneyView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		try {
			// An Error thrown by injection is logged instead of propagated.
			ViewUtils.inject(this);
		} catch (Error e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	public void setPickData(PickMoneyData data) {
		// A null offer leaves whatever the row showed before.
		if (data == null) {
			return;
		}
		pickData = data;
		nameText.setText(pickData.name);
		descText.setText(Html.fromHtml(pickData.desc));
		String strGold = "￥" + MoneyFormatUtils.formatMoney(pickData.minAmt) + "-"
				+ MoneyFormatUtils.formatMoney(pickData.maxAmt);
		priceText.setText(strGold);
		SpannableString timeSpan = new SpannableString("限时" + pickData.days
				+ "日内完成");
		int color = getResources().getColor(R.color.ffda44);
		ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(color);
		// The span skips the two leading characters of 限时 and the four trailing ones of 日内完成, so
		// only the day count is coloured; for 7 days the text has 7 characters and the span covers
		// index 2 to 3, the single digit.
		timeSpan.setSpan(foreColorSpan, 2, timeSpan.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeText.setText(timeSpan);
	}
}
