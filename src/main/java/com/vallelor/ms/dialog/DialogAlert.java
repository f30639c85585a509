package com.vallelor.ms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * Tells the user something. Its one button cancels the dialog, so the cancel listener runs.
 */
public class DialogAlert extends Dialog {

	public DialogAlert(Context context, String title, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.text)).setText(text);
		findViewById(R.id.confirm_cancel).setVisibility(View.GONE);
		findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
}
