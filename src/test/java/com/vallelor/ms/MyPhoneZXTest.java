/*
 * Robolectric tests of MyPhoneZXActivity's phone consult order list. They cover first load, paging
 * through the footer, pull-to-refresh, the no-data and failure views, state texts and the
 * recording download. Orders are placed on the server before the screen is built, because the
 * first page loads on creation. Rows are read from the ListView adapter, skipping header and
 * footer views.
 */
package com.vallelor.ms;

import static com.vallelor.ms.TestSupport.SERVER;
import static com.vallelor.ms.TestSupport.login;
import static com.vallelor.ms.TestSupport.text;
import static com.vallelor.ms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.vallelor.ms.ui.MyPhoneZXActivity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPhoneZXTest {

	@Before
	public void setUp() {
		TestSupport.reset();
		login("1001");
		SERVER.users.get("1001").put("Gold", 1000);
	}

	private static void orders(int count) {
		for (int i = 0; i < count; i++) {
			// Every order is in category 11, which the first test expects to show as 民事法律 costing
			// ￥30元.
			SERVER.placeOrder(Map.of("UserID", "1001", "CategoryID", "11"));
		}
	}

	private static MyPhoneZXActivity listed() {
		MyPhoneZXActivity screen = Robolectric.setupActivity(MyPhoneZXActivity.class);
		// The list is shown only once the first page has arrived.
		waitFor(() -> list(screen).getVisibility() == View.VISIBLE);
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_phonezx);
	}

	private static int rows(Activity screen) {
		// For example, an adapter count of 12 with one header and one footer gives 10 order rows.
		return list(screen).getAdapter().getCount() - list(screen).getHeaderViewsCount() - list(screen).getFooterViewsCount();
	}

	private static View row(Activity screen, int position) {
		ListView list = list(screen);
		// position counts order rows only, so it is shifted past the headers.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void firstLoadListsTheUsersOrders() {
		orders(2);
		SERVER.orders.get(0).put("lawyerName", "李明");
		MyPhoneZXActivity screen = listed();
		assertEquals(2, rows(screen));
		// Newest orders come first, so of two orders the first one placed is at row 1.
		View oldest = row(screen, 1);
		assertEquals(SERVER.orders.get(0).get("UserOrderID"), text(oldest, R.id.tv_orderid));
		assertEquals("审核中", text(oldest, R.id.tv_state));
		assertEquals("李明", text(oldest, R.id.tv_lawername));
		assertEquals("民事法律", text(oldest, R.id.tv_zxtype));
		assertEquals("￥30元", text(oldest, R.id.tv_cost));
		assertEquals(SERVER.orders.get(0).get("CreateDate"), text(oldest, R.id.tv_time));
		assertEquals(View.GONE, screen.findViewById(R.id.view_loading).getVisibility());
	}

	@Test
	public void loadMoreAppendsTheNextPageAndPullingRefreshesPageOne() {
		orders(12);
		MyPhoneZXActivity screen = listed();
		assertEquals(10, rows(screen));
		ListView list = list(screen);
		orders(1);
		// The last adapter item is the footer, and clicking it asks for the next page. One more
		// order is placed first. After settle lets any late answer arrive, the count must still be
		// exactly 12.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(screen) >= 12);
		TestSupport.settle();
		assertEquals(12, rows(screen));

		SERVER.orders.clear();
		orders(3);
		// A pull reloads page one and replaces the rows rather than appending to them.
		pull(list);
		waitFor(() -> rows(screen) == 3);

		SERVER.orders.clear();
		pull(list);
		// With no orders a pull shows the no-data view, and a later pull must still bring the list
		// back.
		waitFor(() -> screen.findViewById(R.id.view_load_nodata).getVisibility() == View.VISIBLE);
		orders(1);
		pull(list);
		waitFor(() -> rows(screen) == 1);
	}

	private static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 to y 300 within 100 ms, fed straight to the list's touch handler.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void noMorePagesTakesTheFooterAway() {
		orders(10);
		MyPhoneZXActivity screen = listed();
		ListView list = list(screen);
		// With exactly ten orders the next page is empty, which removes the footer and adds no
		// rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(10, rows(screen));
	}

	@Test
	public void noOrdersShowsNoDataAndAnUnreachableServerTheRetryView() throws Exception {
		MyPhoneZXActivity empty = Robolectric.setupActivity(MyPhoneZXActivity.class);
		waitFor(() -> empty.findViewById(R.id.view_load_nodata).getVisibility() == View.VISIBLE);

		SERVER.stop();
		MyPhoneZXActivity failed;
		try {
			failed = Robolectric.setupActivity(MyPhoneZXActivity.class);
			waitFor(() -> failed.findViewById(R.id.view_load_fail).getVisibility() == View.VISIBLE);
		} finally {
			// Restarting on the same PORT keeps ms.server valid for later tests, even when the
			// wait fails.
			SERVER.start(TestSupport.PORT);
		}
		login("1001");
		orders(1);
		// Clicking the failure view retries the load.
		failed.findViewById(R.id.view_load_fail).performClick();
		waitFor(() -> list(failed).getVisibility() == View.VISIBLE && rows(failed) == 1);
	}

	@Test
	public void statusTextsFollowAuditAndComplaintStatus() {
		orders(5);
		// Each case is AuditStatus, ComplaintStatus and the expected state text. A status of 0
		// shows no text.
		String[][] cases = { { "1", "-1", "审核中" }, { "1", "2", "申诉中" }, { "2", "2", "已退款" }, { "3", "-1", "已完成" }, { "0", "-1", "" } };
		for (int i = 0; i < 5; i++) {
			// Because the list is newest first, case i is written to order 4 - i so that it lands
			// on row i.
			SERVER.orders.get(4 - i).put("AuditStatus", cases[i][0]);
			SERVER.orders.get(4 - i).put("ComplaintStatus", cases[i][1]);
		}
		MyPhoneZXActivity screen = listed();
		ListView list = list(screen);
		View recycled = null;
		for (int i = 0; i < 5; i++) {
			// Passing the previous row as convertView checks that each state text replaces the
			// last one, even with the empty case.
			recycled = list.getAdapter().getView(i + list.getHeaderViewsCount(), recycled, list);
			assertEquals(cases[i][2], text(recycled, R.id.tv_state));
		}
	}

	@Test
	public void recordingIsDownloadedThenPlayed() {
		orders(2);
		// Only the newer order, at row 0, gets a call record and a recording url. Row 1 has
		// neither and is refused with a toast.
		SERVER.calls.put("sid42", Map.of("orderNo", SERVER.orders.get(1).get("UserOrderID")));
		SERVER.orders.get(1).put("recordurl", System.getProperty("ms.server") + "record/sid42.wav");
		MyPhoneZXActivity screen = listed();
		row(screen, 1).findViewById(R.id.iv_play).performClick();
		assertEquals("通话未建立,无录音", ShadowToast.getTextOfLatestToast());

		View recorded = row(screen, 0);
		recorded.findViewById(R.id.iv_play).performClick();
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认下载录音?", text(confirm.getWindow().getDecorView(), R.id.text));
		confirm.getWindow().findViewById(R.id.confirm_ok).performClick();
		waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		File file = new File(Environment.getExternalStorageDirectory(), "Efawu/record/sid42.wav");
		assertEquals(8044, file.length());

		// Once the file exists, the same button plays it with an ACTION_VIEW intent for audio/wav
		// instead of asking again.
		recorded.findViewById(R.id.iv_play).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/wav", play.getType());
		assertTrue(play.getDataString().endsWith("Efawu/record/sid42.wav"));
	}
}
