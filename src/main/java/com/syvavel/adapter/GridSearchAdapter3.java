/*
 * Shows searched coaches as grid cells with a photo fetched through Volley, a sex icon, and a name
 * styled by selection like the other search grids. The ImageLoader and its BitmapCache are static,
 * created by the first instance and shared by all later ones, and each ViewHolder keeps the
 * container of its pending request so getView can cancel it when the cell is rebound to another
 * item.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syvavel.bean.SearchCoachBean;
import com.syvavel.landclub.R;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.MyApplication;

import java.util.List;

public class GridSearchAdapter3 extends BaseAdapter {

	/**
	 * Static, so cached bitmaps and the loader built on the MyApplication request queue outlive
	 * any single adapter instance.
	 */
	static ImageLoader loader;
	static BitmapCache bitmapCache;
	private Context context;
	private List<SearchCoachBean> SearchCoachBeanList;

	public GridSearchAdapter3(Context context,
			List<SearchCoachBean> SearchCoachBeanList) {
		this.context = context;
		this.SearchCoachBeanList = SearchCoachBeanList;
		if (bitmapCache == null)
			bitmapCache = new BitmapCache();
		if (loader == null)
			loader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
	}

	@Override
	public int getCount() {
		return SearchCoachBeanList == null ? 0 : SearchCoachBeanList.size();
	}

	@Override
	public Object getItem(int i) {
		return SearchCoachBeanList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.search_coach_detail_item3,
					null);

			holder.iv_image = (ImageView) view
					.findViewById(R.id.search_coach_icon);
			holder.sex_image = (ImageView) view
					.findViewById(R.id.search_coach_sex);
			holder.iv_Text = (TextView) view.findViewById(R.id.search_coach_name3);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		SearchCoachBean sc = SearchCoachBeanList.get(i);

		// Cancelling the earlier request before clearing the image keeps a slow response for the
		// previous item from landing in this recycled cell.
		if (holder.container != null)
			holder.container.cancelRequest();
		holder.container = null;
		holder.iv_image.setImageDrawable(null);

		// The view is cleared above, and default image 0 keeps it empty until the response
		// arrives; a failed load shows pictures_no.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_image,
				0, R.drawable.pictures_no);
		// Without a URL no request is made, so the photo stays cleared and the container stays
		// null for the next bind.
		if (sc.getUrl() != null)
			holder.container = loader.get(sc.getUrl(), listener);
		
		holder.sex_image.setImageResource(sc.isMale()?R.drawable.boy:R.drawable.girl);

		holder.iv_Text.setText(SearchCoachBeanList.get(i).getName());
		holder.iv_Text
				.setTextColor(SearchCoachBeanList.get(i).isSelected() ? context
						.getResources().getColor(R.color.white)
						: context.getResources().getColor(R.color.myblack0));
		holder.iv_Text
				.setBackgroundResource(SearchCoachBeanList.get(i).isSelected() ? R.drawable.stroke_radius2_green_textview
						: R.drawable.stroke_radius2_black_textview);

		return view;
	}

	private class ViewHolder {

		private ImageView iv_image;
		private ImageView sex_image;
		private TextView iv_Text;
		private ImageLoader.ImageContainer container;

	}
}
