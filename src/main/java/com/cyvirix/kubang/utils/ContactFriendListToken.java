/*
 * Gson TypeToken that captures ArrayList<NearbyUser> for turning a JSON array into that list.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.contact.model.NearbyUser;

import java.util.ArrayList;

final class ContactFriendListToken extends TypeToken<ArrayList<NearbyUser>> {
}
