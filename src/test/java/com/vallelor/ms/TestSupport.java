/*
 * One server runs for the whole test run, started in the static initializer, which publishes its
 * base as the ms.server property. Tests call reset in @Before and login to store a server user in
 * the app. They use waitFor or settle to run the main looper while answers arrive on other
 * threads, and follow to start the screen an activity launched.
 */
package com.vallelor.ms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.userEntity.User;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The stand-in server, started once for the test run before the app reads its address, and
 * the waits and look-ups the tests share.
 */
public final class TestSupport {
	public static final StandInServer SERVER = new StandInServer();
	public static final int PORT;

	static {
		try {
			String base = SERVER.start(0);
			// start(0) takes a free port, and the base ends in ":port/", so a base ending
			// ":51234/" gives 51234. PORT lets a test restart the server where ms.server still
			// points.
			PORT = Integer.parseInt(base.replaceAll(".*:(\\d+)/$", "$1"));
			System.setProperty("ms.server", base);
		} catch (Exception e) {
			// A failed start fails class initialisation, and with it every test that uses this
			// class.
			throw new IllegalStateException(e);
		}
	}

	/** Fresh server state and no logged-in user. */
	public static void reset() {
		SERVER.reset();
	}

	/** Logs the server's user in, as the login screen would store it. */
	public static User login(String userID) {
		Map<String, Object> user = SERVER.users.get(userID);
		// The token is written into the server record first so that app and server agree. An
		// unknown userID fails here with a NullPointerException.
		user.put("usertoken", "token" + userID);
		User stored = JSON.parseObject(StandInServer.toJson(user), User.class);
		UserManager.getUserManager(RuntimeEnvironment.getApplication()).storeUser(stored);
		return stored;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each idle, so one that already holds returns without
		// running the looper. Each pass sleeps 20 ms before checking again.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("waited in vain", condition.getAsBoolean());
	}

	/** Runs the main looper for a second, for an answer that shows nothing. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		// The condition depends only on time, so this always idles for the full second and then
		// passes.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Starts, as the app would, the screen that the activity asked for last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(type.getName()));
		// Building from the recorded intent itself passes its extras to the new screen.
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
