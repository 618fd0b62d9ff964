/*
 * Share targets offered in the share dialog; each constant has a matching case in
 * ShareViewHolder.bind.
 */
package com.cyvirix.share;

public enum SharePlatform {
	Wechat,WechatMoments,QQ,Qzone,SMS,Sina_Weibo,QRcode
}
