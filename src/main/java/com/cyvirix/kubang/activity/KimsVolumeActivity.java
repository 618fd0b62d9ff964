package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.AlreadyKimsVolumenFragment;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.my.fragment.CanKimsVolumentFragment;

/**
 * 优惠券：可用 / 已使用 两页
 */
public class KimsVolumeActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kims_volume);
		TopbarView topbar = (TopbarView) findViewById(R.id.kims_volume_topbar);
		topbar.setTitle("优惠券", null);
		topbar.setLeftVisibility(View.VISIBLE, this);
		findViewById(R.id.kims_volume_tab_can).setOnClickListener(this);
		findViewById(R.id.kims_volume_tab_already).setOnClickListener(this);
		show(new CanKimsVolumentFragment());
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.kims_volume_container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.kims_volume_tab_can:
				show(new CanKimsVolumentFragment());
				break;
			case R.id.kims_volume_tab_already:
				show(new AlreadyKimsVolumenFragment());
				break;
			default:
				finish();
				break;
		}
	}
}
