/*
 * Shows the main rice screen. After the view is inflated and its annotated field and click
 * handlers are injected, it places a PrepareRiceFragment in R.id.ricemain_fragmentcontainer. That
 * fragment is built once, together with a LocationService that onDestroy stops and a
 * CreateRiceCallback that points back here. The list button re-shows the fragment. The add button,
 * once login is confirmed, records an analytics event and opens ShopListActivity in selection
 * mode.
 */
package com.cyvirix.choufan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.FragmentUtils;
import com.cyvirix.search.ShopListActivity;

import java.util.HashMap;
import java.util.Map;

public class RiceMainFragment extends BaseFrament implements View.OnClickListener {
	private LocationService riceData;
	@ViewInject(R.id.ricemain_addrice)
	ImageView createRiceButton;
	PrepareRiceFragment riceFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ricemain, container, false);
		// Injection fills createRiceButton and registers onClick for the ids in its @OnClick
		// annotation; without this call neither happens.
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setupRiceFragment();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (riceData != null) {
			riceData.stop();
		}
		super.onDestroy();
	}
		
	private void setupRiceFragment() {
		showRiceFragment();
	}

	public void showRiceFragment() {
		try {
			// Only the first call builds the fragment and its LocationService, so later clicks on
			// the list button reuse both, and riceData stays the single service that onDestroy
			// stops.
			if (riceFragment == null) {
				riceFragment = new PrepareRiceFragment();
				riceData = new LocationService(getActivity());
				riceFragment.setDataHolder(riceData);
				riceFragment.setFilterHolder(new CreateRiceCallback(this));
			}
			FragmentUtils.switchFragment(getActivity(), R.id.ricemain_fragmentcontainer, riceFragment, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Id R.id.ricemain_ranklist is bound but falls to default and does nothing.
	 */
	@OnClick({ R.id.ricemain_addrice, R.id.ricemain_ricelist, R.id.ricemain_ranklist })
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ricemain_ricelist:
				showRiceFragment();
				break;
			case R.id.ricemain_addrice:
				// requireLogin gates the whole branch: when it returns false, no event is recorded
				// and no activity is launched.
				if (AppUtils.requireLogin(getActivity(), null)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("frompage", "riceMainFragment");
					AnalyticsHelper.recordEventWithParams(getActivity(), "createRice", params);
					startActivity(ShopListActivity.getlauncIntent(getActivity(), ShopListMode.MODE_SELECT));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
