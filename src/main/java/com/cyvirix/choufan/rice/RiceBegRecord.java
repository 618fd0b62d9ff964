/*
 * Holds one claim record in public snake_case fields. min_amt and max_amt start at 1 and every
 * other int starts at 0, so an object whose amounts are never set has the range 1 to 1.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

/**
 * 领取金币记录实体类
 */
public class RiceBegRecord implements Serializable {

	public String user_id;
	public String popurl;
	public String name;
	public String gender;
	public String birthday ;
	public String icon ;
	public String hx_user_id;
	public int min_amt = 1;
	public int max_amt = 1;
	public int current_amt;
	public String beg_explain ;
	public String beg_msg ;
	public String provider_id ;
	public String provider_name ;
	public String expire_time ;
	public String game_id ;
	public String provider_icon_url ;
	public int status;

}
