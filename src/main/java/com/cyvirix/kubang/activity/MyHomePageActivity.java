/*
 * Hosts a MyHomePageFragment in a single container, with a fixed title and a back button. The
 * fragment is added only on first creation; after recreation, the restored instance is looked up
 * by container id so a second copy is not added. Activity results are forwarded to that fragment,
 * and page statistics bracket resume and pause.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.MyHomePageFragment;

import unnamed.PageStatisticsUtil;

public class MyHomePageActivity extends BaseFragmentActivity implements View.OnClickListener{

	MyHomePageFragment mhpfg;
	FragmentManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.activity_myhomepage, null));
		
	    manager = getSupportFragmentManager();
	    
		// The fragment manager restores the fragment by itself, so adding it again here would
		// stack a duplicate.
		if (savedInstanceState == null) {
			mhpfg = new MyHomePageFragment();
			manager.beginTransaction().add(R.id.ll_myhomepage_activity_fragment, mhpfg).commit();
		} else {
			mhpfg = (MyHomePageFragment) manager.findFragmentById(R.id.ll_myhomepage_activity_fragment);
		}
		
		setTopTitleTV("个人主页");
	    setBackBtn();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the fragment first; if the lookup found nothing, only the superclass
		// receives them.
		if (mhpfg != null) {
			mhpfg.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This pairs with onPageEnd in onPause, using the same page name.
		PageStatisticsUtil.onPageStart("page_personalInfo");
	};
	
	@Override
	protected void onPause() {

		super.onPause();
		
		PageStatisticsUtil.onPageEnd("page_personalInfo");
	};
}
