/*
 * Robolectric tests of MainActivity's personal menu against the shared server in TestSupport. They
 * cover the logged-out view, login, the labels for each user type, where each entry leads, and the
 * background picture upload. setUp clears all state. A test usually stores a server user through
 * TestSupport.login, builds MainActivity, then pumps the main looper with waitFor until the centre
 * answer, which arrives asynchronously, has filled the views. Screens the menu opens are checked
 * through the intents the shadow activity records. Only follow and buildActivity actually start
 * one.
 */
package com.vallelor.ms;

import static com.vallelor.ms.TestSupport.SERVER;
import static com.vallelor.ms.TestSupport.follow;
import static com.vallelor.ms.TestSupport.login;
import static com.vallelor.ms.TestSupport.text;
import static com.vallelor.ms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.ShareAppDialog;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.MyCollectNewActivity;
import com.vallelor.ms.ui.MyConsultListActivity;
import com.vallelor.ms.ui.MyHistyoyActivity;
import com.vallelor.ms.ui.MyJiFenActivity;
import com.vallelor.ms.ui.MyPhoneZXActivity;
import com.vallelor.ms.ui.MyYueActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.UserCenterActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.UserRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		// Without this, server records and the stored user would leak from one test into the next.
		TestSupport.reset();
	}

	private User stored() {
		// Builds an activity that is never started, only to get a Context for UserManager. Returns
		// null when nobody is stored, as the wrong-password step checks.
		return UserManager.getUserManager(Robolectric.buildActivity(Activity.class).get()).getUser();
	}

	private static MainActivity menuWithCentreData() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The isconfirmed label stays empty until the centre answer arrives. Waiting for any text
		// there means the load is done, so later asserts do not race it.
		waitFor(() -> !text(main, R.id.isconfirmed).isEmpty());
		return main;
	}

	private static void click(Activity activity, int id) {
		// performClick runs the listener at once; any activity it starts is only recorded by the
		// shadow.
		activity.findViewById(id).performClick();
	}

	@Test
	public void loggedOutShowsTheLoginRowAndConsultEntriesAskForLogin() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_touxiang).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_jifen_yue).getVisibility());
		// getNextStartedActivity removes the intent it returns, so each of the three entries is
		// checked against its own launch of the login screen.
		for (int entry : new int[] { R.id.myconsult, R.id.myconsult_phone, R.id.btn_phone_zixun }) {
			click(main, entry);
			assertEquals(UserLoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loginStoresTheUserAndTheMenuReloads() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		click(main, R.id.user_login);
		UserLoginActivity login = follow(main, UserLoginActivity.class);
		click(login, R.id.btn_login);
		// Empty fields are refused before any request is sent, so this toast needs no wait.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
		((EditText) login.findViewById(R.id.et_password)).setText("wrong");
		click(login, R.id.btn_login);
		// The refusal toast comes from the server answer, so the test waits for it, and nothing
		// may be stored.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(stored());

		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.btn_login);
		// The token is compared only after the login screen has finished on success.
		waitFor(login::isFinishing);
		assertEquals(SERVER.users.get("1001").get("usertoken"), stored().getUsertoken());
		// The menu reloads by itself once a user is stored. The gold of 100 is shown with the 元
		// suffix, and the phone consult row appears.
		waitFor(() -> "普通用户".equals(text(main, R.id.isconfirmed)));
		assertEquals("zhangsan", text(main, R.id.user_login_name));
		assertEquals("100元", text(main, R.id.user_gold));
		assertEquals("0", text(main, R.id.user_points));
		assertEquals("LV1", text(main, R.id.user_grade));
		assertEquals(View.GONE, main.findViewById(R.id.linear_unlogin).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.myconsult_phone).getVisibility());
	}

	@Test
	public void userTypesSetLabelsAndOnlyOrdinaryUsersSeePhoneConsult() {
		// Each case holds a user ID, its type label and its consult entry text. IDs starting with
		// 1 are the ordinary users, the only ones expected to see the phone consult row.
		String[][] cases = { { "1001", "普通用户", "我的咨询" }, { "1002", "普通用户", "我的咨询" },
				{ "2001", "认证律师", "我的解答" }, { "3001", "认证法官", "我的解答" } };
		for (String[] c : cases) {
			login(c[0]);
			MainActivity main = menuWithCentreData();
			assertEquals(c[1], text(main, R.id.isconfirmed));
			assertEquals(c[2], text(main, R.id.personal_myconsult_text));
			assertEquals(c[0].startsWith("1") ? View.VISIBLE : View.GONE,
					main.findViewById(R.id.myconsult_phone).getVisibility());
		}
	}

	@Test
	public void centreAnswerOtherThanRetZeroChangesNothing() {
		User user = login("1001");
		// Stores user 9999 with a gold of 7 that only local storage holds. The centre answer for
		// this ID must leave both the shown and the stored gold at 7.
		user.setUserID("9999");
		user.setGold("7");
		UserManager.getUserManager(Robolectric.buildActivity(Activity.class).get()).storeUser(user);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// An ignored answer changes nothing visible, so there is no condition to wait for; settle
		// just runs the looper for a second.
		TestSupport.settle();
		assertEquals("7元", text(main, R.id.user_gold));
		assertEquals("7", stored().getGold());
	}

	@Test
	public void entriesOpenTheirScreens() {
		login("1001");
		MainActivity main = menuWithCentreData();
		Object[][] entries = { { R.id.mysetting, SettingActivity.class }, { R.id.user_register, UserRegisterActivity.class },
				{ R.id.myhistroy, MyHistyoyActivity.class }, { R.id.mycollect, MyCollectNewActivity.class },
				{ R.id.myconsult, MyConsultListActivity.class }, { R.id.myconsult_phone, MyPhoneZXActivity.class },
				{ R.id.user_zhanghu_jifen, MyJiFenActivity.class }, { R.id.user_zhanghu_jine, MyYueActivity.class },
				{ R.id.setting_user_header_imgview, UserCenterActivity.class } };
		for (Object[] entry : entries) {
			click(main, (Integer) entry[0]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
			if (entry[1] == MyPhoneZXActivity.class) {
				assertEquals("phone", started.getStringExtra("zxType"));
			}
			if (entry[1] == MyYueActivity.class) {
				// The balance screen is started from the recorded intent, to check that the
				// server's gold of 100 reaches it.
				MyYueActivity yue = Robolectric.buildActivity(MyYueActivity.class, started).setup().get();
				assertEquals("余额：100元", text(yue, R.id.content));
			}
		}
		click(main, R.id.mykefu);
		Intent call = shadowOf(main).getNextStartedActivity();
		// Customer service dials at once, with ACTION_CALL on a tel: uri built from the kefuphone
		// string.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + main.getString(R.string.kefuphone), call.getDataString());

		click(main, R.id.myshare);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareAppDialog && share.isShowing());
		share.dismiss();
		// After dismissal, a second click must show a new dialog instance, not the dismissed one.
		click(main, R.id.myshare);
		assertTrue(ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backgroundPictureIsPickedCroppedUploadedAndShown() {
		login("1001");
		MainActivity main = menuWithCentreData();
		click(main, R.id.settings);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The open popup dims the menu window to alpha 0.4, and closing it must restore 1.
		assertEquals(0.4f, main.getWindow().getAttributes().alpha, 0.001);
		popup.getContentView().findViewById(R.id.close_update_avatar).performClick();
		assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001);

		// Registers MediaScanner under the media authority before the capture button is pressed,
		// so the camera path finds a provider to call.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		click(main, R.id.settings);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.capture_pic_bt).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
		// A capture result with no data is still followed by a crop, aimed at a uri ending in
		// avart.jpg.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getDataString().endsWith("/avart.jpg"));

		click(main, R.id.settings);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_pic_bt).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The crop must start on exactly the content uri that the pick returned.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		crop = shadowOf(main).getNextStartedActivity();
		assertEquals("content://media/1", crop.getDataString());
		assertEquals(main.getWindow().getAttributes().alpha, 1f, 0.001);
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// The 40 by 20 bitmap in the crop result's data extra is what gets uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(() -> "上传背景图片成功！".equals(ShadowToast.getTextOfLatestToast()));
		String url = stored().getHomeBackground();
		// The stored url must sit under the server base's pic/ path and equal what the server
		// recorded for user 1001.
		assertTrue(url, url.startsWith(System.getProperty("ms.server") + "pic/"));
		assertEquals(url, SERVER.users.get("1001").get("HomeBackground"));
	}

	@Test
	public void uploadRefusedByTheServerAsksForANewLogin() {
		login("1001");
		MainActivity main = menuWithCentreData();
		User user = stored();
		// The stored ID changes only after the centre data has loaded, so it is the upload that
		// goes out under 9999.
		user.setUserID("9999");
		UserManager.getUserManager(main).storeUser(user);
		click(main, R.id.settings);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_pic_bt).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
		waitFor(() -> "账号异常，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the stored background stays empty.
		assertEquals("", stored().getHomeBackground());
	}

	/** The device's media scanner, which a camera intent with a file to write asks for that file's uri. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// Ignores method, arg and extras: every call gets a new bundle whose EXTRA_STREAM is
			// the same fixed content uri.
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
