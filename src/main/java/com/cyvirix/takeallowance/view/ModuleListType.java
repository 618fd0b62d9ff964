/*
 * Captures the generic type ArrayList<DynamicModules> through TypeToken, so Gson can parse
 * TakeAllowanceheader's cached module JSON into that list.
 */
package com.cyvirix.takeallowance.view;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.api.DynamicModules;

import java.util.ArrayList;

class ModuleListType extends TypeToken<ArrayList<DynamicModules>> {

	final TakeAllowanceheader owner;

	ModuleListType(TakeAllowanceheader takeallowanceHeader) {
		super();
		owner = takeallowanceHeader;
	}
}
