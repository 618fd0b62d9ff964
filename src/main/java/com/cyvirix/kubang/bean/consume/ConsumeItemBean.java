/*
 * Holds one consumption record as seven String fields with getters and setters, and can be
 * serialized. Amounts, prices and times stay as text, and nothing here parses or checks them.
 */
package com.cyvirix.kubang.bean.consume;

import java.io.Serializable;

public class ConsumeItemBean implements Serializable {
    /**
     * The six fields without a modifier are visible only within this package and through their
     * accessors; retailPrice alone is public and can be read or written directly.
     */
    String consumeType;
    /**
     * 提供者名称
     */
    String providerName;
    String consumeStatus;
    /**
     * 消耗数量
     */
    String consumeAmt;
    String consumeTime;
    /**
     * 交易ID
     */
    String transactionId;
    /**
     * 零售价
     */
    public String retailPrice;

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    @Override
    public String toString() {
        // Each field is quoted even when it is null, so a missing consumeType prints as
        // consumeType='null' rather than being left out.
        return "ConsumeItemBean{" +
                "consumeType='" + consumeType + '\'' +
                ", providerName='" + providerName + '\'' +
                ", consumeStatus='" + consumeStatus + '\'' +
                ", consumeAmt='" + consumeAmt + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", retailPrice='" + retailPrice + '\'' +
                '}';
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(String consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public String getConsumeAmt() {
        return consumeAmt;
    }

    public void setConsumeAmt(String consumeAmt) {
        this.consumeAmt = consumeAmt;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
