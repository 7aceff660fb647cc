package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvavel.utils.ViewHolder;

import java.util.List;

/**
 * List adapter over a list of T, every row inflated from one layout; users fill a row in
 * convert(helper, item, position). The list is the caller's own, so changes to it show after
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(helper, getItem(position), position);
		return helper.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
