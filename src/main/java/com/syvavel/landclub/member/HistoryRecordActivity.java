/*
 * Hosts HistoryFragment in the frgmentLayout container and registers itself with MyApplication
 * through a weak reference. Its back button finishes the screen.
 */
package com.syvavel.landclub.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.adapter.CommonAdapter;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 历史记录页面
 */
public class HistoryRecordActivity extends BaseActivity implements
		View.OnClickListener {
	ListView listview;
	CommonAdapter<ExerciseInfo> adapter;
	List<ExerciseInfo> ExerciseInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_record);
		MyApplication.getInstance().addActivity(
				new WeakReference<>(this));

		// Only a fresh start adds the fragment; after recreation the FragmentManager restores the
		// one already added, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frgmentLayout, new HistoryFragment()).commit();
		}
		init();
	}

	private void init() {
		TextView history_back = (TextView) findViewById(R.id.history_back);
		history_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.history_back:
			finish();
			break;

		default:
			break;
		}

	}
}
