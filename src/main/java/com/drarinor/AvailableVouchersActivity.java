/*
 * Shows a vouchers list by building a fragment from the launching intent's "bonusInfo" and
 * "mTableInfo" extras, adding it to the container and asking it to reload. The back control
 * finishes with no result set, while the "right" control returns RESULT_OK with an empty
 * "availableVolumes" extra. Analytics page timing starts in onResume and ends in onPause.
 */
package com.drarinor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.fragment.AvailableVouchersFragment;
import com.cyvirix.kubang.utils.AnalyticsHelper;

public class AvailableVouchersActivity extends BaseFragmentActivity implements View.OnClickListener {
	private AvailableVouchersFragment mAvailableVouchersFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.availavle_vouchers_activity);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 AnalyticsHelper.pageStart("page_AvailableVouchersActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		 AnalyticsHelper.pageEnd("page_AvailableVouchersActivity");
	}

	private void initView() {
		findViewById(R.id.return_data_back).setOnClickListener(this);
		findViewById(R.id.do_pay_file).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
	}

	private void initData() {
		// When an extra is absent, the Intent getters return null and the fragment is constructed
		// with null.
		mAvailableVouchersFragment = new AvailableVouchersFragment((BonusInfo) getIntent().getSerializableExtra("bonusInfo"), getIntent().getStringExtra("mTableInfo"));
		getSupportFragmentManager().beginTransaction().add(R.id.container, mAvailableVouchersFragment).commit();
		mAvailableVouchersFragment.reload();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.return_data_back:
				finish();
				break;
			case R.id.right:
				Intent mIntent = new Intent();
				// The empty string comes with RESULT_OK, whereas the back control finishes without
				// setResult, so the caller receives RESULT_CANCELED there.
				mIntent.putExtra("availableVolumes", "");
				setResult(Activity.RESULT_OK, mIntent);
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
