package com.cyvirix.kubang.api;

/**
 * The reply of the app update check: the newest version and where to get it, and the campaign
 * notice that comes with it. Every field starts at its Java default (false, 0 or null) until a
 * setter runs.
 */
public class AppUpdateInfo {
    /**
     * 是否有新活动
     */
    private boolean haveNewCampaign;

    public String medalList;

    private String campaignShowContent;

    private String campaignTitle;
    /**
     * update description
     */
    private String description;

    private String updateTime;

    private String campaignUrl;

    /**
     * An unset update type and a stored zero look the same here.
     */
    private int updateType;

    private String version;

    private boolean mustUpdate;

    /**
     * Holds whatever show type the caller stores. Nothing here checks or bounds it.
     */
    private int campaignShowType;

    private String filePath;

    private boolean fresh;

    public String getCampaignUrl() {
        return campaignUrl;
    }

    public void setCampaignUrl(String campaignUrl) {
        this.campaignUrl = campaignUrl;
    }

    public boolean isHaveNewCampaign() {
        return haveNewCampaign;
    }

    public void setHaveNewCampaign(boolean haveNewCampaign) {
        this.haveNewCampaign = haveNewCampaign;
    }

    public String getCampaignShowContent() {
        return campaignShowContent;
    }

    public void setCampaignShowContent(String campaignShowContent) {
        this.campaignShowContent = campaignShowContent;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public int getCampaignShowType() {
        return campaignShowType;
    }

    public void setCampaignShowType(int campaignShowType) {
        this.campaignShowType = campaignShowType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFresh() {
        return fresh;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

}
