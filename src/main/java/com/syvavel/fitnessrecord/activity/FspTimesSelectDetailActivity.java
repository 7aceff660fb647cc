/*
 * Shows the detail of a single training session: a header with its aim and advice above a list of
 * its exercise items. initView reads the session ID from the intent, sets up the list with its
 * header and adapter, then asks the presenter for the data, which comes back through showView.
 */
package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.adapter.FspTimesSelectDetailAdapter;
import com.syvavel.fitnessrecord.bean.FspTime;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.FspTimesSelectDetailView;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;

public class FspTimesSelectDetailActivity extends BaseActivity implements FspTimesSelectDetailView, OnClickListener {
	private TextView back;
	private String timesId;
	private FitnessRecordPresenter fitnessRecordPresenter;
	private LayoutInflater inflater;
	private View headView;
	private ListView xListView;
	private FspTimesSelectDetailAdapter adapter;
	private TextView tvDesc;

	@Override
	public int bindLayout() {
		fitnessRecordPresenter = new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());
		return R.layout.fragment_fr_detail_item;
	}

	@Override
	public void initView(View view) {
		timesId = getIntent().getStringExtra("timesId");
		inflater = LayoutInflater.from(this);
		// Inflated without a parent so it can be attached as a list header.
		headView = inflater.inflate(R.layout.fsp_times_select_detail_headview, null);

		xListView = (ListView) view.findViewById(R.id.xListView);
		// The header is added before setAdapter, which older ListView versions require.
		xListView.addHeaderView(headView);
		adapter = new FspTimesSelectDetailAdapter(this);
		xListView.setAdapter(adapter);
		fitnessRecordPresenter.fspTimesSelectDetail(timesId);
		back = (TextView) findViewById(R.id.back);//返回键
		back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void showView(FspTime obj) {
		// tvDesc lives in the header view, not the activity layout, so it is looked up there.
		tvDesc = (TextView)headView.findViewById(R.id.tvDesc);
		// 建议
		String str="训练目的和建议："+obj.getFspTimes().getAimPropose();
		// An empty or null advice text shows 无 instead of the raw value.
		if(TextUtils.isEmpty(obj.getFspTimes().getAimPropose())){
			str="训练目的和建议：无";
		}
		tvDesc.setText(str);
		// Items are appended to the adapter and the list refreshed; the header stays above them at
		// position 0.
		adapter.addItem(obj.getFspTimes().getFspItems()); //数据适配
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back://返回
				finish();
				break;
		}
	}
}
