package com.cyvirix.kubang.share;

import com.cyvirix.kubang.share2.ActionTag;

/**
 * 网页分享报告的场景。
 */
public class ShareScene {
	//发布抽签成功
	public static final ActionTag RICE_CREATED = ActionTag.publishLottery;
}
