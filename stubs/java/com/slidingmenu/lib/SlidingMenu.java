// Stand-in for the SlidingMenu library (not obtainable): the menu (behind) view sits beside the
// content and is shown or hidden by toggle; no sliding, the other settings are kept.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	private final FrameLayout behind, above;
	public int shadowWidth, behindOffset, touchModeAbove;
	public float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindWidth(int width) {
		behind.getLayoutParams().width = width;
		behind.requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == VISIBLE;
	}

	public void toggle() {
		behind.setVisibility(isMenuShowing() ? GONE : VISIBLE);
	}
}
