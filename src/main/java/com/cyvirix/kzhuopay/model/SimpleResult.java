/*
 * Serializable base holding code and msg; code starts as "9999" when left unset.
 */
package com.cyvirix.kzhuopay.model;

import java.io.Serializable;

public class SimpleResult implements Serializable {
	
	public String code = "9999";
	public String msg;
	
}
