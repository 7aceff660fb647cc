/*
 * Shows the details of one open course instance: cover image, title, state badge, times, joined
 * counts with a progress bar, an optional video and a body of text and image blocks. The data
 * arrives either as the "course" intent extra or, when that is absent, is fetched by the "startID"
 * extra in getData, which then reruns doBusiness so the same rendering path runs a second time.
 * The submit path goes btnSubmit, isConflict, an optional ToastNotice confirmation, then
 * getDiscount, which fills and shows the shared price dialog. mCourseStart and mCourse are shared
 * by every step and must be set before rendering or submitting.
 */
package com.syvavel.landclub.coach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.fragment.appointcoachbean.AssociatorUsedTimeSlotRoot;
import com.syvavel.fragment.appointcoachbean.ServiceAssoUsedTimeSlot;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.Course;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.courseBean.OpencCourseDiscountRoot;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ToolUnit;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.DataImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCourseForCoachActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mCrowdfundingState;
	private TextView mCrowdfundingStateContent;
	private TextView mTvDuration;
	private TextView mTvRemaining;
	private TextView mTvTime;
	private ProgressBar mHProgressBar;
	private ImageView mCourseAppointItemImg;
	private TextView mCourseAppointItemTitle;
	private TextView mTvPrice;
	private TextView mJoinedLowerLimit;
	private TextView mJoinedCount;
	private TextView mJoinedCapacity;
	private ImageView mCourseAppointVideoCover;
	private ImageView mCourseAppointPlayVideo;
	private RelativeLayout mCourseAppointVideoView;
	private TextView mBack;
	private TextView mBtnSubmit;
	/**
	 * The course taken from mCourseStart; initViewData, getCourseUrl and the video click handler
	 * read it.
	 */
	private Course mCourse;
	private ProgressDialog progressDialog;
	private LinearLayout viewGrod;
	private LayoutInflater layoutInflater;
	private ScrollView mScrollView;
	/**
	 * Read from the intent only on the fetch path and sent as the key in getData.
	 */
	private String startID;
	
	

	/**
	 * The course instance being shown; when it is null, doBusiness takes the fetch branch instead
	 * of rendering.
	 */
	private CourseStart mCourseStart;
	/**
	 * Built from PreferencesUtil.getServiceUrl() when the activity instance is created, so the
	 * service URL must already be stored by then.
	 */
	private String OpencCourseDiscount_url = PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseMobileService.svc/OpencCourseDiscount";
	private String AssociatorUsedTimeSlot_url = PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/AssociatorUsedTimeSlot";
	
	@Override
	public int bindLayout() {
		return R.layout.activity_open_course;
	}

	@Override
	public void initView(View view) {
		// The scroll view is hidden while data is missing, and doBusiness makes it visible again
		// after rendering.
		mScrollView = (ScrollView) view.findViewById(R.id.ScrollView);
		Intent intent = getIntent();
		if (intent != null) {
			mCourseStart = (CourseStart) intent.getSerializableExtra("course");
		}
		if(mCourseStart != null){
			mCourse = mCourseStart.getCourse();
		}else{
			mScrollView.setVisibility(View.INVISIBLE);
		}
		// The inflater is kept in a field because doBusiness and ToastNotice both inflate rows and
		// dialogs with it.
		layoutInflater = LayoutInflater.from(this);
		// The discount dialog that getDiscount fills and shows.
		dialogView = layoutInflater.inflate(R.layout.mydialog3, null);
		// The cancel button goes to onClick, which dismisses dialog.
		dialogView.findViewById(R.id.dialog3_cancel).setOnClickListener(this);
		dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
		// Created once here and reused by every getDiscount call; its content view is swapped in
		// after each show.
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,CommonDialogFragment.getDialogTheme())).create();
		mBack = (TextView) view.findViewById(R.id.back);
		mBtnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
		mCourseAppointItemImg = (ImageView) view
				.findViewById(R.id.course_appoint_item_img);
		mCourseAppointItemTitle = (TextView) view
				.findViewById(R.id.course_appoint_item_title);
		mCrowdfundingState = (TextView) view
				.findViewById(R.id.crowdfunding_state);
		mCrowdfundingStateContent = (TextView) view
				.findViewById(R.id.crowdfunding_state_content);
		mTvDuration = (TextView) view.findViewById(R.id.tv_duration);
		mTvRemaining = (TextView) view.findViewById(R.id.tv_remaining);
		mTvTime = (TextView) view.findViewById(R.id.tv_time);
		mTvPrice = (TextView) view.findViewById(R.id.tv_price);
		mHProgressBar = (ProgressBar) view.findViewById(R.id.h_progressBar);
		mJoinedLowerLimit = (TextView) view.findViewById(R.id.joinedLowerLimit);
		mJoinedCount = (TextView) view.findViewById(R.id.joinedCount);
		mJoinedCapacity = (TextView) view.findViewById(R.id.joinedCapacity);

		mCourseAppointVideoCover = (ImageView) view
				.findViewById(R.id.course_appoint_VideoCover);
		mCourseAppointPlayVideo = (ImageView) view
				.findViewById(R.id.course_appoint_playVideo);
		mCourseAppointVideoView = (RelativeLayout) view
				.findViewById(R.id.course_appoint_videoView);
		
		viewGrod = (LinearLayout) view.findViewById(R.id.viewGrod);

		mBtnSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mCourseAppointVideoView.setOnClickListener(this);
		// The submit button starts out hidden; onClick handles it only once something makes it
		// visible.
		mBtnSubmit.setVisibility(View.GONE);
		
		
	}

	@Override
	public void doBusiness(Context mContext) {
		if(mCourse != null && mCourseStart != null){
			String aliyun_url;
			if (mCourse.getCourseImageList() != null && mCourse.getCourseImageList().size() > 0) {
				// A path that already holds the storage host is used as it is; a bare path gets
				// the host prepended and a fixed image suffix appended.
				if(mCourse.getCourseImageList().get(0).getPath().contains("http://storage-img.example/")){
					aliyun_url = mCourse.getCourseImageList().get(0).getPath();
				}else{
					aliyun_url = "http://storage-img.example/"+mCourse.getCourseImageList().get(0).getPath() + "@1l_1e_1pr_400w_400h_1c_.jpg";
				}
				ImageLoader.getInstance()
						.displayImage(aliyun_url,
								mCourseAppointItemImg,
								BlurBuilder.getOptions(
										R.drawable.pictures_no,
										R.drawable.pictures_no));
			} else {
				// With no course images, the placeholder drawable is shown instead.
				mCourseAppointItemImg.setImageResource(R.drawable.pictures_no);
			}
			initViewData();
			// Without a video the whole video block is removed from the layout, so its click
			// handler cannot fire.
			if (mCourse.getCourseVideo() != null) {

			String coverPath = mCourse.getCourseVideo().getDefaultImagePath();
			if(coverPath != null && coverPath.contains("http://storage-img.example/")){
				aliyun_url = coverPath;
			}else{
				aliyun_url = "http://storage-img.example/"+
						coverPath + "@1l_1e_1pr_400w_200h_1c_.jpg"; 
			}
			ImageLoader.getInstance()
			.displayImage(aliyun_url,
					mCourseAppointVideoCover,
					BlurBuilder.getOptions(
							R.drawable.pictures_no,
							R.drawable.pictures_no));
			}else{
				mCourseAppointVideoView.setVisibility(View.GONE);
			}
			// The body is a list of entities: type 1 is a text paragraph, and every other type is
			// an image whose content holds its storage path.
			List<Entity> es = mCourse.getEntities();
			List<String> urlList = new ArrayList<String>();
			// First pass: collect the path of each non-text entity with non-empty content, in
			// order, so a tapped image can open the full gallery.
			if (es != null && es.size() > 0) {
				for(Entity e:es){
					if(e.getType() != 1 && !TextUtils.isEmpty(e.getContent())){
						urlList.add(e.getContent());
					}
				}
				// z counts image rows as they are added. It skips the same entities as the first
				// pass, so z always equals that image's index in urlList; for example text, image,
				// text, image gives z 0 and 1 for the two images.
				int z = 0;
				for (Entity e : es) {
					if (e.getType() == 1) {
						RelativeLayout views = (RelativeLayout) layoutInflater
								.inflate(R.layout.long_textview, null);
						TextView textView = (TextView) views
								.findViewById(R.id.artucleTextView);
						textView.setPadding(ToolUnit.dipTopx(10),
								ToolUnit.dipTopx(5), ToolUnit.dipTopx(10),
								ToolUnit.dipTopx(10));
						// Two ideographic spaces (U+3000) indent the paragraph, and the text goes
						// through EaseSmileUtils.getSmiledText before display.
						textView.setText(TextUtils.concat("\u3000\u3000",
								EaseSmileUtils.getSmiledText(
										OpenCourseForCoachActivity.this,
										e.getContent())));
						textView.setLineSpacing(3f, 1.2f);
						viewGrod.addView(views);
					} else {
						if (!TextUtils.isEmpty(e.getContent())) {
							final RelativeLayout viewss = (RelativeLayout) layoutInflater
									.inflate(R.layout.long_imageview, null);
							
							final DataImageView imageView = (DataImageView) viewss
									.findViewById(R.id.edit_imageView);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							aliyun_url = "http://storage-img.example/"+e.getContent();
							// The extension keeps its leading dot, for example ".gif", because it
							// is compared with ".gif" below and appended to the URL.
							String extension = e.getContent().substring(e.getContent().lastIndexOf("."));
							if(e.getSize() != null){
								// The row height keeps the image's aspect ratio at full screen
								// width: a screen 1080 wide and an image 800 by 600 give 1080 *
								// 600 / 800 = 810.
								int imgHeight = SysEnv.SCREEN_WIDTH * e.getSize().getHeight() / e.getSize().getWidth() ;
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight);
								// When the size is known, the request asks for half the screen
								// width and height, and FIT_XY fills the row that was sized above.
								aliyun_url =  "http://storage-img.example/"+e.getContent() + "@1l_1e_1pr_"+ (SysEnv.SCREEN_WIDTH/2) + "w_"+(SysEnv.SCREEN_HEIGHT/2)+"h_"+extension;
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setLayoutParams(lp);
							}
							
							// The placeholder stays visible until Glide delivers the image.
							imageView.setImageResource(R.drawable.pictures_no);
							// Each listener gets its own copy of the list, built from the full
							// first pass, and the current z as the start index.
							imageView.setOnClickListener(new ImageOnclickListener(z, new ArrayList<String>(urlList)));

							viewGrod.addView(viewss);
							// The application context is used here, so these loads are not tied to
							// this activity's lifecycle.
							DrawableTypeRequest<String> load = Glide.with(MyApplication.getInstance()).load(aliyun_url);
							if(extension.toLowerCase(Locale.ROOT).equals(".gif")){
								// For GIFs Glide caches the source data instead of a decoded
								// result.
								load.diskCacheStrategy(DiskCacheStrategy.SOURCE);
							}
							load.into(new GlideDrawableImageViewTarget(imageView){
								public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
									super.onResourceReady(drawable, anim);
									
								}
							});
							z ++;
						}
					}
				}
			}
			// This makes the content visible again after the fetch path hid it in initView.
			if(mScrollView.getVisibility() != View.VISIBLE){
				mScrollView.setVisibility(View.VISIBLE);
			}
		}else{
			// Fetch path: shows a loading dialog, reads startID and requests the instance; getData
			// dismisses the dialog when the answer arrives.
			progressDialog = ToolAlert.getLoading(this);
			startID = getIntent().getStringExtra("startID");
			getData();
		}
	}

	@Override
	public void resume() {}
	
	@Override
	public void destroy() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dialog3_cancel:
			dialog.dismiss();
			break;
		case R.id.btnSubmit:
			// Coach accounts get an error toast instead of the conflict check.
			if (PreferencesUtil.isCoachRole()) {
				ToolToast.showShort(getResources().getString(
						R.string.course_error_message));
			} else {
				isConflict(mCourseStart, 0);
			}
			break;
		case R.id.course_appoint_videoView:
			// Opens the video URL in any app that handles the mp4 MIME type from the string
			// resource.
			if (mCourse!=null && mCourse.getCourseVideo()!=null) {
				String path = mCourse.getCourseVideo().getPath();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("http://storage-video.example/" + path),
						getString(R.string.mp4));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server which of the user's time slots overlap the instance's begin and end time. No
	 * overlaps goes straight to getDiscount. Any overlap of type 2 shows a toast and stops. Other
	 * overlaps are named in a confirmation dialog first.
	 */
	private void isConflict(final CourseStart cs, final int type) {
		String beginTime = cs.getBeginTime();
		String endTime = cs.getEndTime();
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("startTime", beginTime);
			js.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(AssociatorUsedTimeSlot_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				// The parsed root is checked by ServerResultValidate, and the runnable below runs
				// with the outcome of that check.
				final AssociatorUsedTimeSlotRoot root = gson.fromJson(json, AssociatorUsedTimeSlotRoot.class);
				final int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable(){

					@Override
					public void run(int resultType) {
						// A null or empty slot list means no conflict, so the discount dialog
						// opens at once.
						if(root.getAssoUsedTimeSlotList() == null || root.getAssoUsedTimeSlotList().size() == 0){
							if(mCourseStart.getCourse() != null){
								getDiscount(mCourseStart.getCourse().getID());
							}
						}else{
							List<ServiceAssoUsedTimeSlot> list = root.getAssoUsedTimeSlotList();
							for (ServiceAssoUsedTimeSlot timeSlot : list) {
								// Type 2 blocks the action outright, whatever the other slots
								// hold.
								if(timeSlot.getAssoTimeUsedType() == 2){
									ToolToast.showShort("在该时间段您已经参与了公开课项目");
									return;
								}
							}
							String haveJoined = getHaveJoined(root.getAssoUsedTimeSlotList());
							ToastNotice(cs,haveJoined,type);
						}
					}});
			}
		});
	}
	/**
	 * Joins the names of the non-zero slot types with "、" and drops the last separator: types 1,
	 * 0, 3 give the names for 1 and 3 with a single separator between them. A type that
	 * getTypeName does not know adds an empty name, leaving only its separator. An empty list or
	 * all zeros gives "".
	 */
	private String getHaveJoined(List<ServiceAssoUsedTimeSlot> ServiceAssoUsedTimeSlots){
		String haveJoined = "";
		for (int i = 0;i<ServiceAssoUsedTimeSlots.size();i++) {
			int type = ServiceAssoUsedTimeSlots.get(i).getAssoTimeUsedType();
			if(type != 0){
				haveJoined += getTypeName(type) + "、";
			}
		}
		if(haveJoined.indexOf("、") > -1){
			haveJoined = haveJoined.substring(0, haveJoined.lastIndexOf("、"));
		}
		return haveJoined;
	}
	/**
	 * Last discount received from the server; getDiscount stores it and nothing in this class
	 * reads it.
	 */
	double discount;
	View view;
	Dialog dialog;
	View dialogView;
	/**
	 * Posts the session and course ID to the discount service. On success it rebuilds the rows of
	 * the shared dialog and shows it; on failure it shows the server's prompt text as a toast.
	 */
	public void getDiscount(String id){
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("courseID", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(OpencCourseDiscount_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final OpencCourseDiscountRoot root = gson.fromJson(json, OpencCourseDiscountRoot.class);
				int resultType = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable(){

					@Override
					public void run(int resultType) {
						if(root.IsSuccess){
							discount = root.getCourseDiscount();
							// The same container is reused by every call, so it is cleared first,
							// or rows would pile up with each open.
							dialog3_detail.removeAllViews();
							// Source type 3 with a positive value shows the remaining count as an
							// integer and a use of one.
							if (root.getAmountSourceType() == 3 && root.getValue() > 0) {
								TextView t1 = new TextView(OpenCourseForCoachActivity.this);
								t1.setText("剩余次数 ：  " + (int)root.getValue());
								t1.setGravity(Gravity.CENTER);
								t1.setTextSize(14);
								TextView t2 = new TextView(OpenCourseForCoachActivity.this);
								t2.setText("本次使用次数 ：" + 1 + "次");
								t2.setGravity(Gravity.CENTER);
								t2.setTextSize(14);
								dialog3_detail.addView(t1);
								dialog3_detail.addView(t2);
							} else {
								if (root.getAmountSourceType() == 2) {
									TextView t1 = new TextView(OpenCourseForCoachActivity.this);
									t1.setText(String.format(getResources()
											.getString(R.string.course_price), mCourseStart.getCoursePrice()));
									t1.setGravity(Gravity.CENTER);
									t1.setTextSize(14);
									dialog3_detail.addView(t1);
	
									// A value of 1 means no discount, so only the price row is
									// shown. Otherwise, for example price 200 and value 0.8, the
									// discount row shows 8.0 and the paid row shows 160.0.
									if (root.getValue() != 1) {
										TextView t2 = new TextView(OpenCourseForCoachActivity.this);
										t2.setText(String.format(getString(R.string.course_discount),root.getValue() * 10));
										t2.setGravity(Gravity.CENTER);
										t2.setTextSize(14);
										dialog3_detail.addView(t2);
	
										TextView t3 = new TextView(OpenCourseForCoachActivity.this);
										t3.setText(String.format(getString(R.string.actually_money), mCourseStart.getCoursePrice()
												* root.getValue()));
										t3.setGravity(Gravity.CENTER);
										t3.setTextSize(14);
										dialog3_detail.addView(t3);
	
									}
								} else {
									TextView t1 = new TextView(OpenCourseForCoachActivity.this);
									t1.setText(String.format(getResources()
											.getString(R.string.course_price), mCourseStart.getCoursePrice()));
									t1.setGravity(Gravity.CENTER);
									t1.setTextSize(14);
									dialog3_detail.addView(t1);
								}
							}
							dialog.show();
							// The custom view is set after show(), so it replaces the content
							// AlertDialog installs when it is first shown.
							dialog.getWindow().setContentView(dialogView);
						}else{
							ToolToast.showShort(root.PromptText);
						}
					}});
			}
		});
	}
	/**
	 * Maps the slot types 1, 2 and 3 to their display names; any other value gives "".
	 */
	private String getTypeName(int type){
		String name = "";
		if(type == 1){
			name = "预约";
		}else if(type == 2){
			name = "公开课";
		}else if(type == 3){
			name ="拼教练";
		}
		return name;
	}
	// 有冲突Toast提示 dialog3_cancel ,dialog3_ok dialog3_detail
	RelativeLayout layout3;
	TextView dialog3_cancel;
	TextView dialog3_ok;
	LinearLayout dialog3_detail;
	LinearLayout dialog4_detail;

	Dialog _dialog;

	/**
	 * Builds a new confirmation dialog each call from a freshly inflated layout, so its message
	 * row is never added twice. Confirm opens the discount dialog and then dismisses; cancel only
	 * dismisses. Any exception while building it is printed and no dialog appears.
	 */
	private void ToastNotice(final CourseStart cs, String joinedNames,final int type) {
		try {
			layout3 = (RelativeLayout) layoutInflater.inflate(
					R.layout.mydialog3, null);
			dialog3_cancel = (TextView) layout3
					.findViewById(R.id.dialog3_cancel);
			dialog3_ok = (TextView) layout3
					.findViewById(R.id.dialog3_ok);
			dialog4_detail = (LinearLayout) layout3
					.findViewById(R.id.dialog3_detail);
			
			TextView tv = new TextView(OpenCourseForCoachActivity.this);
			tv.setText("在该时间段你已经有"+joinedNames+"项目，是否还要继续执行当前操作？");
			tv.setTextSize(12);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
			dialog4_detail.addView(tv);

			_dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,CommonDialogFragment.getDialogTheme())).create();
			dialog3_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(mCourseStart.getCourse() != null){
						getDiscount(mCourseStart.getCourse().getID());
					}
					_dialog.dismiss();
				}
			});
			dialog3_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					_dialog.dismiss();
				}
			});
			_dialog.show();
			// As in getDiscount, the layout is set after show() so it replaces the default
			// AlertDialog content.
			_dialog.getWindow().setContentView(layout3);

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	// 取出封面图URL
	protected String getCourseUrl() {
		String url = "";
		if (mCourse != null) {
			if (mCourse.getCourseImageList() != null
					&& mCourse.getCourseImageList().get(0).getPath() != null) {
				url = mCourse.getCourseImageList().get(0).getPath();
			}
		}
		return url;
	}

	/**
	 * Fills the header views from mCourseStart and mCourse. It then derives the fullness class
	 * with crowdState and uses it with the state number to pick the badge colour, the result label
	 * and the progress bar drawable.
	 */
	private void initViewData() {
		int joinedNum = 0, lowerLimit = 0, capacity = 0, stateNum = 0, resultType = 0;
		String state = "", timeDuration = "", beginTime = "", remainTime = "";
		mCourseAppointItemTitle.setText(mCourse.getName());
		if (mCourseStart != null) {
			stateNum = mCourseStart.getState();
			state = getState(stateNum);
			resultType = mCourseStart.getResult();
			joinedNum = mCourseStart.getJoinerCount();
			beginTime = mCourseStart.getBeginTime();
			String endTime = mCourseStart.getEndTime();
			// The remaining time runs from now to the failure time; an empty result leaves the
			// label blank.
			remainTime = PublicWay.getMaxTimeDifference(PublicWay.get24Time(),
					mCourseStart.getFailureTime());
			timeDuration = PublicWay.getTimeDuration(beginTime, endTime);
			// Only the first 16 characters of the begin time are shown.
			if(beginTime != null && beginTime.length() > 16){
				beginTime = beginTime.substring(0, 16);
			}
		}
		if (mCourse != null) {
			lowerLimit = mCourse.getLowerLimit();
			capacity = mCourse.getUperLimit();
			mTvPrice.setText(mCourse.getPrice() + "");
		} else {
			mTvPrice.setText("0");
		}
		mCrowdfundingState.setText(state);
		mTvDuration.setText(timeDuration);
		mTvRemaining
				.setText(TextUtils.isEmpty(remainTime) ? "" : "剩余" + remainTime);
		mJoinedCount.setText(joinedNum + "人");
		mTvTime.setText(beginTime);
		mJoinedLowerLimit.setText(lowerLimit + "人");
		mJoinedCapacity.setText(capacity + "人");

		// The fullness class drives both the badge colour and the result text, so it is worked out
		// before either is set.
		int joinedNumType = crowdState(lowerLimit, joinedNum, capacity);
		mCrowdfundingState.setBackgroundColor(getResources().getColor(
				getColorResource(stateNum, joinedNumType)));
		mCrowdfundingStateContent.setText(getResult(resultType, joinedNumType,stateNum));
		// Result 0 hides the result label. Otherwise, a full course takes orange while in state 2
		// and green in other states; a course that is not full takes green for result 1 and gray
		// for others.
		if(resultType != 0){
			mCrowdfundingStateContent.setVisibility(View.VISIBLE);
			if(joinedNumType != 2){
				mCrowdfundingStateContent.setBackgroundColor(resultType == 1 ? getResources().getColor(R.color.mygreen11):getResources().getColor(R.color.mygray1));
			}else{//满员显示
				mCrowdfundingStateContent.setBackgroundColor(stateNum == 2?getResources().getColor(R.color.myorange1):getResources().getColor(R.color.mygreen11));
			}
		}else{
			mCrowdfundingStateContent.setVisibility(View.GONE);
		}

		// The percentage uses integer division: 1 joined out of 3 gives 33. A capacity of 0 skips
		// the division and shows an empty bar.
		if (capacity > 0) {
			mHProgressBar.setProgress(joinedNum * 100 / capacity);
			// Result 2 picks green when the state is 3 and gray otherwise. Other results pick
			// orange when full, green at or above the lower limit, and red below it.
			if (resultType == 2) {
				if(stateNum == 3){
					mHProgressBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.h_mygreend11_progressbar));//已结束 绿色
				}else{
					mHProgressBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.h_mygray1_progressbar));//失败 
				}
			} else {// 进行中
				if (joinedNum == capacity){//满员 的橙色
					mHProgressBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.h_myorange1_progressbar));
				}else{//不满员
					if(joinedNum >= lowerLimit){
						mHProgressBar.setProgressDrawable(getResources().getDrawable(
								R.drawable.h_mygreend11_progressbar));
					}else{
						mHProgressBar.setProgressDrawable(getResources().getDrawable(
								R.drawable.h_myred1_progressbar));
					}
				}
			}
		} else {
			mHProgressBar.setProgress(0);
		}
	}

	/**
	 * State 2 takes its colour from fullness: 0 gives red, 1 green and 2 orange. State 3 gives
	 * gray, and every other state keeps the red default.
	 */
	private int getColorResource(int type, int joinedNumType) {
		int colorId = R.color.myred1;
		switch (type) {
		case 2:
			colorId = R.color.mygreen11;
			if (joinedNumType == 0) {
				colorId = R.color.myred1;
			} else if (joinedNumType == 1) {
				colorId = R.color.mygreen11;
			} else if (joinedNumType == 2) {
				colorId = R.color.myorange1;
			}
			break;
		case 3:
			colorId = R.color.mygray1;
			break;
		default:
			break;
		}
		return colorId;
	}

	/**
	 * Maps the state numbers 0 to 5 to display labels; any other number gives "".
	 */
	private String getState(int type) {
		String state = "";
		switch (type) {
		case 0:
			state = "请选择";
			break;
		case 1:
			state = " 待提交";
			break;
		case 2:
			state = "众筹中";
			break;
		case 3:
			state = "已结束";
			break;
		case 4:
			state = "已取消";
			break;
		case 5:
			state = "待审核";
			break;
		default:
			break;
		}
		return state;
	}

	/**
	 * Returns 0 below the lower limit, 1 from the lower limit up to capacity minus one, and 2 at
	 * exactly capacity. For limit 3 and capacity 10, 5 joined gives 1. A count above capacity
	 * falls through every branch and returns 0.
	 */
	private int crowdState(int lowerLimit, int joinedNum, int capacity) {
		int state = 0;
		if (joinedNum < lowerLimit) {
			state = 0;
		} else if (joinedNum >= lowerLimit && joinedNum < capacity) {
			state = 1;
		} else if (joinedNum == capacity) {
			state = 2;
		}
		return state;
	}

	/**
	 * Result 1 gives one label, replaced by a second one when the state is 2 and the course is
	 * full; result 2 gives a third label; any other result gives "".
	 */
	private String getResult(int type, int joinedNumType,int states) {
		String result = "";
		switch (type) {
		case 1:
			result = "众筹成功";
			if(states == 2 && joinedNumType == 2){
				result = "人员已满";
			}
			break;
		case 2:
			result = "众筹失败";
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Requests one instance by startID. The response parses as a CourseStart wrapper whose
	 * getCourseStart() holds the instance, and the loading dialog is dismissed before the result
	 * is handled.
	 */
	private void getData() {
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("startID", startID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject v = new VolleyJsonObject(OpenCourseStartSelect_url, js);
		v.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String str) {
				final CourseStart root = gson.fromJson(str, CourseStart.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (resultType == 1) {
							if (root != null) {
								// Once the fields are set, doBusiness takes its rendering branch
								// instead of fetching again.
								mCourseStart = root.getCourseStart();
								mCourse = mCourseStart.getCourse();
								doBusiness(OpenCourseForCoachActivity.this);
							} else {
								finish();
								ToolToast.showShort("对不起出错了！");
							}
						} else if (resultType == 3) {//数据获取失败,提示相关信息
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});

	}
	
	/**
	 * Field initializers run when the instance is created, so this URL is set before getData can
	 * run, even though it is declared after it.
	 */
	private String OpenCourseStartSelect_url = PreferencesUtil
			.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartSelectOne";// 根据startID获取一个课程实例
	private Gson gson = new Gson();
	
	/***
	 * 点击图片
	 * 
	 * @inner ImageOnclickListener
	 */
	public class ImageOnclickListener implements View.OnClickListener {
		private int position;
		private ArrayList<String> imgs;

		public ImageOnclickListener(int position, ArrayList<String> imgs) {
			this.position = position;
			this.imgs = imgs;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(OpenCourseForCoachActivity.this,
					ImageDynamicActivity.class);
			intent.putExtra("image_urls", imgs);
			intent.putExtra("image_index", position);
			startActivity(intent);
		}

	}
}
