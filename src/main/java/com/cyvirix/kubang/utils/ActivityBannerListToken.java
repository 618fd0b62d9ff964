/*
 * Gson TypeToken that captures ArrayList<ActivityBanner>, so a JSON array can be deserialized into
 * that generic list type.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.api.ActivityBanner;

import java.util.ArrayList;

final class ActivityBannerListToken extends TypeToken<ArrayList<ActivityBanner>> {
}
