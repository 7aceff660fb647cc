/*
 * Lists Place items by name, reusing the class-room row layout and its name text view. New rows
 * are inflated and keep their ViewHolder in the tag, while recycled rows take the holder back from
 * the tag.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.Place;

public class PlaceAdapter extends BaseAdapter {

	private Context mContext;

	public PlaceAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item comes from the base adapter's getItem and is cast to Place.
		Place place = (Place) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.open_course_class_room_item, null);

			TextView tvClassName = (TextView) convertView
					.findViewById(R.id.tvOpenClassRoomName);
			
			holder = new ViewHolder(tvClassName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Overwrites the recycled row's text with this place's name.
		holder.tvClassName.setText(place.getName());
		
		return convertView;
	}
	
	public class ViewHolder{
		public TextView tvClassName;

		public ViewHolder(TextView tvClassName) {
			this.tvClassName = tvClassName;
		}
		
	}
}
