/*
 * Tests TransactionRecordsActivity's paged list for the uid passed in the intent. The first load
 * shows five records, tapping the footer adds five more until the server has none left, a
 * pull-down reloads from the first page, and an empty or failed load hides the list. open() sets
 * the list field that every helper reads, so it must run first and runs again for each new
 * activity.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Transaction records. */
public class TransactionRecordsActivityTest extends AppTestBase {

	private ListView list;

	private TransactionRecordsActivity open(YirenServer.User u) {
		Intent intent = new Intent(app(), TransactionRecordsActivity.class).putExtra("login_uid", u.id);
		TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class, intent).setup().get();
		list = (ListView) records.findViewById(R.id.lv);
		return records;
	}

	private static Map<String, String> record(int minutes) {
		Map<String, String> r = new LinkedHashMap<>();
		// The amount is the minutes with ".00" and the time's minute is 10 plus the minutes;
		// record(3) gives amount "3.00" at minute 13.
		r.put("type", "通话收入"); r.put("amount", minutes + ".00"); r.put("time", "2024-06-01 10:" + (10 + minutes) + ":00");
		return r;
	}

	private int rows() {
		// The adapter counts two positions beyond the records. Position 0 is not a record, as
		// amount(1) being the first record shows.
		return list.getAdapter().getCount() - 2;
	}

	/** The amount the row at this place (from 1) shows. */
	private String amount(int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.transaction_records_amount)).getText().toString();
	}

	private void loadMore(int expected) throws Exception {
		tap(list.findViewById(R.id.xlistview_footer_hint));
		// Time is moved on 2000 ms before the new row count is awaited.
		pass(2000);
		waitFor(() -> rows() == expected);
	}

	private void pull(float... ys) {
		for (int i = 0; i < ys.length; i++) {
			// The first point is a press, the last a release and any between are moves, all at x
			// 100.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, ys[i], 0));
		}
	}

	@Test
	public void pagesOfFiveUntilNoMoreThenPullToRefreshStartsAgain() throws Exception {
		YirenServer.User u = loginNewUser("0.00");
		// Twelve records load as pages of 5, then 10, then 12 rows.
		for (int i = 1; i <= 12; i++) u.records.add(record(i));
		open(u);
		waitFor(() -> rows() == 5);
		assertEquals("1.00分钟", amount(1));
		loadMore(10);
		loadMore(12);
		// The sixth and eleventh rows hold records 6 and 11, so each page is appended in the
		// server's order and shown with 分钟 after the amount.
		assertEquals("6.00分钟", amount(6));
		assertEquals("11.00分钟", amount(11));
		// A load past the last record shows the "no more" toast and keeps the 12 rows.
		tap(list.findViewById(R.id.xlistview_footer_hint));
		pass(2000);
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows());

		u.records.add(0, record(30));
		// A press at y 0, moves to 100 and 600, and a release at 600 pull the list down far enough
		// to refresh. The reload starts from the first page, so only 5 rows remain and the newly
		// added record is first.
		pull(0, 100, 600, 600);
		pass(2000);
		waitFor(() -> rows() == 5);
		assertEquals("30.00分钟", amount(1));
	}

	@Test
	public void noRecordsOrAServerErrorShowsTheEmptyBackground() throws Exception {
		TransactionRecordsActivity records = open(loginNewUser("0.00"));
		// With no records the list is hidden and the layout shows a background instead.
		waitFor(() -> list.getVisibility() == View.GONE);
		assertNotNull(records.findViewById(R.id.transaction_layout).getBackground());

		YirenServer.User unknown = new YirenServer.User();
		unknown.id = "999999";
		// open() replaces list with the new activity's list; an unknown id gets the server-error
		// toast and also hides it.
		open(unknown);
		waitFor(() -> "失败-服务端异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, list.getVisibility());
	}
}
