/*
 * Two result kinds, each tied to a fixed int (1 and 2) that getValue returns.
 */
package com.cyvirix.search;

public enum ResultCode {
    PAY_SUCCESS(1),
    SHOP_DETAIL_PAGE(2),
    ;
    int value;

    ResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
