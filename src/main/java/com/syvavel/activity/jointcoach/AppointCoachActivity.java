/*
 * Hosts the coach-appointment fragment: it sets the layout, registers a weak reference to itself
 * with the application's activity list, then adds the fragment.
 */
package com.syvavel.activity.jointcoach;

import android.os.Bundle;

import com.syvavel.fragment.AppointCoachFragmentByJoint;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;

import java.lang.ref.WeakReference;

public class AppointCoachActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_coach);
		MyApplication.getInstance().addActivity(new WeakReference<>(this));
		init();
	}
	
	public void init(){
		// Skips the add when the container already holds a fragment, as after a restore, so no
		// second copy is stacked.
		if (getSupportFragmentManager().findFragmentById(R.id.frgmentLayout) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frgmentLayout, new AppointCoachFragmentByJoint()).commit();
		}
	}
}
