/*
 * Shows the registration screen as the shared plain screen, with its title and an empty text line,
 * and names the page for the base class.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * The registration screen.
 */
public class UserRegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("用户注册", null);
	}

	@Override
	protected String getPageTag() {
		return "UserRegisterActivity";
	}
}
