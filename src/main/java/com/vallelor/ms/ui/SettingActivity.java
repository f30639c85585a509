/*
 * Shows the settings screen and makes the view returned by showPlainScreen open the reply screen.
 * The reply screen gets a thread object carrying the feedback thread's id as its "thread" extra.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;

/**
 * The settings screen; it holds the feedback entry, which replies to the feedback thread.
 */
public class SettingActivity extends BaseActivity {
	/** The forum thread that collects the users' feedback. */
	static final int FEEDBACK_THREAD_ID = 8291109;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("设置", "意见反馈").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, PostReplyActivity.class);
				// ThreadDetail_Base is Serializable, which lets it be put in the intent.
				intent.putExtra("thread", new ThreadDetail_Base(FEEDBACK_THREAD_ID));
				startActivity(intent);
			}
		});
	}

	@Override
	protected String getPageTag() {
		return "SettingActivity";
	}
}
