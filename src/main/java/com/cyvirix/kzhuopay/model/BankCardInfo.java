package com.cyvirix.kzhuopay.model;

import java.io.Serializable;

//第三方支付绑定的银行卡
public class BankCardInfo implements Serializable {

    public String bindId;//绑卡ID
    public String bankName;//银行名称
    public String bankCard;//银行卡号
    public String bankCardEnc;//银行卡号（加密）
    public String bankCode;//银行代码
    public String logo;//银行logo
    public String logoIcon;//银行icon
    /**
     * Only bankCardSuffix, not this or the full number, is shown in the bound-card list row.
     */
    public String contractMobileNumber;//手机号码
    public String bankCardSuffix;//银行卡号后4位
    public String cardType;//银行卡类型  "02":信用卡, "01":储蓄卡

    public String insertTime;//关联时间

    public int status = 1;//状态
}
