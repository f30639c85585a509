/*
 * Builds a title-less dialog from the dialog_confirm layout, fills in its title and text, and
 * sends both buttons to onClick. onClick dismisses the dialog first and then calls the optional
 * ClickHandler.
 */
package com.vallelor.ms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * Asks the user to confirm; each button closes the dialog and tells the click handler.
 */
public class DialogConfirm extends Dialog implements View.OnClickListener {
	private ClickHandler clickHandler;

	public interface ClickHandler {
		void onOkClick();

		void onCancelClick();
	}

	public DialogConfirm(Context context, String title, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.text)).setText(text);
		findViewById(R.id.confirm_ok).setOnClickListener(this);
		findViewById(R.id.confirm_cancel).setOnClickListener(this);
	}

	public void setClickListener(ClickHandler clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before calling the handler lets the handler open another dialog or finish the
		// activity. Any view other than confirm_ok counts as cancel.
		dismiss();
		if (clickHandler == null) {
			return;
		}
		if (v.getId() == R.id.confirm_ok) {
			clickHandler.onOkClick();
		} else {
			clickHandler.onCancelClick();
		}
	}
}
