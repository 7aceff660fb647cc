package com.syvavel.landclub.member;

import android.os.Bundle;
import android.view.View;

import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;

/**
 * 本次记录: the record of the appointment in PublicWay.AppointmentID (its places, actions and
 * sets), drawn and edited by TodayFragment.
 */
public class ThisRecordActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_this_record);
		findViewById(R.id.btnBack).setOnClickListener(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frgmentLayout, new TodayFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}
}
