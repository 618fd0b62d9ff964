/*
 * Hosts a FootPrintFragment under a title bar titled "消费历史", whose back image finishes the
 * activity. It passes activity results on to that fragment and reports page start and end to
 * PageStatUtils on resume and pause.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.FootPrintFragment;
import com.cyvirix.kubang.utils.PageStatUtils;

public class FootPointActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	FootPrintFragment footPrintFragment;
	FragmentManager manager;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.title_bar_view, null);
		TextView tv_head_title = (TextView) rootView
				.findViewById(R.id.tv_title_bar_title);
		ImageView ivLeft = (ImageView) rootView
				.findViewById(R.id.iv_topbar_leftimage);
		tv_head_title.setText("消费历史");

		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The inflated title bar layout becomes the whole content, so it must contain the
		// friend_detail_replace_id container used below.
		this.setContentView(rootView);

		manager = getSupportFragmentManager();
		// After the activity is recreated, the FragmentManager restores the earlier fragment in
		// this container. Looking it up first reuses that fragment instead of adding a second
		// copy.
		footPrintFragment = (FootPrintFragment) manager.findFragmentById(R.id.friend_detail_replace_id);
		if (footPrintFragment == null) {
			footPrintFragment = new FootPrintFragment();
			manager.beginTransaction()
					.add(R.id.friend_detail_replace_id, footPrintFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the fragment before super, so it sees results for requests started through
		// the activity.
		if (footPrintFragment != null) {
			footPrintFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatUtils.onPageEnd("page_footprint");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatUtils.onPageStart("page_footprint");
	}

}
