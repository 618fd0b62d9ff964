package com.cyvirix.kubang.api;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	
	public String code;  // 分享结果描述码
	public String msg; //分享结果描述信息
	/**
	 * shareMode starts as "2"; every other field starts null.
	 */
	public String shareMode = "2"; // 分享方式
	public String imageUrl; //分享时显示的缩略图
	public String shareTitle; //分享时显示的标题
	public String shareContent; //分享时显示的内容
	public String targetUrl; //分享之后的目标连接
}
