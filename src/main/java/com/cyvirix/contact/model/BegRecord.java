/*
 * Serializable record of one request with public fields. Only status is numeric; every other
 * value, give_amt included, is kept as a string.
 */
package com.cyvirix.contact.model;

import java.io.Serializable;

/**
 * 单个用户信息
 *
 */
@SuppressWarnings("serial")
public class BegRecord implements Serializable {
    public String beg_user_id;
    public String provider_id;
    public String name;
    public String gender;
    public String birthday;
    public String game_id;
    public String provider_name;
    public String beg_time;
    public String give_amt;
    public int status;//0，未同意 1，同意 2，拒绝
    public String icon;
}
