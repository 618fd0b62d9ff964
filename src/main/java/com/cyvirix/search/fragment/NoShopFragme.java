/*
 * Shows a fixed empty-state screen: its view is just the inflated no-data layout, with no data
 * loading or click handling.
 */
package com.cyvirix.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.utils.AndroidUtils;

public class NoShopFragme extends BaseFrament {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return AndroidUtils.inflateView(R.layout.order_center_single_menu_none_data);
	}
}
