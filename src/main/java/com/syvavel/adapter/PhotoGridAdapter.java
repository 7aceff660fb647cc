/*
 * Shows one picture per grid cell from a list of urls; the list is kept by reference, and a null
 * list gives an empty grid.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;

import java.util.List;

/**
 * A grid of pictures by url. The list is the caller's, so urls added to it show after
 * notifyDataSetChanged.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> urls;

	public PhotoGridAdapter(Context context, List<String> urls) {
		this.mContext = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for its layout params but not attached, since the grid adds
			// the view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_imageitem, parent, false);
			// The tag holds the ImageView itself, so reuse needs no holder class.
			convertView.setTag(convertView.findViewById(R.id.item_grida_image));
		}
		ImageView image = (ImageView) convertView.getTag();
		// Each url loads through ImageLoader, with the pictures_no drawable given for both
		// BlurBuilder options.
		ImageLoader.getInstance().displayImage(getItem(position), image,
				BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
		return convertView;
	}
}
