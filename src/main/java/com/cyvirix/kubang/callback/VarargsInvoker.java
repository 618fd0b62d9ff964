/*
 * Callback interface taking any number of Object arguments and returning an Object.
 */
package com.cyvirix.kubang.callback;

public interface VarargsInvoker {

	public Object invoke(Object... arguments);
	
}
