/*
 * Row model shared by shop and person entries, filled from either a TableInfo or a NearbyUser.
 * Each parse method sets userType, which the adapter uses to pick the layout, along with a
 * starting status and button text. Shops get 0, 100 and "选他家"; people get 1, 0 and "求打赏".
 */
package com.cyvirix.choufan.rice;

import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.kubang.api.TableInfo;

import java.io.Serializable;

/**
 * 打赏订单和店纯属于一个结构，都用这种
 */

public class RiceItem implements Serializable {

	public int status;
	public String providerId;
	public String userId;
	
	public String name;
	public String icon;
	public String distance;
	public String showText;
	
	public String addr;
	public int userType; // 0店，1个人
	public String age;
	public String gender;
	public String constellation;
	
	
	public void parseFromTableInfo(TableInfo tableInfo) {
		providerId = tableInfo.providerId;
		name = tableInfo.providerName;
		distance = tableInfo.getDistance();
		userType = 0;
		status = 100;
		showText = "选他家";
		icon = tableInfo.icon;
	}
	
	public void parseFromNearPeople(NearbyUser user) {
		name = user.name;
		userType = 1;
		status = 0;
		showText = "求打赏";
		gender = user.gender;
		constellation = user.constellation;
		userId = user.userId;
		// Concatenating with "" turns the numeric age into text, for example 23 becomes "23".
		// Neither parse method clears the fields the other one fills.
		age = user.age + "";
		icon = user.icon;
	}
	
}
