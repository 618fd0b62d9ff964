/*
 * Message type that adds one string field, remainTryTimes, to BaseMsg.
 */
package com.cyvirix.kzhuopay.bindcard.b;

import com.cyvirix.kubang.bean.BaseMsg;

public class RemainTryTimesMsg extends BaseMsg {
    public String  remainTryTimes;

}
