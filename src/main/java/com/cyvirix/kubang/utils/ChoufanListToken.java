/*
 * Gson TypeToken that captures ArrayList<RiceComment> for deserializing a JSON array of comments.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.choufan.rice.RiceComment;

import java.util.ArrayList;

final class ChoufanListToken extends TypeToken<ArrayList<RiceComment>> {
}
