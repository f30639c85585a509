/*
 * Lets the user write a reply to a forum thread and submit it. onCreate reads the signed-in user's
 * token and ID and the "thread" extra, then sets up the title and buttons. The send button checks
 * the text, wraps it in a ReplyPost and runs PostTask, which posts through BBSBusiness off the
 * main thread and reports the outcome in a dialog. A successful post awards points, and once the
 * success dialog is cancelled the screen returns result code 2. Image picker results are passed on
 * to the InputToolBar.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.business.BBSBusiness;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogConfirm;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;
import com.vallelor.ms.model.bbsEntity.ReplyPost;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.ui.base.InputToolBar;
import com.vallelor.ms.utils.JifenUtil;

/**
 * 回帖界面
 *
 */
public class PostReplyActivity extends BaseActivity implements View.OnClickListener {
	ThreadDetail_Base thread;
	int floor;

	private EditText mContentEditText;
	/**
	 * A new one is built for each send, and mToken and mUid go into it as they are, staying null
	 * when no user is signed in.
	 */
	private ReplyPost mPostReply;
	private String mToken;
	private String mUid;
	private InputToolBar mToolBar = null;
	private View mInputToolBar = null;

	User mUser = null;
	/**
	 * Shown in PostTask's onPreExecute and dismissed in its onPostExecute.
	 */
	DialogProgress mProgress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_reply);
		mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			mToken = mUser.getUsertoken();
			mUid = mUser.getUserID();
		}
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no floor.
		floor = intent.getIntExtra("floor", 0);
		thread = (ThreadDetail_Base) intent.getSerializableExtra("thread");

		mInputToolBar = findViewById(R.id.input_tool_bar_post);
		mToolBar = new InputToolBar(this, mInputToolBar,
				3);
		initView();
	}

	private void initView() {
		ImageView mBack = (ImageView) findViewById(R.id.details_imageview_gohome);
		mBack.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.txTitleCaption);
		// The caller must supply the "thread" extra, because it is dereferenced here without a
		// check. The feedback thread gets the feedback title.
		if (thread.getThreadID() == SettingActivity.FEEDBACK_THREAD_ID) {
			mTitle.setText("意见反馈");
		} else {
			mTitle.setText("回帖");
		}
		Button mAction = (Button) findViewById(R.id.txTitleRightButton);
		mAction.setOnClickListener(this);

		mContentEditText = (EditText) findViewById(R.id.neirong);

	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so text of only spaces counts as empty for both buttons.
		String postContent = mContentEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.details_imageview_gohome:
			// Empty text leaves at once; otherwise a confirmation protects the draft, and OK
			// clears the text before finishing.
			if ("".equals(postContent)) {
				finish();
			} else {
				DialogConfirm confirm = new DialogConfirm(this, "提醒", "您的内容尚未提交，是否取消？");
				confirm.setClickListener(new DialogConfirm.ClickHandler() {
					@Override
					public void onOkClick() {
						mContentEditText.setText("");
						finish();
					}

					@Override
					public void onCancelClick() {

					}
				});
				confirm.show();
			}
			break;
		case R.id.txTitleRightButton:
			if ("".equals(postContent)) {
				DialogAlert dialog = new DialogAlert(PostReplyActivity.this,
						"提醒", "内容不能为空!");
				dialog.show();
			} else {
				mPostReply = new ReplyPost(postContent, thread.getThreadID(),
						mToken, mUid);
				// The thread ID comes from the "thread" extra, so the reply goes to the thread
				// this screen was opened for.
				new PostTask().execute(mPostReply);
			}
			break;
		}
	}

	/**
	 * Posts the reply on a background thread and handles the outcome on the main thread, with
	 * mProgress covering the time between.
	 */
	public class PostTask extends
			AsyncTask<ReplyPost, String, ResultWithMessage> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress = DialogProgress.show(PostReplyActivity.this, "发表中...");
		}

		@Override
		protected ResultWithMessage doInBackground(ReplyPost... params) {
			ReplyPost replyThread = params[0];
			BBSBusiness post = new BBSBusiness(PostReplyActivity.this);
			ResultWithMessage result = post.getPostThreadResult(
					replyThread.getContent(), replyThread.getThreadID(),
					replyThread.getUserToken(), replyThread.getmUid());
			// A null result is passed through to onPostExecute, which then shows the plain failure
			// message.
			if (result == null) {
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultWithMessage result) {
			super.onPostExecute(result);
			mProgress.dismiss();
			if (result != null) {
				if (result.getResult()) {
					DialogAlert show = new DialogAlert(PostReplyActivity.this,
							"提示", "提交成功");
					User user = UserManager.getUserManager(
							PostReplyActivity.this).getUser();
					if (user != null) {
						// Points are awarded only if a user is signed in when the post succeeds,
						// and "7" is passed as it stands.
						JifenUtil.addJifen(
								"7", user.getUserType(),
								user.getUserID());
					}
					// The screen closes only when the success dialog is cancelled, and the caller
					// then receives result code 2.
					show.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							PostReplyActivity.this.setResult(2);
							PostReplyActivity.this.finish();
						}
					});
					show.show();
				} else {
					// A false result adds the server's message after the failure text.
					DialogAlert dialog = new DialogAlert(
							PostReplyActivity.this, "提示", "提交失败！"
									+ result.getMessage());
					dialog.show();
				}
			} else {
				DialogAlert dialog = new DialogAlert(PostReplyActivity.this,
						"提示", "提交失败");
				dialog.show();
			}
		}
	}

	@Override
	protected String getPageTag() {
		return "PostReplyActivity";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The toolbar handles picker results before the base class sees them.
		mToolBar.getBitmapFile(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
