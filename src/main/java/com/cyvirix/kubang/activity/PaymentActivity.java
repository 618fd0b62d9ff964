/*
 * Hosts the pay-method choice screen. onCreate reads the table and bonus data from the launching
 * Intent, sets the activity result from the mode extra, and places a ChoosePayMethodFragment in
 * the payment container. Results from activities started from here are passed on to that fragment.
 * The table and bonus data survive recreation in the saved-state bundle under the keys tableInfo
 * and bonusInfo.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.ChoosePayMethodFragment;

import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.TableInfo;
import unnamed.FragmentTransactionUtil;
import unnamed.ActivityHelper;

public class PaymentActivity extends BaseFragmentActivity{
	private TableInfo mTableInfo;
	private BonusInfo mBonusInfo;
	
	/**
	 * Forwards each result to the fragment in the payment container, if there is one, so the
	 * pay-method screen sees results of activities it launched; the base handling still runs
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment fragment = FragmentTransactionUtil.findFragmentById(this.getSupportFragmentManager(),
				R.id.fragment_payment_container);
		if(fragment != null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		ActivityHelper.clearActivity(this);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This initial result code is overwritten by setResult(mode) in startPageMode a few lines
		// below.
		this.setResult(65286);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);       
		setContentView(R.layout.activity_payment);
		mTableInfo = (TableInfo) getIntent().getSerializableExtra("tableInfo");
		this.setCommonDialogEnable(true, null);	
		// With no extras the mode stays -1, which equals Activity.RESULT_OK; with extras but no
		// mode_mainactivity key, Bundle.getInt yields 0, which is RESULT_CANCELED.
		int modeMainActivity = -1;
		boolean showKpayNotEnough = false;
		if(getIntent() != null && getIntent().getExtras() != null){
			modeMainActivity = getIntent().getExtras().getInt("mode_mainactivity");
			showKpayNotEnough = getIntent().getBooleanExtra("show_kpay_notenough",false);
		}
		// The fragment is built from the Intent's data before saved state is read, so the restored
		// values below only update the fields, not the fragment already created.
		this.startPageMode(modeMainActivity, showKpayNotEnough);
		if(savedInstanceState != null){
			TableInfo tableInfo = (TableInfo) savedInstanceState.getSerializable("tableInfo"); 
			mTableInfo = tableInfo==null?mTableInfo:tableInfo;
			BonusInfo bonusInfo = (BonusInfo) savedInstanceState.getSerializable("bonusInfo"); 
			mBonusInfo = bonusInfo==null?mBonusInfo:bonusInfo;
		}
	}
	@Override
	protected void onDestroy() {
		ActivityHelper.clearActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			TableInfo tableInfo = (TableInfo) savedInstanceState.getSerializable("tableInfo"); 
			mTableInfo = tableInfo==null?mTableInfo:tableInfo;
			BonusInfo bonusInfo = (BonusInfo) savedInstanceState.getSerializable("bonusInfo"); 
			mBonusInfo = bonusInfo==null?mBonusInfo:bonusInfo;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("tableInfo", mTableInfo);
		outState.putSerializable("bonusInfo", mBonusInfo);
		super.onSaveInstanceState(outState);
	}
	public void setmBonusInfo(BonusInfo mBonusInfo) {
		this.mBonusInfo = mBonusInfo;
	}
	/**
	 * mTableInfo must be read before this runs, as onCreate does, because the new fragment is
	 * constructed with it.
	 */
	public void startPageMode(int mode, boolean showKpayNotEnough){
		this.setResult(mode);
		BonusInfo info = (BonusInfo) getIntent().getSerializableExtra("bonusInfo");
		this.setmBonusInfo(info);
		ChoosePayMethodFragment fragment = new ChoosePayMethodFragment(info, mTableInfo);
		fragment.setShowKpayNotEnough(showKpayNotEnough);
		FragmentTransactionUtil.replaceFragment(this.getSupportFragmentManager(), R.id.fragment_payment_container, fragment, false);
	}
}
