/*
 * Gson TypeToken that captures ArrayList<RiceItem> for deserializing a JSON array of items.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.choufan.rice.RiceItem;

import java.util.ArrayList;

final class RiceListToken extends TypeToken<ArrayList<RiceItem>> {
}
