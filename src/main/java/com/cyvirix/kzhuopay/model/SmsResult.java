/*
 * SimpleResult whose own msg and code fields hide the inherited ones and start null.
 */
package com.cyvirix.kzhuopay.model;

public class SmsResult extends SimpleResult {
    public String orderId;
    public String partnerId;
    public String transactionId;
    /**
     * 状态信息
     */
    public String msg;
    public String code;
}
