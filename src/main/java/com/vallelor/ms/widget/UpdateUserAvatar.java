/*
 * A popup with three buttons, for taking a photo, picking a picture and closing. All three go to
 * one listener, which tells them apart by view id. Nothing here dismisses the popup; the caller's
 * listener has to do it.
 */
package com.vallelor.ms.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallelor.ms.R;

/**
 * The popup that changes the background picture: take a photo, pick one, or close. Its buttons
 * report to the listener the caller gives.
 */
public class UpdateUserAvatar extends PopupWindow {

	public UpdateUserAvatar(Activity context, View.OnClickListener listener) {
		// Full width, height of its content, and focusable, so the popup takes key input while it
		// is shown.
		super(context.getLayoutInflater().inflate(R.layout.update_user_avatar, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.capture_pic_bt).setOnClickListener(listener);
		view.findViewById(R.id.select_pic_bt).setOnClickListener(listener);
		view.findViewById(R.id.close_update_avatar).setOnClickListener(listener);
	}
}
