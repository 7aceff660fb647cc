/*
 * Recharge screen that fills a ScrollListViewM with ten fixed package rows built locally, with
 * nothing fetched. init finds the list, then getData must run before showInfo, because the adapter
 * is created over DataList.
 */
package com.syvavel.landclub.personal;

import android.app.Activity;
import android.os.Bundle;

import com.syvavel.adapter.CommonAdapter;
import com.syvavel.landclub.R;
import com.syvavel.utils.ViewHolder;
import com.syvavel.view.utils.ScrollListViewM;

import java.util.ArrayList;
import java.util.List;

/** 会员卡充值界面 */

public class RechargeActivity extends Activity {

	ScrollListViewM listView;
	List<Data> DataList;
	CommonAdapter<Data> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);

		init();
	}

	private void init() {
		listView = (ScrollListViewM) findViewById(R.id.recharge_listview);
		getData();
		showInfo();
	}

	private void showInfo() {
		listView.setAdapter(adapter = new CommonAdapter<Data>(this, DataList, R.layout.recharge_item) {
			@Override
			public void convert(ViewHolder helper, Data item, int position) {
				// convert copies each Data into its row, grade into recharge_item_gride and counts
				// into recharge_item_price.
				helper.setText(R.id.recharge_item_gride, item.grade);
				helper.setText(R.id.recharge_item_price, item.counts);
			}
		});
	}

	private void getData() {
		DataList = new ArrayList<RechargeActivity.Data>();
		// Each of the ten passes adds a new Data object with the same grade and price strings.
		for (int i = 0; i < 10; i++) {
			Data data = new Data();
			data.grade = "黄铜会员套餐";
			data.counts = "2000元起";
			DataList.add(data);
		}
	}

	private class Data {
		private String grade;
		private String counts;
	}
}
