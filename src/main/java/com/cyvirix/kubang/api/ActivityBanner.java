/*
 * Holds one home-page top banner as plain text fields. The public fields and the matching getters
 * and setters touch the same fields, with no checks or conversion. Every value is a String,
 * including the coordinates and the order, so a caller that sorts or positions banners has to
 * parse them itself.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

/**
 * 首页顶部的BannerBean
 */
public class ActivityBanner implements Serializable {
    public String id; // Banner的ID
    public String isNeedLogin; //是否需要登录
    public String bannerContent; // 点击之后的网页
    public String imageBig; // 大图
    public String imageMiddle; // 中图
    public String imageSamll; // 小图
    public String title; // 标题
    public String xpos; // 横坐标
    public String ypos; // 纵坐标
    /**
     * Kept as text, so comparing two orders as strings puts "10" before "9"; parse to a number
     * before ordering.
     */
    public String order; // Banner的顺序

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public void setImageMiddle(String imageMiddle) {
        this.imageMiddle = imageMiddle;
    }

    public void setImageSamll(String imageSamll) {
        this.imageSamll = imageSamll;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setXpos(String xpos) {
        this.xpos = xpos;
    }

    public void setYpos(String ypos) {
        this.ypos = ypos;
    }

    public void setOrder(String order) {
        this.order = order;
    }


    public String getId() {
        return id;
    }

    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    public String getImageBig() {
        return imageBig;
    }

    public String getImageMiddle() {
        return imageMiddle;
    }

    public String getImageSamll() {
        return imageSamll;
    }

    public String getTitle() {
        return title;
    }

    public String getXpos() {
        return xpos;
    }

    public String getYpos() {
        return ypos;
    }

    public String getOrder() {
        return order;
    }

    /**
     * The label written is ActivitiesBannerBean rather than the class name, which matters when
     * searching logs. All ten fields appear in declaration order, and a null field prints as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ActivitiesBannerBean{" + "id='" + id + '\'' + ", isNeedLogin='" + isNeedLogin + '\'' + ", bannerContent='" + bannerContent + '\'' + ", imageBig='" + imageBig + '\'' + ", imageMiddle='" + imageMiddle + '\'' + ", imageSamll='" + imageSamll + '\'' + ", title='" + title + '\'' + ", xpos='" + xpos + '\'' + ", ypos='" + ypos + '\'' + ", order='" + order + '\'' + '}';
    }
}
