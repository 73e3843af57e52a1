/*
 * Clips every draw of the image to a circle centred in the view.
 */
package android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image inside the largest circle that fits the view.
 */
public class CircleImageview2 extends ImageView {
	private final Path circle = new Path();

	public CircleImageview2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw because the size can change. For example, a 200×100
		// view gets a circle of radius 50 centred at (100, 50).
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip is set before super.onDraw, so the image is drawn only inside the circle.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
