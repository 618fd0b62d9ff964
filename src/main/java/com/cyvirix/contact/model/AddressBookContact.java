/*
 * Serializable record for one phone address-book entry and its match to an app account. Most
 * string fields have preset defaults, so a new instance already has values for card state, card
 * number, source, gift, recommendation and start time. telNo, phoneNickname, kZhuoName, kZhuoIcon,
 * type and sortLetters start null. isVisible, selecttype, kZhuoName and kZhuoIcon are public, so
 * they can be set directly as well as through accessors.
 */
package com.cyvirix.contact.model;

import java.io.Serializable;

/**
 * 手机联系信息业务对象
 */
public class AddressBookContact implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable across builds; changing it makes
     * older serialized data fail to load.
     */
    private static final long serialVersionUID = 2622959513245176700L;

    /**
     * 联系人手机号
     */
    String telNo;


    String phoneNickname;
    public String kZhuoName;

    /**
     * These flags are "0"/"1" strings, not booleans, so checks must compare strings with equals.
     */
    String hasCyvirixCard = "0";//是否已拥有yacol卡   0-未拥有  1-已有yacol卡

    String cyvirixCard = "";//yacol卡号

    String from = "来自通讯录";//从哪里获得    来自通讯录

    String isGift = "0";//是否已获赠  0-未获赠   1-已获赠

    String fromTime = "2013 01 01";//从什么时间开始是好友

    String isRecommend = "0";//是否推荐  0-未推荐  1-已推荐

    public boolean isVisible = true;

    /**
     * selecttype starts at 0, which equals TYPE_NOCHECKED, so a new contact starts unselected.
     */
    public int selecttype;//未选择或已选择
    public final static int TYPE_NOCHECKED = 0;//未选择
    public final static int TYPE_CHECKED = 1;//已选择

    public String kZhuoIcon;

    /**
     * type starts null, so callers of getType must handle a contact whose status was never set.
     */
    FriendStatus type;

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public FriendStatus getType(){
        return type;
    }

    public void setType(FriendStatus type) {
        this.type = type;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getCyvirixCard() {
        return cyvirixCard;
    }

    public void setCyvirixCard(String cyvirixCardnum) {
        cyvirixCard = cyvirixCardnum;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIsGift() {
        return isGift;
    }

    public void setIsGift(String isGift) {
        this.isGift = isGift;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getHasCyvirixCard() {
        return hasCyvirixCard;
    }

    public void setHasCyvirixCard(String hasCyvirixCard) {
        this.hasCyvirixCard = hasCyvirixCard;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getPhoneNickname() {
        return phoneNickname;
    }

    public void setPhoneNickname(String nickname) {
        this.phoneNickname = nickname;
    }

    public String getKzhuoName() {
        return kZhuoName;
    }

    public void setKzhuoName(String kzhuoName) {
        this.kZhuoName = kzhuoName;
    }

    private String sortLetters;  //显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        // toString leaves out kZhuoName, kZhuoIcon, isVisible and selecttype.
        return "AddressBook [telNo=" + telNo + ", nickname=" + phoneNickname + ", sortLetters=" + sortLetters + ", hasCyvirixCard=" + hasCyvirixCard + ", cyvirixCard=" + cyvirixCard + ", from=" + from + ", isGift=" + isGift + ", fromTime=" + fromTime + ", isRecommend=" + isRecommend + ", type=" + type + "]";
    }



}
