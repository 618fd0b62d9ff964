/*
 * Four action kinds, each paired with a fixed integer code from 0 to 3.
 */
package com.cyvirix.kubang.activity;

public enum ActionType {
    POWER(0), PAY(1), CHARGE(2), COMMENT(3);
    private int type;

    ActionType(int type) {
        this.type = type;
    }
}
