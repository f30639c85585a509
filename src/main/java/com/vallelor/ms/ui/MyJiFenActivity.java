/*
 * Shows a screen with this title and null as its text, through the base activity's
 * showPlainScreen.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * The user's points.
 */
public class MyJiFenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("我的积分", null);
	}

	@Override
	protected String getPageTag() {
		return "MyJiFenActivity";
	}
}
