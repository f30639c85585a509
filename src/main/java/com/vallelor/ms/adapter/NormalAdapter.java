/*
 * Base list adapter that keeps a list of items and answers count, item and id from it, leaving
 * getView to subclasses.
 */
package com.vallelor.ms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the items its caller sets; subclasses draw the rows.
 */
public abstract class NormalAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<T> items = new ArrayList<T>();

	public NormalAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<T> items) {
		// The caller's list itself is kept, not copied, and must not be null, since getCount calls
		// size on it.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
