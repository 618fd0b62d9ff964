/*
 * Back-button callback that closes the activity hosting the given MerchantcommentFragment when its
 * onClick fires.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.views.ClickCallback;

class FragmentBackListener implements ClickCallback {

	FragmentBackListener(MerchantcommentFragment merchantcommentFragment) {
		this.fragment = merchantcommentFragment;
	}

	final MerchantcommentFragment fragment;

	@Override
	public void onClick() {
		fragment.getActivity().finish();
	}
}
