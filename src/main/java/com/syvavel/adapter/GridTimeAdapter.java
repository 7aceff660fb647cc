/*
 * Shows appointment time slots as grid cells, each running from one AppointState's time to the
 * next. getView greys a cell whose state is one of several closed or taken values, or whose hour
 * has passed on the selected day per isTimeOut, and otherwise paints it green when it matches the
 * position stored by clickPosition and white when not. The selected day comes from the static
 * AppointDetailActivity.selectDate.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.fragment.appointcoachbean.AppointState;
import com.syvavel.landclub.R;
import com.syvavel.landclub.myappoint.AppointDetailActivity;
import com.syvavel.utils.PublicWay;

import java.util.ArrayList;

public class GridTimeAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no cell is highlighted until clickPosition stores one; the value
     * is read on the next getView.
     */
    public int _clickTimePosition = -1;
    Context _context;
    private ArrayList<AppointState> _AppointStateList;
    public ArrayList<Integer> _appointList;
    public ArrayList<Integer> _restList;

    public GridTimeAdapter(Context context, ArrayList<AppointState> AppointStateList) {
        if (context != null) {
            this._context = context;
        }
        this._AppointStateList = AppointStateList;
    }

    public void clickPosition(int position) {
        this._clickTimePosition = position;
    }

    public void appointPositions(ArrayList<Integer> positionList) {
        _appointList = positionList;
    }

    public void restPositions(ArrayList<Integer> positionList) {
        _restList = positionList;
    }

    @Override
    public int getCount() {

        // The entries are slot boundaries, so N entries give N - 1 cells because getView reads
        // entry position + 1 for the end time; 9 boundary times yield 8 cells.
        return _AppointStateList != null ? _AppointStateList.size() - 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return _AppointStateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(_context, R.layout.cell_time, null);
            holder.cell_time_LinearLayout = (LinearLayout) convertView.findViewById(R.id.cell_time_LinearLayout);
            holder.text1 = (TextView) convertView.findViewById(R.id.cell_time_text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.cell_time_text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String type = _AppointStateList.get(position).getState();

        // 不可选的时段显示为灰色
        if (type.equals("unopened") || type.equals("appointed") ||
                type.equals("CoachRest") || type.equals("Jointed")
                || type.equals("Course")
                || isTimeOut(position)) {
            holder.cell_time_LinearLayout.setBackgroundColor(_context.getResources().getColor(R.color.gray_mine));
            holder.text1.setTextColor(_context.getResources().getColor(R.color.myblack1));
            holder.text2.setTextColor(_context.getResources().getColor(R.color.myblack1));
        } else {

            // Only a free slot can turn green; a greyed slot stays grey even when it is the
            // clicked position.
            if (this._clickTimePosition != position) {

                holder.cell_time_LinearLayout.setBackgroundColor(_context.getResources().getColor(R.color.white));
                holder.text1.setTextColor(_context.getResources().getColor(R.color.myblack1));
                holder.text2.setTextColor(_context.getResources().getColor(R.color.myblack1));

            } else {

                holder.cell_time_LinearLayout.setBackgroundColor(_context.getResources().getColor(R.color.mygreen1));
                holder.text1.setTextColor(_context.getResources().getColor(R.color.white));
                holder.text2.setTextColor(_context.getResources().getColor(R.color.white));
            }

        }

        holder.text1.setText(_AppointStateList.get(position).getTime());
        holder.text2.setText("至" + _AppointStateList.get(position + 1).getTime());

        return convertView;
    }

    private boolean isTimeOut(int position) {

        boolean result = false;
        try {
            // Only the first 10 characters of the selected date are compared with today's date;
            // any exception here, such as a null date or an unparsable hour, leaves the slot
            // selectable.
            String selectDate = AppointDetailActivity.selectDate.substring(0, 10);


            if (selectDate.equals(PublicWay.getdate())) {

                // The slot's first two characters are its hour, and it counts as past once the
                // current hour reaches it: at hour 14 a slot starting 14:00 is past, one at 15:00
                // is not.
                int handlerTime = Integer.parseInt(PublicWay.getHourTime());
                int actionTime = Integer.parseInt(_AppointStateList.get(position).getTime().substring(0, 2));
                if (handlerTime >= actionTime) {
                    return true;
                }
            }

        } catch (Exception e) {

        }

        return result;

    }

    class ViewHolder {

        LinearLayout cell_time_LinearLayout;
        TextView text1;
        TextView text2;

    }

}
