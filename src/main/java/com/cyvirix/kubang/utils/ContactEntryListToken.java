/*
 * Gson TypeToken that captures ArrayList<GiftRecord>, so Gson can fill that generic list from
 * JSON.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.contact.model.GiftRecord;

import java.util.ArrayList;

final class ContactEntryListToken extends TypeToken<ArrayList<GiftRecord>> {
}
