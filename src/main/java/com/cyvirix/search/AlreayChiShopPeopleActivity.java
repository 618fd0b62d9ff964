/*
 * Opens a screen listing the tablemates tied to one merchant: either those who have consumed there
 * or those currently raising a meal, chosen by a WhereCallType. The static launcher packs the
 * merchant id and the type into the intent extras. onCreate injects the views, and initData reads
 * the extras back and sets the title from the type's value. initData then hosts an
 * AlreayChiPeopleFragemt in fl_alreay_chi_shop and passes it the id and the type's int value. The
 * back image closes the screen.
 */
package com.cyvirix.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.search.fragment.AlreayChiPeopleFragemt;

/**
 * 显示在店铺消费过或正在筹饭的桌友的活动类。
 */
public class AlreayChiShopPeopleActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;

	@ViewInject(R.id.iv_topbar_leftimage)  
	private ImageView	iv_topbar_leftimage;

	@ViewInject(R.id.fl_alreay_chi_shop) 
	private FrameLayout fl_alreay_chi_shop;

	/**
	 * Goto alreay chi shop people activity.用饭记录
	 *
	 * @param context the context
	 * @param providerId 商家标识
	 * @param mWhereCallType 吃饭，消费
	 */
	public static void gotoAlreayChiShopPeopleActivity(Context context,String providerId , WhereCallType mWhereCallType){
		Intent mIntent = new Intent(context, AlreayChiShopPeopleActivity.class);
		Bundle bundle= new Bundle();
		// The keys "WhereCall" and "providerId" must match the ones initData reads; the enum is
		// stored as a Serializable.
		bundle.putSerializable("WhereCall", mWhereCallType);
		bundle.putString("providerId", providerId);
		mIntent.putExtras(bundle); 
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alreay_chi_shopname);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		// Precondition: the activity is started with the extras the launcher sets, because
		// getExtras() and the type read below are dereferenced without a null check.
		String providerId = getIntent().getExtras().getString("providerId");
		WhereCallType mWhereCallType = (WhereCallType) getIntent().getExtras().getSerializable("WhereCall");
		// Value 1 (XIAO_FEI) titles the screen as people who consumed here and 2 (CHI_FAN) as
		// people raising a meal now; any other value keeps the layout's title.
		switch (mWhereCallType.getValue()) {
		case 1:
			tv_title_bar_title.setText("消费过的桌友");
			break;
		case 2:
			tv_title_bar_title.setText("正在筹饭的桌友");
			break;
		default:
			break;
		}
		// Looking up an existing fragment first means a restored fragment is reused after
		// re-creation instead of a second one being added to the same container.
		AlreayChiPeopleFragemt mFragemt = (AlreayChiPeopleFragemt) getSupportFragmentManager().findFragmentById(R.id.fl_alreay_chi_shop);
		if (mFragemt == null) {
			mFragemt = new AlreayChiPeopleFragemt();
			Bundle bundle = new Bundle();
			bundle.putString("ProviderId", providerId);
			// The fragment gets the int value (boxed as a Serializable Integer) rather than the
			// enum, and the id under "ProviderId" with a capital P, unlike the activity's own key.
			bundle.putSerializable("WhereCall", mWhereCallType.getValue());
			mFragemt.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_alreay_chi_shop, mFragemt).commit();	
		}
		// reload is called on both paths, whether the fragment was just added or found already
		// present.
		mFragemt.reload();
	}

	@Override
	@OnClick({R.id.iv_topbar_leftimage})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_topbar_leftimage:// 返回
			finish();
			break;
		default:
			break;
		}
	}
}
