package com.cyvirix.kubang.prefs;

/** Session view of AppPrefs (user id, device id, login state) under an older name. */
public class UserSession extends AppPrefs {
}
