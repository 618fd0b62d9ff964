/*
 * Turns a selected share item into a share request. It reads the item's ShareParamsBean, records
 * the scene on the web view, and forwards the remaining fields to onShareClick.
 */
package com.cyvirix.kubang.views;

import com.cyvirix.kubang.bean.ShareParamsBean;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.share.OnShareItemListener;
import com.cyvirix.share.ShareItem;

/**
 * 分享回调监听
 * 
 */
class ShareCallbackHandler implements OnShareItemListener {
	final BaseJSWebView webView;
	ShareCallbackHandler(BaseJSWebView baseJSWebView) {

		this.webView = baseJSWebView;
	}

	@Override
	public void onItemSelected(ShareItem item) {
		ShareParamsBean bean= item.params;
		// Channel and mode arrive as strings; a null or non-numeric value makes Integer.valueOf
		// throw out of onItemSelected.
		int shareChannel = Integer.valueOf(bean.shareChannel);
		int shareMode=Integer.valueOf(bean.shareMode);
		
		String title= bean.shareTitle;
		String content=bean.shareContent;
		String imageUrl=bean.imageUrl;
		String url=bean.targetUrl;
		// The scene is set before onShareClick, so JsRequestTask reports this item's scene.
		webView.shareScene = ActionTag.of(bean.scene);
		webView.onShareClick(shareChannel,shareMode,title,content, imageUrl, url);
	
	
	}
}
