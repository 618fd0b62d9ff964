/*
 * Thread bound to a PuBuView and started by the view's layout listener. Its run body is Thread's
 * default.
 */
package com.cyvirix.kubang.widget;

class PuBuThread extends Thread {

	final PuBuView view;

	PuBuThread(PuBuView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		super.run();
	}
}
