/*
 * Shows a NearShopFragment in the container using the ShopListMode from the "shopmode" extra,
 * falling back to MODE_SHOW when none can be read.
 */
package com.cyvirix.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.fragment.NearShopFragment;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.utils.FragmentUtils;

public class ShopListActivity extends BaseActivity {
	private NearShopFragment mNearShopfragment;

	/**
	 * The extra key must match the one onCreate reads.
	 */
	public static Intent getlauncIntent(Context context, ShopListMode mode) {
		Intent intent = new Intent(context, ShopListActivity.class);
		intent.putExtra("shopmode", mode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		ShopListMode mode = null;
		// A missing intent or extra yields null, and any failure reading or casting the extra is
		// printed and also leaves null, so the list then opens in MODE_SHOW.
		try {
			mode = getIntent() != null ? (ShopListMode) getIntent().getSerializableExtra("shopmode") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mNearShopfragment = NearShopFragment.newInstance(mode == null ? ShopListMode.MODE_SHOW : mode);
		FragmentUtils.showFragment(this, R.id.container, mNearShopfragment, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
