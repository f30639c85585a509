/*
 * A plain dialog with its title bar removed; the window feature must be requested before any
 * content view is set.
 */
package com.vallelor.ms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The dialog that shares the app; its caller gives it the share view.
 */
public class ShareAppDialog extends Dialog {

	public ShareAppDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
