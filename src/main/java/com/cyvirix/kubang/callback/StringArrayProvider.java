/*
 * Interface returning a string array for an int timeout; LocationService implements it.
 */
package com.cyvirix.kubang.callback;

public interface StringArrayProvider {

	public String[] getValues(int timeout);
	
}
