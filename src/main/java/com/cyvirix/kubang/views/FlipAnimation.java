package com.cyvirix.kubang.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕中心竖轴翻转180度的动画；过半后补转180度，让翻过来的内容不镜像。
 * centerScale为true时翻到一半缩小，结束时复原。
 */
public class FlipAnimation extends Animation {

	private final float centerX;
	private final float centerY;
	private boolean reverse;
	private boolean centerScale;
	private Camera camera;
	private OnProgressListener progressListener;

	public FlipAnimation(float centerX, float centerY, boolean reverse, boolean centerScale) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		this.centerScale = centerScale;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setCenterScale(boolean centerScale) {
		this.centerScale = centerScale;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		this.progressListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (progressListener != null) {
			progressListener.onAnimationProgress(interpolatedTime);
		}
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180f;
		}
		if (reverse) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		if (centerScale) {
			float scale = 1f - 0.2f * (float) Math.sin(Math.PI * interpolatedTime);
			matrix.preScale(scale, scale);
		}
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
