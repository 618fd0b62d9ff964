/*
 * Holds a code, message, count and total amount, all Strings, plus a list of WhoRobMeData rows.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

/**
 * 谁抢了我的红包
 *
 */
public class WhoRobMeBean {
    public String code;
    public String msg;
    public String count;
    public String amount;
    public List<WhoRobMeData> list;

    /**
     * Static nested, so rows can be built without an outer bean; each row carries its own amount.
     */
    public static class WhoRobMeData {
        public String userId;
        public String name;
        public String noteName;
        public String icon;
        public String gender;
        public String birthday;
        public String amount;
        public String grabMsg;
    }


}
