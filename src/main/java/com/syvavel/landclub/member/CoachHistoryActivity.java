/*
 * Hosts one FitnessRecordViewPaperForCoachFragment in frgmentLayout and adds only a back button,
 * which finishes the screen.
 */
package com.syvavel.landclub.member;

import android.os.Bundle;
import android.view.View;

import com.syvavel.fitnessrecord.widget.FitnessRecordViewPaperForCoachFragment;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;

/**
 * The coach's lesson records by state, drawn by FitnessRecordViewPaperForCoachFragment.
 */
public class CoachHistoryActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_history);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// The fragment is added only on a fresh start. After the activity is recreated, the
		// fragment manager restores the old one, and adding another here would stack a second
		// copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frgmentLayout, new FitnessRecordViewPaperForCoachFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}
}
