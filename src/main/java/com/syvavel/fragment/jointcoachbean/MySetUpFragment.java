/*
 * Shows a coach's course starts in a pull-to-refresh XListView, loaded page by page from a remote
 * service and filtered by the int type passed to newInstance. initView reads the type and calls
 * getData with an empty time. getData builds a JSON query for VolleyJsonObject; its callback
 * parses the reply with Gson, adds the items to CourseStartList and calls showInfo, which builds
 * or refreshes the row adapter. onRefresh resets lastTime to empty so the next reply replaces the
 * list, while onLoadMore sends lastTime so the reply is appended. Each row's label, colours and
 * progress bar come from crowdState, getState, getColorResource and getResult.
 */
package com.syvavel.fragment.jointcoachbean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.OpenCourseForCoachActivity;
import com.syvavel.landclub.courseBean.CourseImage;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.courseBean.OpenCourseStartSelectRoot;
import com.syvavel.utils.CourseJoinUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MySetUpFragment extends BaseFragmentV4 implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Posts the refresh and load-more requests 1000 ms after the gesture.
     */
    private Handler mHandler;

    private TextView mTvBack;
    /**
     * 众筹课程列表
     */
    private XListView mXListViewMyUpCourse;

    /**
     * Created by showInfo on the first successful reply; null until then.
     */
    private CommonAdapter<CourseStart> adapter;
    /**
     * Rows backing the adapter; cleared when a reply answers an empty-time request, appended to
     * otherwise.
     */
    private List<CourseStart> CourseStartList;
    /**
     * Empty-state view, shown when the first page comes back empty; tapping it reloads.
     */
    private LinearLayout tvMessage;
    /**
     * Filter read from the arguments, compared with All and GOON and sent as the query's Result.
     */
    private int type;
    /**
     * Built once, when the fragment object is constructed, from the service URL stored in
     * preferences.
     */
    String OpenCourseStartSelect_url = PreferencesUtil.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartSelectForCoach";
    Gson gson = new Gson();
    /**
     * Time shown in the refresh header; only onRefresh moves it, so a load-more keeps showing the
     * last refresh time.
     */
    private Date reflashDate = new Date();
    /**
     * Paging cursor: the begin time of the last item received; empty asks for the first page.
     */
    private String lastTime = "";
    /**
     * GOON changes the query in getData; FAILTH is also matched against an item's result when a
     * row is bound.
     */
    public static final int All = 0, SUCCESS = 1, FAILTH = 2, GOON = 3;
    /**
     * Formats reflashDate as hours and minutes for the header label, e.g. 09:05.
     */
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Loading dialog, created only for the All filter and when the empty view is tapped, and
     * dismissed in the reply callback.
     */
    private ProgressDialog progressDialog;

    /**
     * Stores the filter in the arguments bundle, where initView reads it, so the value survives
     * the system re-creating the fragment.
     */
    public static MySetUpFragment newInstance(int type) {
        MySetUpFragment f = new MySetUpFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }


    /* (non-Javadoc)
     * @see com.syvavel.base.BaseFragmentV4#bindLayout()
     */
    @Override
    public int bindLayout() {
        return R.layout.crowdfundinglayout;
    }

    /* (non-Javadoc)
     * @see com.syvavel.base.BaseFragmentV4#initView(android.view.View)
     */
    @Override
    public void initView(final View view) {
        mHandler = new Handler();
        // No arguments falls back to 0, the All filter.
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        // Only the All list shows a loading dialog on its first load.
        if (type == All) progressDialog = ToolAlert.getLoading(getActivity());

        CourseStartList = new ArrayList<CourseStart>();
        tvMessage = (LinearLayout) view.findViewById(R.id.crowdfunding_nodata);
        tvMessage.setOnClickListener(this);

        mHandler = new Handler();
        mXListViewMyUpCourse = (XListView) view
                .findViewById(R.id.crowdfunding_list);
        // Load-more stays off until a reply brings at least 10 items.
        mXListViewMyUpCourse.setPullLoadEnable(false);
        mXListViewMyUpCourse.setXListViewListener(this);
        mXListViewMyUpCourse.setOnItemClickListener(this);
        // An empty time requests the first page.
        getData("");
        mXListViewMyUpCourse.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }


    /* (non-Javadoc)
     * @see com.syvavel.base.BaseFragmentV4#doBusiness(android.content.Context)
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Requests one page. An empty time asks for the first page and makes the reply replace the
     * list; a non-empty time is sent as LastTime and the reply is appended. The body wraps the
     * user session and a queryParameter object.
     */
    private void getData(final String time) {
        final JSONObject js = new JSONObject();
        JSONObject _js = new JSONObject();
        try {
            _js.put("LastTime", time);
            // For GOON the query is rewritten: type 3 sends State 2 and Result 0, while type 1
            // sends Result 1 and no State.
            _js.put("Result", type);
            if (type == GOON) {
                _js.put("State", 2);
                _js.put("Result", 0);
            }
            js.put("session", PreferencesUtil.getUserSession());
            js.put("queryParameter", _js);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final VolleyJsonObject volleyJson = new VolleyJsonObject(OpenCourseStartSelect_url, js);
        volleyJson.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                // Parses the whole reply; its list and PromptText are read below.
                final OpenCourseStartSelectRoot root = (OpenCourseStartSelectRoot) gson.fromJson(
                        json, OpenCourseStartSelectRoot.class);
                int validResult = ServerResultValidate.resultValid(root);
                // resultType 1 loads the data and 3 shows the server's prompt text; any other
                // value only closes the dialog.
                ServerResultValidate.identityVerification(
                        validResult, new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                // Closed first so the dialog goes away whatever resultType
                                // arrives.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (resultType == 1) {
                                    List<CourseStart> _CourseStartList = root.getCourseStartList();
                                    if (_CourseStartList != null && _CourseStartList.size() > 0) {
                                        // Once enabled here, load-more is never turned off again
                                        // in this class.
                                        if (_CourseStartList.size() >= 10) { //10条及以上可以加载更多
                                            mXListViewMyUpCourse.setPullLoadEnable(true);
                                        }
                                        // A reply to a refresh or first load drops the old rows
                                        // before the new ones are added.
                                        if (TextUtils.isEmpty(time)) {
                                            CourseStartList.clear();
                                        }
                                        for (int i = 0; i < _CourseStartList.size(); i++) {
                                            CourseStart courseStart = CourseJoinUtil
                                                    .jointUrl(_CourseStartList.get(i));
                                            // After the loop, lastTime holds the begin time of the
                                            // batch's last item, the cursor for the next
                                            // load-more.
                                            lastTime = courseStart.getBeginTime(); //从服务器获取最后一条数据的开播的时间
                                            CourseStartList.add(courseStart);
                                        }
                                        showInfo();
                                        tvMessage.setVisibility(View.GONE);
                                        mXListViewMyUpCourse.setVisibility(View.VISIBLE);
                                    } else if (TextUtils.isEmpty(time)) {
                                        tvMessage.setVisibility(View.VISIBLE);
                                        mXListViewMyUpCourse.setVisibility(View.GONE);
                                    }
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else if (resultType == 3) {
                                    ToolToast.showShort(root.PromptText);
                                }
                            }
                        });
            }

        });
    }

    /**
     * The first call builds the adapter over CourseStartList and attaches it to the list; later
     * calls only notify it of changes.
     */
    private void showInfo() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonAdapter<CourseStart>(getActivity(), CourseStartList,
                    R.layout.course_appoint_item) {
                @Override
                public void convert(ViewHolder helper, CourseStart item, int position) {

                    // Falls back to a placeholder image when the course has no first image path.
                    String courseUrl = getCourseUrl(item);
                    if (!TextUtils.isEmpty(courseUrl)) {
                        helper.setImageByUrl(R.id.course_appoint_item_img, courseUrl);
                    } else {
                        helper.setImageResource(R.id.course_appoint_item_img, R.drawable.pictures_no);
                    }
                    // The title is empty when the item carries no course.
                    helper.setText(R.id.course_appoint_item_title, item.getCourse() != null ? item.getCourse().getName() : "");
                    int state = item.getState();
                    String strState = getState(state);
                    int result = item.getResult();
                    int joinedCount = item.getJoinerCount();
                    String beginTime = item.getBeginTime();
                    String endTime = item.getEndTime();
                    String maxTimeDifference = PublicWay.get24Time();
                    // Remaining time comes from PublicWay and is shown with the 剩余 prefix only
                    // when it is non-empty.
                    String tvRemaining = PublicWay.getMaxTimeDifference(maxTimeDifference,
                            item.getFailureTime());
                    String duration = PublicWay.getTimeDuration(beginTime, endTime);

                    // Keeps only the first 16 characters, so a 19-character timestamp loses its
                    // last 3; shorter or null values stay as they are. The duration above was
                    // computed from the full strings.
                    if (beginTime != null && beginTime.length() > 16) {
                        beginTime = beginTime.substring(0, 16);
                    }
                    // Without a course both limits stay 0 and the price reads 0, which also sends
                    // the progress bar to the zero-capacity branch below.
                    int joinedLowerLimit = 0, joinedCapacity = 0;
                    if (item.getCourse() != null) {
                        joinedLowerLimit = item.getCourse().getLowerLimit();
                        joinedCapacity = item.getCourse().getUperLimit();
                        helper.setText(R.id.tv_price, item.getCourse().getPrice() + "");
                    } else {
                        helper.setText(R.id.tv_price, "0");
                    }
                    helper.setText(R.id.crowdfunding_state, strState);
                    helper.setText(R.id.tv_duration, duration);
                    helper.setText(R.id.tv_remaining, TextUtils.isEmpty(tvRemaining) ? "" : ("剩余" + tvRemaining));
                    helper.setText(R.id.joinedCount, joinedCount + "人");
                    helper.setText(R.id.tv_time, beginTime);
                    helper.setText(R.id.joinedLowerLimit, joinedLowerLimit + "人");
                    helper.setText(R.id.joinedCapacity, joinedCapacity + "人");

                    // The bucket 0, 1 or 2 from crowdState decides the badge, result label and bar
                    // colours.
                    int joinedNumType = crowdState(joinedLowerLimit, joinedCount, joinedCapacity);
                    helper.setTextBackGroundColor(R.id.crowdfunding_state, mContext.getResources().getColor(getColorResource(state, joinedNumType)));
                    helper.setText(R.id.crowdFundingResult, getResult(result, joinedNumType, state));
                    // Result 0 hides the result label. Otherwise, when the course is not full the
                    // label is green for result 1 and gray for other results; when it is full the
                    // label is orange while state is 2 and green otherwise.
                    if (result != 0) {
                        helper.setCanVisible(R.id.crowdFundingResult, View.VISIBLE);
                      if (joinedNumType != 2)  helper.setTextBackGroundColor(R.id.crowdFundingResult, result == 1 ? mContext.getResources().getColor(R.color.mygreen11) : mContext.getResources().getColor(R.color.mygray1));
                    else{
                          helper.setTextBackGroundColor(R.id.crowdFundingResult, state == 2 ? mContext.getResources().getColor(R.color.myorange1) : mContext.getResources().getColor(R.color.mygreen11));
                        }
                    } else {
                        helper.setCanVisible(R.id.crowdFundingResult, View.GONE);
                    }
                    // Capacity 0 would divide by zero, so the bar is set to 0 instead. The percent
                    // uses integer division: 7 of 20 gives 35, 1 of 3 gives 33.
                    if (joinedCapacity > 0) {
                        helper.setProgress(R.id.h_progressBar, joinedCount * 100 / joinedCapacity);
                        // Bar colour: a failed result is gray; exactly full is green when state is
                        // 3 and orange otherwise; else green at or above the lower limit and red
                        // below it.
                        if (result == FAILTH) {
                            helper.setProgressDrawable(R.id.h_progressBar, mContext.getResources().getDrawable(R.drawable.h_mygray1_progressbar));
                        } else if (joinedCount == joinedCapacity) {
                            if (state == 3) {
                                helper.setProgressDrawable(R.id.h_progressBar, mContext.getResources().getDrawable(R.drawable.h_mygreend11_progressbar));
                            } else {
                                helper.setProgressDrawable(R.id.h_progressBar, mContext.getResources().getDrawable(R.drawable.h_myorange1_progressbar));
                            }
                        } else {
                            helper.setProgressDrawable(R.id.h_progressBar, joinedCount >= joinedLowerLimit ? mContext.getResources().getDrawable(R.drawable.h_mygreend11_progressbar) : mContext.getResources().getDrawable(R.drawable.h_myred1_progressbar));
                        }
                    } else {
                        helper.setProgress(R.id.h_progressBar, 0);
                    }
                }

            };
            this.mXListViewMyUpCourse.setAdapter(adapter);
        }
    }

    /**
     * Buckets a count against the limits: 0 below the lower limit, 1 from the lower limit up to
     * one less than capacity, 2 at exactly capacity. With lower limit 5 and capacity 10, counts 3,
     * 7, 10 and 12 give 0, 1, 2 and 0, since a count above capacity matches no branch and keeps
     * the initial 0.
     */
    private int crowdState(int joinedLowerLimit, int joinedCount, int joinedCapacity) {
        int jCount = 0;
        if (joinedCount < joinedLowerLimit) { //Red
            jCount = 0;
        } else if (joinedCount >= joinedLowerLimit && joinedCount < joinedCapacity) { //Green
            jCount = 1;
        } else if (joinedCount == joinedCapacity) { //Orange
            jCount = 2;
        }
        return jCount;
    }

    /**
     * Path of the course's first image, or an empty string when the course, its image list or that
     * path is null, or the list is empty.
     */
    protected String getCourseUrl(CourseStart item) {
        String path = item.getCourse() != null && item.getCourse().getCourseImageList() != null && !item.getCourse().getCourseImageList().isEmpty() && ((CourseImage) item.getCourse().getCourseImageList().get(0)).getPath() != null ?
                ((CourseImage) item.getCourse().getCourseImageList().get(0)).getPath() : "";
        return path;
    }

    /**
     * Maps a state code from 0 to 5 to its label; any other code gives an empty string.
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
        }
        return state;
    }

    /**
     * Badge colour resource: state 2 follows the bucket (red, green, orange for 0, 1, 2), state 3
     * is gray and any other state is red.
     */
    private int getColorResource(int type, int joinedNumType) {
        int color = R.color.myred1;
        switch (type) {
            case 2:
                color = R.color.mygreen11;
                if (joinedNumType == 0) {
                    color = R.color.myred1;
                } else if (joinedNumType == 1) {
                    color = R.color.mygreen11;
                } else if (joinedNumType == 2) {
                    color = R.color.myorange1;
                }
                break;
            case 3:
                color = R.color.mygray1;
                break;
        }
        return color;
    }

    /**
     * Result label: 1 reads as success unless the item is in state 2 and exactly full, in which
     * case it reads as full; 2 reads as failed; any other value is empty, which matches the label
     * being hidden for result 0.
     */
    private String getResult(int type, int joinedNumType, int state) {
        String result = "";
        switch (type) {
            case 1:
                result = "众筹成功";
                if (state == 2 && joinedNumType == 2)
                    result = "人员已满";
                break;
            case 2:
                result = "众筹失败";
                break;
        }
        return result;
    }

    /**
     * Stops both list indicators and stamps the header with reflashDate.
     */
    private void onLoad() {
        mXListViewMyUpCourse.stopRefresh();
        mXListViewMyUpCourse.stopLoadMore();
        mXListViewMyUpCourse.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    @Override
    public void onRefresh() {
        reflashDate = new Date();
        // onLoad runs right after getData returns, inside the same delayed task.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Clearing the cursor makes the reply replace the list.
                lastTime = "";
                getData(lastTime); //lastTime  刚开始是为空
                onLoad();
            }

        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Sends the cursor of the last received item so the reply is appended.
                getData(lastTime);
                onLoad();
            }

        }, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crowdfunding_nodata:
                // A fresh dialog is shown for the reload, and the reply callback dismisses it.
                progressDialog = ToolAlert.getLoading(getActivity());
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
       // The item id from the list's adapter, not the raw position, is used as the index into
       // CourseStartList.
       int i = (int) parent.getAdapter().getItemId(position);
        CourseStart course = CourseStartList.get(i);
        Intent intent = new Intent(getActivity(), OpenCourseForCoachActivity.class);
        // The chosen start's ID is passed as startID to the coach course screen.
        intent.putExtra("startID", course.getID());
        startActivity(intent);
    }
}
