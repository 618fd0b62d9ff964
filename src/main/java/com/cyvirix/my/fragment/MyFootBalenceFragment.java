/*
 * Draws a seven-point chart of amounts from a FootBalanceBean passed in the arguments under
 * "footBalanceBean". onCreateView inflates the layout and finds the views. onActivityCreated then
 * fills the chart, so chart is set before it is used.
 */
package com.cyvirix.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.FootBalanceBean;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.my.table.view.ChartSeries;
import com.cyvirix.my.table.view.FancyChart;

import java.util.List;

/**
 * @Description: 桌脚余额
 */
public class MyFootBalenceFragment extends BaseFrament  {
    private TextView titleView;
    private FancyChart chart;
    private int offset;
    private FootBalanceBean balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateChart();
    }

    private View inflateView() {
        View view = AndroidUtils.inflateView(R.layout.fragment_my_foot_balance);
        titleView = (TextView) view.findViewById(R.id.tv_zhan_ji);
        chart = (FancyChart) view.findViewById(R.id.chart);
        return view;
    }

    private void populateChart() {
        balance = (FootBalanceBean) getArguments().getSerializable("footBalanceBean");
        List<FootBalanceBean.ItemList> items = balance.itemList;
        // amounts[i] receives the dateGrabAmt of the item whose date equals getDayOfMonthAgo(6 -
        // i), so index 6 pairs with argument 0. Days with no item stay 0, a later matching item
        // overwrites an earlier one, and a non-numeric amount throws NumberFormatException.
        int[] amounts = new int[7];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < items.size(); j++) {
                int day = items.get(j).date;
                if (AppUtils.getDayOfMonthAgo(6 - i) == day) {
                    amounts[i] = Integer.valueOf(items.get(j).dateGrabAmt);
                }
            }
        }
        ChartSeries series = new ChartSeries("#cf6e6e");
        for (int i = 6; i >= 0; i--) {
            // When this point's day value lies between 1 and 6 and the value for argument 0 is
            // below 7, x is shifted by offset, which is the value just after the one equal to 1.
            // For example, values 3,2,1,31,30,29,28 for arguments 0 to 6 give an offset of 31, so
            // points land at x 28 through 34 while the labels read 28号 through 3号.
            if (AppUtils.getDayOfMonthAgo(i) < 7 && AppUtils.getDayOfMonthAgo(i) > 0 && AppUtils.getDayOfMonthAgo(0) < 7) {
                for (int j = 0; j < 7; j++) {
                    if (AppUtils.getDayOfMonthAgo(j) == 1) {
                        offset = AppUtils.getDayOfMonthAgo(j + 1);
                    }
                }
                series.addLabel(AppUtils.getDayOfMonthAgo(i) + offset,
                        AppUtils.getDayOfMonthAgo(i) + "号");
                series.addValue(AppUtils.getDayOfMonthAgo(i) + offset, amounts[6 - i]);
            } else {
                series.addLabel(AppUtils.getDayOfMonthAgo(i),
                        AppUtils.getDayOfMonthAgo(i) + "号");
                series.addValue(AppUtils.getDayOfMonthAgo(i), amounts[6 - i]);
            }
        }
        chart.setData(series);

    }
}
