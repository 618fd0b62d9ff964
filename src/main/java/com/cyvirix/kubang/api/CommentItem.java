package com.cyvirix.kubang.api;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/** One shop comment with its replies (ApiRequests.getProviderPostList). */
@Getter
@Setter
public class CommentItem implements Serializable {
	private String provider_id;
	private String post_id;
	private String user_id;
	private String content;
	private String post_time;
	private String name;
	private int islick;
	private String icon;
	private String gender;
	private ArrayList<ReplyPost> providerreplyPosts;
}
