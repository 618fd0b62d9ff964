/*
 * Holds a user's profile, contact, account and chat fields, mostly as strings, with a plain getter
 * and setter for most private fields. Nothing is computed except isPasswordSet, which tests
 * passwordSetFlag, and getSignKey, which returns the same sig that getSig does. toString builds a
 * readable dump of most fields for logging.
 */
package com.cyvirix.kubang.api;

import android.text.TextUtils;

public class UserInfo {

	/**
	 * The profile text fields from name through postcode each have a plain getter and setter and
	 * start null; no method here checks their format.
	 */
	private String name;
	private String mobileNumber;
	private String userId;
	private String kubangId;
	private String gender;
	private String national;
	private String area;
	private String birthday;
	private String signature;
	private String postcode;

	private String icon;
	/**
	 * openStatus and approveType are stored as raw strings; no method here checks or maps their
	 * values.
	 */
	private String openStatus;
	private String  approveType ;
	private String validPhoneNum;
	private String sig;
	private String inviteCode; // 邀请码
	/**
	 * haveNewCampaign, havePayAccount and pwdProtect start false as Java defaults until their
	 * setters run.
	 */
	private boolean haveNewCampaign; // 有新活动

	private boolean havePayAccount;
	private boolean pwdProtect;
	/**
	 * likeToEat, zhiYe and jiaXiang are free text with plain accessors and no checks.
	 */
	private String likeToEat;
	private String zhiYe;
	private String userType; // 用户类型
	private String jiaXiang;
	/**
	 * hxUserId, hxPassword and passwordSetFlag are public and have no accessors, so other code
	 * reads and writes them directly.
	 */
	public String hxUserId;
	public String hxPassword;
	public String passwordSetFlag;
	private String kzhuoId;

	/**
	 * Returns kzhuoId as stored, which is null until setKzhuoId runs.
	 */
	public String  getKzhuoId(){
		return kzhuoId;
	}

	private String remainAmt;

	/**
	 * remainAmt is kept as text, so callers parse it before any arithmetic; this returns null
	 * until the field is assigned.
	 */
	public String getRemainAmt() {
		return remainAmt;
	}

	/** The key requests are signed with: the session's sig. */
	public String getSignKey() {
		return sig;
	}

	private String accessToken;

	/**
	 * Stores the token as given; toString does not print it.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setKzhuoId(String kzhuoId){
		this.kzhuoId=kzhuoId;
	}

	/**
	 * Only the exact text "1" counts as a set login password. Null, empty, "0", "true" or " 1" all
	 * return false.
	 */
	public boolean isPasswordSet(){
		return TextUtils.isEmpty(passwordSetFlag)?false:"1".equals(passwordSetFlag);
	}

	public String getLikeToEat() {
		return likeToEat;
	}

	public void setLikeToEat(String likeToEat) {
		this.likeToEat = likeToEat;
	}

	public String getZhiYe() {
		return zhiYe;
	}

	public void setZhiYe(String zhiYe) {
		this.zhiYe = zhiYe;
	}

	public String getJiaXiang() {
		return jiaXiang;
	}

	public void setJiaXiang(String jiaXiang) {
		this.jiaXiang = jiaXiang;
	}

	public void setHavePayAccount(boolean havePayAccount) {
		this.havePayAccount = havePayAccount;
	}

	public boolean isPwdProtect() {
		return pwdProtect;
	}

	public void setPwdProtect(boolean pwdProtect) {
		this.pwdProtect = pwdProtect;
	}

	public boolean isHaveNewCampaign() {
		return haveNewCampaign;
	}

	public void setHaveNewCampaign(boolean haveNewCampaign) {
		this.haveNewCampaign = haveNewCampaign;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getKubangId() {
		return kubangId;
	}

	public void setKubangId(String kubangId) {
		this.kubangId = kubangId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNational() {
		return national;
	}

	public void setNational(String national) {
		this.national = national;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public String getApproveType() {
		return approveType;
	}

	public void setApproveType(String approveType) {
		this.approveType = approveType;
	}

	public String getValidPhoneNum() {
		return validPhoneNum;
	}

	public void setValidPhoneNum(String validPhoneNum) {
		this.validPhoneNum = validPhoneNum;
	}

	/**
	 * getSig and getSignKey read the same field, so a change made through setSig shows in both.
	 */
	public String getSig() {
		return sig;
	}

	/**
	 * Replacing sig here also changes the key that getSignKey returns for signing.
	 */
	public void setSig(String sig) {
		this.sig = sig;
	}

	@Override
	public String toString() {
		// Prints every field except kzhuoId and passwordSetFlag. validPhoneNum appears under the
		// label isValidPhoneNum, and the boolean fields print without quotes.
		return "UserInfo{name='" + name + "', mobileNumber='" + mobileNumber + "', userId='" + userId + "', kubangId='" + kubangId + "', gender='" + gender + "', national='" + national + "', area='" + area + "', birthday='" + birthday + "', signature='" + signature + "', postcode='" + postcode + "', icon='" + icon + "', openStatus='" + openStatus + "', approveType='" + approveType + "', isValidPhoneNum='" + validPhoneNum + "', sig='" + sig + "', inviteCode='" + inviteCode + "', haveNewCampaign=" + haveNewCampaign + ", havePayAccount=" + havePayAccount + ", PwdProtect=" + pwdProtect + ", LikeToEat='" + likeToEat + "', ZhiYe='" + zhiYe + "', userType='" + userType + "', JiaXiang='" + jiaXiang + "', hxUserId='" + hxUserId + "', hxPassword='" + hxPassword + "'}";
	}

	/**
	 * userType is kept as a string, so comparisons must match its exact text.
	 */
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
