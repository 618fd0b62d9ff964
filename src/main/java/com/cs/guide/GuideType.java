/*
 * Numeric code for each guide screen. toString returns just that code, which GuideDialog stores in
 * the "hasGuided" preference.
 */
package com.cs.guide;

public enum GuideType {

    //抢红包
    ROB(1),

    //抢公钱
    ROB_MONEY(2),

    //发话题
    CREATERICE(3),

    //个人资料
    PERSON(4),

    //话题详情，关注
    RICEINFO (5),

    //附近的人
    NEARFRI(6),

    // 抢红包弹幕
    ROB_DANMU(7),

    //个人防护盾
    MYQECODE(9);

    private int code;

    GuideType(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
