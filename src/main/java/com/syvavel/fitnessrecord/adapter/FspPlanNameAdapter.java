package com.syvavel.fitnessrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.fitnessrecord.bean.FspPlanNamesBean;
import com.syvavel.landclub.R;

/**
 * The plan names in the "add a record to which plan" popup, one text row each. Row ids are
 * positions, as the popup's click handler expects.
 */
public class FspPlanNameAdapter extends BaseAdapter {

	private final Context mContext;

	public FspPlanNameAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FspPlanNamesBean bean = (FspPlanNamesBean) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.open_course_class_room_item, null);
			convertView.setTag(convertView.findViewById(R.id.tvOpenClassRoomName));
		}
		TextView tvName = (TextView) convertView.getTag();
		tvName.setText(bean.getPlanName());
		return convertView;
	}
}
