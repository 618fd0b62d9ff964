/*
 * Describes one coin type: its name and description, amount limits, minimum consumption, day count
 * and power.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

/**
 * 金币类型
 */
public class RiceGameType implements Serializable {

	private static final long serialVersionUID = 1L;

	public String desc;
	public int minAmt;
	public String gameTypeId;
	public String name;
	public int maxAmt;
	public int minConsumeAmt;
	public int days;
	public int power;

}
