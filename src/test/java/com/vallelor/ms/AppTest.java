/*
 * Smoke test of the app's start: the application object is reachable through its own accessor, and
 * the launcher screen shows its title, welcome text and consult button.
 */
package com.vallelor.ms;

import static com.vallelor.ms.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.vallelor.ms.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() {
		// Starts each test from a fresh shared test state.
		TestSupport.reset();
	}

	@Test
	public void startsWithTheMenuAndTheConsultButton() {
		// The static accessor must return the very application object Robolectric created.
		assertSame(TieXueAndroidApplication.getInstance(), RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("个人中心", text(main, R.id.title));
		assertEquals("欢迎使用法律咨询", text(main, R.id.splash_app_name));
		assertEquals("电话咨询", text(main, R.id.btn_phone_zixun));
	}
}
