/*
 * Shows a single MyFragment in the layout_left screen, added by a fragment transaction right after
 * the layout is set.
 */
package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.MyFragment;

public class DemoActivity extends FragmentActivity {

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new MyFragment();
		// replace removes any fragment already in the container; commit applies the change
		// asynchronously.
		fragmentTransaction.replace(R.id.layout_main_fragment, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_left);
		initFragment();
	}

}
