/*
 * Serializable entry of the nearby-user list whose public fields hold per-user text. An entry can
 * carry an AdData instead, and isForAd is true exactly when mAdData is non-null, which lets list
 * code tell ad entries from user entries.
 */
package com.cyvirix.contact.model;

import com.cyvirix.ad.AdData;

import java.io.Serializable;

public class NearbyUser implements Serializable {

    public String userId;
    public String name;
    public int age;
    public String gender;
    public String icon;
    public String constellation;
    public String praisedCount;
    public String distance;
    public String signature;
    public String scanTime;
    public String hxId;
    public AdData mAdData;

    public void setAdData(AdData adData) {
        mAdData = adData;
    }

    public AdData getAdData() {
        return mAdData;
    }

    public boolean isForAd() {
        return mAdData != null;
    }
}
