/*
 * Holds a code, a count kept as a String, and a list of RaiseFanHistoryData records read through
 * public fields.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class RaiseFanHistoryBean {
    public String code;
    public String count;
    public List<RaiseFanHistoryData> list;

    public class RaiseFanHistoryData {
        public String begMsg;
        public String providerName;
        public String providerId;
        public String expireTime;
        public String gameId;
        public int age;
        /**
         * minAmt, maxAmt and currentAmt are ints, like age, status and isMyself, so each defaults
         * to 0 when absent.
         */
        public int minAmt;
        public int maxAmt;
        public int currentAmt;
        public int isMyself;
        public String name;
        public String userId;
        public String gender;
        public String icon;
        public int status;
        public String constellation;
        public String begExplain;

    }

}
