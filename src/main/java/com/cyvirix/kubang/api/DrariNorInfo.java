/*
 * Carries one shared table entry for a list. It holds the user and shop locations, the sharing
 * user, the shop, the bonus amount, the rob state, profile details and an optional ad payload.
 * Fields are public and set directly, except the ad payload, which goes through setAdData and
 * getAdData. isForAd reports true once a non-null AdData has been attached.
 */
package com.cyvirix.kubang.api;

import com.cyvirix.ad.AdData;

import java.io.Serializable;
import java.util.Arrays;

public class DrariNorInfo implements Serializable {
	public String mTableId; // 饭局ID
	public double mLatitude;
	public double mLongitude;
	public double mShopLatitude;
	public double mShopLongitude;
	public String mSharedUserId; // 饭局创建者ID
	public String mSharedUserName;
	public String mUserIconUrl;
	public String mProviderId; // 商家ID
	public String mProviderName;
	public int mBonusAmt; // 红包金额
	/**
	 * Defaults for an instance no caller has filled: not yet robbed, one rob allowed, empty sex
	 * and constellation, age "0", no note name and not an ad.
	 */
	public boolean hasRoball = false; // 是否已经抢过
	public int mMaxRobAvaliable = 1; // 最多可抢次数
	public String mUserSex = ""; // 性别
	public String userAge = "0"; // 年龄
	public String constellation = ""; // 星座
	public int praisedCount; // 点赞次数
	public int reportedCount; // 举报次数
	public String noteName = null ; // 备注名
	/**
	 * Separate from adDataBean: isForAd never reads this flag and setAdData never changes it, so
	 * the two can differ.
	 */
	public boolean isAd = false; // 是否是广告

	public int positionInGroup; // 这条数据在列表中所处的位置

	private AdData adDataBean; // 广告

	public String bonusDescrib; // 单个红包的描述
	public String userHxId;
	public String distance; // 距离商家的距离

	public String totalOnlinePeople; //正在抢个数

	public String randomImageUrl[]; //商家图片
	public String text[]; //文字信息

	@Override
	public String toString() {
		// Arrays.toString prints the contents of randomImageUrl and text, or 'null' for an unset
		// array; adDataBean is printed through its own toString.
		return "DrariNorInfo{" +
				"mTableId='" + mTableId + '\'' +
				", mLatitude=" + mLatitude +
				", mLongitude=" + mLongitude +
				", mShopLatitude=" + mShopLatitude +
				", mShopLongitude=" + mShopLongitude +
				", mSharedUserId='" + mSharedUserId + '\'' +
				", mSharedUserName='" + mSharedUserName + '\'' +
				", mUserIconUrl='" + mUserIconUrl + '\'' +
				", mProviderId='" + mProviderId + '\'' +
				", mProviderName='" + mProviderName + '\'' +
				", mBonusAmt=" + mBonusAmt +
				", hasRoball=" + hasRoball +
				", mMaxRobAvaliable=" + mMaxRobAvaliable +
				", mUserSex='" + mUserSex + '\'' +
				", userAge='" + userAge + '\'' +
				", constellation='" + constellation + '\'' +
				", praisedCount=" + praisedCount +
				", reportedCount=" + reportedCount +
				", noteName='" + noteName + '\'' +
				", isAd=" + isAd +
				", positionInGroup=" + positionInGroup +
				", adDataBean=" + adDataBean +
				", bonusDescrib='" + bonusDescrib + '\'' +
				", userHxId='" + userHxId + '\'' +
				", distance='" + distance + '\'' +
				", totalOnlinePeople='" + totalOnlinePeople + '\'' +
				", randomImageUrl=" + Arrays.toString(randomImageUrl) +
				", text=" + Arrays.toString(text) +
				'}';
	}

	public void setAdData(AdData adDataBean) {
		this.adDataBean = adDataBean;
	}

	public AdData getAdData() {
		return adDataBean;
	}

	public boolean isForAd() {
		return adDataBean != null;
	}

}
