/*
 * Shows coach names in a grid whose cells alternate between two layouts, coach_info_left at even
 * positions and coach_info_right at odd ones. getItemViewType decides the type once per call, and
 * getView uses it to inflate, to pick which holder to read from the tag, and to pick which holder
 * to fill.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.R;

import java.util.List;

public class GridCoachAdapter extends BaseAdapter {
	Context _context;
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private List<Coach> _CoachList;

	public GridCoachAdapter(Context context, List<Coach> CoachList) {
		if(context!=null){
			this._context = context;
        }
		this._CoachList = CoachList;
	}
	
	@Override
	public int getCount() {
		return _CoachList != null ? _CoachList.size() : 0;
	}
	
	/**
	 * Reporting two view types makes the list hand back only a convertView inflated for the same
	 * type, so the cast of its tag to ViewHolder1 or ViewHolder2 matches.
	 */
	@Override
	public int getViewTypeCount() {
	    return VIEW_TYPE;
	}
	
	@Override
	public int getItemViewType(int positions) {
	    // Even positions give TYPE_1 and odd ones TYPE_2; the last branch is reached only for a
	    // negative odd position, where Java's remainder is -1.
	    int p = positions % 2;
	    if(p == 0) {
	        return TYPE_1;
	    } else if(p == 1) {
	       return TYPE_2;
	    } else {
	        return TYPE_1;
	    }
	}
	
	
	@Override
	public Object getItem(int position) {
		return _CoachList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		int type = getItemViewType(position);
		if(convertView == null){
			switch (type) {
			case TYPE_1:
				convertView = View.inflate(_context, R.layout.coach_info_left, null);
				holder1 = new ViewHolder1();
				holder1.name1 = (TextView) convertView.findViewById(R.id.coach_info_leftName);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = View.inflate(_context, R.layout.coach_info_right, null);
				holder2 = new ViewHolder2();
				holder2.name2 = (TextView) convertView.findViewById(R.id.coach_info_rightName);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
			
		}else{
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
            case TYPE_2:
            	holder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
			
		}
		
		switch (type) {
		case TYPE_1:
			holder1.name1.setText(_CoachList.get(position).getName());
			break;
        case TYPE_2:
        	holder2.name2.setText(_CoachList.get(position).getName());
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	class ViewHolder1{
		TextView name1;
	}
	
	class ViewHolder2{
		TextView name2;
	}

}
