/*
 * Lists IsPublicType choices, one row per item showing its name, with the items held by the
 * project's own com.syvavel.base.BaseAdapter and fetched through getItem.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.jointcoach.IsPublicType;
import com.syvavel.landclub.R;

/**
 * 公开类型列表适配器
 */
public class IsPublicTypeAdapter extends BaseAdapter {

    private Context mContext;

    public IsPublicTypeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // getItem comes from com.syvavel.base.BaseAdapter; its items must be IsPublicType or this
        // cast throws.
        IsPublicType room = (IsPublicType) getItem(position);
        // A row is inflated only when there is no view to reuse. Its holder, stored in the tag,
        // keeps the name TextView so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.open_course_class_room_item, null);
            TextView tvClassName = (TextView) convertView
                    .findViewById(R.id.tvOpenClassRoomName);
            holder = new ViewHolder(tvClassName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, so a reused row always shows the item at its current
        // position.
        holder.tvClassName.setText(room.getName());
        return convertView;
    }

    /**
     * Holds the row's single text view, filled in through the constructor.
     */
    public class ViewHolder {

        public TextView tvClassName;

        public ViewHolder(TextView tvClassName) {
            this.tvClassName = tvClassName;
        }
    }
}
