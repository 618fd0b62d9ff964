package com.cyvirix.kubang.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one HttpClient request; HttpClient adds the common fields and the sign before
 * sending them as the query.
 */
public class RequestParams {
    private final Map<String, String> params = new HashMap<String, String>();

    public RequestParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
