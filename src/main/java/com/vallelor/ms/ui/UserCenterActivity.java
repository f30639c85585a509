/*
 * Shows a screen with this title and null as its text, through the base activity's
 * showPlainScreen.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * The user's own page.
 */
public class UserCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("用户中心", null);
	}

	@Override
	protected String getPageTag() {
		return "UserCenterActivity";
	}
}
