/*
 * Computes integer sine offsets in degrees as amplitude × sin((tick × speed + indexStep ×
 * index)°), truncated toward zero.
 */
package com.cyvirix.kubang.views;

public class SineWave implements ProgressBarController {

	private float amplitude;
	private double speed = 1.2;
	private float indexStep;
	private double radiansPerDegree;

	/**
	 * @param indexStep
	 *            the bigger the value, the shorter the waves
	 */
	public SineWave(float amplitude, float indexStep, double speed) {
		this.amplitude = amplitude;
		this.indexStep = indexStep;
		this.radiansPerDegree = Math.PI / 180.0;
		this.speed = speed;
	}

	@Override
	public int mapValue(double tick, int index) {
		// For example, amplitude 10, speed 1, tick 30 and index 0 give sin 30° = 0.5, so the
		// result is 5.
		return (int) (amplitude * Math.sin(radiansPerDegree
				* (tick * speed + indexStep * index)));
	}
	
	@Override
	public void setAnimating(boolean animating){
		// Only the sign of speed changes: false makes it negative, so the phase moves backward
		// with each tick, while getValue still reports the magnitude.
		if(animating)
			speed = Math.abs(speed);
		else 
			speed = -Math.abs(speed);
	}
	
	@Override
	public double getValue() {
		return Math.abs(speed);
	}
}
