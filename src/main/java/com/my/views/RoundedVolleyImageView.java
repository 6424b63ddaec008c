/*
 * Draws the VolleyImageView's content clipped to a circle: each draw rebuilds one reused path as a
 * circle of radius min(width, height)/2 at the view's centre, e.g. radius 50 at (100, 50) for a
 * 200×100 view.
 */
package com.my.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形的VolleyImageView: the image is clipped to the largest circle centred in the view.
 */
public class RoundedVolleyImageView extends VolleyImageView {

	private Path path = new Path();

	public RoundedVolleyImageView(Context context) {
		this(context, null);
	}

	public RoundedVolleyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedVolleyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Restore drops the clip again, so it stays out of later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
