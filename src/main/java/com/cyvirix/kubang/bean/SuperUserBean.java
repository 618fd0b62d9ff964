/*
 * Mutable holder of ten String fields describing a user, with a getter and setter for each. Four
 * constructors fill different subsets of the fields. Any field the chosen constructor skips stays
 * null, so readers must handle null for it. xpos and ypos are Strings, so callers parse them
 * before any numeric use.
 */
package com.cyvirix.kubang.bean;

public class SuperUserBean {


    public String userid ;
    public String username ;
    public String xpos ;
    public String ypos ;
    public String sig ;
    public String hxid ;
    public String hxpw ;
    public String icon ;
    public String usertype ;

    /**
     * Full constructor: assigns all ten fields, taking uuid as the ninth argument even though that
     * field is declared further down.
     */
    public SuperUserBean(String userid, String username, String xpos, String ypos, String sig, String hxid,
                         String hxpw, String icon, String uuid, String usertype) {
        this.userid = userid;
        this.username = username;
        this.xpos = xpos;
        this.ypos = ypos;
        this.sig = sig;
        this.hxid = hxid;
        this.hxpw = hxpw;
        this.icon = icon;
        this.uuid = uuid;
        this.usertype = usertype;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }


    /**
     * Lists userid, username, xpos, ypos, sig, hxid, hxpw, icon and uuid, each in single quotes;
     * usertype is not part of the output.
     */
    @Override
    public String toString() {
        return "SuperUserBean{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", xpos='" + xpos + '\'' +
                ", ypos='" + ypos + '\'' +
                ", sig='" + sig + '\'' +
                ", hxid='" + hxid + '\'' +
                ", hxpw='" + hxpw + '\'' +
                ", icon='" + icon + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    public String getHxid() {
        return hxid;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public String getHxpw() {
        return hxpw;
    }

    public void setHxpw(String hxpw) {
        this.hxpw = hxpw;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Java field scope spans the whole class, so the constructors above can assign uuid despite
     * this later declaration.
     */
    public String uuid ;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets the five basic fields plus uuid; hxid, hxpw, icon and usertype remain null.
     */
    public SuperUserBean(String userid, String username, String xpos, String ypos, String sig,  String uuid) {
        this.userid = userid;
        this.username = username;
        this.xpos = xpos;
        this.ypos = ypos;
        this.sig = sig;
        this.uuid = uuid;

    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getXpos() {
        return xpos;
    }

    public void setXpos(String xpos) {
        this.xpos = xpos;
    }

    public String getYpos() {
        return ypos;
    }

    public void setYpos(String ypos) {
        this.ypos = ypos;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    /**
     * Leaves every field null; fill them through the setters or the public fields.
     */
    public SuperUserBean() {
    }

    /**
     * Sets only the first five fields; uuid, hxid, hxpw, icon and usertype remain null.
     */
    public SuperUserBean(String userid, String username, String xpos, String ypos, String sig) {
        this.userid = userid;
        this.username = username;
        this.xpos = xpos;
        this.ypos = ypos;
        this.sig = sig;
    }





}
