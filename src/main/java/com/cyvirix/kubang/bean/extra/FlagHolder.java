/*
 * Holds one public boolean that the constructor sets and callers may change.
 */
package com.cyvirix.kubang.bean.extra;

public class FlagHolder {

    public boolean enabled;

    public FlagHolder(boolean enable) {
        this.enabled = enable;
    }
}
