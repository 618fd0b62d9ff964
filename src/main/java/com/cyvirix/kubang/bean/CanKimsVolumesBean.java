/*
 * Holds a code, an int count and a list of CanKimsVolumesData records; unlike KimsVolumesBean,
 * neither class here is Serializable.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class CanKimsVolumesBean {
	public String code;
	public int count;
	public List<CanKimsVolumesData> list;

	public class CanKimsVolumesData {
		/**
		 * payment, balance, amt, price and realPayment are Strings, so callers must parse them
		 * before any arithmetic.
		 */
		public String payment;
		public String balance;
		public String providerName;
		public String purchaseTime;
		public String expireTime;
		public String amt;
		public String userId;
        public String voucherId;
        public String providerId;
        public String memo;
        public String isFree;
        public String price;
        public String realPayment;

    }
}
