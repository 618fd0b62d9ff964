/*
 * Plain holder of seven String share settings, set directly on public fields by callers and
 * printable through toString.
 */
package com.cyvirix.kubang.bean;

/**
 *
 *
 * 调用平台分享传入参数设置实体
 *
 */
public class ShareParamsBean {
    
    public String shareChannel;   //分享渠道
    public String shareMode;      //分享方式
    public String shareTitle;     //分享标题
    public String shareContent;   //分享内容
    public String imageUrl;       //分享缩略图
    public String targetUrl;      //跳转链接
    public String scene;
    
    
	/**
	 * Prints all seven fields, scene included, each in single quotes; any unset field shows as
	 * 'null'.
	 */
	@Override
	public String toString()
	{
		return "ShareParamsBean{" +
				"shareChannel='" + shareChannel + '\'' +
				", shareMode='" + shareMode + '\'' +
				", shareTitle='" + shareTitle + '\'' +
				", shareContent='" + shareContent + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", targetUrl='" + targetUrl + '\'' +
				", scene='" + scene + '\'' +
				'}';
	}
}
