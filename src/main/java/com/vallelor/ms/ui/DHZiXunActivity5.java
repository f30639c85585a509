/*
 * Shows the finished consultation's lawyer name, type, fee, order id and picture, all read from
 * the intent's extras. Pressing its button closes the whole consultation flow.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The end of the phone consultation: what was consulted, and a button that closes the flow.
 */
public class DHZiXunActivity5 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "DHZiXunActivity5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text views below read the extras LawerName, zxtype, zxfy and orderId. A missing
		// extra is concatenated as the text null, and a fee of 30 shows as ￥30元.
		setContentView(R.layout.activity_zixun_phone5);
		((TextView) findViewById(R.id.title)).setText("电话咨询");
		// Back is hidden, so the user leaves only through the finish button, which also closes the
		// earlier steps.
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_lawername)).setText(getIntent().getStringExtra("LawerName") + "律师");
		((TextView) findViewById(R.id.tv_zxtype)).setText(getIntent().getStringExtra("zxtype"));
		((TextView) findViewById(R.id.tv_fy)).setText("￥" + getIntent().getStringExtra("zxfy") + "元");
		((TextView) findViewById(R.id.tv_orderid)).setText(getIntent().getStringExtra("orderId"));
		// The picture is loaded asynchronously by the image loader that the application set up at
		// start-up.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("LawerPic"),
				(ImageView) findViewById(R.id.iv_pic));
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closes the earlier screens of the flow that are still open, then this one.
		if (DHZiXunActivity1.instance != null) {
			// Each step keeps a static instance, and a step whose instance is null is skipped.
			DHZiXunActivity1.instance.finish();
		}
		if (DHZiXunActivity2.instance != null) {
			DHZiXunActivity2.instance.finish();
		}
		if (DHZiXunActivity3.instance != null) {
			DHZiXunActivity3.instance.finish();
		}
		if (DHZiXunActivity4.instance != null) {
			DHZiXunActivity4.instance.finish();
		}
		finish();
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
