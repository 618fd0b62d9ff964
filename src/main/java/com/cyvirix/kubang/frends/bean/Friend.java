/*
 * Friend or contact record with public fields, implementing both ContactBase and ContactDetail.
 * Several getters derive a value instead of returning the field. getName prefers noteName over
 * name, and getSortLetters falls back to #. getAttentionType falls back to status when
 * attentionType is 0.
 */
package com.cyvirix.kubang.frends.bean;

import android.text.TextUtils;

import com.cyvirix.kubang.api.ContactBase;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.utils.StringUtils;

public class Friend extends BaseMsg implements ContactBase, ContactDetail {

	public String name;
	public String icon;
	public String gender;
	public String userId;
	public String signature;
	public String constellation;
	public String noteName;
	public String attentionTime;
	public int userType;
	public int age;
	public String hxUserId;
	public int attentionType;
	public int status;
	public String providerId;
	public String sortLetters;

	@Override
	public int getAttentionType() {
		// Falls back to status only when attentionType is 0; for example attentionType 0 and
		// status 2 gives 2, while attentionType 1 gives 1 whatever status holds.
		if (attentionType != 0)
			return attentionType;
		else if (status != 0)
			return status;
		else
			return attentionType;
	}

	public void setAttentionType(int attentionType) {
		this.attentionType = attentionType;
	}

	@Override
	public String getNoteName() {
		return noteName;
	}

	@Override
	public int getStatus() {
		// Returns 0 regardless of the status field, which getAttentionType reads directly.
		return 0;
	}

	@Override
	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setHxUserId(String hxUserId) {
		this.hxUserId = hxUserId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setAttentionTime(String attentionTime) {
		this.attentionTime = attentionTime;
	}

	public String getAttentionTime() {
		return attentionTime;
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public String getGender() {
		return gender;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getSignature() {
		return signature;
	}

	@Override
	public String getConstellation() {
		return constellation;
	}

	@Override
	public String getHxUserId() {
		return hxUserId;
	}

	@Override
	public String getBirth() {
		String birth = "";
		if (TextUtils.isEmpty(birth))
			;
		return birth;
	}

	/**
	 * Selection flag exposed through isSelected and setSetlected.
	 */
	public boolean selected;

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSetlected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int getUserType() {
		return userType;
	}

	@Override
	public void initBirth() {

	}

	@Override
	public int getAge() {
		return age;
	}

	@Override
	public String getName() {
		// A non-empty noteName wins; otherwise name is returned with null mapped to an empty
		// string, so noteName empty and name null gives an empty string.
		if (TextUtils.isEmpty(noteName))
			return name == null ? "" : name;
		else
			return noteName;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getSortLetters() {
		// A value that StringUtils.isEmpty reports as empty maps to #, so every friend gets a
		// section key.
		if (StringUtils.isEmpty(sortLetters))
			return "#";
		else
			return sortLetters;
	}

	@Override
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
