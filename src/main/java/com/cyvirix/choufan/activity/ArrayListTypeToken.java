/*
 * Captures the generic type ArrayList<RiceBegUser> so Gson can turn a JSON array into that list
 * type.
 */
package com.cyvirix.choufan.activity;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.choufan.rice.RiceBegUser;

import java.util.ArrayList;

class ArrayListTypeToken extends TypeToken<ArrayList<RiceBegUser>> {
	final RiceListLoadTask owner;

	ArrayListTypeToken(RiceListLoadTask owner) {
		this.owner=owner;
	}
}
