/*
 * Shows a row of selectable dates, each cell giving a DateBean's date above its weekday. The cell
 * at _clickPosition is drawn green with white text, and every other cell is white with dark text.
 * The caller moves the highlight through initPosition and then refreshes the list so getView
 * repaints every visible cell.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.fragment.appointcoachbean.DateBean;
import com.syvavel.landclub.R;

import java.util.ArrayList;

/**
 * 时间列表
 */
public class GridViewDateAdapter extends BaseAdapter {
	private ArrayList<DateBean> DateBeanList;
	/**
	 * Not set in the constructor, so it starts at 0 and the first date is highlighted until
	 * initPosition gives another index.
	 */
	public int _clickPosition;
	Context _context;

	public GridViewDateAdapter(Context context,
			ArrayList<DateBean> dateList) {
		if (context != null) {
			this._context = context;
		}
		this.DateBeanList = dateList;
	}

	public void initPosition(int clickPosition) {
		this._clickPosition = clickPosition;
	}

	public int getCount() {
		// A null list yields no cells instead of failing.
		return DateBeanList != null ? DateBeanList.size() : 0;
	}

	public Object getItem(int position) {
		return DateBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(_context, R.layout.cell_date, null);
			mHolder.text1 = (TextView) convertView
					.findViewById(R.id.cell_date_text1);
			mHolder.text2 = (TextView) convertView
					.findViewById(R.id.cell_date_text2);
			mHolder.cell_date_LinearLayout = (LinearLayout) convertView
					.findViewById(R.id.cell_date_LinearLayout);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and both text colours, so a recycled cell never keeps a
		// highlight from the date it showed earlier.
		if (_clickPosition == position) {
			mHolder.cell_date_LinearLayout
					.setBackgroundColor(_context.getResources().getColor(
							R.color.mygreen1));

			mHolder.text1.setTextColor(_context.getResources().getColor(
					R.color.white));
			mHolder.text2.setTextColor(_context.getResources().getColor(
					R.color.white));

		} else {
			mHolder.cell_date_LinearLayout
					.setBackgroundColor(_context.getResources().getColor(
							R.color.white));
			mHolder.text1.setTextColor(_context.getResources().getColor(
					R.color.myblack1));
			mHolder.text2.setTextColor(_context.getResources().getColor(
					R.color.myblack1));

		}
		mHolder.text1.setText(DateBeanList.get(position).getDate());
		// The weekday goes in the second text view, under the date in the first.
		mHolder.text2.setText(DateBeanList.get(position).getWeekday());

		return convertView;
	}

	class ViewHolder {

		LinearLayout cell_date_LinearLayout;
		TextView text1, text2;
	}
}
