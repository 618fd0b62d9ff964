/*
 * Plain holder for the cancel response: game id, texts to show, and the maximum and current
 * amounts.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

/**
 * 取消接口实体类
 */
public class RiceCancelInfo implements Serializable {

	public String gameId;
	public String popurl;
	public String tips;
	public String cancelMsg;
	public int maxAmt;
	public int currentAmt;

}
