/*
 * Mutable holder of four image strings with a getter and setter for each. The fields are also
 * public, so either access path works, and neither path validates.
 */
package com.cyvirix.kubang.bean;

public class XiuGaiPhotoBean {

    /**
     * Same four fields as MyPersonalHomeBean.PhotoItem, though the two classes share no type.
     */
    public String category;
    public String imageId;
    public String imageOrgUrl;
    public String imageThbUrl;


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageOrgUrl() {
        return imageOrgUrl;
    }

    public void setImageOrgUrl(String imageOrgUrl) {
        this.imageOrgUrl = imageOrgUrl;
    }

    public String getImageThbUrl() {
        return imageThbUrl;
    }

    public void setImageThbUrl(String imageThbUrl) {
        this.imageThbUrl = imageThbUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
