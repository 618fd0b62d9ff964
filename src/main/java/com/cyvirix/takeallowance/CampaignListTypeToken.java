/*
 * Captures the generic type ArrayList<DynamicModules> as a Gson TypeToken, giving
 * TakeAllowanceFragment the full list type.
 */
package com.cyvirix.takeallowance;

import com.cyvirix.kubang.api.DynamicModules;

import java.util.ArrayList;

class CampaignListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<DynamicModules>>{

	final TakeAllowanceFragment fragment;
	CampaignListTypeToken(TakeAllowanceFragment fragment) {
		this.fragment = fragment;
	}
}
