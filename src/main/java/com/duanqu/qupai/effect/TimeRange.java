/*
 * Serializable value holder for an int shrink and four float times: max, min, begin and end.
 */
package com.duanqu.qupai.effect;

import java.io.Serializable;

public class TimeRange implements Serializable{
	private static final long serialVersionUID = 7821490823848983173L;
	
	public int shrink;
	public float maxTime;
	public float minTime;
	public float beginTime;
	public float endTime;
}
