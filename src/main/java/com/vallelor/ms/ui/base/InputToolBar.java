/*
 * Turns a toolbar view into a gallery picker tied to one request code. The click starts the system
 * pick action for images through the owning activity. The activity's result callback then passes
 * every result to getBitmapFile, which picks out this toolbar's own answer.
 */
package com.vallelor.ms.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * The toolbar under an input box: tapping it picks a picture from the gallery, with its own
 * request code, and getBitmapFile hands back the picked file.
 */
public class InputToolBar {
	/**
	 * Lets several toolbars on one activity share the single result callback: each answers only to
	 * its own code.
	 */
	private final int requestCode;

	public InputToolBar(final Activity activity, View toolBar, final int requestCode) {
		this.requestCode = requestCode;
		toolBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The answer comes back to the activity's onActivityResult, not here, so the
				// activity must forward it to getBitmapFile.
				activity.startActivityForResult(pick, requestCode);
			}
		});
	}

	/** The picked picture's file, or null for a result that is not this toolbar's own. */
	public File getBitmapFile(int requestCode, int resultCode, Intent data) {
		// Returns null for another request code, a cancelled pick, a missing intent or URI, and
		// any URI whose scheme is not "file". Only a file-scheme URI is turned into a File, by its
		// path.
		if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null || !"file".equals(data.getData().getScheme())) {
			return null;
		}
		Uri uri = data.getData();
		return new File(uri.getPath());
	}
}
