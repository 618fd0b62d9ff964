package com.cyvirix.weibo.fragment;

import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.drarinor.views.SelectCallback;

class RewardUserSelectListener implements SelectCallback {
	final RewardListLoadTask owner;

	RewardUserSelectListener(RewardListLoadTask owner) {
		this.owner = owner;
	}

	/**
	 * Sends a reward of the chosen stage's num for the item the owning task holds.
	 */
	@Override
	public void onSelect(RiceRollStage selectedStage) {
		owner.fragment.upReward(selectedStage.num, owner.item);
	}
}
