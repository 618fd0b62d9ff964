/*
 * Gson TypeToken that captures ArrayList<ShareParamsBean>, so JSON can be deserialized into a
 * typed list of share parameters.
 */
package com.cyvirix.kubang.views;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.kubang.bean.ShareParamsBean;

import java.util.ArrayList;

/**
 * 分享参数列表的类型
 * 
 */
class ShareParamsListType extends TypeToken<ArrayList<ShareParamsBean>> {
	final BaseJSWebView webView;
	ShareParamsListType(BaseJSWebView webView) {
		this.webView = webView;
	}
}
