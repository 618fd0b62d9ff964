/*
 * Serializable value holder pairing an int pic with float time and alpha values.
 */
package com.duanqu.qupai.effect;

import java.io.Serializable;

public class PictureOverlay implements Serializable{
	private static final long serialVersionUID = 3336548451326761341L;
	
	public int pic;
	public float time;
	public float alpha;
}
