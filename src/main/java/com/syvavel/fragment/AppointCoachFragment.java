/*
 * Shows a two-column grid of coaches fetched from a remote service, with a collapsible filter
 * panel for day, hour slot, coach sex and a joint option. Filter taps only update fields: the
 * `sex` array, `isJoint`, `selectedDate` and `TimeSlotList`. These are copied into the `qpc` query
 * object only when the search control is tapped. `getCoachData` serializes `qpc`, posts it, and
 * parses the reply into `CoachList`; `showlistView` then sends message 1 to `handler`, which shows
 * either the coach grid or the no-data layout. `onCreateView` must run `getData` before
 * `showDateTime`, because the panel adapters read `dateList` and `AppointStateList`, which
 * `getData` builds.
 */
package com.syvavel.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.GridTimeAdapterForApp;
import com.syvavel.adapter.GridViewDateAdapter;
import com.syvavel.adapter.RecycleView2Adapter;
import com.syvavel.fragment.appointcoachbean.AppointState;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.fragment.appointcoachbean.Coach_SelectByCoachRestConditionRoot;
import com.syvavel.fragment.appointcoachbean.DateBean;
import com.syvavel.fragment.appointcoachbean.QP_CoachSelectByCoachRestCondition;
import com.syvavel.fragment.appointcoachbean.TimeSlot;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约私教--私教列表
 */
public class AppointCoachFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = AppointCoachFragment.class.getSimpleName();

    // 所有教练的数据的URL
    private String Coach_SelectByCoachRestCondition_url = PreferencesUtil.getServiceUrl()
            + "CoachMobile/CoachMobileService.svc/Coach_SelectByCoachRestCondition";
    /**
     * One Gson instance both serializes the outgoing `qpc` and parses the service response into
     * `Coach_SelectByCoachRestConditionRoot`.
     */
    private Gson gson = new Gson();

    /**
     * Prefixed to the first three date cells built by `initDate`; the fourth cell gets only its
     * month and day.
     */
    private static String today = "今天";
    private static String tomorrow = "明天";
    private static String the_day_after_tomorrow = "后天";
    private static String MONDAY = "星期一";
    private static String TUESDAY = "星期二";
    private static String WEDNESDAY = "星期三";
    private static String THURSDAY = "星期四";
    private static String FRIDAY = "星期五";
    private static String SATURDAY = "星期六";
    private static String SUNDAY = "星期日";
    /**
     * Toast text shown when an hour marked "unopened" is tapped in the time grid.
     */
    private static String NOOPOEN = "暂未开放";
    private ArrayList<DateBean> dateList;
    private GridViewDateAdapter dateAdapter;
    private GridTimeAdapterForApp timeAdapter;

    /**
     * Holds at most one slot, because `onItemClick` clears it before adding. It is handed to `qpc`
     * on search and emptied by the "all coaches" control.
     */
    private List<TimeSlot> TimeSlotList = new ArrayList<TimeSlot>();
    private GridView coach_gridView_date, time_gridView;
    private ImageView coach_info_searchButton;
    private LinearLayout time_buttons, man_circleView, woman_circleView;
    private FrameLayout coach_info_layout;
    private LinearLayout timeInterface, layoutIsJoint, appointCoach_noData;
    private ProgressDialog progressDialog;
    private View view, footerView;
    /**
     * The digits and colons after the date are literal text, so every formatted day ends in
     * 00:00:00 whatever the current time is.
     */
    private SimpleDateFormat
            format = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.SIMPLIFIED_CHINESE);
    private AlertDialog savedlg;
    /**
     * Request parameters for the coach query. It is filled from the filter fields only on search,
     * and is replaced by a fresh instance when "all coaches" is tapped.
     */
    private QP_CoachSelectByCoachRestCondition qpc = new QP_CoachSelectByCoachRestCondition();
    /**
     * Static, so the value is shared by every instance of this fragment. It holds the
     * `TimeSlotDate` of the chosen date cell, and `initDate` sets it to today.
     */
    public static String selectedDate;

    private boolean isJoint = false;
    /**
     * Index 0 is male and index 1 is female. The click handlers keep at most one of them true, and
     * search maps them to `isMale` 1, 2, or 0 when neither is set.
     */
    private boolean[] sex = {false, false};

    private ImageView imgIsJoint, man_circle, woman_circle;
    /**
     * Hours 6 to 24, kept parallel to `AppointStateList`. The entry at position + 1 supplies the
     * end hour of a selected slot.
     */
    private ArrayList<Integer> intList;
    private String selectedTime;
    private ArrayList<AppointState> AppointStateList;

    private List<Coach> CoachList;
    private GridView coach_Info_gridView;

    private RecycleView2Adapter coachAdapter;

    /**
     * The handler is bound to the thread that constructs the fragment, so `handleMessage` touches
     * views there even though `showlistView` sends from a background thread.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The caller only posts when `CoachList` is non-null, so `size()` here is
                    // reached with a list. A fresh adapter is built for each response instead of
                    // updating the old one.
                    coach_info_layout = (FrameLayout) view.findViewById(R.id.coach_info_layout);
                    appointCoach_noData = (LinearLayout) view.findViewById(R.id.appointCoach_noData);
                    if (CoachList.size() > 0) {
                        coach_info_layout.setVisibility(View.VISIBLE);
                        appointCoach_noData.setVisibility(View.GONE);
                        coachAdapter = new RecycleView2Adapter(getActivity(), CoachList);
                        mRecyclerView.setAdapter(coachAdapter);
                    } else {
                        coach_info_layout.setVisibility(View.GONE);
                        appointCoach_noData.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static AppointCoachFragment newInstance() {
        return new AppointCoachFragment();
    }

    private LinearLayoutManager mLayoutManager;

    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RecyclerView mRecyclerView;
    private int lastVisibleItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // the container.
        view = inflater.inflate(R.layout.all_coach_info, null);
        TextView appoint_coach_all = (TextView) view.findViewById(R.id.appoint_coach_all);
        appoint_coach_all.setOnClickListener(this);

        mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.coach_Info_gridView);
        // Two coach cards per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mSwipeRefreshWidget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshWidget.setOnRefreshListener(this);

        // 设置RecyclerView 固定大小
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // `getData` must come first: it builds `dateList` and `AppointStateList`, which
        // `showDateTime` passes to the grid adapters.
        getData();

        showDateTime();
        return view;
    }

    /**
     * The loading dialog is shown before the asynchronous request, and the response callback
     * dismisses it. The date and time data are built while the request is in flight, so the first
     * request goes out before `selectedDate` is set.
     */
    private void getData() {
        progressDialog = ToolAlert.getLoading(getActivity());
        CoachGridViewData();
        // 初始化日期数据
        initDate();
        // 初始化每日时间数据
        initDayTime();
        initView();

    }

    private void initView() {
        coach_info_layout = (FrameLayout) view.findViewById(R.id.coach_info_layout);
        appointCoach_noData = (LinearLayout) view.findViewById(R.id.appointCoach_noData);
        ImageView joiappointCoach_noDataImage = (ImageView) view.findViewById(R.id.joiappointCoach_noDataImage);
        TextView appointCoach_reflush = (TextView) view.findViewById(R.id.appointCoach_reflush);
        joiappointCoach_noDataImage.setOnClickListener(this);
        appointCoach_reflush.setOnClickListener(this);
        imgIsJoint = (ImageView) view.findViewById(R.id.imgIsJoint);
        layoutIsJoint = (LinearLayout) view.findViewById(R.id.layoutIsJoint);
        layoutIsJoint.setOnClickListener(this);
    }

    /**
     * `isMale` 0 is the same value search sends when neither sex is chosen.
     */
    private void CoachGridViewData() {
        qpc.setIsMale(0);
        // 请求教练列表数据
        getCoachData();
    }

    /**
     * 初始化日期数据
     */
    private void initDate() {

        // Builds four cells starting today. For i = 1 the label is 明天 followed by the MM.dd date,
        // and the weekday comes from `DAY_OF_WEEK` mapped to one of the Chinese names above.
        dateList = new ArrayList<DateBean>();
        SimpleDateFormat formater = new SimpleDateFormat("MM.dd", Locale.SIMPLIFIED_CHINESE);
        Calendar c = Calendar.getInstance();

        for (int i = 0; i < 4; i++) {

            DateBean db = new DateBean();
            // Each cell clones the base calendar, so `c` stays on today. Adding directly to `c`
            // would compound the offsets to 0, 1, 3 and 6 days.
            Calendar _c = (Calendar) c.clone();
            _c.add(Calendar.DATE, i);
            String date = formater.format(_c.getTime());
            if (i == 0) {
                date = today + date;
            } else if (i == 1) {
                date = tomorrow + date;
            } else if (i == 2) {
                date = the_day_after_tomorrow + date;
            }
            db.date = date;
            // Uses the midnight `format`, so `TimeSlotDate` is the value sent to the service as
            // `RequestDateTime`.
            db.TimeSlotDate = format.format(_c.getTime());
            int weekday = _c.get(Calendar.DAY_OF_WEEK);
            if (Calendar.MONDAY == weekday) {
                db.weekday = MONDAY;
            } else if (Calendar.TUESDAY == weekday) {
                db.weekday = TUESDAY;
            } else if (Calendar.WEDNESDAY == weekday) {
                db.weekday = WEDNESDAY;
            } else if (Calendar.THURSDAY == weekday) {
                db.weekday = THURSDAY;
            } else if (Calendar.FRIDAY == weekday) {
                db.weekday = FRIDAY;
            } else if (Calendar.SATURDAY == weekday) {
                db.weekday = SATURDAY;
            } else if (Calendar.SUNDAY == weekday) {
                db.weekday = SUNDAY;
            }
            dateList.add(db);
        }

        // 默认请求的是今天的数据
        this.selectedDate = dateList.get(0).getTimeSlotDate();
    }

    /**
     * 初始化每日时间数据
     */
    private void initDayTime() {
        // Builds 19 entries for hours 6 to 24, zero-padded below 10: 6 gives "06:00" and 10 gives
        // "10:00". Every entry starts in state "unknown".
        intList = new ArrayList<Integer>();
        AppointStateList = new ArrayList<AppointState>();
        for (int i = 6; i < 25; i++) {
            AppointState a = new AppointState();
            a.setState("unknown");
            intList.add(i);
            if (i > 9) {
                a.setTime(i + ":00");
            } else {
                a.setTime("0" + i + ":00");
            }
            AppointStateList.add(a);

        }
        // Indices 0 to 3 are hours 6 to 9, and indices 16 and 17 are hours 22 and 23; these become
        // unselectable. Index 18 (24:00) keeps "unknown".
        AppointStateList.get(0).setState("unopened");
        AppointStateList.get(1).setState("unopened");
        AppointStateList.get(2).setState("unopened");
        AppointStateList.get(3).setState("unopened");
        AppointStateList.get(16).setState("unopened");
        AppointStateList.get(17).setState("unopened");
    }

    /**
     * 展示日期时间选择
     */
    private void showDateTime() {

        timeInterface = (LinearLayout) view.findViewById(R.id.timeInterface);
        // 点击空白处收起选择面板
        View coach_info_blank = view.findViewById(R.id.coach_info_blank);
        coach_info_blank.setOnClickListener(this);
        coach_info_searchButton = (ImageView) view.findViewById(R.id.coach_info_searchButton);
        coach_info_searchButton.setOnClickListener(this);
        TextView coach_info_search = (TextView) view.findViewById(R.id.coach_info_search);
        coach_info_search.setOnClickListener(this);
        time_buttons = (LinearLayout) view.findViewById(R.id.time_buttons);
        // In Android, setting any click listener, even null, makes the view clickable. Taps on the
        // button row are therefore consumed here and do not fall through to views beneath it.
        time_buttons.setOnClickListener(null);
        man_circleView = (LinearLayout) view.findViewById(R.id.man_circleView);
        man_circleView.setOnClickListener(this);
        man_circle = (ImageView) view.findViewById(R.id.man_circle);
        woman_circleView = (LinearLayout) view.findViewById(R.id.woman_circleView);
        woman_circleView.setOnClickListener(this);
        woman_circle = (ImageView) view.findViewById(R.id.woman_circle);

        coach_gridView_date = (GridView) view.findViewById(R.id.coach_gridView_date);
        // Four columns, matching the four cells from `initDate`.
        coach_gridView_date.setNumColumns(4);

        dateAdapter = new GridViewDateAdapter(getActivity(), dateList);
        coach_gridView_date.setAdapter(dateAdapter);

        coach_gridView_date.setOnItemClickListener(this);

        time_gridView = (GridView) view.findViewById(R.id.time_gridView);
        timeAdapter = new GridTimeAdapterForApp(getActivity(), AppointStateList);
        time_gridView.setAdapter(timeAdapter);
        time_gridView.setOnItemClickListener(this);
    }

    /**
     * Does not touch views itself; it only posts message 1 so the grid update runs in `handler`.
     */
    @SuppressWarnings("deprecation")
    private void showlistView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //全部私教
            case R.id.appoint_coach_all:
                // Resets every filter, in the UI and in the fields, to its default and starts a
                // new `qpc`. It then requests the list with only `isMale` 0 set and no date or
                // slot.
                if (timeInterface.getVisibility() == View.VISIBLE) {
                    timeInterface.setVisibility(View.GONE);
                }
                // Position 0 highlights today in the date grid and moves the time highlight back
                // to the first hour cell.
                dateAdapter._clickPosition = 0;
                dateAdapter.notifyDataSetChanged();
                selectedDate = dateList.get(0).getTimeSlotDate();
                timeAdapter._clickTimePosition = 0;
                timeAdapter.notifyDataSetChanged();
                TimeSlotList.clear();

                sex[0] = false;
                sex[1] = false;
                man_circle.setImageResource(R.drawable.hollow_circle);
                woman_circle.setImageResource(R.drawable.hollow_circle);
                imgIsJoint.setImageResource(R.drawable.hollow_circle);
                isJoint = false;
                qpc = new QP_CoachSelectByCoachRestCondition();
                CoachGridViewData();
                break;
            case R.id.coach_info_searchButton:
                // Toggles the filter panel; filters stay as they were while it is hidden.
                if (timeInterface.getVisibility() == View.GONE) {
                    timeInterface.setVisibility(View.VISIBLE);
                } else {
                    timeInterface.setVisibility(View.GONE);
                }
                break;
            // Both retry controls resend the current `qpc` unchanged behind a new loading dialog.
            case R.id.joiappointCoach_noDataImage:
                progressDialog = ToolAlert.getLoading(getActivity());
                getCoachData();
                break;
            case R.id.appointCoach_reflush:
                progressDialog = ToolAlert.getLoading(getActivity());
                getCoachData();
                break;
            case R.id.man_circleView:
                // Tapping an already-selected male option clears it and returns. Otherwise female
                // is cleared first: male then female leaves sex = {false, true}.
                if (sex[0]) {
                    sex[0] = false;
                    man_circle.setImageResource(R.drawable.hollow_circle);
                    return;
                }
                if (sex[1]) {
                    woman_circle.setImageResource(R.drawable.hollow_circle);
                    sex[1] = false;
                }
                sex[0] = true;
                man_circle.setImageResource(R.drawable.green_circle);
                break;
            case R.id.woman_circleView:
                // Mirrors the male branch with the indices swapped.
                if (sex[1]) {
                    sex[1] = false;
                    woman_circle.setImageResource(R.drawable.hollow_circle);
                    return;
                }
                if (sex[0]) {
                    man_circle.setImageResource(R.drawable.hollow_circle);
                    sex[0] = false;
                }
                sex[1] = true;
                woman_circle.setImageResource(R.drawable.green_circle);
                break;
            case R.id.layoutIsJoint:
                // The joint flag is only read on search, where it becomes `coachType` 4, or 0 when
                // off.
                isJoint = !isJoint;
                imgIsJoint.setImageResource(isJoint ? R.drawable.green_circle : R.drawable.hollow_circle);
                break;
            case R.id.coach_info_search:
                // Search is the only place the panel state reaches `qpc`. The slot list, sex
                // mapping, date and coach type are all set before the request, so they go out
                // together.
                qpc.setTimeSlotList(TimeSlotList);
                if (sex[0]) {
                    qpc.setIsMale(1);
                } else if (sex[1]) {
                    qpc.setIsMale(2);
                } else {
                    qpc.setIsMale(0);
                }

                qpc.setRequestDateTime(selectedDate);
                qpc.setCoachType(isJoint ? 4 : 0);
                // 请求接口，刷新教练列表
                progressDialog = ToolAlert.getLoading(getActivity());
                getCoachData();

                // The panel closes right away; the grid updates later, when the response arrives.
                timeInterface.setVisibility(View.GONE);

                break;
            // 点击空白处收起选择面板
            case R.id.coach_info_blank:
                timeInterface.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getCoachData() {
        // The Gson output is re-parsed into a `JSONObject` and nested under the key "param",
        // giving a body of the form {"param": {...fields of qpc...}}. If parsing fails, the body
        // is sent without "param".
        String str = gson.toJson(qpc);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject param = new JSONObject(str);
            jsonObject.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 参数一：Url地址 参数二：传递的参数（ 传入jsonObject） 传入JSON对象时请使用当前构造函数
        VolleyJsonObject vr = new VolleyJsonObject(Coach_SelectByCoachRestCondition_url, jsonObject);
        vr.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                // The callback runs on every response, so the dialog is dismissed and the swipe
                // spinner stopped whether or not a list came back.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Coach_SelectByCoachRestConditionRoot root = gson.fromJson(json,
                        Coach_SelectByCoachRestConditionRoot.class);
                // `CoachList` is replaced by the response list. When it is null the grid is left
                // as it was, because no message is posted.
                CoachList = root.getCoachList();
                if (CoachList != null) {
                    showlistView();
                }
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parent_id = parent.getId();
        switch (parent_id) {
            case R.id.coach_gridView_date:
                // Choosing a day only moves the highlight and `selectedDate`; nothing is requested
                // until search.
                dateAdapter._clickPosition = position;
                dateAdapter.notifyDataSetChanged();

                this.selectedDate = dateList.get(position).getTimeSlotDate();

                timeAdapter.notifyDataSetChanged();
                break;
            case R.id.time_gridView:
                // 未开放的时间段不可选
                if (AppointStateList.get(position).getState().equals("unopened")) {
                    Log.d("position", "" + position);
                    ToolToast.showShort(NOOPOEN);
                    return;
                }
                timeAdapter._clickTimePosition = position;
                timeAdapter.notifyDataSetChanged();
                // The slot runs from the tapped hour to the next hour, with minutes 0. Position 5
                // gives hours 11 and 12, so the slot is 11:00 to 12:00.
                TimeSlot ts = new TimeSlot(intList.get(position), 0, intList.get(position + 1), 0);
                // Replaces any earlier slot, so a single hour range is ever sent.
                if (TimeSlotList.size() != 0) {
                    TimeSlotList.clear();
                }
                TimeSlotList.add(ts);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The old list is emptied before the request, and the new response then replaces
        // `CoachList`. The request reuses the current `qpc`, so a pull refresh keeps the last
        // searched filters.
        if (CoachList != null) {
            CoachList.clear();
        }
        getCoachData();
    }

    private class DataBean {
        private String name;
    }

}
