/*
 * Carries one bonus record as plain fields with getters and setters, every amount held as an int.
 * Nothing is computed: each accessor reads or writes a single field. toString lists every field,
 * and prints purchaseList through Arrays.toString so its items show instead of the array
 * reference.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * It implements Serializable without declaring serialVersionUID, so the JVM derives the id from
 * the class shape, and any change to the fields or methods changes that id.
 */
public class BonusInfo implements Serializable {
	private String tableId;

	/**
	 * 零售金额
	 */
	private int reatilAmount;

	/**
	 * 消费金额
	 */
	private int consumeAmt;

	/**
	 * 赠送金额
	 */
	private int bonusAmt;

	/**
	 * 过期时间
	  */
	private String expireTime;

	/**
	 * 订单id
	 */
	private String orderId;

	/**
	 * 额度
	 */
	private int balance;

	/**
	 * havePayAccount, flag and every int field start at the Java defaults of false and 0 until a
	 * setter runs.
	 */
	private boolean havePayAccount;

	private int paperAmt ;
	/**
	 * 最大红包金额
	 */
	private int maxBonusAmt ;
	/**
	 * 购买的数量
	 */
	private int purchaseNum;
	/**
	 * 总购买的数量
	 */
	private int totalPurchaseNum;

	/**
	 * purchaseList is public, so callers can read or replace it directly as well as through its
	 * accessors; the setter stores the given array reference, and a null is kept as is.
	 */
	public String[] purchaseList;

	/**
	 * bonusBalance has no access modifier, so classes in this package can reach it without
	 * getBonusBalance or setBonusBalance.
	 */
	int bonusBalance;
	private boolean flag ;

	public String[] getPurchaseList() {
		return purchaseList;
	}

	public void setPurchaseList(String[] purchaseList) {
		this.purchaseList = purchaseList;
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes and numbers and booleans are not, so a null tableId
		// prints as tableId='null'. Arrays.toString prints a null purchaseList as null and a
		// two-item array as [a, b].
		return "BonusInfo{" +
          "tableId='" + tableId + '\'' +
          ", reatilAmount=" + reatilAmount +
          ", consumeAmt=" + consumeAmt +
          ", bonusAmt=" + bonusAmt +
          ", expireTime='" + expireTime + '\'' +
          ", orderId='" + orderId + '\'' +
          ", balance=" + balance +
          ", havePayAccount=" + havePayAccount +
          ", paperAmt=" + paperAmt +
          ", maxBonusAmt=" + maxBonusAmt +
          ", purchaseNum=" + purchaseNum +
                ", totalPurchaseNum=" + totalPurchaseNum +
                ", purchaseList=" + Arrays.toString(purchaseList) +
          ", bonusBalance=" + bonusBalance +
          ", flag=" + flag +
          '}';
	}

	public int getTotalPurchaseNum() {
		return totalPurchaseNum;
	}

	/**
	 * Neither this setter nor setPurchaseNum checks one count against the other, so a total below
	 * purchaseNum is stored without complaint.
	 */
	public void setTotalPurchaseNum(int totalPurchaseNum) {
		this.totalPurchaseNum = totalPurchaseNum;
	}

	public int getPurchaseNum() {
		return purchaseNum;
	}

	public void setPurchaseNum(int purchaseNum) {
		this.purchaseNum = purchaseNum;
	}

	/**
	 * getReatilAmount and getRetailAmount both return reatilAmount, so either name reads the same
	 * value.
	 */
	public int getReatilAmount() {
		return reatilAmount;
	}

	public int getBonusBalance() {
		return bonusBalance;
	}

	public void setBonusBalance(int bonusBalance) {
		this.bonusBalance = bonusBalance;
	}

	public void setMaxBonusAmt(int maxBonusAmt) {
		this.maxBonusAmt = maxBonusAmt;
	}

	public int getMaxBonusAmt() {
		return maxBonusAmt;
	}

	public int getPaperAmt() {
		return paperAmt;
	}

	public void setPaperAmt(int paperAmt) {
		this.paperAmt = paperAmt;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public boolean isHavePayAccount() {
		return havePayAccount;
	}

	public void setHavePayAccount(boolean havePayAccount) {
		this.havePayAccount = havePayAccount;
	}

	public int getRetailAmount() {
		return reatilAmount;
	}

	/**
	 * This is the only writer of reatilAmount, and its value is seen through both getReatilAmount
	 * and getRetailAmount.
	 */
	public void setReatilAmount(int reatilAmount) {
		this.reatilAmount = reatilAmount;
	}

	public int getConsumeAmt() {
		return consumeAmt;
	}

	public void setConsumeAmt(int consumeAmt) {
		this.consumeAmt = consumeAmt;
	}

	public int getBonusAmt() {
		return bonusAmt;
	}

	public void setBonusAmt(int bonusAmt) {
		this.bonusAmt = bonusAmt;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
}
