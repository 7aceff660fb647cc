/*
 * Shows two expandable lists of crowdfunding entries built from the same ten sample items.
 * getData() fills the shared list, initMap() gives each row a collapsed flag per list, and two
 * CommonAdapters bind the rows. Tapping a row's arrow runs a BtClick that flips that row's flag in
 * the matching map and refreshes only that list's adapter, so rows expand independently in each
 * list.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.adapter.CommonAdapter;
import com.syvavel.bean.UrlBean;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.ViewHolder;
import com.syvavel.view.utils.ScrollListViewM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCrowFuidingActivity extends Activity implements View.OnClickListener {
	ScrollListViewM my_crowfunded_listview, my_crowfunding_listview;

	CommonAdapter<Data> adapter, adapter2;
	/**
	 * One list backs both adapters, so both lists always show the same items.
	 */
	List<Data> dataList;
	/**
	 * Expanded flags by row position, isChecked for the first list and isChecked2 for the second;
	 * true means the intro panel is shown.
	 */
	Map<Integer, Boolean> isChecked, isChecked2;
	TextView my_crowfunding_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_crowdfunding);
		MyApplication.getInstance().addActivity(
				new WeakReference<Activity>(this));

		init();
	}

	private void init() {
		my_crowfunding_back = (TextView) findViewById(R.id.my_crowfunding_back);

		my_crowfunding_back.setOnClickListener(this);
		my_crowfunding_listview = (ScrollListViewM) findViewById(R.id.my_crowfunding_listview);
		my_crowfunded_listview = (ScrollListViewM) findViewById(R.id.my_crowfunded_listview);

		// getData() must run first, because initMap() inside showInfo() sizes the flag maps from
		// dataList.
		getData();
		showInfo();

	}

	private void getData() {
		dataList = new ArrayList<Data>();
		// Reads UrlBean.urls at indexes 0 to 9, so that array needs at least ten entries; every
		// item gets the same title.
		for (int i = 0; i < 10; i++) {
			Data data = new Data();
			data.url = UrlBean.urls[i];
			data.title = "瑜伽.修身养性";
			dataList.add(data);
		}

	}

	private void showInfo() {
		// The maps have to exist before the adapters bind rows, since convert unboxes the flag for
		// each position.
		initMap();
		my_crowfunding_listview.setAdapter(adapter = new CommonAdapter<Data>(
				this, dataList, R.layout.course_appoint_item) {

			@Override
			public void convert(ViewHolder helper, Data item, final int position) {
				helper.setImageByUrl(R.id.course_appoint_item_img, item.url);
				helper.setText(R.id.course_appoint_item_title, item.title);
				ImageView course_appoint_openImage = (ImageView) helper
						.getConvertView().findViewById(
								R.id.course_appoint_openImage);
				LinearLayout course_appoint_introduce = (LinearLayout) helper
						.getConvertView().findViewById(
								R.id.course_appoint_introduce);
				// List id 1 makes the click toggle isChecked and refresh adapter.
				course_appoint_openImage.setOnClickListener(new BtClick(
						position, 1));

				// An expanded row shows the up arrow with the intro visible; a collapsed one shows
				// the down arrow and hides it.
				if (isChecked.get(position)) {
					course_appoint_openImage.setImageResource(R.drawable.up);
					course_appoint_introduce.setVisibility(View.VISIBLE);
				} else {
					course_appoint_openImage.setImageResource(R.drawable.down);
					course_appoint_introduce.setVisibility(View.GONE);
				}
			}
		});
		my_crowfunded_listview.setAdapter(adapter2 = new CommonAdapter<Data>(
				this, dataList, R.layout.course_appoint_item) {

			@Override
			public void convert(ViewHolder helper, Data item, final int position) {
				helper.setImageByUrl(R.id.course_appoint_item_img, item.url);
				helper.setText(R.id.course_appoint_item_title, item.title);
				ImageView course_appoint_openImage = (ImageView) helper
						.getConvertView().findViewById(
								R.id.course_appoint_openImage);
				LinearLayout course_appoint_introduce = (LinearLayout) helper
						.getConvertView().findViewById(
								R.id.course_appoint_introduce);
				// List id 2 makes the click toggle isChecked2 and refresh adapter2.
				course_appoint_openImage.setOnClickListener(new BtClick(
						position, 2));

				if (isChecked2.get(position)) {
					course_appoint_openImage.setImageResource(R.drawable.up);
					course_appoint_introduce.setVisibility(View.VISIBLE);
				} else {
					course_appoint_openImage.setImageResource(R.drawable.down);
					course_appoint_introduce.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initMap() {
		isChecked = new HashMap<Integer, Boolean>();
		isChecked2 = new HashMap<Integer, Boolean>();
		// Every index starts false, so each row opens collapsed, and a get for any bound position
		// finds a key rather than null.
		for (int i = 0; i < dataList.size(); i++) {
			isChecked.put(i, false);
			isChecked2.put(i, false);
		}
	}

	private class Data {
		private String url;
		private String title;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.my_crowfunding_back:
			finish();
			break;

		default:
			break;
		}

	}

	class BtClick implements View.OnClickListener {

		private int position;
		/**
		 * 1 selects the first list's map and adapter; any other value selects the second.
		 */
		private int parent;

		public BtClick(int position, int parent) {
			this.position = position;
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.course_appoint_openImage:
				if (parent == 1) {
					// The flag is inverted, then notifyDataSetChanged() re-runs convert so the
					// arrow and intro panel follow the new state.
					if (!isChecked.get(position)) {
						isChecked.put(position, true);
					}else if (isChecked.get(position)) {
						isChecked.put(position, false);
					}
					adapter.notifyDataSetChanged();
				} else {
					if (!isChecked2.get(position)) {
						isChecked2.put(position, true);
					}else if (isChecked2.get(position)) {
						isChecked2.put(position, false);
					}
					adapter2.notifyDataSetChanged();
				}
				break;


			default:
				break;
			}

		}

	}

}
