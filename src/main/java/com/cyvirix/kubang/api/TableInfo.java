/*
 * Represents one table and its campaign. parseFromJson fills it from a server JSON object and
 * keeps the raw JSON text, which toString then returns unchanged. Values also arrive through
 * setters or direct field writes, and nothing validates or converts them. clone builds a fresh
 * instance from a subset of the fields. Ad data is attached separately through setAdData or
 * setmAdDataBean, and isForAd reports whether any is present. getIsProviderBlack turns the stored
 * int flag into a boolean.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

import com.cyvirix.ad.AdData;

import org.json.JSONObject;

/**
 * 饭局信息
 *
 */
public class TableInfo implements Serializable{
	/**
	 * Fixed so serialized copies remain readable after changes to the field list.
	 */
	private static final long serialVersionUID = -5272265366329175820L;
	public String tableId; //饭局ID
	public String providerId;//商家ID
	public String providerName;//商家名称
	public String campaignId;//活动ID
	public String campaignDesc; // 活动描述
	public String startTime; //活动开始时间
	public String endTime;//活动结束时间
	public double remainAmt;//返回补贴金额
	public String maxNum;//可创建总个数
	public String openedNum;//已开团个数
	public String userLimit;//每人使用数量限制
	public String introLink;//活动简介
	public String addr;//商家地址
	public String cityCode; //城市代码
	public String districtCode; // 商圈代码
	public String rangeCode; // 范围代码
	public String icon;
	public String xpos;
	public String ypos;
	public String telephone; // 商家电话
	public String contact; // 联系人名称
	public String userNameList; //用户昵称列表
	public String userIdList; //用户ID列表，与userNameList中的昵称一一对应
	public String duration; //有效时长
	public String durationType; //有效时间类型
	private String distance; // 距离
	/**
	 * Starts at 1, but parseFromJson overwrites it with optInt, which gives 0 when the
	 * "bonusDiscountType" key is absent.
	 */
	int bounsDiscountType = 1; //满减类型
	double bounsDiscountLimit; // 满多少打折
	int bounsConsumeLimit; // 活动最低消费
	private String collectBonusMsg; // 领到红包之后显示的信息
	private String bonusText; // 抢到红包之后，弹框出来显示的信息
	public String mDiscountText; // 文字折扣信息
	/**
	 * Stays at 1 unless setMaxRobAvalable is called; neither parseFromJson nor clone touches it.
	 */
	public int maxRobAvalable = 1; // 可以抢总个数
	public int actionType = 0; // 活动方式
	public String actionName;
	private String couponText;//抵用券信息
	/**
	 * Raw JSON text of the last object passed to parseFromJson, or whatever setJsonCacheStr
	 * stored; toString returns it when it is non-null.
	 */
	private String jsonCacheStr;
	private String newDistance;
	private AdData mAdDataBean;
	/**
	 * Starts at -1, which getIsProviderBlack reports as false; only a stored 0 reads as true.
	 */
	private int isProviderBlack = -1;

	public String getCouponText() {
		return couponText;
	}

	public void setCouponText(String couponText) {
		this.couponText = couponText;
	}

	/**
	 * Returns true only for 0. The constructor's -1 gives false, and 1 gives false. After
	 * parseFromJson, a missing "isProviderBlack" key gives optInt's 0, so it reads true.
	 */
	public boolean getIsProviderBlack() {
		return isProviderBlack==0?true:false;
	}

	public String getNewDistance() {
		return newDistance;
	}

	public void setJsonCacheStr(String jsonCacheStr){
		this.jsonCacheStr =jsonCacheStr;
	}
	public void setNewDistance(String newDistance) {
		this.newDistance = newDistance;
	}
	
	/**
	 * Writes the same field as setAdData, so either call has the same effect.
	 */
	public void setmAdDataBean(AdData mAdDataBean) {
		this.mAdDataBean = mAdDataBean;
	}

	public void setMaxRobAvalable(int maxRobAvalable) {
		this.maxRobAvalable = maxRobAvalable;
	}
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setmDiscountText(String mDiscountText) {
		this.mDiscountText = mDiscountText;
	}
	public void setIsProviderBlack(int isProviderBlack) {
		this.isProviderBlack = isProviderBlack;
	}
	public String getBonusText() {
		return bonusText;
	}
	public void setBonusText(String bonusText) {
		this.bonusText = bonusText;
	}
	public String getCollectBonusMsg() {
		return collectBonusMsg;
	}
	public void setCollectBonusMsg(String collectBonusMsg) {
		this.collectBonusMsg = collectBonusMsg;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * @return the userNameList
	 */
	public String getUserNameList() {
		return userNameList;
	}
	/**
	 * @param userNameList the userNameList to set
	 */
	public void setUserNameList(String userNameList) {
		this.userNameList = userNameList;
	}
	/**
	 * @return the userIdList
	 */
	public String getUserIdList() {
		return userIdList;
	}
	/**
	 * @param userIdList the userIdList to set
	 */
	public void setUserIdList(String userIdList) {
		this.userIdList = userIdList;
	}
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * @return the durationType
	 */
	public String getDurationType() {
		return durationType;
	}
	/**
	 * @param durationType the durationType to set
	 */
	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public String getCampaignDesc() {
		return campaignDesc;
	}
	public void setCampaignDesc(String campaignDesc) {
		this.campaignDesc = campaignDesc;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public double getRemainAmt() {
		return remainAmt;
	}
	public void setRemainAmt(double remainAmt) {
		this.remainAmt = remainAmt;
	}
	public String getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	public String getOpenedNum() {
		return openedNum;
	}
	public void setOpenedNum(String openedNum) {
		this.openedNum = openedNum;
	}
	public String getUserLimit() {
		return userLimit;
	}
	public void setUserLimit(String userLimit) {
		this.userLimit = userLimit;
	}
	public String getIntroLink() {
		return introLink;
	}
	public void setIntroLink(String introLink) {
		this.introLink = introLink;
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getDistrictCode() {
		return districtCode;
	}
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
	public String getRangeCode() {
		return rangeCode;
	}
	public void setRangeCode(String rangeCode) {
		this.rangeCode = rangeCode;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getXpos() {
		return xpos;
	}
	public void setXpos(String xpos) {
		this.xpos = xpos;
	}
	public String getYpos() {
		return ypos;
	}
	public void setYpos(String ypos) {
		this.ypos = ypos;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}



	/**
	 * Reads each value with org.json's opt methods, so absent keys never throw. A missing string
	 * becomes "", a missing double becomes NaN and a missing int becomes 0. obj must not be null,
	 * because the obj.toString() call on the first line would throw before any field changes.
	 */
	public void parseFromJson(JSONObject obj){
		// Stores the full JSON text, including keys not mapped below, which is what toString later
		// returns.
		jsonCacheStr = obj.toString();
		setTableId(obj.optString("tableId",""));
		setProviderId(obj.optString("providerId"));
		setProviderName(obj.optString("providerName"));
		setCampaignId(obj.optString("campaignId"));
		setCampaignDesc(obj.optString("campaignDesc"));
		setStartTime(obj.optString("startTime"));
		setEndTime(obj.optString("endTime"));
		// optDouble yields NaN for a missing remainAmt, and any comparison with NaN is false, so a
		// check such as remainAmt > 0 fails.
		setRemainAmt(obj.optDouble("remainAmt"));
		// The JSON keys are maxTableNum and openedTableNum, not the field names. Each defaults to
		// "0" when missing, so a missing count reads as "0" rather than "".
		setMaxNum(obj.optString("maxTableNum","0"));
		setOpenedNum(obj.optString("openedTableNum","0"));
		setUserLimit(obj.optString("userLimit"));
		setIntroLink(obj.optString("introLink"));
		setAddr(obj.optString("addr"));
		setCityCode(obj.optString("cityCode"));
		setDistrictCode(obj.optString("districtCode"));
		setRangeCode(obj.optString("rangeCode"));
		setIcon(obj.optString("icon"));
		setXpos(obj.optString("xpos"));
		setYpos(obj.optString("ypos"));
		setTelephone(obj.optString("telephone"));
		setContact(obj.optString("contact"));
		setDuration(obj.optString("duration"));
		setDurationType(obj.optString("durationType"));
		setDistance(obj.optString("distance"));
		// The type key is spelled "bonusDiscountType", while the two limits use
		// "bounsDiscountLimit" and "bounsConsumeLimit". Payloads must match these exact spellings,
		// or the values fall back to 0, NaN and 0.
		setBounsDiscountType(obj.optInt("bonusDiscountType"));
		setBounsDiscountLimit(obj.optDouble("bounsDiscountLimit"));
		setBounsConsumeLimit(obj.optInt("bounsConsumeLimit"));
		setCollectBonusMsg(obj.optString("collectBonusMsg"));
		setBonusText(obj.optString("bonusText"));
		// Fields without setters are written directly; the discount text comes from the
		// "bonusDiscountText" key.
		mDiscountText = obj.optString("bonusDiscountText");
		actionType = obj.optInt("actionType");
		actionName = obj.optString("actionName");
		couponText = obj.optString("couponText");
		newDistance = obj.optString("newDistance");
		// Overwrites the -1 default; getIsProviderBlack explains how a missing key then reads.
		isProviderBlack = obj.optInt("isProviderBlack");
	}
	
	public int getBounsConsumeLimit() {
		return bounsConsumeLimit;
	}
	public void setBounsConsumeLimit(int bounsConsumeLimit) {
		this.bounsConsumeLimit = bounsConsumeLimit;
	}
	public double getBounsDiscountLimit() {
		return bounsDiscountLimit;
	}
	public void setBounsDiscountLimit(double bounsDiscountLimit) {
		this.bounsDiscountLimit = bounsDiscountLimit;
	}
	public int getBounsDiscountType() {
		return bounsDiscountType;
	}
	public void setBounsDiscountType(int bounsDiscountType) {
		this.bounsDiscountType = bounsDiscountType;
	}
	@Override
	public String toString() {
		// Falls back to Object's class-and-hash string when nothing is cached, for example on a
		// TableInfo made by new or by clone.
		return jsonCacheStr!=null?jsonCacheStr:super.toString();
	}
	
	@Override
	public TableInfo clone(){
		TableInfo newTable = new TableInfo();
		newTable.setTableId(tableId);
		newTable.setProviderId(providerId);
		newTable.setProviderName(providerName);
		newTable.setCampaignId(campaignId);
		newTable.setCampaignDesc(campaignDesc);
		newTable.setStartTime(startTime);
		newTable.setEndTime(endTime);
		newTable.setRemainAmt(remainAmt);
		newTable.setMaxNum(maxNum);
		newTable.setOpenedNum(openedNum);
		newTable.setUserLimit(userLimit);
		newTable.setIntroLink(introLink);
		newTable.setAddr(addr);
		newTable.setCityCode(cityCode);
		newTable.setDistrictCode(districtCode);
		newTable.setRangeCode(rangeCode);
		newTable.setIcon(icon);
		newTable.setXpos(xpos);
		newTable.setYpos(ypos);
		newTable.setTelephone(telephone);
		newTable.setContact(contact);
		newTable.setDuration(duration);
		newTable.setDurationType(durationType);
		newTable.setDistance(distance);
		newTable.setBounsDiscountType(bounsDiscountType);
		newTable.setBounsDiscountLimit(bounsDiscountLimit);
		newTable.setBounsConsumeLimit(bounsConsumeLimit);
		newTable.mDiscountText = mDiscountText;
		newTable.actionType = actionType;
		newTable.actionName = actionName;
		// Not copied: collectBonusMsg, bonusText, couponText, newDistance, isProviderBlack, ad
		// data, jsonCacheStr, maxRobAvalable, userNameList and userIdList. The copy keeps null or
		// default values there, so for example its getIsProviderBlack and isForAd both return
		// false.
		return newTable;
	}
	
	public void setAdData(AdData data){
		mAdDataBean = data;
	}
	
	public AdData getAdData(){
		return mAdDataBean;
	}
	
	/**
	 * True once setAdData or setmAdDataBean has stored a non-null AdData; passing null clears it
	 * again.
	 */
	public boolean isForAd(){
		return mAdDataBean!=null;
	}
	
}
