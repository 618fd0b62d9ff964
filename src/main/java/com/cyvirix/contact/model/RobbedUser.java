package com.cyvirix.contact.model;

import java.io.Serializable;

/**
 * 抢了我股的人
 */
@SuppressWarnings("serial")
public class RobbedUser implements Serializable {

    public String userId;
    public String name;
    /**
     * Age is a String here, unlike the int age in NearbyUser.
     */
    public String age;
    public String gender;
    public String icon;
    public String constellation;
    public String grabMsg;
    /** Rice roll detail rows (Beg/RiceRoll/details) also carry these. */
    public String birthday;
    public String date;
    public String num;
}
