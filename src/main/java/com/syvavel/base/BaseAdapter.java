package com.syvavel.base;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding its rows; subclasses supply getView and cast getItem to their row type.
 * A row's id is its position.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	protected List<Object> mList = new ArrayList<Object>();

	/** Appends the rows and redraws. */
	public void addItem(List<?> items) {
		if (items != null) {
			mList.addAll(items);
		}
		notifyDataSetChanged();
	}

	/** Appends one row and redraws. */
	public void addItem(Object item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	/** Inserts one row at position and redraws. */
	public void addItem(int position, Object item) {
		mList.add(position, item);
		notifyDataSetChanged();
	}

	/** Removes the row at position and redraws. */
	public void removeItem(int position) {
		if (position >= 0 && position < mList.size()) {
			mList.remove(position);
		}
		notifyDataSetChanged();
	}

	/** Removes the row holding item and redraws. */
	public void removeItem(Object item) {
		mList.remove(item);
		notifyDataSetChanged();
	}

	/** Removes every row and redraws. */
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
