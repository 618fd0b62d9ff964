/*
 * A generic reply that holds a code, a message, typed data, and a lazily created map of extra
 * values.
 */
package com.cyvirix.kubang.api;

import java.util.HashMap;

public class ResponseHolder<T> {
    /**
     * code starts as 9999, but reset clears it to null rather than back to 9999, and reset leaves
     * extras untouched.
     */
    public String code = "9999";
    public String message;
    public T data;
    private HashMap<String, Object> extras;

    public void reset() {
        code = null;
        message = null;
        data = null;
    }

    public void putExtra(String key, Object obj) {
        // The map is built on the first putExtra call; before that, getExtra returns null for
        // every key.
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        extras.put(key, obj);
    }

    public Object getExtra(String key) {
        return extras != null ? extras.get(key) : null;

    }
}
