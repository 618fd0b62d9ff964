package com.cyvirix.kubang.activity;

import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.MerchantcommentFragment;
import com.cyvirix.kubang.utils.FragmentUtils;

/**
 * 商家的全部评论：以 intent 的 "providerId" 显示 MerchantcommentFragment
 */
public class MerchantCommentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_comment);
		String providerId = getIntent().getStringExtra("providerId");
		FragmentUtils.showFragment(this, R.id.container, MerchantcommentFragment.newInstance(providerId), false);
	}
}
