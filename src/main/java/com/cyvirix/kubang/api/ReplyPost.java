package com.cyvirix.kubang.api;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** One reply under a shop comment. */
@Getter
@Setter
public class ReplyPost implements Serializable {
	private String post_id;
	private String provider_id;
	private String user_id;
	private String content;
	private String is_like;
	private String name;
	private String icon;
	private String gender;
}
