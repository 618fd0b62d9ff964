package com.cyvirix.kubang.views;

public interface ProgressBarController {
	void setAnimating(boolean flag);

	double getValue();

	int mapValue(double d, int i);
}
