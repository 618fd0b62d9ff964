/*
 * Hosts a WhoShangMeFragment under a titled screen with a back button. Callers build the intent
 * with getLaunchIntent; onCreate reads the method and relateId extras, defaulting to "grab" and an
 * empty string, then sets up the views and the fragment.
 */
package com.drarinor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.my.fragment.WhoShangMeFragment;

public class WhoShangMeActivity extends BaseActivity implements View.OnClickListener {

	public static Intent getLaunchIntent(Context aContext, String aMethod, String aRelateId) {
		Intent lIntent = new Intent(aContext, WhoShangMeActivity.class);
		lIntent.putExtra("method", aMethod);
		lIntent.putExtra("relateId", aRelateId);
		return lIntent;
	}

	private String method;
	private String relateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_who_shang_me);
		method = getIntent().getStringExtra("method");
		relateId = getIntent().getStringExtra("relateId");

		if (TextUtils.isEmpty(method)) {
			method = "grab";
		}

		if (TextUtils.isEmpty(relateId)) {
			relateId = "";
		}

		initView();
		initData();
	}

	private TextView title;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pageEnd in onPause, so the analytics page time covers only the visible
		// period.
		AnalyticsHelper.pageStart("WhoShangMeActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("WhoShangMeActivity");
	}

	private void initView() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		title = ((TextView) findViewById(R.id.common_title));
		title.setText("打赏详情");
		((TextView) findViewById(R.id.leftButton)).setText("返回");

	}

	private WhoShangMeFragment mWhoShangMeFragment;

	private void initData() {
		// After recreation the FragmentManager restores the fragment in R.id.container, so the
		// existing one is reused instead of adding a second copy; the method and relateId read in
		// this onCreate are then not passed to it.
		mWhoShangMeFragment = (WhoShangMeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (mWhoShangMeFragment == null) {
			mWhoShangMeFragment = WhoShangMeFragment.newInstance(method, relateId);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mWhoShangMeFragment).commit();
		}
		// Called on both reused and newly added fragments, right after the transaction is
		// committed.
		mWhoShangMeFragment.reload();

	}

	@Override
	public void onClick(View v) {
		try {
			// Only leftButton, the back button, is given this listener, and it closes the screen.
			int id = v.getId();
			switch (id) {
			case R.id.leftButton:
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
