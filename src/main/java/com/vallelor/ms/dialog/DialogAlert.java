/*
 * Because onClick is overridden to cancel, a ClickHandler set on the parent is never called.
 * Callers react through an OnCancelListener, which a back press also triggers.
 */
package com.vallelor.ms.dialog;

import android.content.Context;
import android.view.View;

import com.vallelor.ms.R;

/**
 * Tells the user something: the confirm dialog with only its ok button, which cancels the dialog,
 * so the cancel listener runs.
 */
public class DialogAlert extends DialogConfirm {

	public DialogAlert(Context context, String title, String text) {
		super(context, title, text);
		findViewById(R.id.confirm_cancel).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		cancel();
	}
}
