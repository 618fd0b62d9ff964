/*
 * Comment or reply entry stored in public snake_case fields. is_reply and type are plain ints
 * whose values are not checked here.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

public class RiceComment implements Serializable {

	private static final long serialVersionUID = 5873140855840933689L;

	public String reply_user_name;
	public String post_id;
	public String content;
	public String reply_post_id;
	public String post_time;
	public String table_id;
	public String user_id;
	public String name;
	public String icon;
	public String gender;
	public int is_reply;
	public int type;
}
