/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.cyvirix.kubang.callback;

public interface Performer {
	
	public void perform();
	
}
