/*
 * Holds one count for a named type; the constructor ignores its argument and leaves both fields at
 * their defaults.
 */
package com.cyvirix.kubang.net.response;

import java.io.Serializable;

public class StatItem implements Serializable {
    private String type;
    private int count;

    public StatItem(StatListResponse outer) {
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
