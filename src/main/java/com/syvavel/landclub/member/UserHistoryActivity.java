package com.syvavel.landclub.member;

import android.os.Bundle;
import android.view.View;

import com.syvavel.fitnessrecord.widget.FitnessRecordViewPaperFragment;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;

/**
 * The member's own records (appointments) by state, drawn by FitnessRecordViewPaperFragment;
 * the caller's "userId" and "isUser" extras are the signed-in member's.
 */
public class UserHistoryActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_history);
		findViewById(R.id.btnBack).setOnClickListener(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frgmentLayout, new FitnessRecordViewPaperFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}
}
