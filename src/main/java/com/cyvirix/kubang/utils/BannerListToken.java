/*
 * Gson TypeToken that captures ArrayList<DynamicModules> for deserializing a JSON array of
 * modules.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.api.DynamicModules;

import java.util.ArrayList;

final class BannerListToken extends TypeToken<ArrayList<DynamicModules>> {
}
