/*
 * Serializable order details: the amount as text, mobile number, partner name and expiry time.
 */
package com.cyvirix.kzhuopay.model;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {
    public String payAmount;
    public String mobileNumber;
    public String partnerName;
    public String expireTime;//过期时间
}
