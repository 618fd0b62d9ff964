/*
 * Gson TypeToken subclass that carries the generic type ArrayList<RiceRollStage>, so a JSON array
 * can be parsed into RiceRollStage objects.
 */
package com.cyvirix.weibo.fragment;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.api.RiceRollStage;

import java.util.ArrayList;

class RewardListTypeToken extends TypeToken<ArrayList<RiceRollStage>> {
	final RewardListLoadTask owner;

	RewardListTypeToken(RewardListLoadTask owner) {
		super();
		this.owner = owner;
	}
}
