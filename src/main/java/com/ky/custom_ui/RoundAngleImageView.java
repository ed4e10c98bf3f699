/*
 * An ImageView that clips its drawing to a rounded rectangle whose corner radius is half the
 * shorter side.
 */
package com.ky.custom_ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

	private final Path path = new Path();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: at 200x100 the radius is 50, so the short ends become semicircles. A square
		// view becomes a circle.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The clip must come before super.onDraw, so the image is drawn inside the rounded path.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
