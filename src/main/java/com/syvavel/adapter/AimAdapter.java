/*
 * Shows each Aim item's name in a single-text row that reuses the open_course_class_room_item
 * layout. Rows are recycled through a ViewHolder kept in the view tag, so the layout is inflated
 * and the TextView looked up only when no convertView is given. Every call then just sets the name
 * text. Items are read through getItem from the BaseAdapter superclass and cast to Aim.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loginbean.Aim;

@SuppressWarnings("rawtypes")
public class AimAdapter extends BaseAdapter{
	
	private Context mContext;
	
	public AimAdapter(Context context) {
		this.mContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Aim room = (Aim) getItem(position);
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
