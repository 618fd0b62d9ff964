/*
 * BaseMsg subclass carrying a list of BankInfo entries plus a single BankInfo.
 */
package com.cyvirix.kzhuopay.model;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.List;

public class BankListMsg extends BaseMsg {
    public List<BankInfo> bankList;
    public BankInfo data;
}
