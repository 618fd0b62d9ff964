/*
 * Supplies BankCardInfo rows to a list view. Each row view is created once through a
 * BankCardViewHolder kept in the view's tag, and the holder is rebound whenever the view is
 * reused.
 */
package com.cyvirix.kzhuopay.bindcard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.kzhuopay.model.BankCardInfo;

import java.util.List;

/**
 * 已绑定银行卡列表适配器.
 */
public class BankCardAdapter extends BaseAdapter {

    Context context;
    List<BankCardInfo> bankCards;

    public BankCardAdapter(Context context, List<BankCardInfo> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return bankCards == null ? 0 : bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null, which bindData ignores; on a real list an out-of-range position
        // throws from List.get.
        return bankCards == null ? null : bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        if (convertView == null) {

            holder = new BankCardViewHolder(this);
            convertView = holder.createView(context);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        // A binding error is printed, so one bad card does not break the whole list.
        try {
            holder.bindData((BankCardInfo) getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


}
