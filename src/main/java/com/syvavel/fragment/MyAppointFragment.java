/*
 * Hosts a two-page pager that the user cannot swipe: page 0 is a coach week view for the stored
 * user ID and page 1 is a MemberFragment. While its view exists, it listens for two broadcast
 * actions. On the member action it parses the clicked day and a time slot from the intent and
 * builds start and end calendars for that day. When the slot's type is 1, it moves to page 1 and
 * passes the times and the slot's associated ID on. Child pages call back through the implemented
 * interfaces to return to page 0 or to open page 1 with times.
 */
package com.syvavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.controls.WeekDayTimeSlot;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.CoachTimeSlot;
import com.syvavel.landclub.fitnessrecords.FitnessRecordInitialize;
import com.syvavel.landclub.member.CoachDayActivity;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolToast;
import com.syvavel.view.utils.NoScrollViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述:我的约课订单
 * 
 */
public class MyAppointFragment extends Fragment implements CoachFragment.skipCallBack,
		MemberFragment.skipCoachFragment, View.OnClickListener {
	public static final String TAG = MyAppointFragment.class.getSimpleName();

	/**
	 * Parses the click_date extra; only the day comes from it, because hour and minute are then
	 * overwritten from the time slot.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	private View view;
	private NoScrollViewPager my_viewPager;
	private Fragment coachFragment;
	private Fragment memberFragment;
	/**
	 * Index 0 holds the coach week page and index 1 the member page; initTime depends on index 1.
	 */
	private ArrayList<Fragment> fragmentList;

	/**
	 * 跳转教练约课课程表
	 */
	public final static String SKIP_COACH_OPERATION = "D6094299-EED7-4775-814C-BB0D34E1F4C0";
	/**
	 * 跳转会员约课课程表
	 */
	public final static String SKIP_OPERATION = "C6BBC883-8BA0-4786-B65C-018F0284FFC3";
	/**
	 * @Description: 创建当前的碎片对象(创建首页的接口)
	 * @return MyAppointFragment
	 */
	public static MyAppointFragment newInstance() {
		return new MyAppointFragment();
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so broadcasts reach it only
	 * while the view exists.
	 */
	private ScrollBroadcastReceiver mBroadcastReceiver = new ScrollBroadcastReceiver();
	/**
	 * Filled with both action strings in the constructor, so each instance has its own filter.
	 */
	private IntentFilter intentFilter = new IntentFilter();

	/**
	 * 广播，用于接收点击动作
	 */
	private class ScrollBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SKIP_OPERATION.equals(action)) {
				String time = intent.getStringExtra("click_date");
				// The time slot arrives as a Parcelable under the key TimeSlot inside the Data
				// bundle.
				Bundle bundle = intent.getBundleExtra("Data");

				try {
					// A date that fails to parse is caught below, where it is only printed, so
					// nothing else happens for that broadcast.
					Date date = sdf.parse(time);
					WeekDayTimeSlot.TimeSlot timeSlot = bundle.getParcelable("TimeSlot");
					Calendar startTime = Calendar.getInstance();
					startTime.setTime(date);
					// With a slot beginning at 9:30, startTime becomes the clicked day at
					// 09:30:00; milliseconds are already zero because the parsed date is at
					// midnight.
					startTime.set(Calendar.HOUR_OF_DAY, timeSlot.getBeginHour());
					startTime.set(Calendar.MINUTE, timeSlot.getBeginMinute());
					startTime.set(Calendar.SECOND, 0);
					Calendar endTime = Calendar.getInstance();
					endTime.setTime(date);
					endTime.set(Calendar.HOUR_OF_DAY, timeSlot.getEndHour());
					endTime.set(Calendar.MINUTE, timeSlot.getEndMinute());
					endTime.set(Calendar.SECOND, 0);

					CoachTimeSlot coachTimeSlot = timeSlot.getData();
					// This runs before the slot type is checked, so any slot on this action makes
					// the member page the activity's key handler and turns interception on.
					if (getActivity() instanceof CoachDayActivity) {
						((CoachDayActivity) getActivity()).setOnKeyDown((OnKeyDown) memberFragment);
						((CoachDayActivity) getActivity()).setInterception(true);
					}

					if (coachTimeSlot != null) {
						// Only slots of type 1 open the member page, and they pass AssociatID as
						// the appointment ID.
						if (coachTimeSlot.getTimeSlotType() == 1) {
							initTime(startTime, endTime, coachTimeSlot.getAssociatID());
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else if (SKIP_COACH_OPERATION.equals(action)) {

			}
		}
	}

	/**
	 * Both actions are added here, so the filter is complete before onCreateView registers the
	 * receiver.
	 */
	public MyAppointFragment() {
		intentFilter.addAction(SKIP_OPERATION);
		intentFilter.addAction(SKIP_COACH_OPERATION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_appoint_viewpager, null);
		init();
		//注册
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		return view;
	}

	@Override
	public void onDestroyView() {
		//销毁
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	private void init() {
		my_viewPager = (NoScrollViewPager) view.findViewById(R.id.my_appoint_viewPager2);

		// A missing session or an empty user ID opens the login screen instead of building the
		// pages, and the pager is left without an adapter.
		if (PreferencesUtil.getUserSession() == null) {
			ToolToast.showShort(getResources().getString(R.string.login_data_cannot_result));
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
		else if (TextUtils.isEmpty(PreferencesUtil.getUserId())) {
			ToolToast.showShort(getResources().getString(R.string.not_find_login_user));
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {

			coachFragment = new CoachWeekFragment(PreferencesUtil.getUserId());
			memberFragment = new MemberFragment();
			((MemberFragment) memberFragment).initCallBack(this);
			fragmentList = new ArrayList<Fragment>();
			fragmentList.add(coachFragment);
			fragmentList.add(memberFragment);

			my_viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
			my_viewPager.setCurrentItem(0);
		}
	}
	
    /**
     * Returns the pager to the coach page; callers outside this class can use it.
     */
    public void setViewPager(){
    	my_viewPager.setCurrentItem(0);
	}

	/**
	 * A null startTime does nothing. Otherwise the pager moves to page 1, but times and the ID are
	 * passed on only when that page is a FitnessRecordInitialize.
	 */
	public void initTime(Calendar startTime, Calendar endTime, String appointmentID) {
		if (startTime != null) {
			my_viewPager.setCurrentItem(1);
			if (fragmentList.get(1) instanceof FitnessRecordInitialize) {
				FitnessRecordInitialize fitnessRecordInitialize = (FitnessRecordInitialize) fragmentList.get(1);
				fitnessRecordInitialize.setTime(startTime, endTime);
				fitnessRecordInitialize.requestAppointmentFitnessRecord(appointmentID);
			}
		}
	}

	@Override
	public void initTime(Calendar startTime, Calendar endTime) {
		// The callback variant passes an empty appointment ID.
		initTime(startTime, endTime, "");
	}

	@Override
	public void backCoachFragment() {
		my_viewPager.setCurrentItem(0);
	}

}
