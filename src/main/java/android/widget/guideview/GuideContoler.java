/*
 * Builds a guide pager from image resource ids plus a caller-supplied final view, with a matching
 * row of dots drawn as GradientDrawables. init must run after the activity has set a layout that
 * contains R.id.guide_dots and R.id.guide_viewpager. setmShapeType affects only dots made by a
 * later init. A page-change listener recolours the dots so the dot at the selected position takes
 * guide_dot_selected and all others take guide_dot_normal.
 */
package android.widget.guideview;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.interpreters.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the guide layout's ViewPager (R.id.guide_viewpager) with one page per image and a last
 * page, and its R.id.guide_dots row with one dot per page; the current page's dot is highlighted.
 */
public class GuideContoler {
	/**
	 * Maps each name to a GradientDrawable shape constant.
	 */
	public enum ShapeType {
		OVAL(GradientDrawable.OVAL);

		private final int shape;

		ShapeType(int shape) {
			this.shape = shape;
		}
	}

	private final Activity activity;
	private ShapeType mShapeType = ShapeType.OVAL;
	/**
	 * The pages stay in memory for the pager's lifetime. The adapter adds and removes these same
	 * views instead of creating new ones.
	 */
	private final List<View> pages = new ArrayList<View>();
	private final List<GradientDrawable> dots = new ArrayList<GradientDrawable>();

	public GuideContoler(Activity activity) {
		this.activity = activity;
	}

	public void setmShapeType(ShapeType shapeType) {
		mShapeType = shapeType;
	}

	public void init(int[] imgIds, View lastView) {
		for (int id : imgIds) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(id);
			pages.add(image);
		}
		// lastView must not already have a parent, or addView in instantiateItem throws.
		pages.add(lastView);

		LinearLayout dotsLayout = (LinearLayout) activity.findViewById(R.id.guide_dots);
		int size = activity.getResources().getDimensionPixelSize(R.dimen.guide_dot_size);
		// There is one dot per page, so three images give four pages and four dots.
		for (int i = 0; i < pages.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(mShapeType.shape);
			View dotView = new View(activity);
			dotView.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Each dot gets half its size as margin on each side, so neighbouring dots sit one dot
			// width apart.
			params.setMargins(size / 2, 0, size / 2, 0);
			dotsLayout.addView(dotView, params);
			dots.add(dot);
		}
		// The pager starts on page 0, so dot 0 starts selected.
		selectDot(0);

		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as its key, so matching is by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view leaves the container but stays in pages, so swiping back re-adds it.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	private void selectDot(int position) {
		// Every dot is recoloured each time, so at most one is ever shown as selected.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setColor(activity.getResources().getColor(
					i == position ? R.color.guide_dot_selected : R.color.guide_dot_normal));
		}
	}
}
