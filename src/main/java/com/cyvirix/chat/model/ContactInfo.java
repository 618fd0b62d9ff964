/*
 * Contact model used by chat and group selection code. Getters differ in which field of a pair
 * they read: getName prefers userNickName, and getUserId prefers cyvirixUserId. Equality goes by
 * hx id. Group roles are kept in a JSON object keyed by group id. The Parcel constructor restores
 * a subset of fields in a fixed order.
 */
package com.cyvirix.chat.model;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.SelectableContact;
import com.cyvirix.kubang.api.ContactBase;
import com.cyvirix.kubang.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds several parallel fields (icon/avatarUrl, name/userNickName, userId/cyvirixUserId,
 * status/attentionType); the setters below write both fields of each pair.
 */
public class ContactInfo implements SelectableContact, ContactBase {
	public String cyvirixUserId;//外部用户id
	
	public String hxUserId;//环信的id，用来做消息交互的
	public String userNickName;//用户昵称
	
	public String avatarUrl;//用户头像
	
	public int userType = -1;
	
	public int age = -1;
	
	public String gender;//性别
	
	public String signature;//签名
	
	public String constellation;//星座
	public String noteName;//备注名称
	
	public String scanTime;
	
	public int distance = -1;
	
	/**
	 * Filled by AvatarLoadTask; never restored by readFromParcel.
	 */
	public Bitmap avatarBit;
	
	//关注状态
	public int  attentionType;
	
	/***  provider id **/
	public String  providerId;
	
	public String icon;//头像
	public String name;//用户昵称
	
	private String userId;
	
	public JSONObject groupInfo;
	
	

	public ContactInfo() {
		super();
	}

	public ContactInfo(Parcel source) {
		// A null Parcel leaves every field at its default.
		if (source != null)
			readFromParcel(source);
	}

	
	public int getStatus() {
		// readFromParcel restores attentionType but not status, so on a parceled contact this
		// returns 0 while getAttentionType returns the restored value.
		return status;
	}
	 
	public int getAttentionType() {
		return attentionType;
	}


	private String sotter;

	
	public void setSortLetters(String sotter) {
		this.sotter = sotter;
	}
	

	public String getSortLetters() {
		return this.sotter;
	};


	public String getIcon() {
		return icon;
	}

	public int getUserType() {
		return userType;
	}

	public int getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}

	public String getSignature() {
		return signature;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getNoteName() {
		return noteName;
	}
	
	
	public void setIcon(String icon) {
		this.icon = icon;
		this.avatarUrl = icon;
	}
	
	public void setName(String name) {
		this.name = name;
		this.userNickName = name;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
		this.cyvirixUserId = userId;
	}
	
	/***  关注状态 **/
	public int  status;
	
	public  void  setStatus(int  status){
		this.status=status;
		this.attentionType = status;
	}
	
	
	/**
	 * Returns null when groupInfo was never created. Otherwise optInt gives -1 for a missing group
	 * id, and that int is passed to GroupRole.valueOf.
	 */
	public  GroupRole  getGroupRole(String groupId){
		GroupRole  groupRole = null;
		  if(groupInfo!=null){
			  int  rol = groupInfo.optInt(groupId, -1);
			 groupRole = GroupRole.valueOf(rol);
		  }
		return  groupRole;
	}
	
	/**
	 * Creates groupInfo on first use. A null role leaves any earlier entry for that group
	 * unchanged.
	 */
	public  void  setGroupRole(String groupId, GroupRole  groupRole){
		try {
			if(groupInfo==null){
				groupInfo = new JSONObject();
			}
			if(groupRole!=null){
				groupInfo.put(groupId, groupRole.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int hashCode() {
		// Joining with "" turns a null hxUserId into the text "null". This fits equals, which
		// treats two null hx ids as equal.
		String sc =  "" + this.hxUserId;
		if(sc!=null)
		return sc.hashCode();
		else 
		return super.hashCode();
	};


	public boolean equals(Object o) {
		boolean equals = true;
		if (o == null) {
			equals = false;
		} else {
			// For SelectableContact, compares hx ids, and two null ids count as equal; any other
			// object is compared by hash code.
			if (o instanceof SelectableContact) {
				SelectableContact s = (SelectableContact) o;
				if (this.getHxId() != null)
					equals = this.getHxId().equals(s.getHxId());
				else {
					if (s.getHxId() != null)
						equals = false;
				}
			} else {
				equals = this.hashCode() == o.hashCode() ? true : false;
			}
		}
		return equals;
	}

	public String getName() {
		// Uses name when userNickName is null or empty.
		if(StringUtils.isEmpty(this.userNickName)){
			return this.name;
		}else
			return this.userNickName;
	}

	public String getIconUrl() {
		return this.avatarUrl;
	}

	public String getFilterKey() {
		return this.userNickName;
	}
	
	

	public String getHxId() {
		return this.hxUserId;
	}
	
	public void setHxUserId(String hxId) {
		this.hxUserId = hxId;
	}
	
	@Override
	public String getUserId() {
		// Prefers cyvirixUserId and uses userId only when it is null.
		return this.cyvirixUserId==null?this.userId:this.cyvirixUserId;
	}

	public  String  getProviderId(){
		return  providerId;
	}
	
	public String getHxUserId() {
		return hxUserId;
	}

	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSeleted(boolean selected) {
		this.isSelected = selected;
	}

	

	/**
	 * Reads 12 values. The order must match whatever wrote the Parcel, or fields shift into the
	 * wrong members.
	 */
	private void readFromParcel(Parcel src) {
		this.cyvirixUserId = src.readString();
		this.hxUserId = src.readString();
		this.userNickName = src.readString();
		this.avatarUrl = src.readString();
		
		this.providerId = src.readString();
		
		this.userType = src.readInt();
		this.age = src.readInt();
		this.gender = src.readString();
		this.signature = src.readString();
		this.constellation = src.readString();
		this.noteName = src.readString();
		
		this.attentionType =  src.readInt();
	}



}
