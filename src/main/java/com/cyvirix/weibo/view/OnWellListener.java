/*
 * Single-callback interface; WeiboEditText stores one through setOnWellListener.
 */
package com.cyvirix.weibo.view;

import android.content.Context;

//请求获取可选建议的监听器
public interface OnWellListener {
    void onWell(Context context);
}
