package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.contact.model.RobbedUser;

import java.util.ArrayList;

/**
 * Gson TypeToken subclass that keeps ArrayList<RobbedUser> available for deserializing a JSON
 * array.
 */
final class ContactGroupListToken extends TypeToken<ArrayList<RobbedUser>> {
}
