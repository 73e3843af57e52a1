/*
 * Gives a ListView a pull-to-refresh header and a tap-to-load footer, each guarded by a flag
 * against repeat calls. The refreshing flag stays true from the onRefresh call until the caller
 * answers with stopRefresh, and loading stays true from onLoadMore until stopLoadMore.
 * onTouchEvent grows the header by half the finger's travel while the list is at its top. On
 * release it either holds the header at full height and refreshes, or collapses it.
 */
package com.zenvilio.listviewaddheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.interpreters.activity.R;

/**
 * A ListView with a header that opens as the list is pulled down from its top (released past its
 * full height it calls onRefresh) and a footer that calls onLoadMore when tapped.
 */
public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final View headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footerHint;
	/**
	 * The height the header content must exceed on release to start a refresh, and the height it
	 * is held at while refreshing.
	 */
	private final int headerFullHeight;
	private IXListViewListener listener;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Raw y of the previous touch event, or -1 between gestures; a move measures its step from it.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerFullHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// Added as a non-selectable row carrying no data object; the footer is added the same way.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		footerHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading flag ignores taps while a load is pending, and with no listener a
				// tap changes nothing.
				if (!loading && listener != null) {
					loading = true;
					footerHint.setText(R.string.xlistview_footer_hint_loading);
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		// Hides only the hint text; the footer row and the loading flag are left as they are.
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Must follow every onRefresh: until it runs, refreshing stays true and pulling no longer
	 * moves the header.
	 */
	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		// Heights below zero, as after pulling back up past the start, are clamped to 0.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header's current height is what carries the pull from one move event to the next.
		int height = headerContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is -1 when the list did not see this gesture's down event (a child took it).
			float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Takes the move only at the top of the list, and only when the header is already open
			// or the finger moves down; returning true keeps the list from scrolling during the
			// pull.
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// Half the travel: a 120 px pull downward adds 60 px, and moving up shrinks the
				// header by half as much.
				height += (int) (deltaY / 2);
				setHeaderHeight(height);
				headerHint.setText(height > headerFullHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// With a full height of 60 px, a 150 px pull leaves about 75 px and starts a refresh;
			// a 100 px pull leaves about 50 px and collapses.
			if (!refreshing && height > headerFullHeight && listener != null) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				setHeaderHeight(headerFullHeight);
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
		}
		return super.onTouchEvent(ev);
	}
}
