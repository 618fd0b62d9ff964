/*
 * Gson TypeToken that captures ArrayList<RobbedUser> for deserializing a JSON array of users.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.contact.model.RobbedUser;

import java.util.ArrayList;

final class ContactListToken extends TypeToken<ArrayList<RobbedUser>> {
}
