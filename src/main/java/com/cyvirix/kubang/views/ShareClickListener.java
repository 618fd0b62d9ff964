/*
 * Receives a share request as channel, mode, title, content, image URL and target URL.
 */
package com.cyvirix.kubang.views;

/**
 * 分享监听
 * 
 */
public interface ShareClickListener {
public void onShareClick(int sinaShareChannel,int shareMode,String title,String content,String imageUrl,String url);
}
