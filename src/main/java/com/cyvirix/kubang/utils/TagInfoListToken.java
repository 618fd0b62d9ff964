/*
 * Gson TypeToken that captures ArrayList<TagInfo>, so Gson can build that generic list from JSON.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.bean.TagInfo;

import java.util.ArrayList;

final class TagInfoListToken extends TypeToken<ArrayList<TagInfo>> {
}
