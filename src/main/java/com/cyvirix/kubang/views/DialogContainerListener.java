/*
 * Callbacks a ContainerDialog invokes when its window is attached or detached.
 */
package com.cyvirix.kubang.views;

public abstract interface DialogContainerListener {
	public abstract void onAttached();
	
	public abstract void onDetached();
}
