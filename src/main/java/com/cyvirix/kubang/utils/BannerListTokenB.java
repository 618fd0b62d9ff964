/*
 * Gson TypeToken that captures ArrayList<DynamicModules>, letting Gson build that generic list
 * from JSON.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.api.DynamicModules;

import java.util.ArrayList;

final class BannerListTokenB extends TypeToken<ArrayList<DynamicModules>> {
}
