/*
 * Screen titled 编辑个人信息 that hosts a ModifyMyInfoFragment in fl_modify_container and styles the
 * shared TopbarView with a back icon, a mint-green background and a white title. Activity results
 * are forwarded to the fragment before the default handling. The left top-bar action goes to an ek
 * listener built with this activity rather than to onClick. onPause and onResume call pl.b and
 * pl.a with the key "page_modificationpersonalInfo".
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.ModifyMyInfoFragment;
import com.cyvirix.kubang.views.TopbarView;

import unnamed.ek;
import unnamed.pl;

/**
 * 编辑个人信息
 * 
 */
public class ModifyMyInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * 0xff01 is 65281 in decimal; it is public and static so other classes can compare against it.
	 */
	public final static int MODIFY_SUCCESS = 0xff01;
	ModifyMyInfoFragment modifyInfoFragment;
	FragmentManager manager;
	TopbarView topbarView;

	private void inittopbarView() {
		topbarView = (TopbarView) findViewById(R.id.topbarView);
		topbarView.a().setImageResource(R.drawable.ic_back);
		topbarView.setBackgroundColor(getResources().getColor(
				R.color.mint_green));
		topbarView.a("编辑个人信息", null);
		topbarView.b().setTextColor(getResources().getColor(R.color.white));
		// Set to INVISIBLE rather than GONE, so the hidden item still takes up its place in the
		// bar.
		topbarView.c().setVisibility(View.INVISIBLE);

		// The left action uses ek with this activity, so the empty onClick below never handles the
		// back button.
		topbarView.a(0, new ek(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results reach the fragment only through this call, and only once onCreate has set the
		// field.
		if (modifyInfoFragment != null) {
			modifyInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_modify_myinfo, null);
		setContentView(view);
		inittopbarView();
		manager = getSupportFragmentManager();
		// The fragment is reused when one is restored into the container; a new one is added
		// without arguments, unlike the FIN_IN_MDOE setup in FinInMyInfoActivity.
		modifyInfoFragment = (ModifyMyInfoFragment) manager
				.findFragmentById(R.id.fl_modify_container);
		if (modifyInfoFragment == null) {
			modifyInfoFragment = new ModifyMyInfoFragment();
			manager.beginTransaction()
					.add(R.id.fl_modify_container, modifyInfoFragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pl.b("page_modificationpersonalInfo");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pl.a("page_modificationpersonalInfo");
	}

}
