/*
 * Lists sex-limit options as single text rows, reusing the class-room item layout and showing each
 * option's name.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.jointcoach.SexLimitType;
import com.syvavel.landclub.R;

public class SexTypeAdapter extends BaseAdapter {
    private Context mContext;

    public SexTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =null;
        // Items come from the base adapter's getItem and are cast to SexLimitType.
        SexLimitType sexLimitType = (SexLimitType) getItem(position);
        // A new row is inflated only when no recycled view is offered; its TextView is found once
        // and kept in a ViewHolder tag, so reused rows skip the lookup and only get the new name.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.open_course_class_room_item,null);
            TextView tvClassName = (TextView) convertView.findViewById(R.id.tvOpenClassRoomName);
            viewHolder = new ViewHolder(tvClassName);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvClassName.setText(sexLimitType.getName());
        return convertView;
    }

    public class ViewHolder {
        public TextView tvClassName;
        public ViewHolder(TextView tvClassName) {
            this.tvClassName = tvClassName;
        }
    }
}
