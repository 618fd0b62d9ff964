package com.cyvirix.contact.model;

import java.io.Serializable;

/**
 * 用户赠记录
 *
 */
@SuppressWarnings("serial")
public class GiftRecord implements Serializable {
    public String give_user_id;
    public String name;
    public String gender;
    public String birthday;
    public String game_id;
    public int status; // 0 未领取 1 已领取 2 拒绝
    public String give_time;//赠酷币时间
    /**
     * An int here, while BegRecord keeps give_amt as a String. Convert before comparing the two.
     */
    public int give_amt;//赠送的金额。单位是圆
    public int bg_status; // 0谁赠送的：外卡 1系统 2用户 3申请 4好友
    public String beg_time;//申请的时间
    public String icon;
}
