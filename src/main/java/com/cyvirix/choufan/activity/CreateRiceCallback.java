/*
 * Invoked callback that shows the create-game guide on the fragment's createRiceButton when
 * GuideDialog says it is due, and marks that guide as shown. It then clears the rice fragment's
 * filter holder. Exceptions are printed, and it always returns null.
 */
package com.cyvirix.choufan.activity;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.callback.VarargsInvoker;

class CreateRiceCallback implements VarargsInvoker {
	final RiceMainFragment fragment;

	CreateRiceCallback(RiceMainFragment riceMainFragment) {
		this.fragment = riceMainFragment;
	}

	@Override
	public Object invoke(Object... params) {
		try {
			if (GuideDialog.shouldGuide(GuideType.CREATERICE)) {
				GuideDialog guideDialog = GuideDialog.newInstance(fragment.hostActivity);
				guideDialog.addTarget(fragment.createRiceButton, 0,
						new CreateRiceDialogClickListener(this, guideDialog),
						"\u7b79\u94b1\u5728\u8fd9\uff0c\u8d4c\u8d4c\u4eca\u5929\u624b\u6c14\u5982\u4f55");
				// Marked as soon as the guide is shown, not when its target is tapped.
				GuideDialog.markGuided(GuideType.CREATERICE);
			}

			// Runs whether or not the guide was shown.
			fragment.riceFragment.setFilterHolder(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
