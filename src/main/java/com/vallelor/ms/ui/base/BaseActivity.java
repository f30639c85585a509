/*
 * Base class for every screen of the app. Subclasses give a page tag and may build their layout
 * through showPlainScreen. keep holds request handlers for as long as the screen object lives.
 */
package com.vallelor.ms.ui.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * Every screen of the app; each names its page.
 */
public abstract class BaseActivity extends Activity {

	protected abstract String getPageTag();

	/** Handlers of the requests this screen started: the HTTP client holds a handler only weakly
	 * while its answer is on its way to the main thread, so the screen keeps them. */
	private final List<Object> handlers = new ArrayList<Object>();

	/**
	 * Returns the same handler it stores, so a caller can wrap a new handler inline where it
	 * passes it to a request; the list only grows, so every handler stays reachable for the
	 * screen's whole life.
	 */
	protected <T> T keep(T handler) {
		handlers.add(handler);
		return handler;
	}

	/**
	 * Shows the plain screen: the title bar, whose back closes the screen, and one line of text.
	 */
	protected TextView showPlainScreen(String titleText, String contentText) {
		// Replaces any earlier layout, so it must run before the lookups below; a null contentText
		// leaves the line empty, as the registration screen uses it.
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.title)).setText(titleText);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(contentText);
		// The text view is returned so the caller can change the line later, for example once a
		// request answers.
		return content;
	}
}
