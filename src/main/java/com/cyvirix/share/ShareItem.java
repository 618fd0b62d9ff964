/*
 * Pairs a target platform with the share parameters for it; ShareViewHolder reads only the
 * platform to pick the icon and label.
 */
package com.cyvirix.share;

import com.cyvirix.kubang.bean.ShareParamsBean;

public class ShareItem {
	
	public SharePlatform platform;
	public ShareParamsBean params;;
	
	public ShareItem(SharePlatform platform,ShareParamsBean params){
		this.platform = platform;
		this.params = params;
	}
}
