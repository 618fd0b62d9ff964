package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.contact.entity.ContactGroup;

import java.util.ArrayList;

/**
 * Gson TypeToken subclass that keeps ArrayList<ContactGroup> available for deserializing a JSON
 * array.
 */
final class ContactGroupListToken extends TypeToken<ArrayList<ContactGroup>> {
}
