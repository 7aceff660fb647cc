/*
 * Shows open-course crowdfunding starts in a pull-to-refresh list, pages through them by sending
 * the begin time of the last loaded item, and lets a member join one. getData fills the shared
 * CourseStartList, and showInfo renders it through a CommonAdapter that colours state labels and
 * progress bars from the join counts. Joining is a chain of callbacks: isConflict checks the
 * member's used time slots, ToastNotice asks for confirmation when other bookings overlap,
 * getDiscount fills and shows the confirm dialog, and its OK button calls crowdfunding.
 * _courseStart, position and discount must be set by that chain before crowdfunding runs.
 */
package com.syvavel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.fragment.appointcoachbean.AssociatorUsedTimeSlotRoot;
import com.syvavel.fragment.appointcoachbean.ServiceAssoUsedTimeSlot;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.OpenCourseActivity;
import com.syvavel.landclub.courseBean.CourseImage;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.courseBean.OpenCourseStartJoinRoot;
import com.syvavel.landclub.courseBean.OpenCourseStartSelectRoot;
import com.syvavel.landclub.courseBean.OpencCourseDiscountRoot;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.CourseJoinUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public static final String TAG = CourseFragment.class.getSimpleName();
	/**
	 * One Gson instance parses every server response and serializes the join request.
	 */
	Gson gson = new Gson();
	TextView crowdFunding_join;
	XListView course_appoint_listview;
	CommonAdapter<CourseStart> adapter;
	/**
	 * Backing list handed once to the adapter; it is only cleared and appended in place, so
	 * notifyDataSetChanged picks up every change.
	 */
	List<CourseStart> CourseStartList;
	/**
	 * Endpoint URLs are built once when the fragment is constructed, so a service URL changed
	 * later in PreferencesUtil is not seen by this instance.
	 */
	String OpenCourseStartSelect_url = PreferencesUtil.getServiceUrl()
			+ "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartSelect";
	String OpenCourseStartJoin_url = PreferencesUtil.getServiceUrl()
			+ "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartJoin";
	String OpencCourseDiscount_url = PreferencesUtil.getServiceUrl()
			+ "OpenCourseMobile/OpenCourseMobileService.svc/OpencCourseDiscount";
	private String AssociatorUsedTimeSlot_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorUsedTimeSlot";

	/**
	 * Optional host views; when set, each first-page load stamps them through initUpdateDate.
	 */
	private MainView mianView,mianView1;
	private ProgressDialog progressDialog;
	private LinearLayout tvMessage;
	private Handler handler;
	/**
	 * Time shown in the list's refresh label; only onRefresh moves it forward.
	 */
	private Date reflashDate = new Date();
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	/**
	 * Paging cursor sent as LastTime; empty means load the first page, otherwise it holds the
	 * begin time of the last item appended.
	 */
	private String lastTime = "";
	View view;
	Map<Integer, Boolean> isChecked;

	/**
	 * Index in CourseStartList of the course being joined; set just before getDiscount and read by
	 * crowdfunding to bump that row's count.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private Calendar today = Calendar.getInstance();
	/**
	 * dialog is the reusable join-confirm dialog built on dialogView; _dialog is rebuilt for each
	 * time-conflict warning.
	 */
	Dialog dialog, _dialog;
	View dialogView;
	TextView dialog3_ok, dialog3_cancel;
	LinearLayout dialog3_detail, dialog4_detail;
	RelativeLayout layout3;
	private int currentDay, currentMonth, currentYear;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Course chosen for joining and the discount returned for it; both must be set before
	 * crowdfunding builds the request.
	 */
	CourseStart _courseStart;
	double discount;

	public static CourseFragment newInstance() {
		return new CourseFragment();
	}


	/**
	 * Lets a host supply a view that receives the refresh date of first-page loads.
	 */
	public void initMainView(MainView mianView) {
		this.mianView = mianView;
	}
	public void initMainView1(MainView mianView) {
		this.mianView1 = mianView;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.course_appoint, null);
		init(inflater);
		return view;
	}

	/**
	 * Views, the list and the handler are created before getData so the response callback and
	 * onRefresh find them ready.
	 */
	private void init(LayoutInflater inflater) {
		tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
		tvMessage.setOnClickListener(this);
		progressDialog = ToolAlert.getLoading(getActivity());
		handler = new Handler();
		CourseStartList = new ArrayList<CourseStart>();
		crowdFunding_join = (TextView) view
				.findViewById(R.id.course_crowdFunding_join);
		course_appoint_listview = (XListView) view
				.findViewById(R.id.course_appoint_listview);
		// Load-more stays off until a page of at least ten items arrives.
		course_appoint_listview.setPullLoadEnable(false);
		course_appoint_listview.setXListViewListener(this);
		course_appoint_listview.setOnItemClickListener(this);
		currentDay = today.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so one is added to get the calendar month.
		currentMonth = today.get(Calendar.MONTH) + 1;
		currentYear = today.get(Calendar.YEAR);
		getData();
		initDialoag(inflater);
		course_appoint_listview.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));
	}

	/**
	 * Builds the join-confirm dialog once; OK and Cancel go to this fragment's onClick, and the
	 * content view is attached only after getDiscount shows it.
	 */
	private void initDialoag(LayoutInflater inflater) {
		dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
		TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
		btnOK.setOnClickListener(this);
		TextView btnCancel = (TextView) dialogView
				.findViewById(R.id.dialog3_cancel);
		btnCancel.setOnClickListener(this);
		dialog3_detail = (LinearLayout) dialogView
				.findViewById(R.id.dialog3_detail);
		// Created empty; its content is set with setContentView after show(), once the window
		// exists.
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				CommonDialogFragment.getDialogTheme())).create();

	}

	/**
	 * Creates the adapter on the first call and only refreshes it afterwards, since the adapter
	 * already holds the same list object.
	 */
	private void showInfo() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			course_appoint_listview.setAdapter(adapter = new CommonAdapter<CourseStart>(
					getActivity(), CourseStartList,
					R.layout.course_appoint_item) {

				@Override
				public void convert(ViewHolder helper, CourseStart courseStart,
						int position) {
					// Shows the first course image if it has a path, else the placeholder
					// drawable.
					String url = getCourseUrl(courseStart);
					if (!TextUtils.isEmpty(url)) {
						helper.setImageByUrl(R.id.course_appoint_item_img, url);
					} else {
						helper.setImageResource(R.id.course_appoint_item_img,
								R.drawable.pictures_no);
					}

					helper.setText(R.id.course_appoint_item_title, courseStart
							.getCourse() == null ? "" : courseStart.getCourse().getName());
					int lowerLimit = 0;
					int capacity = 0;
					int stateNum = courseStart.getState();
					String state = getState(stateNum);
					int resultType = courseStart.getResult();
					int joinedNum = courseStart.getJoinerCount();
					String beginTime = courseStart.getBeginTime();

					String endTime = courseStart.getEndTime();

					// Remaining time from now to the failure time; an empty result clears the
					// label instead of showing the prefix alone.
					String remainTime = PublicWay.getMaxTimeDifference(
							PublicWay.get24Time(),
							courseStart.getFailureTime());

					String timeDuration = PublicWay.getTimeDuration(beginTime,
							endTime);

					// Cuts the begin time to 16 characters, so a "yyyy-MM-dd HH:mm:ss" value shows
					// as "yyyy-MM-dd HH:mm".
					if (beginTime != null) {
						if (beginTime.length() > 16) {
							beginTime = beginTime.substring(0, 16);
						}
					}

					// Without a course the limits stay zero and the price shows "0".
					if (courseStart.getCourse() != null) {
						lowerLimit = courseStart.getCourse().getLowerLimit();
						capacity = courseStart.getCourse().getUperLimit();
						helper.setText(R.id.tv_price, ""
								+ courseStart.getCourse().getPrice());
					} else {
						helper.setText(R.id.tv_price, "0");
					}
					helper.setText(R.id.crowdfunding_state, state);
					helper.setText(R.id.tv_duration, timeDuration);
					helper.setText(R.id.tv_remaining, TextUtils
							.isEmpty(remainTime) ? "" : ("剩余"
							+ remainTime));

					helper.setText(R.id.joinedCount, joinedNum + "人");
					helper.setText(R.id.tv_time, beginTime);
					helper.setText(R.id.joinedLowerLimit, lowerLimit + "人");
					helper.setText(R.id.joinedCapacity, capacity + "人");

					// Fill level (0 below the lower limit, 1 reached, 2 full) picks the state
					// label colour together with the state code.
					int joinedNumType = crowdState(lowerLimit, joinedNum,
							capacity);
					helper.setTextBackGroundColor(
							R.id.crowdfunding_state,
							mContext.getResources().getColor(
									getColorResource(stateNum, joinedNumType)));

					helper.setText(R.id.crowdFundingResult,
							getResult(resultType, joinedNumType, stateNum));
					// Result 0 hides the result label; otherwise a row that is not full is green
					// for result 1 and gray for others, and a full row is orange while state is 2,
					// else green.
					if (resultType != 0) {
						helper.setCanVisible(R.id.crowdFundingResult,
								View.VISIBLE);
						if (joinedNumType != 2) {
							helper.setTextBackGroundColor(
									R.id.crowdFundingResult,
									resultType == 1 ? mContext.getResources().getColor(
											R.color.mygreen11) : mContext.getResources()
											.getColor(R.color.mygray1));

						} else {
							helper.setTextBackGroundColor(
									R.id.crowdFundingResult,
									stateNum == 2 ? mContext.getResources().getColor(
											R.color.myorange1) : mContext.getResources()
											.getColor(R.color.mygreen11));
						}

					} else {
						helper.setCanVisible(R.id.crowdFundingResult,
								View.GONE);

					}

					// The capacity check avoids dividing by zero; integer percent, e.g. 7 joined
					// of 20 gives 700/20 = 35.
					if (capacity > 0) {
						helper.setProgress(R.id.h_progressBar, joinedNum * 100
								/ capacity);

						// Failed result (2) gives a green bar when ended (state 3), otherwise
						// gray; any other result uses orange when full, green at or above the
						// lower limit, red below it.
						if (resultType == 2) {
							if (stateNum == 3) {
								helper.setProgressDrawable(R.id.h_progressBar,
										mContext.getResources().getDrawable(
												R.drawable.h_mygreend11_progressbar));
							} else {
								helper.setProgressDrawable(R.id.h_progressBar,
										mContext.getResources().getDrawable(
												R.drawable.h_mygray1_progressbar));
							}

						} else {
							if (joinedNum == capacity) {
								helper.setProgressDrawable(R.id.h_progressBar,
										mContext.getResources().getDrawable(
												R.drawable.h_myorange1_progressbar));
							} else {
								helper.setProgressDrawable(
										R.id.h_progressBar,
										joinedNum >= lowerLimit ? mContext.getResources()
												.getDrawable(
														R.drawable.h_mygreend11_progressbar)
												: mContext.getResources()
														.getDrawable(
																R.drawable.h_myred1_progressbar));
							}
						}
					} else {
						helper.setProgress(R.id.h_progressBar, 0);
					}
				}

			});
		}

	}

	/**
	 * Classifies fill level; with lower limit 5 and capacity 10, 3 joined gives 0, 7 gives 1 and
	 * 10 gives 2. A count above capacity matches no branch and returns 0.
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
	 * Maps state codes 0 to 5 to their display labels; any other code gives an empty label.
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
	 * Red by default; state 2 is coloured by fill level (0 red, 1 green, 2 orange) and state 3 is
	 * gray. For example state 2 with fill level 2 gives orange.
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
	 * Result 1 reads as success, except a state-2 course at full capacity, which shows the full
	 * label instead; result 2 reads as failure; anything else gives an empty label.
	 */
	private String getResult(int type, int joinedNumType, int state) {
		String result = "";
		switch (type) {
		case 1:
			result = "众筹成功";
			if (state == 2) {
				if (joinedNumType == 2) {
					result = "人员已满";
				}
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
	 * Returns the default image path of the course video, or an empty string when the course,
	 * video or path is null.
	 */
	protected String getVideoCover(CourseStart courseStart) {

		return courseStart.getCourse() != null
				&& courseStart.getCourse().getCourseVideo() != null
				&& courseStart.getCourse().getCourseVideo()
						.getDefaultImagePath() != null ? courseStart
				.getCourse().getCourseVideo().getDefaultImagePath() : "";
	}

	/**
	 * Null-safe path of the first course image; an empty string tells convert to use the
	 * placeholder.
	 */
	protected String getCourseUrl(CourseStart courseStart) {

		return (courseStart.getCourse() == null
				|| courseStart.getCourse().getCourseImageList() == null
				|| courseStart.getCourse().getCourseImageList().isEmpty() || ((CourseImage) courseStart
				.getCourse().getCourseImageList().get(0)).getPath() == null) ? ""
				: ((CourseImage) courseStart.getCourse().getCourseImageList()
						.get(0)).getPath();
	}

	/**
	 * Null-safe path of the coach's head photo, empty when any link in the chain is missing.
	 */
	protected String haveIcon(CourseStart courseStart) {

		return (courseStart.getCourse() == null
				|| courseStart.getCourse().getCoach() == null
				|| courseStart.getCourse().getCoach().getHeadPhoto() == null || courseStart
				.getCourse().getCoach().getHeadPhoto().getPath() == null) ? ""
				: courseStart.getCourse().getCoach().getHeadPhoto().getPath();

	}


	/**
	 * Posts the query with LastTime and handles the reply through ServerResultValidate: result 1
	 * fills the list, result 3 shows the server prompt, other results change nothing.
	 */
	private void getData() {
		// The cursor is copied because the loop below overwrites lastTime; the callback uses the
		// copy to tell whether this request was a first-page load.
		final String requestTime = lastTime;
		JSONObject js = new JSONObject();
		JSONObject queryParameter = new JSONObject();
		try {
			queryParameter.put("LastTime", requestTime);
			js.put("queryParameter", queryParameter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(OpenCourseStartSelect_url,
				js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String result) {
				final OpenCourseStartSelectRoot root = gson.fromJson(result,
						OpenCourseStartSelectRoot.class);
				int resultType = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(resultType,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {

								if (resultType == 1) {
                                    if(TextUtils.isEmpty(requestTime)){
                                        if(mianView!=null){
                                            mianView.initUpdateDate(new Date(), 4);
                                        }
                                        if(mianView1!=null){
                                            mianView1.initUpdateDate(new Date(), 4);
                                        }
                                    }

                                    List<CourseStart> _CourseStartList = root
                                            .getCourseStartList();
                                    if (_CourseStartList != null
                                            && _CourseStartList.size() > 0) {
                                        // A page of ten or more enables load-more; a shorter page
                                        // is taken as the last one.
                                        if (_CourseStartList.size() >= 10) {
                                            course_appoint_listview
                                                    .setPullLoadEnable(true);
                                        } else {
                                            course_appoint_listview
                                                    .setPullLoadEnable(false);
                                        }

                                        // Only a first-page load clears the list, so load-more
                                        // results are appended after the existing rows.
                                        if (TextUtils.isEmpty(requestTime)) {
                                            CourseStartList.clear();
                                        }

                                        for (int i = 0; i < _CourseStartList
                                                .size(); i++) {

                                            // Each item passes through CourseJoinUtil.jointUrl
                                            // before it is added, and lastTime follows along, so
                                            // after the loop it holds the begin time of the last
                                            // item.
                                            CourseStart courseStart = CourseJoinUtil
                                                    .jointUrl(_CourseStartList.get(i));
                                            CourseStartList.add(courseStart);
                                            lastTime = courseStart
                                                    .getBeginTime();

                                        }
                                        if(CourseStartList.size()>0){
                                            tvMessage.setVisibility(View.GONE);
                                            course_appoint_listview.setVisibility(View.VISIBLE);
                                            showInfo();
                                        }else if(TextUtils.isEmpty(requestTime)){
                                            course_appoint_listview.setVisibility(View.GONE);
                                            tvMessage.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // An empty reply shows the message panel only on a
                                        // first-page load; on any page it turns off load-more.
                                        if(TextUtils.isEmpty(requestTime)){
                                            course_appoint_listview.setVisibility(View.GONE);
                                            tvMessage.setVisibility(View.VISIBLE);

                                        }
                                        course_appoint_listview.setPullLoadEnable(false);
                                    }
                                    // The loading dialog is dismissed for results 1 and 3 only.
                                    if (progressDialog != null
                                            && progressDialog.isShowing())
                                        progressDialog.dismiss();


								} else if (resultType == 3) {
									if (progressDialog != null
											&& progressDialog.isShowing())
										progressDialog.dismiss();
									ToolToast.showShort(root.PromptText);
                                }
							}
						});
			}
		});

	}

	/**
	 * The adapter's item id, not the raw row index, is used to find the course, whose ID goes to
	 * OpenCourseActivity as "startID".
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		int position = (int) adapterView.getAdapter().getItemId(index);
		CourseStart c = CourseStartList.get(position);
		Intent intent = new Intent(getActivity(), OpenCourseActivity.class);
		intent.putExtra("startID", c.getID());
		startActivity(intent);

	}

	// 检测用户是否可以约课
	private void isConflict(final CourseStart cs, final int type) {
		String beginTime = cs.getBeginTime();
		String endTime = cs.getEndTime();

		JSONObject js = new JSONObject();

		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("startTime", beginTime);
			js.put("endTime", endTime);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(AssociatorUsedTimeSlot_url,
				js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String result) {
				final AssociatorUsedTimeSlotRoot root = gson.fromJson(result,
						AssociatorUsedTimeSlotRoot.class);
				int validResult = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(validResult,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {

								if (root.getAssoUsedTimeSlotList() != null
										&& root.getAssoUsedTimeSlotList().size() != 0) {
									List<ServiceAssoUsedTimeSlot> list = root
											.getAssoUsedTimeSlotList();
									// The first type-2 slot ends the callback, so no confirmation
									// dialog appears.
									for (ServiceAssoUsedTimeSlot assoUsedTimeSlot : list) {
										int timeSlotType = assoUsedTimeSlot
												.getAssoTimeUsedType();
										// 2 = open course already joined in this time slot
										if (timeSlotType == 2) {
											ToolToast.showShort("在该时间段您已经参与了公开课项目");
											return;
										}
									}

									String joinedNames = getHaveJoined(root
											.getAssoUsedTimeSlotList());
									ToastNotice(cs, joinedNames, type);
								} else {
                                    // indexOf finds the course by equality, and the index is
                                    // stored so crowdfunding can update that row.
                                    setPosition(CourseStartList.indexOf(cs));
                                    _courseStart = cs;
                                    if (_courseStart.getCourse() != null)// 检测折扣
                                        getDiscount(_courseStart.getCourse().getID());
								}
							}
						});
			}
		});
	}

	/**
	 * Builds a new warning dialog each time, listing the booking types already held; OK continues
	 * exactly like the no-conflict branch of isConflict.
	 */
	private void ToastNotice(final CourseStart cs, String joinedNames, int type) {
		try {
			layout3 = (RelativeLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.mydialog3, null);

			dialog3_cancel = (TextView) layout3
					.findViewById(R.id.dialog3_cancel);
			dialog3_ok = (TextView) layout3.findViewById(R.id.dialog3_ok);

			dialog4_detail = (LinearLayout) layout3
					.findViewById(R.id.dialog3_detail);

			TextView tv = new TextView(getActivity());
			tv.setText("在该时间段你已经有" + joinedNames + "项目，是否还要继续执行当前操作？");
			tv.setTextSize(12);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
			dialog4_detail.addView(tv);
			_dialog = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), CommonDialogFragment.getDialogTheme()))
					.create();
			dialog3_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					setPosition(CourseStartList.indexOf(cs));
					_courseStart = cs;
					if (_courseStart.getCourse() != null)// 检测折扣
						getDiscount(_courseStart.getCourse().getID());
					_dialog.dismiss();
				}
			});

			dialog3_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					_dialog.dismiss();
				}
			});
			// The window content is replaced after show(), once the dialog's window exists.
			_dialog.show();
			_dialog.getWindow().setContentView(layout3);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the names of non-zero slot types with "、"; for types 1, 0 and 3 it yields the names
	 * for 1 and 3 with one separator between them.
	 */
	private String getHaveJoined(List<ServiceAssoUsedTimeSlot> ServiceAssoUsedTimeSlots) {
		String haveJoined = "";
		for (int i = 0; i < ServiceAssoUsedTimeSlots.size(); i++) {
			int type = ServiceAssoUsedTimeSlots.get(i).getAssoTimeUsedType();
			if (type != 0) {
				haveJoined += getTypeName(type) + "、";
			}
		}
		// Cuts off the trailing separator; when no name was added the empty string is returned as
		// is.
		if (haveJoined.indexOf("、") > -1) {
			haveJoined = haveJoined.substring(0, haveJoined.lastIndexOf("、"));
		}

		return haveJoined;
	}

	/**
	 * Maps slot types 1, 2 and 3 to their names; other values give an empty name.
	 */
	private String getTypeName(int type) {
		String name = "";
		if (type == 1)
			name = "预约";
		else if (type == 2) {
			name = "公开课";
		} else if (type == 3) {
			name = "拼教练";
		}
		return name;
	}

	/**
	 * Fetches the member's discount for a course; on success it stores the discount, rebuilds the
	 * detail area of the shared confirm dialog and shows it, otherwise it toasts the prompt.
	 */
	public void getDiscount(String id) {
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
			public void getJsonObject(String result) {
				final OpencCourseDiscountRoot root = gson.fromJson(result,
						OpencCourseDiscountRoot.class);
				int resultType = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(resultType,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								if (root.IsSuccess) {
									// Kept for crowdfunding, which multiplies the price by it.
									discount = root.getCourseDiscount();
									// The confirm dialog is reused, so detail rows from the
									// previous course are removed first.
									dialog3_detail.removeAllViews();
									// Source type 3 with a positive value shows the remaining
									// count and a use of one; for example a value of 4.0 shows 4.
									if (root.getAmountSourceType() == 3
											&& root.getValue() > 0) {
										TextView t1 = new TextView(
												getActivity());
										t1.setText("剩余次数 ：  "
												+ ((int) (root.getValue())));
										t1.setGravity(Gravity.CENTER);
										t1.setTextSize(14);
										TextView t2 = new TextView(
												getActivity());
										t2.setText("本次使用次数 ：1次");
										t2.setGravity(Gravity.CENTER);
										t2.setTextSize(14);
										dialog3_detail.addView(t1);
										dialog3_detail.addView(t2);

									} else {
										if (root.getAmountSourceType() == 2) {
											TextView t1 = new TextView(
													getActivity());
											t1.setText(String.format(getResources()
													.getString(R.string.course_price),
													_courseStart.getCoursePrice()));

											t1.setGravity(Gravity.CENTER);
											t1.setTextSize(14);
											dialog3_detail.addView(t1);

											// A value of 1 leaves the price unchanged, so only the
											// price row is shown; with price 100 and value 0.8 the
											// format arguments are 8.0 and 80.0.
											if (root.getValue()!=1) {
												TextView t2 = new TextView(
														getActivity());
												t2.setText(String
														.format(getString(R.string.course_discount),
																root.getValue()
																		* 10));
												t2.setGravity(Gravity.CENTER);
												t2.setTextSize(14);
												dialog3_detail.addView(t2);

												TextView t3 = new TextView(
														getActivity());
												t3.setText(String
														.format(getString(R.string.actually_money),
																_courseStart.getCoursePrice()
																		* root.getValue()));
												t3.setGravity(Gravity.CENTER);

												t3.setTextSize(14);

												dialog3_detail.addView(t3);

											}

										} else {
											TextView t1 = new TextView(
													getActivity());
											t1.setText(String.format(getResources()
													.getString(R.string.course_price),
													_courseStart.getCoursePrice()));

											t1.setGravity(Gravity.CENTER);
											t1.setTextSize(14);
											dialog3_detail.addView(t1);
										}

									}
									// Shown first, then its content set to dialogView, matching
									// how initDialoag left it empty.
									dialog.show();
									dialog.getWindow().setContentView(
											dialogView);
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}
		});
	}

	/**
	 * Builds the join from the logged-in associator, _courseStart and the stored discount, with
	 * factAmount = price × discount, e.g. 100 × 0.8 = 80; getDiscount must have succeeded before
	 * this runs.
	 */
	public void crowdfunding() {
		JSONObject js = new JSONObject();
		CourseJoin scj = new CourseJoin();
		scj.setAssociator(SavedData.LoginResultRoot.getAssociator());
		scj.setCourse(_courseStart.getCourse());
		scj.setCourseStart(_courseStart);
		scj.setDiscount(discount);
		scj.setFactAmount(_courseStart.getCoursePrice() * discount);
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("courseJoin", new JSONObject(gson.toJson(scj)));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(OpenCourseStartJoin_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String result) {
				final OpenCourseStartJoinRoot root = gson.fromJson(result,
						OpenCourseStartJoinRoot.class);
				int resultType = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(resultType,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								if (root.IsSuccess) {
									// On success the joiner count of the row at position is raised
									// by one locally instead of reloading the list.
									adapter.getItem(position).setJoinerCount(
											adapter.getItem(position)
													.getJoinerCount() + 1);

									adapter.notifyDataSetChanged();

									ToolToast.showShort(getActivity()
											.getResources().getString(
													R.string.course_ok));

								} else {
									ToolToast.showShort(root.PromptText);
								}

							}
						});
			}
		});
	}

	/**
	 * Row click handler holding the course it was made for; the join button is refused for the
	 * coach role, and the video cover opens the course video.
	 */
	class BtClick implements View.OnClickListener {
		private int position;
		private CourseStart cs;

		public BtClick(int position, CourseStart cs) {
			this.position = position;
			this.cs = cs;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.course_crowdFunding_join:
				if (PreferencesUtil.isCoachRole())
					ToolToast.showShort(getActivity().getResources().getString(
							R.string.course_error_message));
				else
					isConflict(cs, 0);
				break;
			case R.id.course_appoint_VideoCover:
				if (cs.getCourse() != null
						&& cs.getCourse().getCourseVideo() != null) {
					String path = cs.getCourse().getCourseVideo().getPath();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The video path is appended to a fixed media base and opened with ACTION_VIEW
					// and the mp4 type string.
					intent.setDataAndType(Uri.parse("http://media-storage.example/"
							+ path), getString(R.string.mp4));

					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The first resume is skipped because init already loaded data; each later resume reloads from
	 * the first page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		count++;
		if (count > 1) {
			lastTime = "";
			getData();
		}

	}

	/**
	 * Counts onResume calls; only values above one trigger a reload.
	 */
	private int count = 0;

	/**
	 * The message panel replaces the loading dialog and refreshes; OK on the confirm dialog sends
	 * the join before dismissing it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvMessage:
			progressDialog = ToolAlert.getLoading(getActivity());
			onRefresh();
			break;

		case R.id.dialog3_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog3_ok:
			crowdfunding();
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Stops both list indicators and resets the label to reflashDate.
	 */
	private void onLoad() {
		course_appoint_listview.stopRefresh();
		course_appoint_listview.stopLoadMore();
		course_appoint_listview.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));
	}

	/**
	 * After one second it resets the cursor and loads the first page; onLoad runs as soon as
	 * getData returns.
	 */
	@Override
	public void onRefresh() {
		reflashDate = new Date();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				lastTime = "";
				getData();
				onLoad();
			}
		}, 1000);

	}

	/**
	 * Keeps lastTime, so the request asks for items after the last loaded begin time; reflashDate
	 * is not changed.
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (CourseStartList != null) {
					getData();
					onLoad();
				}
			}
		}, 1000);
	}

}
