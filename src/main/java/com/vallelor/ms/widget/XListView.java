/*
 * A list that adds a text header and a text footer itself. Touch moves from the list's top switch
 * the header text between two prompts by how far the finger has travelled. A release past
 * PULL_DISTANCE calls onRefresh, and a tap on the footer calls onLoadMore. Each action sets a flag
 * that blocks a second start until stopRefresh or stopLoadMore clears it and restores the text.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose header refreshes when the list is pulled down from its top, and whose footer loads
 * more when tapped. The listener hears both; stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView {
	/**
	 * In touch-event pixels along Y: a press at y = 100 released at y = 250 travels 150 and
	 * triggers a refresh, while one released at 200 travels 100 and does not.
	 */
	private static final int PULL_DISTANCE = 120;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	/**
	 * Protected so MyListView can remove the same footer view and add it back.
	 */
	protected final TextView footer;
	/**
	 * refreshing and loading are the re-entry guards; they stay true until the owner calls the
	 * matching stop method.
	 */
	private boolean pullRefreshEnable = true, pullLoadEnable = true, refreshing, loading;
	/**
	 * Empty until setRefreshTime runs, so before that the header shows nothing when idle.
	 */
	private String refreshTime = "";
	/**
	 * -1 means no press has been seen; the move and up cases act only once a down has set it.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		header.setGravity(android.view.Gravity.CENTER);
		// Header and footer are added as list rows, so adapter position 0 sits after the header,
		// and a first visible position of 0 means the list is at its top.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setPadding(0, 30, 0, 30);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored while loading is disabled, while a load is already running, or
				// when no listener is set.
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the header text changes while moving; the refresh itself waits for the release.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0) {
				header.setText(ev.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
					&& ev.getY() - downY > PULL_DISTANCE && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			}
			// Cleared after every release so the next gesture needs a fresh down.
			downY = -1;
			break;
		}
		// Always handed to ListView as well, so normal scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Disabling blanks the header; enabling shows the last refresh time.
		header.setText(enable ? refreshTime : "");
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText(refreshTime);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = "最后更新：" + time;
		header.setText(refreshTime);
	}
}
