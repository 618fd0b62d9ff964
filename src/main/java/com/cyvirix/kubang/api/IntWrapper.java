/*
 * Boxes an int in a public field that any holder can change in place.
 */
package com.cyvirix.kubang.api;

public class IntWrapper {
	public int value;
	
	public IntWrapper(int value){
		this.value=value;
	}
}
