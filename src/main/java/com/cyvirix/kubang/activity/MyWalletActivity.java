/*
 * Shows the wallet screen, or the recharge-record screen when launched with a URI whose host is
 * "redirect_charge_record". From the record screen, both the title-bar back button and the back
 * key return to the wallet fragment and its title. Otherwise, back runs the default handling; when
 * this is the last activity, the "push_back_style" extra decides whether StartActivity is launched
 * before finishing. Font scaling is capped at 1.0 at startup and on configuration changes.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.MyWalletFragment;
import com.cyvirix.kubang.fragment.RecordDetailFragment;

import unnamed.ActivityHelper;
import unnamed.CommonDialog;
import unnamed.NetworkUtil;

public class MyWalletActivity extends BaseFragmentActivity implements View.OnClickListener{
	private MyWalletFragment mMyWalletFragment;
	private TextView myBalance;
	
	private ImageView gotoCharge;
	private ImageView gotoRecord;
	private ImageView gotoBindCard;
	LayoutInflater inflater;
	private FragmentManager fragmentManager;
	
	private CommonDialog mDialog;
	int pushBackStyle=0;//点击返回按钮之后的跳转，0：返回，1：跳转到首页
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		try{
			
			// Any setup failure is handled rather than crashing the activity.
			init();
			
		}catch(Exception e){
			ActivityHelper.handleException(this,e);
			e.printStackTrace();
		}
		
		
		
		
	}
	
	/**
	 * A new record fragment replaces the container contents on each call, and the title changes to
	 * match.
	 */
	private void redirectFragment(){
		
		NetworkUtil.checkNetwork(MyWalletActivity.this);
		setTopTitleTV("充值记录");
		replaceToFragment(R.id.mywallet_activity_fragment, new RecordDetailFragment());
		
	}
	
	private void init(){
		
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(View.inflate(this, R.layout.activity_mywallet, null));
		
		setCommonDialogEnable(true,null);
		
		fragmentManager=getSupportFragmentManager();
		
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			// getInt returns 0 when the key is absent, so a missing extra means a plain back.
			pushBackStyle=getIntent().getExtras().getInt("push_back_style");
		}else{
			pushBackStyle=0;
		}
		
		if(getIntent()!=null){
			
			Uri uri=getIntent().getData();
			
			// A null URI, or any other host, falls through to the wallet screen.
			if(uri!=null&&"redirect_charge_record".equals(uri.getHost())){
				redirectFragment();
			}else{
				mMyWalletFragment = new MyWalletFragment();
				fragmentManager.beginTransaction().add(R.id.mywallet_activity_fragment, mMyWalletFragment).commit();
				
				setBackBtn(this);
				setTopTitleTV("我的钱包");
			}
			
		}else{
			mMyWalletFragment = new MyWalletFragment();
			fragmentManager.beginTransaction().add(R.id.mywallet_activity_fragment, mMyWalletFragment).commit();
			
			setBackBtn(this);
			setTopTitleTV("我的钱包");
		}
		
		/**
		 * 限制字体缩放不超过1.0
		 */
		android.content.res.Configuration config = getResources().getConfiguration();
		// The shared configuration is changed in place and pushed to the superclass. For example,
		// a 1.3 system scale is shown at 1.0, while 0.9 is left unchanged.
		if(config.fontScale > 1.0){
			config.fontScale = 1.0f;
			super.onConfigurationChanged(config);
		}
		
	}

	
	@Override
	public void onConfigurationChanged(Configuration config) {
		// The same cap is applied to later configuration changes before the superclass handles
		// them.
		if(config.fontScale > 1.0){
			config.fontScale = 1.0f;
		}
		super.onConfigurationChanged(config);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_backbtn:
			// mCurrentFragment comes from the base class. The wallet fragment is created here if
			// it is missing and reused on later returns.
			if(mCurrentFragment instanceof RecordDetailFragment){
				if(null == mMyWalletFragment)
					mMyWalletFragment = new MyWalletFragment();
				
				replaceToFragment(R.id.mywallet_activity_fragment, mMyWalletFragment);
				setTopTitleTV("我的钱包");
			}else{
				finish();
			}
			
			break;
		default:
			break;
		
		}
	}

	/**
	 * Back mirrors the title-bar button for the record screen. Otherwise the default back runs
	 * first, and then, if this is the last activity, a push_back_style of 1 opens StartActivity
	 * and 0 just finishes.
	 */
	@Override
	public void onBackPressed() {

		try{
			
			if(mCurrentFragment instanceof RecordDetailFragment){
				if(null == mMyWalletFragment)
					mMyWalletFragment = new MyWalletFragment();
				
				replaceToFragment(R.id.mywallet_activity_fragment, mMyWalletFragment);
				setTopTitleTV("我的钱包");
			}else{
				
				super.onBackPressed();
				
				String clsName=this.getClass().getName();
				
				if(ActivityHelper.isLastActivity(clsName,getApplicationContext())){
					if(pushBackStyle==1){
						Intent intent=new Intent();
						intent.setClass(MyWalletActivity.this, StartActivity.class);
						startActivity(intent);
						finish();
					}else if(pushBackStyle==0){
						finish();
					}
				}
				
			}
			
		}catch(Exception e){
			ActivityHelper.handleException(this,e);
			e.printStackTrace();
		}	
		
		

	}

	
}
