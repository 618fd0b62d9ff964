/*
 * Plain data holder for one contact's profile, with an optional decoded avatar bitmap; distance
 * starts at -1.
 */
package com.cyvirix.kubang.chat.db;

import android.graphics.Bitmap;

public class ContactUseInfo {
	
	public String cyvirixUserId = "";
	public String hxUserId;
	public String userNickName;
	public String avatarUrl;
	public int userType = 0;
	public int age;
	public String gender;
	public String scanTime;
	
	public String constellation;
	public String signature;
	
	public int attentionType;
	
	public Bitmap avatarBit;
	
	public int distance = -1;

	@Override
	public boolean equals(Object o) {
		boolean bRet = false;
		
		if(o != null){
			// Two objects are equal when their hashes match, so equality covers only the fields
			// concatenated in hashCode; scanTime, attentionType, distance and avatarBit play no
			// part.
			bRet = (this.hashCode() == o.hashCode());
		}
		
		return bRet;
	}

	@Override
	public int hashCode() {
		String val = cyvirixUserId + hxUserId + userNickName + avatarUrl + userType + age + gender + signature + constellation;

	  return (val != null) ? val.hashCode() : super.hashCode();
	}
}
