/*
 * Shows a coach the two people of one shared booking, the originator and the joiner, loaded from
 * the server by the "coachApptId" intent extra. initView reads the id and binds the views, and
 * doBusiness, which relies on that id, posts the request. The response callback fills the views
 * and stores the result in dispaly, plus the parsed start and end Calendars. Click handling
 * depends on that shared state: a row opens a member page carrying the time range, and a message
 * icon opens a chat with that person.
 */
package com.syvavel.activity.jointcoach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.jointcoach.ApptStateType;
import com.syvavel.bean.jointcoach.CoachApptMobileDisplayForCoach;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于教练查看自己某一天的拼课信息
 */
public class CoachDayJointActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One Gson instance, reused to turn each response body into the display bean.
	 */
	private Gson gson = new Gson();

	private LinearLayout layoutOriginator;
	private LinearLayout layoutJoinor;
	private TextView tvBack;
	private RoundImageView imgOriginator;
	private RoundImageView imgJoinor;
	private TextView tvOriginatorNickName;
	private TextView tvJoinorNickName;
	private ImageView imgOriginatorSendMessage;
	private ImageView imgJoinorSendMessage;
	private TextView tvJoinorFu;
	private TextView tvOriginatorTime;
	private TextView tvJoinorTime;
	private TextView tvOriginatorState;
	private TextView tvJoinorState;
	private TextView tvJoinorOtherPeople;
	private ImageView imgOriginatorIsMale;
	private ImageView imgJoinorIsMale;

	/**
	 * Booking id from the launching intent; when it is empty, initView finishes the activity and
	 * doBusiness skips the request.
	 */
	private String coachApptId;

	/**
	 * Endpoint built once per instance from the stored service base URL.
	 */
	private final String CoachApptSelectConditionForCoachUrl = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/CoachApptSelectConditionForCoach";

	/**
	 * Last successful payload; it stays null until data arrives, and onClick ignores every click
	 * except back while it is null.
	 */
	private CoachApptMobileDisplayForCoach dispaly;

	@Override
	public int bindLayout() {
		return R.layout.activity_coach_day_joint;
	}

	@Override
	public void initView(View view) {
		coachApptId = getIntent().getStringExtra("coachApptId");
		// Without an id nothing can be loaded, so the generic error toast is shown and the
		// activity finishes; finish() only schedules closing, so the view lookups below still run.
		if (TextUtils.isEmpty(coachApptId)) {
			ToolToast.showShort(getString(R.string.error_message));
			finish();
		}
		layoutOriginator = (LinearLayout) findViewById(R.id.layoutOriginator);
		layoutOriginator.setOnClickListener(this);
		layoutJoinor = (LinearLayout) findViewById(R.id.layoutJoinor);
		layoutJoinor.setOnClickListener(this);
		imgOriginator = (RoundImageView) findViewById(R.id.imgOriginator);
		imgJoinor = (RoundImageView) findViewById(R.id.imgJoinor);
		tvOriginatorNickName = (TextView) findViewById(R.id.tvOriginatorNickName);
		tvJoinorNickName = (TextView) findViewById(R.id.tvJoinorNickName);
		imgOriginatorSendMessage = (ImageView) findViewById(R.id.imgOriginatorSendMessage);
		imgJoinorSendMessage = (ImageView) findViewById(R.id.imgJoinorSendMessage);
		imgOriginatorSendMessage.setOnClickListener(this);
		imgJoinorSendMessage.setOnClickListener(this);
		tvJoinorFu = (TextView) findViewById(R.id.tvJoinorFu);
		tvOriginatorTime = (TextView) findViewById(R.id.tvOriginatorTime);
		tvJoinorTime = (TextView) findViewById(R.id.tvJoinorTime);
		tvOriginatorState = (TextView) findViewById(R.id.tvOriginatorState);
		tvJoinorState = (TextView) findViewById(R.id.tvJoinorState);
		tvJoinorOtherPeople = (TextView) findViewById(R.id.tvJoinorOtherPeople);
		imgOriginatorIsMale = (ImageView) findViewById(R.id.imgOriginatorIsMale);
		imgJoinorIsMale = (ImageView) findViewById(R.id.imgJoinorIsMale);
		tvBack = (TextView) findViewById(R.id.back);
		tvBack.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// Repeats the id check because initView carries on after finish(), which keeps the request
		// from being sent with an empty id.
		if (TextUtils.isEmpty(coachApptId)) {
			return;
		}
		getData();
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * sdf parses the server's full timestamps; startTime and endTime reformat them so a slot reads
	 * as "yyyy-MM-dd HH:mm-HH:mm".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat endTime = new SimpleDateFormat("HH:mm");
	/**
	 * 获取当前拼课信息
	 */
	public void getData() {
		// The request body carries the stored user session and the booking id; a JSONException is
		// only printed, leaving the body partly filled.
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("session", PreferencesUtil.getUserSession());
			paramObj.put("coachApptId", coachApptId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(CoachApptSelectConditionForCoachUrl, paramObj);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String string) {
				// The raw response text is parsed with Gson and checked by ServerResultValidate
				// before any view is touched.
				final CoachApptMobileDisplayForCoach rtnObj = gson.fromJson(string, CoachApptMobileDisplayForCoach.class);
				int valid = ServerResultValidate.resultValid(rtnObj);
				// The view updates run inside the ResultRunnable handed to identityVerification
				// together with the validation code.
				ServerResultValidate.identityVerification(valid, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int valid) {
						if (rtnObj.IsSuccess) {
							// The useful data is the nested bean; a null nested object is treated
							// like a failure, with the error toast and finish.
							CoachApptMobileDisplayForCoach obj = rtnObj.getCoachApptMobileDisplayForCoach();
							if (obj == null) {
								ToolToast.showShort(getString(R.string.error_message));
								finish();
							} else {
								// Stored before the view work so the click handlers can use the
								// loaded data.
								dispaly = obj;
								// An avatar loads only when a photo path exists; the path gets the
								// fixed image-host prefix and suffix, and the BlurBuilder options
								// are built from the placeholder drawable.
								if (!TextUtils.isEmpty(obj.getOriginatorHeadPhotoPath())) {
									String originatorpPath = "http://img-storage.example/"
											+ obj.getOriginatorHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
									ImageLoader.getInstance().displayImage(originatorpPath, imgOriginator,
											BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
								}
								if (!TextUtils.isEmpty(obj.getJoinorHeadPhotoPath())) {
									String joinorPath = "http://img-storage.example/"
											+ obj.getJoinorHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
									ImageLoader.getInstance().displayImage(joinorPath, imgJoinor,
											BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
								}
								tvOriginatorNickName.setText(obj.getOriginatorNickName());
								tvJoinorNickName.setText(obj.getJoinorNickName());
								/**
								 *  代付类型为2时，将发起人的昵称显示在代付处，并将付款方标为“他人”
								 */
								if (obj.getCoachAppointment().getCoachApptPayPeoleType() == 2) {
									tvJoinorOtherPeople.setText("("+obj.getOriginatorNickName()+")");
									tvJoinorOtherPeople.setVisibility(View.VISIBLE);
									tvJoinorFu.setText("他人");
								}
								// State codes are turned into display text by ApptStateType.
								tvJoinorState.setText(ApptStateType.getApptStateType(obj.getJoinorApptState()));
								tvOriginatorState.setText(ApptStateType.getApptStateType(obj.getOriginatorApptState()));
								imgJoinorIsMale.setImageResource(obj.isJoinorIsMale() ? R.drawable.boy : R.drawable.girl);
								// Both icons use the same rule, male gives the boy drawable and
								// otherwise girl; the originator line only writes the condition
								// negated.
								imgOriginatorIsMale.setImageResource(!obj.isOriginatorIsMale() ? R.drawable.girl : R.drawable.boy);
								try {
									// Both rows show the same slot because the two people share
									// one appointment's begin and end time; a begin of "yyyy-MM-dd
									// 09:00:00" and an end of "yyyy-MM-dd 10:30:00" become
									// "yyyy-MM-dd 09:00-10:30".
									tvOriginatorTime.setText(startTime.format(sdf.parse(obj.getCoachAppointment().getBeginTime()))
											+ "-" + endTime.format(sdf.parse(obj.getCoachAppointment().getEndTime())));
									tvJoinorTime.setText(startTime.format(sdf.parse(obj.getCoachAppointment().getBeginTime())) + "-"
											+ endTime.format(sdf.parse(obj.getCoachAppointment().getEndTime())));
									// The same times are kept as Calendars for the member page
									// intent; date is only a scratch holder reused for both
									// parses.
									date = sdf.parse(obj.getCoachAppointment().getBeginTime());
									sTime = Calendar.getInstance();
									sTime.setTime(date);

									date = sdf.parse(obj.getCoachAppointment().getEndTime());
									eTime = Calendar.getInstance();
									eTime.setTime(date);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} else {
							// A response without IsSuccess is shown as the generic error and
							// closes the activity.
							ToolToast.showShort(getString(R.string.error_message));
							finish();
						}
					}
				});

			}
		});

	}

	/**
	 * Filled by the response callback and read by onClick as the time-range extras for
	 * MemberActivity.
	 */
	private Date date;
	private Calendar sTime;
	private Calendar eTime;

	@Override
	public void onClick(View v) {
		// Back always works; every other target needs the loaded payload, so taps before it
		// arrives do nothing.
		if (v.getId() != R.id.back && dispaly == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layoutOriginator:
			// Opens the member page only when the originator's state is not 4, 8 or 32768; those
			// states get the cancelled-booking toast instead. The "memberData" bundle carries the
			// slot Calendars, and "assId" carries the person's booking id.
			if (dispaly.getOriginatorApptState() != 4 && dispaly.getOriginatorApptState() != 8
					&& dispaly.getOriginatorApptState() != 32768) {
				Intent intent = new Intent(CoachDayJointActivity.this, MemberActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("sTime", sTime);
				bundle.putSerializable("eTime", eTime);
				intent.putExtra("memberData", bundle);
				intent.putExtra("assId", dispaly.getOriginatorApptId());
				startActivity(intent);
			} else {
				ToolToast.showShort("他已经取消预约了");
			}
			break;
		case R.id.imgOriginatorSendMessage:
			// The chat target id is the originator id with hyphens removed; the photo extra is
			// null when there is no avatar path, else the same URL used for the avatar.
			Intent intent = new Intent(this,ChatActivity.class);
	    	intent.putExtra("userId", dispaly.getOriginatorId().replace("-", ""));
	    	intent.putExtra("nickName", dispaly.getOriginatorNickName());
	    	String aliyun_url="http://img-storage.example/"+dispaly.getOriginatorHeadPhotoPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
	    	intent.putExtra("photo", TextUtils.isEmpty(dispaly.getOriginatorHeadPhotoPath()) ? null : aliyun_url);
	    	startActivity(intent);
			break;
		case R.id.layoutJoinor:
			// Same state rule as the originator row, applied to the joiner's state and booking id.
			if (dispaly.getJoinorApptState() != 4 && dispaly.getJoinorApptState() != 8
					&& dispaly.getJoinorApptState() != 32768) {
				Intent intent1 = new Intent(CoachDayJointActivity.this, MemberActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("sTime", sTime);
				bundle1.putSerializable("eTime", eTime);
				intent1.putExtra("memberData", bundle1);
				intent1.putExtra("assId", dispaly.getJoinorApptId());
				startActivity(intent1);
			} else {
				ToolToast.showShort("他已经取消预约了");
			}
			break;
		case R.id.imgJoinorSendMessage:
			// Mirrors the originator chat case using the joiner's id, nickname and photo path.
			Intent intent2 = new Intent(this,ChatActivity.class);
	    	intent2.putExtra("userId", dispaly.getJoinorId().replace("-", ""));
	    	intent2.putExtra("nickName", dispaly.getJoinorNickName());
	    	String aliyun_url2="http://img-storage.example/"+dispaly.getJoinorHeadPhotoPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
	    	intent2.putExtra("photo", TextUtils.isEmpty(dispaly.getJoinorHeadPhotoPath()) ? null : aliyun_url2);
	    	startActivity(intent2);
			break;
		}
	}

}
