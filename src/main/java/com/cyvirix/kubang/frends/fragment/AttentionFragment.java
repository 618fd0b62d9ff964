/*
 * Shows the follow section: three rows leading to the followed, followers and new-followers
 * screens, each with a count view filled from one stat request. Counts load once the view exists
 * and the fragment is visible. They load again whenever an IntWrapper event is posted on the
 * EventBus, which this fragment is registered with from onCreate to onDestroy. Page start and end
 * are reported to analytics as visibility changes.
 */
package com.cyvirix.kubang.frends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.IntWrapper;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.frends.activity.MyAttentionedActivity;
import com.cyvirix.kubang.frends.activity.NewAttentionMeActivity;
import com.cyvirix.kubang.frends.activity.WhoAttentionMeActivity;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.StatListResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;

import de.greenrobot.event.EventBus;

public class AttentionFragment extends BaseFrament implements View.OnClickListener {

    /**
     * Written by AttentionCountCallback, hence package access.
     */
    TextView attentionCountView;
    TextView funsCountView;
    TextView newFunsCountView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frend, null);
        initViews(view);
        // loaded must be set before onFirstVisible, whose check needs both loaded and userVisible,
        // so counts are requested here only if the fragment is already visible.
        loaded = true;
        onFirstVisible();
        return view;
    }

    private void initViews(View view) {
        attentionCountView = (TextView) view.findViewById(R.id.attention_a_toatlall);
        funsCountView = (TextView) view.findViewById(R.id.attention_n_atomall);
        newFunsCountView = (TextView) view.findViewById(R.id.attention_tatomenight);
        view.findViewById(R.id.item_attention_layout).setOnClickListener(this);
        view.findViewById(R.id.item_n_attention_layout).setOnClickListener(this);
        view.findViewById(R.id.item_new_attention_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_attention_layout:
                //我的关注
                startActivity(new Intent(hostActivity, MyAttentionedActivity.class));
                break;
            case R.id.item_n_attention_layout:
                //谁关注我
                startActivity(new Intent(hostActivity, WhoAttentionMeActivity.class));
                break;
            case R.id.item_new_attention_layout:
                //新关注我
                startActivity(new Intent(hostActivity, NewAttentionMeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Each call sends a fresh request with a new AttentionCountCallback. Overlapping calls each
     * update the views when their replies arrive.
     */
    private void loadCounts() {
        RequestParams params = new RequestParams();
        params.put("v", "1.1");
        HttpClient.getInstance().request(hostActivity,
                4,
                StatListResponse.class,
                ApiEndpoints.attentionAndFunsCountUrl,
                params, new AttentionCountCallback(this));
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (loaded && userVisible) {
            loadCounts();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here, paired with unregistering in onDestroy, lets events that arrive
        // anywhere between the two reload the counts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted IntWrapper. The event's value is
     * ignored and the counts are simply reloaded.
     */
    public void onEventMainThread(IntWrapper event) {
        loadCounts();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AnalyticsHelper.pageStart("page_attentionFragment");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        AnalyticsHelper.pageEnd("page_attentionFragment");
    }
}
