/*
 * Base class for every fragment of the app. Each fragment names itself, and keep ties request
 * handlers to the fragment object so they are not collected while an answer is still on its way.
 */
package com.vallelor.ms.ui.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Fragment;

/**
 * Every fragment of the app; each names itself.
 */
public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentTag();

	/** Handlers of the requests this screen started: the HTTP client holds a handler only weakly
	 * while its answer is on its way to the main thread, so the screen keeps them. */
	private final List<Object> handlers = new ArrayList<Object>();

	/**
	 * Returns its argument so it can wrap a handler inline; nothing is ever removed from the list.
	 */
	protected <T> T keep(T handler) {
		handlers.add(handler);
		return handler;
	}
}
