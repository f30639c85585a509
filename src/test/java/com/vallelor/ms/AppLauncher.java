/*
 * Boots the launcher screen under Robolectric and prints its title and then every visible,
 * non-empty text in view-tree order, so the screen's content can be read on the console.
 */
package com.vallelor.ms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelor.ms.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: run-app.sh runs it to boot the launcher screen against the running server (the
 * system property ms.server) and print the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		System.out.println("== " + main.getTitle() + " ==");
		print(main.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk from the window's decor view. A view that is not shown is skipped together
	 * with all its children, since isShown also checks the ancestors. Buttons are TextViews, so
	 * their labels print too.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
