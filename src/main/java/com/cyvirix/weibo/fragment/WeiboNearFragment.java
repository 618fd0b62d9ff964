/*
 * Fragment that only inflates the fragment_weibo_near layout. setupViews runs after the activity
 * is created, but its body is empty.
 */
package com.cyvirix.weibo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.BaseFrament;

public class WeiboNearFragment extends BaseFrament {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weibo_near, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupViews();
	}

	/**
	 * With this empty body, the inflated views get no listeners or data.
	 */
	private void setupViews() {
		
	}

}
