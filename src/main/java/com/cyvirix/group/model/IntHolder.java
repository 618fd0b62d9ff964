/*
 * Mutable holder for one int, shared and changed by reference.
 */
package com.cyvirix.group.model;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

}
