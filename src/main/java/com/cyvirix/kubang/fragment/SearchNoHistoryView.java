/*
 * Fragment that shows the search_no_history layout, inflated with the activity context and no
 * parent container. It adds no behaviour beyond the base fragment.
 */
package com.cyvirix.kubang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;

public class SearchNoHistoryView extends BaseFrament{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.search_no_history, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
}
