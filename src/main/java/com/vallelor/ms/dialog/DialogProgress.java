/*
 * Shows a non-cancellable progress dialog with the given message and returns it, so the caller can
 * dismiss it when the request ends.
 */
package com.vallelor.ms.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while a request runs.
 */
public class DialogProgress extends ProgressDialog {

	private DialogProgress(Context context) {
		super(context);
	}

	public static DialogProgress show(Context context, String message) {
		DialogProgress progress = new DialogProgress(context);
		progress.setMessage(message);
		progress.setCancelable(false);
		progress.show();
		return progress;
	}
}
