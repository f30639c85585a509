/*
 * Robolectric tests of PostReplyActivity, opened either as feedback from SettingActivity's content
 * entry or as a reply to a thread passed in the thread extra. Outcomes are read from the latest
 * dialog's text view and from SERVER.replies, which keeps posted texts by thread id. Feedback
 * lands under 8291109.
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

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.PostReplyActivity;
import com.vallelor.ms.ui.SettingActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostReplyTest {

	@Before
	public void setUp() {
		TestSupport.reset();
		login("1001");
	}

	private static PostReplyActivity feedbackScreen() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// Opening the screen through the settings entry gives it the same intent the app sends.
		settings.findViewById(R.id.content).performClick();
		return follow(settings, PostReplyActivity.class);
	}

	private static String dialogText() {
		android.view.View text = ShadowDialog.getLatestDialog().findViewById(R.id.text);
		// A dialog without a text view reads as empty, so waitFor keeps polling instead of failing
		// on null.
		return text == null ? "" : ((android.widget.TextView) text).getText().toString();
	}

	private static void post(PostReplyActivity screen, String content) {
		((EditText) screen.findViewById(R.id.neirong)).setText(content);
		screen.findViewById(R.id.txTitleRightButton).performClick();
	}

	@Test
	public void feedbackIsPostedAndEarnsPoints() {
		PostReplyActivity screen = feedbackScreen();
		assertEquals("意见反馈", text(screen, R.id.txTitleCaption));
		post(screen, "希望增加夜间咨询");
		waitFor(() -> "提交成功".equals(dialogText()));
		assertEquals(List.of("希望增加夜间咨询"), SERVER.replies.get("8291109"));
		// Posting also brings the user's Working value on the server to 2, which is waited for
		// separately.
		waitFor(() -> Integer.valueOf(2).equals(SERVER.users.get("1001").get("Working")));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		// Idling lets the OK click's work finish before the finish state and result code 2 are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(2, shadowOf(screen).getResultCode());
	}

	@Test
	public void refusalShowsTheServersMessage() {
		// The server's token no longer matches the stored one. The dialog must show the server's
		// reason after the failure text, nothing may be stored, and the screen stays open.
		SERVER.users.get("1001").put("usertoken", "another");
		PostReplyActivity screen = feedbackScreen();
		post(screen, "你好");
		waitFor(() -> "提交失败！用户令牌无效".equals(dialogText()));
		assertNull(SERVER.replies.get("8291109"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emptyTextIsRefused() {
		PostReplyActivity screen = feedbackScreen();
		// Whitespace counts as empty, so the dialog shows at once and no request reaches the
		// server.
		post(screen, "   ");
		assertEquals("内容不能为空!", dialogText());
		assertTrue(SERVER.replies.isEmpty());
	}

	@Test
	public void leavingWithUnsentTextAsksFirst() {
		PostReplyActivity screen = feedbackScreen();
		((EditText) screen.findViewById(R.id.neirong)).setText("草稿");
		screen.findViewById(R.id.details_imageview_gohome).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您的内容尚未提交，是否取消？", dialogText());
		// With a draft, back asks first: cancel keeps the screen and OK closes it. Without text,
		// back closes it at once.
		confirm.findViewById(R.id.confirm_cancel).performClick();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.details_imageview_gohome).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		assertTrue(screen.isFinishing());

		PostReplyActivity empty = feedbackScreen();
		empty.findViewById(R.id.details_imageview_gohome).performClick();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void otherThreadsAreTitledReply() {
		Intent intent = new Intent().putExtra("thread", new ThreadDetail_Base(42));
		// A thread with id 42 puts the screen in reply mode, and the post is stored under 42.
		PostReplyActivity screen = Robolectric.buildActivity(PostReplyActivity.class, intent).setup().get();
		assertEquals("回帖", text(screen, R.id.txTitleCaption));
		post(screen, "同意");
		waitFor(() -> SERVER.replies.containsKey("42"));
	}
}
