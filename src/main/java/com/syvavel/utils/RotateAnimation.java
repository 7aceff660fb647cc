package com.syvavel.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A half-second full turn of a view about its vertical centre line, telling a listener how far
 * it has got (0 to 1) so the picture can be swapped mid-turn.
 */
public class RotateAnimation extends Animation {

	private final Camera camera = new Camera();
	private float centerX;
	private float centerY;
	private InterpolatedTimeListener listener;

	public RotateAnimation() {
		setDuration(500);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// Past the midpoint, the part of the turn that shows the view's back is drawn mirrored
		// back, so the new picture faces the viewer.
		float degrees = 360f * interpolatedTime;
		if (interpolatedTime > 0.5f && degrees < 270f) {
			degrees -= 180f;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
}
