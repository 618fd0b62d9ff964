/*
 * Developer screen for choosing the backend environment and resetting the app. The spinner is
 * filled by EnvironmentUrlAdapter and preselects the mode that AppConfig reports; selection
 * changes go to EnvironmentItemSelectedListener. One button opens the user/position screen, and
 * the other logs out of chat, clears app data and restarts from StartActivity.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.FileUtils;
import com.cyvirix.kubang.utils.StorageUtils;

public class EnvironmentSetActivity extends  FragmentActivity implements View.OnClickListener{
	private Spinner mPinner;
	/**
	 * Parallel arrays: the label at index i belongs to the mode id at index i.
	 */
	final String urlParamsName[] = {"生产环境","测试环境","开发环境","公测环境"};
	final int urlModeIds[] = {1, 2, 3, 4};
	private SpinnerAdapter urlSpinnerAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_environment_set);
		initView();
	}

	private void initView() {
		initUrlSpinner();
	}
	
	
	private void initUrlSpinner(){
		mPinner = (Spinner) findViewById(R.id.change_to_other_url);
		findViewById(R.id.environment_user_position_btn).setOnClickListener(this);
		findViewById(R.id.close_app_btn).setOnClickListener(this);
		
		urlSpinnerAdapter = new EnvironmentUrlAdapter(this);
		mPinner.setAdapter(urlSpinnerAdapter);
		int modelId =AppConfig.getUsingMode();
		// Maps the current mode id to a spinner position; for example, mode 3 selects index 2. If
		// no id matches, the spinner keeps its default position.
		for (int i=0;i<urlModeIds.length;i++) {
			if(modelId == urlModeIds[i]){
				mPinner.setSelection(i);
				break;
			}
		}
		mPinner.setOnItemSelectedListener(new EnvironmentItemSelectedListener(this));
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.environment_user_position_btn){
			startActivity(new Intent(this,EnvironmentSetUserOrPositionActivity.class));
		}else if(v.getId() == R.id.close_app_btn){
			try {
				// The chat is logged out before the data is wiped. If any step
				// throws, the error is printed and the app is not restarted.
				HxChatHelper.getInstance().logout(null);
				FileUtils.clearAppDataAndPaths(getApplicationContext(), "");
				FileUtils.clearAppDataAndPaths(getApplicationContext(), StorageUtils.appDir);
				closeApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 关闭APP
	 */
	final void closeApp(){
		// NEW_TASK together with CLEAR_TASK starts StartActivity as the root of a fresh task,
		// removing this app's existing activities before the process is ended.
		Intent intent = new Intent(this, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		System.exit(0);
	    android.os.Process.killProcess(android.os.Process.myPid());                         //获取PID 
	}
}
