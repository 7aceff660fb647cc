/*
 * Shows one coach's booking page: the coach's profile, photos and optional video, a four-day date
 * grid, an hourly slot grid starting at 06:00, and a paged feed of the coach's posts.
 * getCoachDetail fetches the coach and that day's bookings, rests, group sessions and classes. Its
 * reply rebuilds the header, marks the slots through ReInitDayTime and reloads the feed through
 * getDate. Tapping a date or a slot updates selectDate and selectPosition, which every later step
 * reads to build "yyyy-MM-dd HH:00:00" times and to refresh prices. A booking runs judgeState,
 * then isConflict against the member's own used slots, then opens either the confirmation dialog
 * (appointCoach) or the group-session screen (pinAppointCoach).
 */
package com.syvavel.landclub.myappoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.activity.jointcoach.LaunchJointActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.adapter.DynamicAdapter;
import com.syvavel.adapter.GridTimeAdapter;
import com.syvavel.adapter.GridViewDateAdapter;
import com.syvavel.adapter.NoScrolllGridAdapter2;
import com.syvavel.bean.dynamic.DynamicSelectAssoRoot;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.fragment.appointcoachbean.AppointState;
import com.syvavel.fragment.appointcoachbean.ApptAddNewRoot;
import com.syvavel.fragment.appointcoachbean.AssociatorUsedTimeSlotRoot;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.fragment.appointcoachbean.CoachImage;
import com.syvavel.fragment.appointcoachbean.CoachRest;
import com.syvavel.fragment.appointcoachbean.CoachVideo;
import com.syvavel.fragment.appointcoachbean.Coach_SelectByDayRoot;
import com.syvavel.fragment.appointcoachbean.DateBean;
import com.syvavel.fragment.appointcoachbean.QP_ApptAddNewMobile;
import com.syvavel.fragment.appointcoachbean.ServiceAssoUsedTimeSlot;
import com.syvavel.fragment.jointcoachbean.CoachAppointment;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.fitnessrecords.Appointment;
import com.syvavel.landclub.member.ImagePagerActivity;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.NoScrollGridView;
import com.syvavel.view.utils.XListView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约私教
 */
@SuppressLint("ShowToast")
public class AppointDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    /**
     * Request kinds passed through judgeState, isConflict and ToastNotice: JOIN books the coach
     * alone, and PIN starts a shared group session.
     */
    private static int JOIN = 1;
    private static int PIN = 2;
    /**
     * Request code for LaunchJointActivity. onActivityResult refreshes the day when that screen
     * returns a non-empty "type" extra.
     */
    public static final int LAUNCHJOINTOK = 2;// 发起拼教成功

    TextView appoint_detail_back;
    TextView appointDetail_appoint;
    private LinearLayout appointJointLayout;
    private LinearLayout layoutAppoint, mLayoutPinCoach;
    TextView mTvAddPrice, mTvCoachAddPrice;
    Context context = this;
    View parentView;
    RelativeLayout layout;
    RelativeLayout layout3;
    RelativeLayout Layout_coachInfoVideo;
    TextView appointCoach_name, appoint_date, appoint_time;
    TextView btnOK, btnCancel;
    GridTimeAdapter timeAdapter;
    /**
     * Index into dateList of the tapped date. It stays 0 (today) until a date is tapped, and it
     * supplies the label used in the dialog and in the group-session message.
     */
    int selectDatePosition;
    /**
     * Index into time of the chosen slot, or -1 when no slot is chosen. The slot runs from
     * time[selectPosition] to time[selectPosition + 1].
     */
    int selectPosition = -1;
    LayoutInflater layoutInflater;
    /**
     * The four selectable days built by initDate and handed to dateAdapter.
     */
    ArrayList<DateBean> dateList;
    BitmapCache bitmapCache;
    GridViewDateAdapter dateAdapter;
    NoScrollGridView coachDetail_gridView_date, coachDetail_gridView_time;
    ArrayList<String> actualPicUrls;
    /**
     * One state per entry of time, in the same order, shared by reference with timeAdapter. A
     * state is "" (free), "unopened", "appointed", "CoachRest", "Jointed" or "Course".
     */
    ArrayList<AppointState> AppointStateList;
    NoScrollGridView coachMien_gridview;
    Dialog dialog;
    Dialog _dialog;
    private View headerView;
    TextView dialog3_cancel, dialog3_ok;
    LinearLayout dialog3_detail;
    LinearLayout dialog2_content;
    NoScrolllGridAdapter2 adapter;
    ImageLoader loader;
    /**
     * Path of the coach's video, set in getVideoAndImage and opened in onClick when the cover is
     * tapped.
     */
    String videoPath;

    /**
     * Slot start hours: index i is hour 6 + i, so 14:00 is index 8. Each slot ends at the next
     * entry, so "24:00" serves as the end of the 23:00 slot.
     */
    String[] time = {
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
            "24:00"};

    String memberId; // 私教的id
    Coach coach;
    TextView coach_info_Name, coach_info_remark, coach_info_stringPoints;
    ImageView coach_info_icon;
    ImageView coach_info_videoCover;
    private ImageView btnSendMessage;
    private View viewLine;

    /**
     * Weekday names loaded in onCreate and indexed by Calendar.DAY_OF_WEEK - 1. The array
     * therefore has to start at Sunday and hold seven names.
     */
    private String[] Full_WeekDays = null;

    String mien_url;
    /**
     * Time sent as apptTime when prices are fetched. It starts as today's midnight, then becomes
     * the tapped date with the chosen hour, or midnight if no slot is chosen.
     */
    String initDateTime = "";

    // 私教的日期的排版
    SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.SIMPLIFIED_CHINESE);

    /**
     * Returns the coach and the chosen day's bookings, rests, group sessions and classes.
     */
    private String Coach_SelectByDay_url = PreferencesUtil.getServiceUrl()
            + "CoachMobile/CoachMobileService.svc/Coach_SelectByDay";
    /**
     * Creates a single booking from the session and a parameter object with begin time, coach ID
     * and end time.
     */
    private String ApptAddNew_url = PreferencesUtil
            .getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/ApptAddNew";
    //获取私教预约价格
    private String ApptPriceUrl = PreferencesUtil
            .getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/ApptPrice";
    //求取私教拼教课金额
    private String CoachApptPriceUrl = PreferencesUtil
            .getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/CoachApptPrice";
    Gson gson = new Gson();
    List<Appointment> AppointmentList;
    List<CoachRest> CoachRestList;
    List<CoachAppointment> CoachAppointmentList;
    List<CourseStart> CourseList;
    /**
     * Midnight of the chosen day as "yyyy-MM-dd 00:00:00". The field is static, so onCreate
     * empties it before initDate fills it in.
     */
    public static String selectDate;
    /**
     * Lists the member's own commitments between a start and an end time. isConflict reads it
     * before any booking goes ahead.
     */
    private String AssociatorUsedTimeSlot_url = PreferencesUtil
            .getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/AssociatorUsedTimeSlot";
    private XListView listView;
    private Handler mHandler;
    private DynamicAdapter listViewadapter;
    private ProgressDialog progressDialog;
    /**
     * Paged feed of the coach's posts, keyed by the lastTime cursor.
     */
    private String DynamicSelectAsso_url = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/DynamicSelectAsso";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        // Registers with the application's activity list through a weak reference, so that list
        // alone does not keep this screen alive.
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(this));
        selectDate = "";
        // Id of the coach whose page this is. It is sent as coachID for the schedule and as
        // associatorID for the feed.
        memberId = getIntent().getStringExtra("memberId");
        layoutInflater = LayoutInflater.from(this);
        listView = (XListView) findViewById(R.id.xListView);
        headerView = layoutInflater.inflate(R.layout.appoint_detail, null);
        // The inflated detail layout becomes a non-selectable header above the feed.
        listView.addHeaderView(headerView, null, false);
        Full_WeekDays = getResources().getStringArray(R.array.weekdays_full);
        appoint_detail_back = (TextView) findViewById(R.id.appoint_detail_back);
        appoint_detail_back.setOnClickListener(this);
        // Starts with today's midnight, which is used for the first coach query and the first
        // price request.
        initDateTime = formator.format(new Date());
        // The reply is handled later. Its handler calls ReInitDayTime, which needs the list from
        // initDayTime and the adapter from showDateTime; both are set up below.
        getCoachDetail(initDateTime);
        initDialog();
        // initDate has to run before showDateTime, which hands dateList to the date grid.
        initDate();
        initDayTime();
        showDateTime();
        mHandler = new Handler();
        progressDialog = ToolAlert.getLoading(this);
        listView = (XListView) findViewById(R.id.xListView);
        // Load-more stays off until getDate receives a page of at least 10 posts.
        listView.setPullLoadEnable(false); // 设置加载更多
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        // 设置刷新时间
        listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        listViewadapter = new DynamicAdapter(this);
        listView.setAdapter(listViewadapter);
    }

    /**
     * Feed cursor holding the CreateTime of the last loaded post. When it is empty, the next
     * getDate treats the reply as the first page and clears the list.
     */
    private String lastTime = "";
    private Date reflashDate = new Date();
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Price format with exactly two decimals; for example, 120.5 becomes "120.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");


    // 停止运行刷新和加载
    private void onLoad() {
        // onLoad is called right after a reload is sent, so the spinner stops without waiting for
        // the reply.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    @Override
    public void onRefresh() {
        // Records the current time, which onLoad shows as the last refresh time.
        reflashDate = new Date();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the cursor makes the getDate that follows the coach reply clear the
                // feed and load it from the top.
                lastTime = "";
                // Resets every slot before the new reply marks them, because ReInitDayTime only
                // sets states and never clears them.
                initDayTime();
                getCoachDetail(selectDate);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the page after the current lastTime cursor; the reply is appended to
                // the feed.
                getDate();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Requests a page of the coach's posts, sending the session, the coach id and the lastTime
     * cursor. Each successful reply moves lastTime to the last post's CreateTime, so repeated
     * calls step through the feed page by page.
     */
    public void getDate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("associatorID", memberId);
            jsonObject.put("lastTime", lastTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(DynamicSelectAsso_url, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final DynamicSelectAssoRoot root = gson.fromJson(json, DynamicSelectAssoRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            List<ResponseDynamic> list = root.getResponseDynamicList();
                            if (list != null && list.size() > 0) {
                                // A page of 10 or more posts suggests more exist, so pull-up
                                // loading is turned on. Nothing here turns it off again.
                                if (list.size() >= 10) {
                                    listView.setPullLoadEnable(true);
                                }
                                // An empty cursor marks the first page, so the posts shown so far
                                // are dropped before the new ones are added.
                                if (TextUtils.isEmpty(lastTime)) {
                                    listViewadapter.clear();
                                }
                                // The last post's creation time becomes the cursor for the next
                                // onLoadMore.
                                lastTime = list.get(list.size() - 1).getCreateTime();
                                listViewadapter.addItem(list);
                                listViewadapter.notifyDataSetChanged();
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });

            }
        });

    }

    /**
     * Fills the header with the coach's name, signature and strong points, and wires the buttons,
     * photo grid and price labels. It runs on every coach reply, so listeners are set again and
     * both prices are requested again for initDateTime each time.
     */
    private void init(View headerView) {
        viewLine = findViewById(R.id.viewLine);
        coach_info_Name = (TextView) headerView.findViewById(R.id.coach_info_Name);
        coach_info_Name.setText(coach.getName());
        coach_info_remark = (TextView) headerView.findViewById(R.id.coach_info_remark);
        coach_info_remark.setText(coach.getSignature());
        coach_info_stringPoints = (TextView) headerView.findViewById(R.id.coach_info_stringPoints);
        coach_info_stringPoints.setText(coach.getStrongPoints());
        btnSendMessage = (ImageView) headerView.findViewById(R.id.btnSendMessage);
        btnSendMessage.setOnClickListener(this);
        coachMien_gridview = (NoScrollGridView) headerView.findViewById(R.id.coachMien_gridview);
        // A transparent selector, so tapped photos show no highlight.
        coachMien_gridview.setSelector(new ColorDrawable(0));
        coachMien_gridview.setFocusable(false);
        coachMien_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the pager at the tapped photo. actualPicUrls is filled in
                // getVideoAndImage, which runs right after init.
                imageBrower(position, actualPicUrls);
            }
        });

        appointDetail_appoint = (TextView) findViewById(R.id.appointDetail_appoint);
        appointDetail_appoint.setOnClickListener(this);
        appointJointLayout = (LinearLayout) findViewById(R.id.appointJointLayout);
        layoutAppoint = (LinearLayout) findViewById(R.id.layoutAppoint);
        layoutAppoint.setOnClickListener(this);
        mLayoutPinCoach = (LinearLayout) findViewById(R.id.layoutPinCoach);
        mLayoutPinCoach.setOnClickListener(this);
        mTvCoachAddPrice = (TextView) findViewById(R.id.tvCoachAddPrice);
        mTvAddPrice = (TextView) findViewById(R.id.tvAddPrice);
        // 教练类型含拼教课权限位（4）时才显示拼教课
        if ((coach.getCoachType() & 4) > 0) {
            // For example, a coach type of 5 has bit 4 set (5 & 4 = 4), so the group price is
            // fetched. A type of 3 gives 0, so the group option and its divider are hidden.
            getPinCoachPrice(CoachApptPriceUrl, mTvCoachAddPrice, initDateTime, false);
        } else {
            viewLine.setVisibility(View.GONE);
            mLayoutPinCoach.setVisibility(View.GONE);
        }
        // The single-session price is shown whatever the coach type.
        getAddPrice(ApptPriceUrl, mTvAddPrice, initDateTime);
        appointJointLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取私教预约价格
     */
    public void getAddPrice(String url, final TextView tv, String dateTime) {
        // Posts the session and, if one is given, the slot time, then shows the reply in tv. The
        // label is "1次" when the member has sessions remaining, "免费" when the price's whole part
        // is 0, and otherwise the price with two decimals plus 元. For example, RemainingTimes "0"
        // with Price 120.5 gives "120.50元", and RemainingTimes "2" gives "1次" whatever the price.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            if (!TextUtils.isEmpty(dateTime)) {
                jsonObject.put("apptTime", dateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject jr = new VolleyJsonObject(url, jsonObject);
        jr.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                try {
                    JSONObject prcObj = new JSONObject(json);
                    boolean isSuccess = prcObj.getBoolean("IsSuccess");
                    // When IsSuccess is false, tv keeps its earlier text and visibility.
                    if (isSuccess) {
                        double price = prcObj.getDouble("Price");
                        String remainingTimes = prcObj.getString("RemainingTimes");
                        // The price is truncated only to test whether it is free; the label itself
                        // uses the full price.
                        int pri = (int) price;
                        int remaining = Integer.parseInt(remainingTimes);
                        tv.setVisibility(View.VISIBLE);
                        if (remaining > 0) {
                            tv.setText("1次");
                        } else {
                            if (0 == pri) {
                                tv.setText("免费");
                            } else {
                                tv.setText(df.format(price) + "元");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 求取私教拼教课金额
     */
    public void getPinCoachPrice(String url, final TextView tv, String dateTime, boolean isTreat) {
        // Uses the same request body and the same label rules as getAddPrice, but is sent to the
        // group-session price URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            if (!TextUtils.isEmpty(dateTime)) {
                jsonObject.put("apptTime", dateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject jr = new VolleyJsonObject(url, jsonObject);
        jr.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                try {
                    JSONObject prcObj = new JSONObject(json);
                    boolean isSuccess = prcObj.getBoolean("IsSuccess");
                    if (isSuccess) {
                        double price = prcObj.getDouble("Price");
                        String remainingTimes = prcObj.getString("RemainingTimes");
                        int pri = (int) price;
                        int remaining = Integer.parseInt(remainingTimes);
                        tv.setVisibility(View.VISIBLE);
                        if (remaining > 0) {
                            tv.setText("1次");
                        } else {
                            if (0 == pri) {
                                tv.setText("免费");
                            } else {
                                tv.setText(df.format(price) + "元");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads url into image through a shared Volley ImageLoader and BitmapCache. Both are created
     * on first use and reused by getBitmapByUrl. The placeholder shows while loading and on error.
     */
    private void getImageByUrl(ImageView image, String url) {
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache();
        }
        if (loader == null) {
            loader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
        }

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image,
                R.drawable.pictures_no, R.drawable.pictures_no);
        loader.get(url, listener);
    }

    /**
     * Builds the booking confirmation dialog once. appointCoach fills its name, date and time
     * fields and attaches the layout after show().
     */
    private void initDialog() {
        layoutInflater = LayoutInflater.from(context);
        layout = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog1, null);
        appointCoach_name = (TextView) layout.findViewById(R.id.appointCoach_name);
        appoint_date = (TextView) layout.findViewById(R.id.appoint_date);
        appoint_time = (TextView) layout.findViewById(R.id.appoint_time);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, CommonDialogFragment.getDialogTheme())).create();
    }

    /**
     * 获取私教
     */
    private void getCoachDetail(String date) {
        // Asks for the coach and the given day's schedule, where date is a "yyyy-MM-dd 00:00:00"
        // string. On success the reply replaces coach and all four schedule lists, rebuilds the
        // header and the slot states, and reloads the feed. Result type 3 shows the server's
        // prompt.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coachID", memberId);
            jsonObject.put("queryDateTime", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject jr = new VolleyJsonObject(Coach_SelectByDay_url, jsonObject);
        jr.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final Coach_SelectByDayRoot root = gson.fromJson(
                        json, Coach_SelectByDayRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result,
                        new ServerResultValidate.ResultRunnable() {

                            @Override
                            public void run(int resultType) {
                                if (resultType == 1) {
                                    // 获取的教练信息
                                    coach = root.getCoach();
                                    init(headerView);
                                    getVideoAndImage(); // 获取背景照片跟视频
                                    AppointmentList = root.getAppointmentList(); // 获取约教的时间
                                    CoachRestList = root.getCoachRestList(); // 教练休息的时间
                                    CoachAppointmentList = root.getCoachAppointmentList(); // 拼教课上课时间
                                    CourseList = root.getCourseList(); // 公开课的时间
                                    // The four lists have to be assigned before this call, which
                                    // reads them to mark the slots.
                                    ReInitDayTime();//根据已选择的时间进行排版
                                    // Reloads the feed with the current lastTime cursor.
                                    getDate();
                                } else if (resultType == 3) {
                                    ToolToast.showShort(root.getPromptText());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Needs coach to be set. Shows the video cover when a video exists, puts the background image
     * in the tappable icon, and builds full photo URLs for the grid.
     */
    private void getVideoAndImage() {
        // 获取教练的视频跟背景照片
        if (coach.getCoachVideo() != null) {
            Layout_coachInfoVideo = (RelativeLayout) findViewById(R.id.Layout_coachInfoVideo);
            Layout_coachInfoVideo.setVisibility(View.VISIBLE);
            coach_info_videoCover = (ImageView) findViewById(R.id.coach_info_videoCover);
            CoachVideo cv = coach.getCoachVideo();
            if (cv != null && cv.getDefaultImagePath() != null) {
                // The URL suffix asks for a third of the screen width and a height of 160; for
                // example, a 1080-pixel-wide screen gives "360w_160h".
                String NetWorkUrl = "http://images.example/" + cv.getDefaultImagePath() + "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH / 3 + "w_160h_1c_.jpg";
                getBitmapByUrl(coach_info_videoCover, NetWorkUrl);
                videoPath = cv.getPath();
                // Taps on the cover land in onClick, which opens videoPath.
                coach_info_videoCover.setOnClickListener(this);
            }

        }
        coach_info_icon = (ImageView) findViewById(R.id.coach_info_icon);
        if (coach.getBackgroundImage() != null) {
            if (coach.getBackgroundImage().getPath() != null) {
                String icon_url = "http://images.example/"
                        + coach.getBackgroundImage().getPath() + "@1l_1e_1pr_" + "200w_270h_1c_.jpg";
                getImageByUrl(coach_info_icon, icon_url);
            }
        }
        coach_info_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the coach's member profile using the coach ID.
                Intent intent = new Intent(context, MemberDetailActivity.class);
                intent.putExtra("memberId", coach.getID());
                startActivity(intent);
            }
        });
        // 获取相关图片
        List<CoachImage> coachImages = coach.getCoachImageList();
        if (coachImages != null) {
            // The URL list is rebuilt from scratch on each reply, so photos are not duplicated
            // across refreshes.
            actualPicUrls = new ArrayList<String>();
            for (int i = 0; i < coachImages.size(); i++) {
                String ActualImagePath = "http://images.example/"
                        + coachImages.get(i).getPath();
                actualPicUrls.add(ActualImagePath);
            }
            // The layout type derived from the photo count picks the columns: 1 photo gives 1
            // column, 2 to 4 photos give 2, and any other count gives 3. For example, 3 photos map
            // to type 4 and 2 columns, while 5 map to type 6 and 3 columns.
            int type = getType(actualPicUrls.size());
            if (type == 1) {
                coachMien_gridview.setNumColumns(1);
            } else if (type == 2 || type == 3 || type == 4) {
                coachMien_gridview.setNumColumns(2);
            } else {
                coachMien_gridview.setNumColumns(3);
            }
            adapter = new NoScrolllGridAdapter2(context, actualPicUrls,
                    type);

            coachMien_gridview.setAdapter(adapter);
        }
    }

    /**
     * Maps a photo count to the layout type that NoScrolllGridAdapter2 also receives: 1→1, 2→2, 3
     * or 4→4, 5 or 6→6, and 0 or 7 and more→9.
     */
    public int getType(int size) {
        int type;
        if (size == 1)
            type = 1;
        else if (size == 2)
            type = 2;
        else if (size == 3)
            type = 4;
        else if (size == 4)
            type = 4;
        else if (size == 5)
            type = 6;
        else if (size == 6)
            type = 6;
        else
            type = 9;
        return type;
    }

    private void getBitmapByUrl(final ImageView _imageVew,
                                String picUrl) {
        ImageLoader.ImageListener listener;

        // Unlike getImageByUrl, nothing is shown while loading (0 means no default image); the
        // placeholder appears only on error.
        listener = ImageLoader.getImageListener(_imageVew, 0,
                R.drawable.pictures_no);

        if (bitmapCache == null)
            bitmapCache = new BitmapCache();
        if (loader == null)
            loader = new ImageLoader(MyApplication.getHttpQueues(),
                    bitmapCache);

        loader.get(picUrl, listener);
    }

    /**
     * 初始化可选的四天日期
     */
    private void initDate() {

        // Builds four DateBeans starting today. Each keeps a display text (a label plus MM.dd for
        // the first three days), a checkDate made of the label plus the midnight time, and
        // TimeSlotDate as plain "yyyy-MM-dd 00:00:00".
        dateList = new ArrayList<DateBean>();
        SimpleDateFormat formater = new SimpleDateFormat("MM.dd", Locale.SIMPLIFIED_CHINESE);
        Calendar c = Calendar.getInstance();
        String today = getString(R.string.today);
        String tomorrow = getString(R.string.tomorrow);
        String after_tomorrow = getString(R.string.after_tomorrow);
        for (int i = 0; i < 4; i++) {
            DateBean db = new DateBean();
            // Each day clones today and adds i days, so offsets never accumulate and Calendar
            // carries the date across month ends.
            Calendar _c = (Calendar) c.clone();
            _c.add(Calendar.DAY_OF_MONTH, i);
            String date = formater.format(_c.getTime());
            if (i == 0) {
                date = today + date;
                db.checkDate = String.format("%s %s", today,
                        formator.format(_c.getTime()));
            } else if (i == 1) {
                date = tomorrow + date;
                db.checkDate = String.format("%s %s", tomorrow,
                        formator.format(_c.getTime()));
            } else if (i == 2) {
                date = after_tomorrow + date;
                db.checkDate = String.format("%s %s", after_tomorrow,
                        formator.format(_c.getTime()));
            } else {
                // The fourth day has no label, so its checkDate is only the date and time. Cutting
                // at the last space still leaves the date.
                db.checkDate = formator.format(_c.getTime());
            }
            db.date = date;
            db.TimeSlotDate = formator.format(_c.getTime());
            int weekday = _c.get(Calendar.DAY_OF_WEEK);

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so one is subtracted to get the
            // array index.
            db.weekday = Full_WeekDays[weekday - 1];
            dateList.add(db);
        }
        // Today is chosen by default, so slot times and price times have a day before any tap.
        selectDate = dateList.get(0).getTimeSlotDate();
    }

    /**
     * 初始化一天各时段的状态
     */
    private void initDayTime() {
        // Clears and refills the same list object rather than creating a new one, because
        // timeAdapter holds that reference.
        if (AppointStateList == null)
            AppointStateList = new ArrayList<AppointState>();
        else
            AppointStateList.clear();
        // Each hour starts free, with an empty state.
        for (int i = 0; i < time.length; i++) {
            AppointState as = new AppointState();
            as.setState("");
            as.setTime(time[i]);
            AppointStateList.add(as);
        }
        // Indexes 0–3 (06:00–09:00) and 16–17 (22:00–23:00) are closed for booking. ReInitDayTime
        // can still overwrite them with a state from the server.
        AppointStateList.get(0).setState("unopened");
        AppointStateList.get(1).setState("unopened");
        AppointStateList.get(2).setState("unopened");
        AppointStateList.get(3).setState("unopened");
        AppointStateList.get(16).setState("unopened");
        AppointStateList.get(17).setState("unopened");
    }

    /**
     * 根据选择的日期，重新初始化一天各时段的状态
     */
    private void ReInitDayTime() {

        // 约教时间：
        if (AppointmentList != null && AppointmentList.size() > 0) {
            // Marks slots by each item's begin hour, taken from characters 11–12 of "yyyy-MM-dd
            // HH:mm:ss", minus 6. For example, "…14:00:00" gives 14 - 6 = 8, the 14:00 slot. Only
            // the begin hour is used, and an hour outside 06–24 would fall outside the list.
            for (int i = 0; i < AppointmentList.size(); i++) {
                String beginHour = AppointmentList.get(i).getBeginTime().substring(
                        11, 13);
                int position = Integer.parseInt(beginHour) - 6;
                AppointStateList.get(position).setState("appointed");
                Log.d("length", "" + AppointStateList.size());
            }
        }
        // 教练休息时间
        if (CoachRestList != null && CoachRestList.size() > 0) {

            // The loops run in a fixed order, so when two lists share an hour the later one wins:
            // rest over booking, group session over rest, and class over all of them.
            for (int i = 0; i < CoachRestList.size(); i++) {
                String beginHour = CoachRestList.get(i).getBeginTime().substring(
                        11, 13);
                int position = Integer.parseInt(beginHour) - 6;
                AppointStateList.get(position).setState("CoachRest");
                Log.d("length", "" + AppointStateList.size());
            }
        }
        // 拼教课时间
        if (CoachAppointmentList != null && CoachAppointmentList.size() > 0) {

            for (int i = 0; i < CoachAppointmentList.size(); i++) {
                String beginHour = CoachAppointmentList.get(i).getBeginTime()
                        .substring(11, 13);
                int position = Integer.parseInt(beginHour) - 6;
                AppointStateList.get(position).setState("Jointed");
                Log.d("length", "" + AppointStateList.size());
            }
        }
        // 公开课时间
        if (CourseList != null && CourseList.size() > 0) {
            for (int i = 0; i < CourseList.size(); i++) {
                String beginHour = CourseList.get(i).getBeginTime()
                        .substring(11, 13);
                int position = Integer.parseInt(beginHour) - 6;
                AppointStateList.get(position).setState("Course");
                Log.d("length", "" + AppointStateList.size());
            }
        }
        // The adapter shares AppointStateList, so this redraw shows the new states.
        timeAdapter.notifyDataSetChanged();
        Log.d("length", "" + AppointStateList.size());
        // Only coach rest clears an existing selection; a slot that is now booked or taken by a
        // class keeps it.
        if (selectPosition != -1
                && AppointStateList.get(selectPosition).getState()
                .equals("CoachRest"))
            selectPosition = -1;
    }

    /**
     * 显示日期与时间的选择列表
     */
    private void showDateTime() {
        // Both grids report taps to onItemClick, which tells them apart by view id.
        coachDetail_gridView_date = (NoScrollGridView) findViewById(R.id.coachDetail_gridView_date);
        coachDetail_gridView_date.setNumColumns(4);
        dateAdapter = new GridViewDateAdapter(this, dateList);
        coachDetail_gridView_date.setAdapter(dateAdapter);
        coachDetail_gridView_date.setOnItemClickListener(this);
        coachDetail_gridView_time = (NoScrollGridView) findViewById(R.id.coachDetail_gridView_time);
        // Has to come after initDayTime, so the adapter receives the filled list.
        timeAdapter = new GridTimeAdapter(this, AppointStateList);
        coachDetail_gridView_time.setAdapter(timeAdapter);
        coachDetail_gridView_time.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Handles taps from the feed, the date grid and the slot grid, told apart by the parent's
        // id.
        int parent_id = parent.getId();
        switch (parent_id) {
            case R.id.xListView:
                // The item is looked up by id rather than position, because position counts the
                // header added in onCreate.
                ResponseDynamic dynamic = (ResponseDynamic) listViewadapter.getItem((int) id);
                if (dynamic != null) {

                    Intent intent;
                    // Image-and-text posts open the image viewer by dynamicID; every other
                    // category opens the comment screen by ArticleId.
                    if (dynamic.getCategory() == ResponseDynamic.ImageText) {
                        intent = new Intent(this, ImageDynamicActivity.class);
                        intent.putExtra("type", dynamic.getCategory());
                        intent.putExtra("dynamicID", dynamic.getID());

                    } else {
                        intent = new Intent(this, CommentActivity.class);
                        intent.putExtra("ArticleId", dynamic.getID());
                        intent.putExtra("type", dynamic.getCategory());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.coachDetail_gridView_date:

                // For a new day, highlights it, resets every slot to its default state and fetches
                // the coach's schedule for it again.
                selectDatePosition = position;
                dateAdapter._clickPosition = position;
                dateAdapter.notifyDataSetChanged();
                initDayTime(); // 初始化一天各时段
                selectDate = dateList.get(position).getTimeSlotDate();
                if (selectPosition != -1) {
                    // The chosen hour carries over to the new day. For example, slot index 8 gives
                    // "yyyy-MM-dd 14:00:00", and with no slot the time is "yyyy-MM-dd 00:00:00".
                    // The coach reply runs init, which requests prices again for this time.
                    initDateTime = selectDate.substring(0, 11) + time[selectPosition] + ":00";
                } else {
                    initDateTime = selectDate.substring(0, 11) + "00:00:00";
                }
                getCoachDetail(selectDate);
                break;
            case R.id.coachDetail_gridView_time:
                // The state is read before anything else changes, and it decides the outcome.
                String type = AppointStateList.get(position).getState();
                // selectPosition follows the tap for the checks below. Only a free slot moves the
                // highlight and refreshes prices; otherwise selectPosition goes back to the earlier
                // choice.
                int lastPosition = selectPosition;
                selectPosition = position;
                // For example, slot index 3 on the selected day gives "yyyy-MM-dd 09:00:00".
                String appointTime = selectDate.substring(0, 11) + time[selectPosition] + ":00";
                // isTimeOut reads selectPosition, so it has to hold the tapped slot already. For a
                // past slot it shows its own toast, and no state message follows.
                if (!isTimeOut()) {
                    switch (type) {
                        case "appointed":
                            ToolToast.showShort("亲，来晚了，已经被预约了！");
                            break;
                        // Only a free slot is highlighted and priced again; the group price is
                        // fetched only when the coach type has bit 4 set.
                        case "":
                            timeAdapter._clickTimePosition = position;
                            timeAdapter.notifyDataSetChanged();
                            // coach is null until the first coach reply, so an early tap
                            // highlights the slot without fetching prices.
                            if (coach != null) {
                                //单独约教获取价格
                                getAddPrice(ApptPriceUrl, mTvAddPrice, appointTime);
                                //如果拥有拼教课权限，则获取拼教课价格
                                if ((coach.getCoachType() & 4) > 0) {
                                    getPinCoachPrice(CoachApptPriceUrl, mTvCoachAddPrice, appointTime, false);
                                }
                            }
                            break;
                        case "unopened":
                            ToolToast.showShort("暂未开放");
                            break;
                        case "CoachRest":
                            ToolToast.showShort("亲，来晚了，已经被预约了！");
                            break;
                        case "Jointed":
                            ToolToast.showShort("亲，来晚了，已经被预约了！");
                            break;
                        case "Course":
                            ToolToast.showShort("亲，来晚了，已经被预约了！");
                            break;
                    }
                }
                if (timeAdapter._clickTimePosition != position) {
                    selectPosition = lastPosition;
                }
                break;
        }
    }

    /**
     * Returns true, and shows a toast, when the chosen day is today and the slot's hour is not
     * later than the current hour. Other days are never past. For example, at 14:xx the 14:00 slot
     * is past and 15:00 is open. Needs selectPosition set, and compares the first 10 characters of
     * selectDate with PublicWay.getdate().
     */
    private boolean isTimeOut() {
        boolean istimeout = false;
        if (selectDate.substring(0, 10).equals(PublicWay.getdate())) {
            int currentTime = Integer.parseInt(PublicWay.getHourTime());
            int selectTime = Integer.parseInt(time[selectPosition].substring(0,
                    2));
            Log.d("pjhssssaaaaaaaaa", time[selectPosition]);
            if (currentTime >= selectTime) {
                ToolToast.showShort("亲，时间已过哦！另外选择吧。");
                istimeout = true;
            }
        }
        return istimeout;
    }

    @Override
    public void onClick(View v) {
        // Routes taps for back, both booking buttons, the group-session button, messaging and the
        // video cover.
        int id = v.getId();
        switch (id) {
            case R.id.appoint_detail_back:
                finish();
                break;
            case R.id.layoutAppoint:
                // Coach accounts may not book; members go on to judgeState.
                if (PreferencesUtil.isCoachRole()) {
                    ToolToast.showLong(getString(R.string.coachCanNotAppoint));
                } else {
                    judgeState(JOIN);
                }
                break;
            case R.id.appointDetail_appoint:
                if (PreferencesUtil.isCoachRole()) {
                    ToolToast.showLong(getString(R.string.coachCanNotAppoint));
                } else {
                    judgeState(JOIN);
                }
                break;
            case R.id.layoutPinCoach:
                if (PreferencesUtil.isCoachRole()) {
                    ToolToast.showLong(getString(R.string.coachCanNotJoint));
                } else {
                    judgeState(PIN);
                }

                break;
            case R.id.btnSendMessage:
                // Without a session, the member is sent to log in first.
                if (PreferencesUtil.getUserSession() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat receives the coach ID with hyphens removed, the nickname and a
                    // 200x200 head photo URL.
                    intent.putExtra("userId", coach.getID().replace("-", ""));
                    intent.putExtra("nickName", coach.getNickName());
                    String aliyun_url2 = "http://images.example/" + coach.getHeadPhoto().getPath() + "@1l_1e_1pr_" + "200w_200h_1c_.jpg";
                    intent.putExtra("photo", aliyun_url2);
                    startActivity(intent);
                }
                break;
            case R.id.coach_info_videoCover:
                // Hands the video URL, with the mime type from resources, to any app that can play
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://videos.example/" + videoPath);
                intent.setDataAndType(uri, getString(R.string.mp4));
                startActivity(intent);
                break;
        }
    }

    /**
     * type:1（约教），2（拼教课）
     */

    private void judgeState(int type) {
        // Checks both booking kinds in order: login, then a chosen slot, then a fresh past-time
        // check, since time may have moved on since the tap. Only then is the member's own
        // schedule checked in isConflict.
        if (PreferencesUtil.getUserSession() == null) {
            Intent intent1 = new Intent(this, LoginActivity.class);
            startActivity(intent1);
        } else {
            if (selectPosition == -1) {
                ToolToast.showShort(getResources().getString(R.string.please_appoit_time));
            } else {
                if (!isTimeOut()) {
                    isConflict(type);
                }
            }
        }
    }

    /**
     * 发起拼教操作
     */
    public void pinAppointCoach() {
        // Passes the slot's begin and end times, the coach ID and a readable summary to
        // LaunchJointActivity. Its result comes back in onActivityResult under LAUNCHJOINTOK.
        Intent intent1 = new Intent(this, LaunchJointActivity.class);
        String beginTime = selectDate.substring(0, 11) + time[selectPosition] + ":00";
        String endTime = selectDate.substring(0, 11) + time[selectPosition + 1] + ":00";
        intent1.putExtra("beginTime", beginTime);
        intent1.putExtra("endTime", endTime);
        intent1.putExtra("coachId", coach.getID());
        String checkDate = dateList.get(selectDatePosition).getCheckDate();
        // For example, on today with slot index 8, the message reads "今天 yyyy-MM-dd 14:00至15:00",
        // with the label taken from checkDate.
        String message = checkDate.substring(0, checkDate.lastIndexOf(' ')) + " " + time[selectPosition] + "至" + time[selectPosition + 1];
        intent1.putExtra("message", message);
        startActivityForResult(intent1, LAUNCHJOINTOK);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * 预约操作
     */
    public void appointCoach() {
        // Fills the confirmation dialog from the current selection. The listeners are set again on
        // every call, replacing the earlier ones, and they read selectPosition only when OK is
        // tapped.
        appointCoach_name.setText(coach.getName());
        // Keeps checkDate up to its last space, so the label (if any) and the date remain without
        // the time.
        String checkDate = dateList.get(selectDatePosition).getCheckDate();
        appoint_date.setText(checkDate.substring(0, checkDate.lastIndexOf(' ')));
        appoint_time.setText(time[selectPosition] + "至" + time[selectPosition + 1]);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, slot index 8 gives begin "yyyy-MM-dd 14:00:00" and end "yyyy-MM-dd
                // 15:00:00".
                String beginTime = selectDate.substring(0, 11) + time[selectPosition] + ":00";
                String endTime = selectDate.substring(0, 11) + time[selectPosition + 1] + ":00";
                JSONObject j = new JSONObject();
                try {
                    QP_ApptAddNewMobile qa = new QP_ApptAddNewMobile(beginTime, coach.getID(), endTime);
                    j.put("session", PreferencesUtil.getUserSession());
                    // The parameter object goes through Gson and back into a JSONObject, so it is
                    // sent as a nested object rather than a quoted string.
                    j.put("param", new JSONObject(gson.toJson(qa)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyJsonObject vj = new VolleyJsonObject(ApptAddNew_url, j);
                vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                    @Override
                    public void getJsonObject(String json) {
                        ApptAddNewRoot root = gson.fromJson(json, ApptAddNewRoot.class);
                        // On success the selection and highlight are cleared and the day is
                        // fetched again, so the booked slot turns to "appointed".
                        if (root.getIsSuccess()) {
                            timeAdapter._clickTimePosition = -1;
                            selectPosition = -1;
                            getCoachDetail(selectDate);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToolToast.showShort("预约成功");
                                }
                            });
                        } else {
                            final String PromptText = root.getPromptText();
                            // Result types 2 and 3 send the member to log in again with the
                            // ReLogin flag; any other failure shows the server's prompt.
                            if (root.getType() == 2 || root.getType() == 3) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("ReLogin", true);
                                startActivity(intent);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToolToast.showShort(getResources().getString(R.string.pleaste_login_erssage));
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToolToast.showShort(PromptText);
                                    }
                                });
                            }

                        }
                    }
                });
                // The dialog closes as soon as the request is sent; the outcome arrives later as a
                // toast.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The custom layout is put in after show(), replacing the dialog's own content.
        dialog.getWindow().setContentView(layout);
    }

    /**
     * 判断所选时间是否已被约,已用过的时间段
     */
    private void isConflict(final int type) {
        // Asks for the member's own commitments in the slot's hour. With none, the booking
        // proceeds at once. A commitment of the same kind blocks it: an existing booking stops
        // JOIN, and an existing group session stops PIN. Anything else, such as a class, is listed
        // in a dialog that lets the member go on.
        String beginTime = selectDate.substring(0, 11) + time[selectPosition] + ":00";
        String endTime = selectDate.substring(0, 11) + time[selectPosition + 1] + ":00";
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("startTime", beginTime);
            js.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(getPackageName(), beginTime + " - " + endTime);
        VolleyJsonObject vj = new VolleyJsonObject(AssociatorUsedTimeSlot_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final AssociatorUsedTimeSlotRoot root = gson.fromJson(json, AssociatorUsedTimeSlotRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.getAssoUsedTimeSlotList() == null || root.getAssoUsedTimeSlotList().size() == 0) {
                            if (type == JOIN) {
                                appointCoach();
                            } else if (type == PIN) {
                                pinAppointCoach();
                            }
                        } else {
                            List<ServiceAssoUsedTimeSlot> list = root.getAssoUsedTimeSlotList();
                            // For example, PIN with used types [1] is not blocked and asks about
                            // "预约", while JOIN with [1, 2] stops at the first item.
                            for (ServiceAssoUsedTimeSlot slot : list) {
                                if (slot.getAssoTimeUsedType() == 1 && type == JOIN) {
                                    ToolToast.showShort("在该时间段您已经有预约项目");
                                    return;
                                } else if (slot.getAssoTimeUsedType() == 3 && type == PIN) {
                                    ToolToast.showShort("在该时间段您已经有拼教练项目");
                                    return;
                                }
                            }

                            // Built from the whole list; getHaveJoined skips entries whose type is
                            // zero.
                            String haveJoined = getHaveJoined(root.getAssoUsedTimeSlotList());
                            ToastNotice(haveJoined, type);
                        }
                    }
                });
            }
        });
    }

    /**
     * 已经存在的预约信息在提示框中显示
     */
    private void ToastNotice(String joinedNames, final int type) {

        // Inflates a fresh layout and dialog on each call, so the message view is never added
        // twice to the same container. OK continues with the same booking kind, and cancel drops
        // it.
        layout3 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog3, null);
        dialog3_cancel = (TextView) layout3.findViewById(R.id.dialog3_cancel);
        dialog3_ok = (TextView) layout3.findViewById(R.id.dialog3_ok);
        dialog3_detail = (LinearLayout) layout3.findViewById(R.id.dialog3_detail);
        TextView tv = new TextView(this);
        tv.setText("在该时间段你已经有" + joinedNames + "项目，是否还要继续执行当前操作？");
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
        dialog3_detail.addView(tv);
        _dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, CommonDialogFragment.getDialogTheme())).create();
        dialog3_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == JOIN) {
                    appointCoach();
                } else if (type == PIN) {
                    pinAppointCoach();
                }
                _dialog.dismiss();
            }
        });
        dialog3_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });
        _dialog.show();
        _dialog.getWindow().setContentView(layout3);
    }

    private String getHaveJoined(List<ServiceAssoUsedTimeSlot> ServiceAssoUsedTimeSlots) {
        // Joins the names of all non-zero types with "、" and trims the trailing separator. For
        // example, types [1, 0, 3] give "预约、拼教练", and [0] or an empty list give "". Repeats stay,
        // so [2, 2] gives "公开课、公开课".
        String haveJoined = "";
        for (int i = 0; i < ServiceAssoUsedTimeSlots.size(); i++) {
            int type = ServiceAssoUsedTimeSlots.get(i).getAssoTimeUsedType();
            if (type != 0) {
                haveJoined = haveJoined + getTypeName(type) + "、";
            }
        }
        if (haveJoined.indexOf("、") > -1) {
            haveJoined = haveJoined.substring(0, haveJoined.lastIndexOf("、"));
        }
        return haveJoined;
    }

    /**
     * 0（空闲），1（预约），2（公开课），3（拼教课）
     */
    private String getTypeName(int type) {
        // Any type other than 1, 2 or 3 yields an empty name.
        String name = "";
        if (type == 1) {
            name = "预约";
        } else if (type == 2) {
            name = "公开课";
        } else if (type == 3) {
            name = "拼教练";
        }
        return name;
    }

    /**
     * 打开图片浏览
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Starts the pager at position over the full URL list.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a non-empty "type" extra counts as a launched group session. The
        // selection is then cleared and the day fetched again, so the grid reflects the new
        // session.
        if (requestCode == AppointDetailActivity.LAUNCHJOINTOK && data != null) {

            String type = data.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                timeAdapter._clickTimePosition = -1;
                selectPosition = -1;
                getCoachDetail(selectDate);
            }
        }
    }

}
