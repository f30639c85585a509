/*
 * Shows a screen with this title and null as its text, through the base activity's
 * showPlainScreen.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * The user's browsing history.
 */
public class MyHistyoyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("浏览历史", null);
	}

	@Override
	protected String getPageTag() {
		return "MyHistyoyActivity";
	}
}
