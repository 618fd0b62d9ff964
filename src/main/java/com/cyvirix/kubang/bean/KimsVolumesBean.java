/*
 * Serializable holder of a code, an int count and a list of KimsVolumesData records. Both classes
 * implement Serializable. KimsVolumesData is a non-static inner class, so each record keeps a
 * reference to its enclosing bean, and that bean is serialized along with it.
 */
package com.cyvirix.kubang.bean;

import java.io.Serializable;
import java.util.List;

public class KimsVolumesBean implements Serializable {

	public String code;
	public int count;
	public List<KimsVolumesData> list;
	
	public class KimsVolumesData implements Serializable {

        /**
         * Lists all fifteen fields in declaration order. String fields appear in single quotes,
         * and a null one shows as 'null'. The int field use appears unquoted.
         */
        @Override
        public String toString() {
            return "KimsVolumesData{" +
                    "payment='" + payment + '\'' +
                    ", balance='" + balance + '\'' +
                    ", providerName='" + providerName + '\'' +
                    ", purchaseTime='" + purchaseTime + '\'' +
                    ", expireTime='" + expireTime + '\'' +
                    ", status='" + status + '\'' +
                    ", amt='" + amt + '\'' +
                    ", userId='" + userId + '\'' +
                    ", voucherId='" + voucherId + '\'' +
                    ", providerId='" + providerId + '\'' +
                    ", memo='" + memo + '\'' +
                    ", consumeMsg='" + consumeMsg + '\'' +
                    ", countMsg='" + countMsg + '\'' +
                    ", purchaseId='" + purchaseId + '\'' +
                    ", use=" + use +
                    '}';
        }

        public String payment;
		public String balance;
		public String providerName;
		public String purchaseTime;
		public String expireTime;
		public String status;
		public String amt;
		public String userId;
		public String voucherId;
		public String providerId;
		public String memo;
		public String consumeMsg;
        public String countMsg;
        public String purchaseId;
        /**
         * The record's only int field; it stays 0 when never set.
         */
        public int use;
	}
}
