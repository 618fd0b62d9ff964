/*
 * Reply that carries one CashInfo under data, returned as stored.
 */
package com.cyvirix.kubang.net.response;

public class CashResponse extends BaseResponse {
    private CashInfo data;

    public CashInfo getData() {
        return data;
    }
}
