/*
 * Extends the pull list with a footer that can be taken out and put back. Removing it with noMore
 * also disables loading more. Putting it back does not re-enable loading, so
 * setPullLoadEnable(true) is still needed before a tap loads again.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull list whose load-more footer can be taken away when there is nothing more, and put back.
 */
public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the footer away; with noMore, the list stops offering to load more. */
	public void removeFooter(boolean noMore) {
		removeFooterView(footer);
		if (noMore) {
			setPullLoadEnable(false);
		}
	}

	public void addFooter() {
		// The count check keeps the footer from being added twice, but any other footer on the
		// list also blocks adding it.
		if (getFooterViewsCount() == 0) {
			// Added as not selectable, as in XListView's constructor.
			addFooterView(footer, null, false);
		}
	}
}
