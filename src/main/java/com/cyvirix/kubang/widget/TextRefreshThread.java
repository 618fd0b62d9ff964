package com.cyvirix.kubang.widget;

class TextRefreshThread extends Thread {

	final WaterTextSurfaceView view;

	TextRefreshThread(WaterTextSurfaceView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		super.run();
	}
}
