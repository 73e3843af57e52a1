/*
 * Each constant pairs a View property name with a start value, and start animates from that value
 * back to 0.
 */
package android.widget.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * How NiftyDialogBuilder brings its content in: a property animated from a start value to rest.
 */
public enum Effectstype {
	Slidetop("translationY", -300f), Fliph("rotationY", -90f);

	private final String property;
	private final float from;

	Effectstype(String property, float from) {
		this.property = property;
		this.from = from;
	}

	void start(View view, long duration) {
		// For example, Slidetop over 300 ms moves the view from 300 px above its laid-out position
		// down to it. Fliph turns it from edge-on to facing the user.
		ObjectAnimator.ofFloat(view, property, from, 0f).setDuration(duration).start();
	}
}
