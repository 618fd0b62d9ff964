/*
 * Describes one rewards record: the shop, the time and amounts of spending before and after, the
 * saving and the discount. It also holds a use status, the pay channel, several codes, a score, a
 * table id and a stamp count. Most fields are private with getter and setter pairs. codeString and
 * shopIcon are public and have no accessors, so callers read and write them directly.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

public class RewardsItem implements Serializable{
	/**
	 * Fixed so serialized instances stay readable after fields are added or reordered; changing
	 * this number makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 4179193680001971561L;
	private String providerId;//商家id
	private String providerName;//商家名称
	private String consumeTime;//消费时间
	/**
	 * Amounts are whole numbers while discount is a double. Nothing here computes savedAmt from
	 * the other two amounts, so each value is stored exactly as given.
	 */
	private int fakeConsumeAmt;//原消费
	private int consumeAmt;//消费后
	private int savedAmt;//节省
	private double discount;//折扣额
	private int consumeStatus;//使用状态
	private String payChannelName;//支付方式
	private String reserveId; // 核销码
    public String codeString;//活动码

    public String shopIcon;

    public int getPaperAmt() {
        return paperAmt;
    }

    public void setPaperAmt(int paperAmt) {
        this.paperAmt = paperAmt;
    }

    private int paperAmt; // 印花张数
    private String tableId;
    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
	private String tradeId; //消费码

    /**
     * Reads reserveId under a different name, and toString still labels it reserveId, so the
     * consume code and the reserveId in logs are the same value.
     */
    public String getConsumCode() {
        return reserveId;
    }

    public void setConsumCode(String reserveId) {
        this.reserveId = reserveId;
    }
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	public String getConsumeTime() {
		return consumeTime;
	}
	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}
	public int getFakeConsumeAmt() {
		return fakeConsumeAmt;
	}
	public void setFakeConsumeAmt(int fakeConsumeAmt) {
		this.fakeConsumeAmt = fakeConsumeAmt;
	}
	public int getConsumeAmt() {
		return consumeAmt;
	}
	public void setConsumeAmt(int consumeAmt) {
		this.consumeAmt = consumeAmt;
	}
	public int getSavedAmt() {
		return savedAmt;
	}
	public void setSavedAmt(int savedAmt) {
		this.savedAmt = savedAmt;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public int getConsumeStatus() {
		return consumeStatus;
	}
	public void setConsumeStatus(int consumeStatus) {
		this.consumeStatus = consumeStatus;
	}
	public String getPayChannelName() {
		return payChannelName;
	}
	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}
    /**
     * Prints every field, including the public codeString and shopIcon, in a fixed order that
     * differs from declaration order.
     */
    @Override
    public String toString() {
        return "RewardsItem{" +
                "providerId='" + providerId + '\'' +
                ", providerName='" + providerName + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                ", fakeConsumeAmt=" + fakeConsumeAmt +
                ", consumeAmt=" + consumeAmt +
                ", savedAmt=" + savedAmt +
                ", discount=" + discount +
                ", consumeStatus=" + consumeStatus +
                ", payChannelName='" + payChannelName + '\'' +
                ", reserveId='" + reserveId + '\'' +
                ", codeString='" + codeString + '\'' +
                ", tradeId='" + tradeId + '\'' +
                ", score=" + score +
                ", tableId='" + tableId + '\'' +
                ", paperAmt=" + paperAmt +
                ", shopIcon='" + shopIcon + '\'' +
                '}';
    }
}
