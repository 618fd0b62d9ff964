/*
 * Callback interface whose single method is handed one boolean value.
 */
package com.cyvirix.kubang.callback;

public interface BooleanCallback {

	public void onChanged(boolean enabled);
	
}
