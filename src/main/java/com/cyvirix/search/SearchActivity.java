/*
 * Hosts a SearchShopinfoFagment built from the ShopListMode in the "MODE" extra, placing it in the
 * search_frame container.
 */
package com.cyvirix.search;

import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.fragment.SearchShopinfoFagment;
import com.cyvirix.kubang.fragment.ShopListMode;

public class SearchActivity extends BaseActivity {
	private ShopListMode mode;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// A missing extra leaves mode null, and that null is handed to newInstance as is.
		mode = (ShopListMode) getIntent().getSerializableExtra("MODE");
		initView();
	}

	private void initView() {
		findViewById(R.id.search_frame);
		SearchShopinfoFagment fragment = SearchShopinfoFagment.newInstance(mode);
		// replace, rather than add, swaps out any fragment already in search_frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.search_frame, fragment).commit();
	}
}
