/*
 * Gson TypeToken that captures ArrayList<BegRecord>, so a JSON array can be deserialized into that
 * list.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.contact.model.BegRecord;

import java.util.ArrayList;

final class BegRecordListToken extends TypeToken<ArrayList<BegRecord>> {
}
