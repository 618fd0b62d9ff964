/*
 * Builds one bank card row and rebinds it to each card the adapter hands it. createView must run
 * before bindData, because it fills the view references that bindData writes to. logoTask
 * remembers the row's last logo load, so a rebind can cancel that load while it is still running.
 */
package com.cyvirix.kzhuopay.bindcard.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kzhuopay.model.BankCardInfo;

public class BankCardViewHolder {

    final BankCardAdapter adapter;

    ImageView logoView;
    TextView nameView;
    TextView typeView;
    TextView numberView;
    ImageLoadTask logoTask;

    public BankCardViewHolder(BankCardAdapter adapter) {
        this.adapter = adapter;
    }

    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_bank_card, null);
        logoView = (ImageView) view.findViewById(R.id.item_bank_card_logo);//银行Logo
        nameView = (TextView) view.findViewById(R.id.item_bank_card_name);//银行名称
        typeView = (TextView) view.findViewById(R.id.item_bank_card_type);//银行卡类型
        numberView = (TextView) view.findViewById(R.id.item_bank_card_number);
        return view;
    }

    public void bindData(BankCardInfo data) {

        // A null card returns early and leaves the row's previous content in place.
        if (data == null) {
            return;
        }

        nameView.setText(data.bankName);
        // Only "01" (savings) and "02" (credit) set a label; any other code leaves typeView's
        // current text as it is.
        if ("01".equals(data.cardType)) {
            typeView.setText("储蓄卡");
        } else if ("02".equals(data.cardType)) {
            typeView.setText("信用卡");
        }
        // Shows four masked groups followed by the suffix; e.g. suffix 1234 gives **** **** ****
        // **** 1234.
        numberView.setText(String.format("**** **** **** **** %s", data.bankCardSuffix));
        if (logoTask != null && logoTask.getStatus() == AsyncTask.Status.RUNNING) {
            logoTask.cancel(true);
        }
        // R.drawable.feed_image_background is passed as the fallback image for the logo.
        logoTask = ImageLoader.displayWithFallback(data.logoIcon, logoView, R.drawable.feed_image_background);

    }
}
