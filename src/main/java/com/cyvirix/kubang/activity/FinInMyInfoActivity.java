/*
 * Screen titled 填写资料 that hosts a ModifyMyInfoFragment in FIN_IN_MDOE mode inside fl_fin_in_myinfo
 * and forwards activity results to it. onCreate injects the annotated views with xUtils ViewUtils
 * before using them and hides the top-bar image. It then reuses a fragment the FragmentManager
 * already holds for the container, or adds a new one. gotoFinInMyInfoActivity is the static entry
 * point that starts the screen from a Context.
 */
package com.cyvirix.kubang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.ModifyMyInfoFragment;

import unnamed.kv;

/**
 * 填写个人信息
 * 
 */
public class FinInMyInfoActivity extends BaseActivity {

	@ViewInject(R.id.fl_fin_in_myinfo)
	private FrameLayout fl_fin_in_myinfo;

	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;

	@ViewInject(R.id.iv_topbar_image)
	private ImageView iv_topbar_leftimage;

	private ModifyMyInfoFragment mModifyMyInfoFragment;

	/**
	 * 进入此页面
	 * 
	 * @param context
	 */
	public static void gotoFinInMyInfoActivity(Context context) {
		// The intent carries no extras, because the screen needs no input to choose its mode.
		Intent intent = new Intent(context, FinInMyInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each result is passed to the hosted fragment before the default handling; the null check
		// skips that step when no fragment has been set.
		if (mModifyMyInfoFragment != null) {
			mModifyMyInfoFragment
					.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fin_in_myinfo);
		// This must run after setContentView so the @ViewInject ids can be found; otherwise the
		// two lines below would touch null fields.
		ViewUtils.inject(this);
		tv_title_bar_title.setText("填写资料");
		// INVISIBLE hides the image but keeps its space, so the title stays where it is.
		iv_topbar_leftimage.setVisibility(View.INVISIBLE);
		// After the activity is recreated, the FragmentManager restores the fragment into the
		// container, and looking it up first prevents a second copy from being added.
		mModifyMyInfoFragment = (ModifyMyInfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fl_fin_in_myinfo);
		if (mModifyMyInfoFragment == null) {
			mModifyMyInfoFragment = new ModifyMyInfoFragment();
			Bundle bundle = new Bundle();
			// The mode goes in the fragment's argument Bundle under "MODE", so it is restored
			// along with the fragment.
			bundle.putSerializable("MODE", kv.FIN_IN_MDOE);
			mModifyMyInfoFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_fin_in_myinfo, mModifyMyInfoFragment).commit();
		}
	}
}
