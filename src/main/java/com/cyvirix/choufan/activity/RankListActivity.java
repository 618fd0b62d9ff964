/*
 * Shows a rank list fragment under two tabs, today and yesterday, for the RankType passed in the
 * launch intent. onCreate reads the type before initView, so the fragment's arguments carry it,
 * and the today tab is highlighted at start. A tab click repaints the two headers and tells the
 * fragment which day to show.
 */
package com.cyvirix.choufan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.choufan.fragment.RankFragment;
import com.cyvirix.choufan.view.RankType;
import com.cyvirix.kubang.activity.BaseActivity;

public class RankListActivity extends BaseActivity implements View.OnClickListener {

    private TextView rank_yesterday, rank_today;
    private View view_line_today, view_line_yesterday;
    private RankFragment mRankFragment;
    /**
     * Read from the launch extra; it is null when launched without one and is passed to the
     * fragment unchanged.
     */
    private RankType currentType;

    private void initView() {
        findViewById(2131100048).setOnClickListener(this);
        rank_yesterday = (TextView) findViewById(2131100050);
        rank_today = (TextView) findViewById(2131100053);
        view_line_yesterday = findViewById(2131100051);
        view_line_today = findViewById(2131100054);
        // Hands the two tab ids and this activity to setOnViewClickListeners; onClick has cases
        // for exactly these ids.
        setOnViewClickListeners(this, 2131100049,
                2131100052);

        mRankFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rankType", currentType);
        mRankFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(2131100055, mRankFragment).commit();
        // Only the headers change here; the fragment gets no setToday call, so its starting day
        // comes from its own setup.
        switchTab(true);
    }

    /**
     * Starts the activity directly from the given context, with the type as the rankType extra.
     */
    public static void launch(Context context, RankType rankType) {
        Intent intent = new Intent();
        intent.setClass(context, RankListActivity.class);
        intent.putExtra("rankType", rankType);
        context.startActivity(intent);
    }

    /**
     * The active tab gets full-opacity text and a solid underline; the other tab gets the same
     * colour with alpha 0x99 and a transparent underline.
     */
    private void switchTab(boolean isToday) {
        if (isToday) {
            rank_yesterday.setTextColor(0x99252525);
            rank_today.setTextColor(0xff252525);
            view_line_yesterday.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            view_line_today.setBackgroundColor(0xff252525);

        } else {
            rank_yesterday.setTextColor(0xff252525);
            rank_today.setTextColor(0x99252525);
            view_line_yesterday.setBackgroundColor(0xff252525);
            view_line_today.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case 2131100048:
                    finish();
                    break;
                case 2131100049:
                    switchTab(false);
                    mRankFragment.setToday(false);
                    break;
                case 2131100052:
                    switchTab(true);
                    mRankFragment.setToday(true);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(2130903114);
        super.onCreate(savedInstanceState);
        currentType = (RankType) getIntent().getSerializableExtra("rankType");
        initView();

    }

}
