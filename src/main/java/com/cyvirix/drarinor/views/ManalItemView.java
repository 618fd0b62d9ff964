/*
 * Row view for one BuyManalPackageBean.ManalData entry, built from an inflated layout.
 * onFinishInflate looks up the four child text views, and setManalData then fills the title, power
 * label, button text and button background from the entry's type. The entry is also stored as the
 * button's tag, so a listener set through setOnManalBtnClick can tell which entry was tapped. Both
 * setters need inflation to have finished, because the child views are null before that.
 */
package com.cyvirix.drarinor.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.BuyManalPackageBean;

public class ManalItemView extends LinearLayout {
    private BuyManalPackageBean.ManalData manalData;
    private TextView titleView;
    private TextView powerView;
    private TextView actionButton;
    private TextView labelView;

    public ManalItemView(Context context) {
        super(context);
    }

    public ManalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor neither the child lookup nor super.onFinishInflate runs.
        if (!isInEditMode()) {
            bindViews();
            super.onFinishInflate();
        }
    }

    private void bindViews() {
        powerView = (TextView) findViewById(R.id.powerView);
        labelView = (TextView) findViewById(R.id.labelView);
        titleView = (TextView) findViewById(R.id.titleView);
        actionButton = (TextView) findViewById(R.id.actionButton);
    }

    public void setManalData(BuyManalPackageBean.ManalData data){
        this.manalData = data;
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(Html.fromHtml(data.title));
        }
        if (!TextUtils.isEmpty(String.valueOf(data.power))) {
            // A task entry shows its power as ∞; any other type shows X followed by the power
            // value.
            if ("task".equals(data.type)) {
                powerView.setText("∞");
            } else {
                powerView.setText("X" + data.power);
            }

        }
        // The tag lets the click listener recover the tapped ManalData from the clicked view.
        actionButton.setTag(data);
        // Share and task entries get btn_get_ok; every other type, including a null type, gets
        // m_btn.
        if ("share".equals(data.type)) {
            actionButton.setBackgroundResource(R.drawable.btn_get_ok);
        } else if ("task".equals(data.type)) {
            actionButton.setBackgroundResource(R.drawable.btn_get_ok);
        } else {
            actionButton.setBackgroundResource(R.drawable.m_btn);
        }
        if (!TextUtils.isEmpty(data.text)) {
            actionButton.setText(Html.fromHtml(data.text));
        }

    }

    /**
     * Call only after inflation, since actionButton is null until onFinishInflate.
     */
    public void setOnManalBtnClick(OnClickListener listener){
        actionButton.setOnClickListener(listener);
    }
}
