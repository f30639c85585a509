// Stand-in for the payment service's top-up screen (see README, Stand-ins).
package com.vallelor.ms.alipay;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * Stand-in for the payment service's top-up screen (billing is not part of this app): it takes no
 * payment and answers unpaid, so the balance stays as it was.
 */
public class AlipayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlainScreen("充值", "支付服务不可用，未支付");
		// RESULT_CANCELED tells the screen that started this one, through onActivityResult, that
		// nothing was paid, so it must not credit the balance.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected String getPageTag() {
		return "AlipayActivity";
	}
}
