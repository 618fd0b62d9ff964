/*
 * A BaseJSWebView that ignores the height its parent offers and always measures to the screen
 * height minus the manager tab bar height. It also keeps one ResultListener for the page's top bar
 * state.
 */
package com.cyvirix.kubang.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.BaseJSWebView;
import com.cyvirix.kubang.views.ResultListener;

/**
 * 红包专用WebView，重新设置高度
 */
public class HongBaoWebView extends BaseJSWebView {
    /**
     * This context must be an Activity, because onMeasure casts it; any other context throws
     * ClassCastException at measure time.
     */
    Context                         context;

    public HongBaoWebView(Context context) {
        super(context);
        this.context = context;
    }

    public HongBaoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Holds a single listener; each call to addSetTopBarStatus replaces the previous one.
     */
    ResultListener topBarListener;

    /** Keeps the listener the page's top bar state (colour, text colour, back mode) goes to. */
    public void addSetTopBarStatus(ResultListener listener) {
        topBarListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This overrides the size super just computed, and the height never depends on
        // heightMeasureSpec. For example, a 1920 px screen with a 150 px tab dimension gives a
        // height of 1770.
        setMeasuredDimension(
                widthMeasureSpec,
                (int) (AppUtils.getScreenHeight((Activity) context) - context
                        .getResources().getDimension(R.dimen.manager_tab_height)));
    }

}
