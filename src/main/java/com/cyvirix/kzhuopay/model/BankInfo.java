package com.cyvirix.kzhuopay.model;

import java.io.Serializable;

/**
 * cardType uses the same "01" and "02" codes as BankCardInfo.
 */
public class BankInfo implements Serializable {
    public String bankName;//银行名称
    public String bankCode;//银行代码
    public String bankLogo;//银行图标
    public String bankShortName;//银行简名
    public String cardType;//银行卡类型  "02":信用卡, "01":储蓄卡
}
