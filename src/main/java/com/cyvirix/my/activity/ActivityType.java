/*
 * Scan types, each holding an int code from 0 to 3 in declaration order.
 */
package com.cyvirix.my.activity;

/**
 * 当前扫码的类型
 */
public enum ActivityType {
    ZHUOYOU(0), SAHNGHU(1), MAIDAN(2), COMMON(3);
    private int type;

    private ActivityType(int type) {
        this.type = type;
    }
}
