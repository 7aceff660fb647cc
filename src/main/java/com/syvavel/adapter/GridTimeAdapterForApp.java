/*
 * Shows one day's time slots as a grid in which each cell runs from one entry's time to the next
 * entry's time. Slots that cannot be booked are greyed out, and the slot the user picked is
 * highlighted. The caller builds the adapter with the slot list, then calls clickPosition and
 * refreshes the grid so getView repaints. getView reads each slot's state string and, through
 * isTimeOut, the date currently chosen in AppointCoachFragment. The last entry only serves as the
 * end time of the final cell.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.fragment.AppointCoachFragment;
import com.syvavel.fragment.appointcoachbean.AppointState;
import com.syvavel.landclub.R;
import com.syvavel.utils.PublicWay;

import java.util.ArrayList;

/**
 * 一日多时日期列表
 */
public class GridTimeAdapterForApp extends BaseAdapter {

	/**
	 * Index of the chosen slot. -1 matches no position, so no cell is drawn green until
	 * clickPosition sets a real index.
	 */
	public int _clickTimePosition = -1;
	public ArrayList<Integer> _appointList;
	public ArrayList<Integer> _restList;
	Context _context;
	private ArrayList<AppointState> _AppointStateList;


	public GridTimeAdapterForApp(Context context,
								 ArrayList<AppointState> AppointStateList) {
		if (context != null) {
			this._context = context;
		}
		this._AppointStateList = AppointStateList;
	}

	/**
	 * 选择日期
	 * 
	 * @param position
	 */
	public void clickPosition(int position) {
		this._clickTimePosition = position;
	}

	/**
	 * 已约
	 * 
	 * @param positionList
	 */
	public void appointPositions(ArrayList<Integer> positionList) {
		this._appointList = positionList;
	}

	/**
	 * 休息
	 * 
	 * @param positionList
	 */
	public void restPositions(ArrayList<Integer> positionList) {
		this._restList = positionList;
	}

	public int getCount() {
		// One cell fewer than entries, because each cell also needs the following entry. With
		// times 09:00, 10:00 and 11:00 the grid shows 09:00 至 10:00 and 10:00 至 11:00.
		return _AppointStateList != null ? _AppointStateList.size() - 1 : 0;
	}

	public Object getItem(int position) {
		return _AppointStateList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(_context, R.layout.cell_time, null);
			mHolder.cell_time_LinearLayout = (LinearLayout) convertView
					.findViewById(R.id.cell_time_LinearLayout);
			mHolder.text1 = (TextView) convertView
					.findViewById(R.id.cell_time_text1);
			mHolder.text2 = (TextView) convertView
					.findViewById(R.id.cell_time_text2);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		String type = _AppointStateList.get(position).getState();

		// Any listed state, or a slot whose hour has already begun today, is painted grey and
		// never green, even when it equals _clickTimePosition. Because of short-circuiting,
		// isTimeOut runs only when no state string matched.
		if (type.equals("unopened") || type.equals("appointed")
				|| type.equals("CoachRest") || type.equals("Jointed")
				|| type.equals("Course") || isTimeOut(position)) {

			mHolder.cell_time_LinearLayout
					.setBackgroundColor(_context.getResources().getColor(
							R.color.gray_mine));
			mHolder.text1.setTextColor(_context.getResources().getColor(
					R.color.myblack1));
			mHolder.text2.setTextColor(_context.getResources().getColor(
					R.color.myblack1));
		} else {
			if (_clickTimePosition != position) {
				mHolder.cell_time_LinearLayout
						.setBackgroundColor(_context.getResources().getColor(
								R.color.white));
				mHolder.text1.setTextColor(_context.getResources().getColor(
						R.color.myblack1));
				mHolder.text2.setTextColor(_context.getResources().getColor(
						R.color.myblack1));

			} else {
				mHolder.cell_time_LinearLayout
						.setBackgroundColor(_context.getResources().getColor(
								R.color.mygreen1));
				mHolder.text1.setTextColor(_context.getResources().getColor(
						R.color.white));
				mHolder.text2.setTextColor(_context.getResources().getColor(
						R.color.white));

			}
		}

		mHolder.text1.setText(_AppointStateList.get(position).getTime());
		// Reads position + 1, which getCount keeps in range by leaving the last entry out of the
		// cell count.
		mHolder.text2.setText("至"
				+ _AppointStateList.get(position + 1).getTime());

		return convertView;
	}

	class ViewHolder {

		LinearLayout cell_time_LinearLayout;
		TextView text1, text2;
	}

	/**
	 * 判断时间是不是超时
	 * 
	 * @param position
	 * @return
	 */
	private boolean isTimeOut(int position) {

		try {
			// Only the first 10 characters of the shared selected date are compared with today's
			// date from PublicWay. On any other day no slot counts as past.
			String currentDate = AppointCoachFragment.selectedDate
					.substring(0, 10);
			String nowDate = PublicWay.getdate();

			if (currentDate.equals(nowDate)) {

				String now = PublicWay.getHourTime();
				String selectTime = _AppointStateList.get(position).getTime()
						.substring(0, 2);
				// Compares whole hours only. At now "14", a slot "14:30" gives 14 >= 14 and is
				// past, while "15:00" is not. Any exception here, such as a short string or
				// non-digit text, ends in false.
				if (Integer.parseInt(now) >= Integer.parseInt(selectTime)) {
					return true;
				}

			}
		} catch (Exception e) {

		}

		return false;
	}

}
