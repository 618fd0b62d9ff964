/*
 * Shows the no-network view with its retry button and a topbar whose left and right buttons are
 * hidden. The retry listener must be set before onActivityCreated, because initTopbar attaches it
 * only then. Analytics page timing follows the base class's visible and invisible callbacks.
 */
package com.cyvirix.kubang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.NoInternetView;
import com.cyvirix.kubang.views.TopbarView;

public class NoInternetFragment extends BaseFrament {

    private NoInternetView noInternetView;

    private TopbarView topbar;
    private View.OnClickListener retryListener;
    private View.OnClickListener rightClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is itself the NoInternetView, and all later lookups go through
        // it.
        noInternetView = (NoInternetView) inflater.inflate(R.layout.fragment_no_internet, null);
        return noInternetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTopbar();
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    private void initTopbar() {
        // With no retry listener set, this leaves the retry button without a click handler.
        if (retryListener != null) {
            noInternetView.findViewById(R.id.bt_no_internet_try_again).setOnClickListener(retryListener);
        }
        topbar = (TopbarView) noInternetView.findViewById(R.id.stb_no_inquiry);
        topbar.setLeftVisibility(View.GONE, null);
        topbar.setRightVisibility(View.GONE, rightClickListener);
    }


    @Override
    public void onVisible() {
        AnalyticsHelper.pageStart("page_noInternet");
        super.onVisible();
    }

    @Override
    public void onInvisible() {
        AnalyticsHelper.pageEnd("page_noInternet");
        super.onInvisible();
    }
}
