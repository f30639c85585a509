/*
 * Shows the balance from the intent's "gold" extra; without that extra the text reads 余额：null元.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * The user's balance, as the menu hands it in "gold".
 */
public class MyYueActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("我的余额", "余额：" + getIntent().getStringExtra("gold") + "元");
	}

	@Override
	protected String getPageTag() {
		return "MyYueActivity";
	}
}
