/*
 * End-to-end tests of the phone consultation flow against the test server SERVER. The flow runs
 * from the order form through waiting for lawyers, the call, rating or complaint, and the summary.
 * Screens after the form are built straight from flowIntent and an order placed on the server, so
 * each step can be tested on its own. Assertions read the server's users, orders and calls maps,
 * and order maps change in place, so a test can wait on a field of the map it holds. Push
 * notifications and phone-state changes are sent as broadcasts, with the main looper idled
 * afterwards.
 */
package com.vallelor.ms;

import static com.vallelor.ms.TestSupport.SERVER;
import static com.vallelor.ms.TestSupport.follow;
import static com.vallelor.ms.TestSupport.login;
import static com.vallelor.ms.TestSupport.text;
import static com.vallelor.ms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import cn.jpush.android.api.JPushInterface;

import com.vallelor.ms.alipay.AlipayActivity;
import com.vallelor.ms.citylist.CityActivity;
import com.vallelor.ms.ui.DHZiXunActivity1;
import com.vallelor.ms.ui.DHZiXunActivity2;
import com.vallelor.ms.ui.DHZiXunActivity3;
import com.vallelor.ms.ui.DHZiXunActivity4;
import com.vallelor.ms.ui.DHZiXunActivity5;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.ShenSuActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsultFlowTest {
	/**
	 * PushType "2" carries a lawyer who took the order; the lawyer's id and phone match the
	 * default lawyer the countdown test expects.
	 */
	private static final String LAWYER_PUSH = "{\"PushType\":\"2\",\"LawyerID\":\"2001\",\"RealName\":\"李明\",\"AreaName\":\"北京\","
			+ "\"Telephone\":\"13900000001\",\"ServiceGrade\":\"5\",\"SpecialtyGrade\":\"4\",\"QuestionGrade\":\"3\",\"CaseNo\":\"12\"}";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** The order form, opened from the home screen's button, with price and balance shown. */
	private static DHZiXunActivity1 orderForm(String userID) {
		login(userID);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_phone_zixun).performClick();
		DHZiXunActivity1 form = follow(main, DHZiXunActivity1.class);
		// The fee and balance come from server requests, so later clicks on the form must wait
		// until both are shown.
		waitFor(() -> text(form, R.id.tv_fy).equals("￥30元") && !text(form, R.id.tv_yue).isEmpty());
		return form;
	}

	private static Map<String, Object> placedOrder(String userID) {
		SERVER.placeOrder(Map.of("UserID", userID, "CategoryID", "11"));
		// Returns the server's own map for the newest order, so later state changes show up in it.
		return SERVER.orders.get(SERVER.orders.size() - 1);
	}

	private static Intent flowIntent(Class<?> screen, Map<String, Object> order) {
		// Carries the extras the flow screens are started with, the order id taken from the placed
		// order.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", (String) order.get("UserOrderID"))
				.putExtra("zxtype", "民事法律").putExtra("zxfy", "30").putExtra("zxTypeId", 11).putExtra("AreaId", 8)
				.putExtra("LawerName", "李明").putExtra("LawerId", "2001").putExtra("PhoneNo", "13900000001");
	}

	@Test
	public void orderFormPlacesAndPushesTheOrder() {
		DHZiXunActivity1 form = orderForm("1001");
		// User 1001 starts with 100 in balance.
		assertEquals("￥100元", text(form, R.id.tv_yue));

		form.findViewById(R.id.rl_city).performClick();
		Intent cityRequest = shadowOf(form).getNextStartedActivity();
		// The city screen is built from the captured intent, and its result is handed back to the
		// form by hand with receiveResult.
		CityActivity cities = Robolectric.buildActivity(CityActivity.class, cityRequest).setup().get();
		ListView cityList = (ListView) ((android.view.ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("上海", cityList.getItemAtPosition(1));
		shadowOf(cityList).performItemClick(1);
		assertTrue(cities.isFinishing());
		shadowOf(form).receiveResult(cityRequest, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海", text(form, R.id.tv_city));

		form.findViewById(R.id.rl_zxtype).performClick();
		// Item 2 of the type list and item 1 of the title list are chosen; the agreement link
		// opens a dialog with its own title.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("刑事法律", text(form, R.id.tv_zxtype));
		form.findViewById(R.id.rl_zc).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女士", text(form, R.id.tv_zc));
		form.findViewById(R.id.fuxy_textView).performClick();
		assertEquals("服务协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		form.findViewById(R.id.btn_chongzhi).performClick();
		AlipayActivity pay = follow(form, AlipayActivity.class);
		assertEquals("支付服务不可用，未支付", text(pay, R.id.content));
		// Recharging only reaches the payment screen, which reports it is unavailable, so the
		// balance stays 100.
		assertEquals(100, SERVER.users.get("1001").get("Gold"));

		((CheckBox) form.findViewById(R.id.applygg_checkBox)).setChecked(true);
		form.findViewById(R.id.btn_next).performClick();
		// Placing the order is asynchronous: the next screen must have started, and the single
		// order must have reached the pushed state.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null && SERVER.orders.size() == 1
				&& "pushed".equals(SERVER.orders.get(0).get("state")));
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(DHZiXunActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(SERVER.orders.get(0).get("UserOrderID"), next.getStringExtra("orderId"));
		// The chosen city and type travel on as the asserted area, province and type ids.
		assertEquals(9, next.getIntExtra("AreaId", 0));
		assertEquals(9, next.getIntExtra("ProvinceID", 0));
		assertEquals(8, next.getIntExtra("zxTypeId", 0));
		assertEquals("刑事法律", SERVER.orders.get(0).get("skillName"));
		// The 30 fee is taken from the balance: 100 − 30 = 70.
		assertEquals(70, SERVER.users.get("1001").get("Gold"));
	}

	@Test
	public void orderFormRefusals() throws Exception {
		// With no price on the server, the form shows the fee error and turns off its next button.
		SERVER.price = null;
		login("1001");
		DHZiXunActivity1 noPrice = Robolectric.buildActivity(DHZiXunActivity1.class).setup().get();
		waitFor(() -> "获取咨询费用失败,无法下单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(noPrice.findViewById(R.id.btn_next).isClickable());

		SERVER.stop();
		HttpServer noFee = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TestSupport.PORT), 0);
		noFee.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("{\"ErrorCode\":\"00000\"}".getBytes());
			exchange.close();
		});
		noFee.start();
		try {
			int toasts = ShadowToast.shownToastCount();
			DHZiXunActivity1 feeless = Robolectric.buildActivity(DHZiXunActivity1.class).setup().get();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("获取咨询费用失败,无法下单", ShadowToast.getTextOfLatestToast());
			// Clicking next on a form with no fee must not throw; nothing else is asserted.
			feeless.findViewById(R.id.btn_next).performClick();
		} finally {
			noFee.stop(0);
			// The real server is restarted on its port even when an assertion fails, so the later
			// steps and tests still reach it.
			SERVER.start(TestSupport.PORT);
		}

		SERVER.price = 30;
		DHZiXunActivity1 poor = orderForm("1002");
		poor.findViewById(R.id.btn_next).performClick();
		// User 1002's balance is below the fee, so the refusal toast appears at once, before any
		// request.
		assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());

		DHZiXunActivity1 unticked = orderForm("1001");
		unticked.findViewById(R.id.btn_next).performClick();
		// Without the agreement ticked, next shows an alert instead of placing an order.
		assertEquals("无法跳转。您没有选中服务协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The balance is lowered on the server after the form has shown 100, so this refusal can
		// only come from the server's answer, which the test waits for.
		SERVER.users.get("1001").put("Gold", 10);
		((CheckBox) unticked.findViewById(R.id.applygg_checkBox)).setChecked(true);
		int toasts = ShadowToast.shownToastCount();
		unticked.findViewById(R.id.btn_next).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
		// A refused order leaves no order on the server and starts no next screen.
		assertTrue(SERVER.orders.isEmpty());
		assertNull(shadowOf(unticked).getNextStartedActivity());
	}

	private static void push(String extra) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_ALERT, "律师已接单");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idling lets the registered receivers handle the broadcast before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lawyersWhoTakeTheOrderArriveByPushAndOneIsCalled() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity2 waiting = Robolectric.buildActivity(DHZiXunActivity2.class, flowIntent(DHZiXunActivity2.class, order)).setup().get();
		ListView lawyers = (ListView) waiting.findViewById(R.id.findlayer_list);
		// A PushType "1" push adds no lawyer row.
		push("{\"PushType\":\"1\",\"orderNo\":\"1\"}");
		assertEquals(0, lawyers.getCount());
		push(LAWYER_PUSH);
		assertEquals(1, lawyers.getCount());
		View row = lawyers.getAdapter().getView(0, null, lawyers);
		assertEquals("北京李明律师", text(row, R.id.layer_name));
		assertEquals("12", text(row, R.id.tv_caseno));
		// Tapping a lawyer starts the call screen with that lawyer's id and phone.
		shadowOf(lawyers).performItemClick(0);
		Intent call = shadowOf(waiting).getNextStartedActivity();
		assertEquals(DHZiXunActivity3.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000001", call.getStringExtra("PhoneNo"));
		assertEquals("2001", call.getStringExtra("LawerId"));
	}

	@Test
	public void countdownEndTakesTheDefaultLawyerAndWithdrawsTheOrder() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity2 waiting = Robolectric.buildActivity(DHZiXunActivity2.class, flowIntent(DHZiXunActivity2.class, order)).setup().get();
		// Nothing starts before 59 seconds; after 2 more the waiting screen takes the default
		// lawyer and withdraws the order, so the wait ends between 59 and 61 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertNull(shadowOf(waiting).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null && "withdrawn".equals(order.get("state")));
		Intent call = shadowOf(waiting).getNextStartedActivity();
		assertEquals(DHZiXunActivity3.class.getName(), call.getComponent().getClassName());
		assertEquals("2001", call.getStringExtra("LawerId"));
		assertEquals("13900000001", call.getStringExtra("PhoneNo"));
	}

	@Test
	public void backAsksAndWithdrawsTheOrder() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity2 waiting = Robolectric.buildActivity(DHZiXunActivity2.class, flowIntent(DHZiXunActivity2.class, order)).setup().get();
		// Back asks first; confirming closes the screen and withdraws the order on the server.
		waiting.findViewById(R.id.back).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您是否要取消订单？", text(confirm.findViewById(android.R.id.content), R.id.text));
		confirm.findViewById(R.id.confirm_ok).performClick();
		assertTrue(waiting.isFinishing());
		waitFor(() -> "withdrawn".equals(order.get("state")));
	}

	@Test
	public void callIsPlacedAndTheRingingPhoneMovesOn() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity3 calling = Robolectric.buildActivity(DHZiXunActivity3.class, flowIntent(DHZiXunActivity3.class, order)).setup().get();
		// Opening the call screen alone places one call on the server and withdraws the order,
		// which records lawyer 2001.
		waitFor(() -> SERVER.calls.size() == 1 && "withdrawn".equals(order.get("state")));
		TestSupport.settle();
		assertEquals("2001", order.get("lawyerID"));
		String callSid = SERVER.calls.keySet().iterator().next();
		assertEquals("13800000001", SERVER.calls.get(callSid).get("callingphone"));

		// The ringing state is what moves the call screen on to rating with the call's id, and
		// closes the call screen.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();
		Intent rating = shadowOf(calling).getNextStartedActivity();
		assertEquals(DHZiXunActivity4.class.getName(), rating.getComponent().getClassName());
		assertEquals(callSid, rating.getStringExtra("callSid"));
		assertTrue(calling.isFinishing());
	}

	@Test
	public void callRefusedByTheServerShowsTheFailure() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		// The phone number 110 is one the test server refuses, so no call is recorded and a
		// failure toast shows.
		Robolectric.buildActivity(DHZiXunActivity3.class, flowIntent(DHZiXunActivity3.class, order).putExtra("PhoneNo", "110")).setup();
		waitFor(() -> "呼叫失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(SERVER.calls.isEmpty());
	}

	/**
	 * Reaches the rating screen the way the app does: a placed call, then a ringing broadcast.
	 */
	private static DHZiXunActivity4 ratingScreen(Map<String, Object> order) {
		DHZiXunActivity3 calling = Robolectric.buildActivity(DHZiXunActivity3.class, flowIntent(DHZiXunActivity3.class, order)).setup().get();
		waitFor(() -> SERVER.calls.size() == 1);
		TestSupport.settle();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();
		return follow(calling, DHZiXunActivity4.class);
	}

	@Test
	public void ratingIsStoredAndEarnsTheLawyerPoints() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity4 rating = ratingScreen(order);
		assertEquals("李明律师", text(rating, R.id.tv_lawername));
		((RatingBar) rating.findViewById(R.id.rb_fwtd)).setRating(5);
		((RatingBar) rating.findViewById(R.id.rb_zycd)).setRating(4);
		// With one of the three ratings missing, submit only toasts and stores nothing.
		rating.findViewById(R.id.btn_pingjia).performClick();
		assertEquals("请给律师打分", ShadowToast.getTextOfLatestToast());
		assertNull(order.get("servicegrade"));

		((RatingBar) rating.findViewById(R.id.rb_wtjj)).setRating(3);
		((EditText) rating.findViewById(R.id.et_pingjia)).setText("很专业");
		rating.findViewById(R.id.btn_pingjia).performClick();
		waitFor(() -> shadowOf(rating).peekNextStartedActivity() != null);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(DHZiXunActivity5.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", order.get("servicegrade"));
		// commendSum is the sum of the three ratings: 5 + 4 + 3 = 12.
		assertEquals("12", order.get("commendSum"));
		assertEquals("很专业", order.get("OrderContent"));
		assertEquals("3", order.get("AuditStatus"));
		// The lawyer's Working value is updated in a separate request, so the test waits for it to
		// reach 5.
		waitFor(() -> Integer.valueOf(5).equals(SERVER.users.get("2001").get("Working")));
	}

	@Test
	public void nextSendsTheCallRecordAndGoesOn() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity4 rating = ratingScreen(order);
		// Next without rating sends the call record, whose URL ends in .wav, and closes the rating
		// screen.
		rating.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(rating).peekNextStartedActivity() != null);
		assertTrue(((String) order.get("recordurl")).endsWith(".wav"));
		assertTrue(rating.isFinishing());
	}

	@Test
	public void complaintIsStoredAndLeadsToTheSummary() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		DHZiXunActivity4 rating = ratingScreen(order);
		rating.findViewById(R.id.btn_shensu).performClick();
		ShenSuActivity complaint = follow(rating, ShenSuActivity.class);
		((RadioButton) complaint.findViewById(R.id.radio2)).setChecked(true);
		((EditText) complaint.findViewById(R.id.et_shensu)).setText("态度不好");
		complaint.findViewById(R.id.btn_shensu).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("申诉退款请求成功", text(done.findViewById(android.R.id.content), R.id.title));
		assertEquals("2", order.get("ComplaintStatus"));
		assertEquals("态度不好", order.get("ComplaintCause"));
		// Confirming the success dialog opens the summary and closes both the complaint and the
		// rating screens.
		done.findViewById(R.id.confirm_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DHZiXunActivity5.class.getName(), shadowOf(complaint).getNextStartedActivity().getComponent().getClassName());
		assertTrue(complaint.isFinishing());
		assertTrue(rating.isFinishing());
	}

	@Test
	public void complaintOnAnUnknownOrderFails() {
		login("1001");
		// An order id the server does not know makes the complaint fail with a toast.
		ShenSuActivity complaint = Robolectric.buildActivity(ShenSuActivity.class,
				new Intent().putExtra("orderId", "nope")).setup().get();
		complaint.findViewById(R.id.btn_shensu).performClick();
		waitFor(() -> "申诉失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void summaryShowsTheConsultationAndClosesTheFlow() {
		login("1001");
		Map<String, Object> order = placedOrder("1001");
		// An order form and a rating screen are left open so the test can check that finishing the
		// summary closes the whole flow.
		DHZiXunActivity1 form = Robolectric.buildActivity(DHZiXunActivity1.class).setup().get();
		DHZiXunActivity4 rating = ratingScreen(order);
		DHZiXunActivity5 summary = Robolectric.buildActivity(DHZiXunActivity5.class, flowIntent(DHZiXunActivity5.class, order)).setup().get();
		assertEquals("李明律师", text(summary, R.id.tv_lawername));
		assertEquals("民事法律", text(summary, R.id.tv_zxtype));
		// The summary shows the flow's extras: lawyer, type, fee 30 as a price, and the order id.
		assertEquals("￥30元", text(summary, R.id.tv_fy));
		assertEquals(order.get("UserOrderID"), text(summary, R.id.tv_orderid));
		summary.findViewById(R.id.btn_finish).performClick();
		assertTrue(summary.isFinishing());
		assertTrue(form.isFinishing());
		assertTrue(rating.isFinishing());
	}
}
