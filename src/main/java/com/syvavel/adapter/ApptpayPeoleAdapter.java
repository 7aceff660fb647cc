/*
 * Shows each payment-type entry's name in a single-text row that reuses the
 * open_course_class_room_item layout. A ViewHolder stored in the view tag lets recycled rows skip
 * inflating and the lookup by id. Every call only sets the name text of the item that getItem from
 * the BaseAdapter superclass returns.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.jointcoach.CoachApptPayPeoleType;
import com.syvavel.landclub.R;

/**
 * @Description: 支付类型
 * 
 */
public class ApptpayPeoleAdapter extends BaseAdapter{

	private Context mContext;
	
	public ApptpayPeoleAdapter(Context context) {
		this.mContext=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// getItem's result is cast, so the adapter must hold only CoachApptPayPeoleType objects.
		CoachApptPayPeoleType room = (CoachApptPayPeoleType) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.open_course_class_room_item, null);
			TextView tvClassName = (TextView) convertView.findViewById(R.id.tvOpenClassRoomName);
			holder=new ViewHolder(tvClassName);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tvClassName.setText(room.getName());
		return convertView;
		
	}
	public class ViewHolder{
		public TextView tvClassName;
	    public ViewHolder(TextView tvClassName) {

	        this.tvClassName=tvClassName;
	    }
	}

}
