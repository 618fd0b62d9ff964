/*
 * Holds a page of rewards records with a total count, an earned total and a free-card count, added
 * to whatever BaseResponse carries.
 */
package com.cyvirix.kubang.api;

import java.util.ArrayList;

public class RewardsReturn extends BaseResponse{
	private int totalCount;
	private int totalAmt;//已赚
	private int freeCount; //免单卡数
	private ArrayList<RewardsItem> rewardsList;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

    /**
     * totalAmt and freeCount have setters but no getters here, so toString is the only method in
     * this class that reads them.
     */
    @SuppressWarnings("unused")
	public void setTotalAmt(int totalAmt) {
		this.totalAmt = totalAmt;
	}

    @SuppressWarnings("unused")
	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}
	
	public ArrayList<RewardsItem> getRewardsList() {
		return rewardsList;
	}
	public void setRewardsList(ArrayList<RewardsItem> rewardsList) {
		this.rewardsList = rewardsList;
	}

    @Override
    public String toString() {
        return "RewardsReturn [totalCount=" + totalCount + ", totalAmt="
                + totalAmt + ", freeCount=" + freeCount + ", rewardsList="
                + rewardsList + "]";
    }

	
}
