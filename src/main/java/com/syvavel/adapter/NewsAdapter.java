/*
 * Builds each news row in code rather than from a layout file: a 60dp square picture on the left,
 * and a vertical pair of name and description texts filling the rest. A recycled row keeps its
 * views in a Holder in its tag, so only new rows are built. Every row is refilled from the Data at
 * its position, with the small picture loaded through ImageLoader.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvavel.databean.Data;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.ToolUnit;
import com.syvavel.view.utils.ScrollListView;

import java.util.List;

/**
 * News rows: the small picture, then the name over the description. The list view is the one
 * the rows are shown in.
 */
public class NewsAdapter extends BaseAdapter {

	private final List<Data> dataList;
	private final Context mContext;

	public NewsAdapter(List<Data> dataList, Context context, ScrollListView listView) {
		this.dataList = dataList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Data getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// dipTopx turns 10dp into pixels for the padding on all four sides.
			int pad = ToolUnit.dipTopx(10);
			row.setPadding(pad, pad, pad, pad);
			holder.image = new ImageView(mContext);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int side = ToolUnit.dipTopx(60);
			row.addView(holder.image, new LinearLayout.LayoutParams(side, side));
			LinearLayout texts = new LinearLayout(mContext);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			holder.name = new TextView(mContext);
			// setTextSize takes sp, so the name is 16 and the description 13.
			holder.name.setTextSize(16);
			holder.description = new TextView(mContext);
			holder.description.setTextSize(13);
			texts.addView(holder.name);
			texts.addView(holder.description);
			// Width 0 with weight 1 lets the texts take all the width left after the picture and
			// padding.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Data data = getItem(position);
		holder.name.setText(data.getName());
		holder.description.setText(data.getDescription());
		// The same pictures_no drawable is passed for both of BlurBuilder's options.
		ImageLoader.getInstance().displayImage(data.getPicSmall(), holder.image,
				BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
		return convertView;
	}

	private static class Holder {
		ImageView image;
		TextView name;
		TextView description;
	}
}
