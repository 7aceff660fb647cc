/*
 * Shows one coach's schedule for a week in a week-grid control and lets the coach mark free time
 * as rest, leave, exercise or meal, or remove such marks. Each week shown sends a date-range
 * request, and the response is turned into rows that each hold one time slot across the days of
 * the week before going into a shared adapter. Tapping a free slot or a day header opens a bottom
 * popup; its buttons send set-rest requests, and successful replies reach the matching cells
 * through a Handler. The adapter, handlers, popup, views and coach id are static, so the most
 * recently created view owns them. current_operation_action decides whether popup clicks act on
 * one slot or on a whole day.
 */
package com.syvavel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.syvavel.controls.WeekDayTimeSlot;
import com.syvavel.controls.WeekViewControl;
import com.syvavel.controls.WeekViewControl.OnClickTimeSlotListener;
import com.syvavel.controls.WeekViewControl.OnWeekChangeListener;
import com.syvavel.controls.WeekViewControl.OnWeekDayViewConverterListener;
import com.syvavel.fitnessrecord.activity.ApptSelectApptMyDetailActivity;
import com.syvavel.fragment.appointcoachbean.CoachRest;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.CoachTimeSlot;
import com.syvavel.landclub.coach.CoachTimeSlotPackage;
import com.syvavel.landclub.coach.Coach_CancelCoachRestRoot;
import com.syvavel.landclub.coach.Coach_SelectByDateTimeRangeRoot;
import com.syvavel.landclub.coach.Coach_SetCoachRestRoot;
import com.syvavel.landclub.coach.ServiceCoachRest;
import com.syvavel.landclub.coach.TimeSlot;
import com.syvavel.landclub.coach.UseCoachRest;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.RoundImageView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment also has a constructor with an argument. When the system recreates it, the
 * no-argument constructor runs, and the coach id is kept and restored from saved state.
 */
@SuppressLint("ValidFragment")
public class CoachWeekFragment extends Fragment implements OnWeekDayViewConverterListener,OnClickListener{
    /**
     * Used only by the constructors to build gson; each new instance replaces the shared static
     * gson.
     */
    private GsonBuilder gsonBuilder = new GsonBuilder();
    /**
     * Static so the static request method and its callbacks can parse responses; it is null until
     * the first constructor runs.
     */
    private static Gson gson ;
    /**
     * Set in onCreateView and read by the static request method, by cancel and by the handler, so
     * requests write into the grid of the most recently created view.
     */
    private static WeekViewControl.DayTimeSlotAdapter adapter;
    /**
     * The static URLs are built once, when the class is initialised, from the service URL held in
     * PreferencesUtil at that moment.
     */
    private static String Coach_SetCoachRest_url = PreferencesUtil.getServiceUrl()+"CoachMobile/CoachMobileService.svc/Coach_SetCoachRest";
    private static String Coach_CancelCoachRest_url = PreferencesUtil.getServiceUrl()+"CoachMobile/CoachMobileService.svc/Coach_CancelCoachRest";
    private static final String CoachSelectByDateTimeRange_Uri =
            PreferencesUtil.getServiceUrl()+"CoachMobile/CoachMobileService.svc/Coach_SelectByDateTimeRange";
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
    private static SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    /**
     * This is static, so the most recently set coach id is used by every
     * request, including swipe refresh.
     */
    private static String _coachId;
    /**
     * Milliseconds in one day, 1000*60*60*24 = 86,400,000, used by differDay to turn epoch
     * milliseconds into whole day numbers.
     */
    private static final long DAY_DISMISS=1000*60*60*24;
    /**
     * Static popup built by initPop on each view creation; popup clicks come back to onClick, and
     * dismissPopupWindow closes it.
     */
    static PopupWindow pop;
    static LinearLayout coach_pop;
    /**
     * Starts at 0, which neither operation method handles. A slot click sets
     * OPERATION_COACH_TIMESLOT and a day-header click sets OPERATION_COACH_DATE; onClick and the
     * set-rest responses branch on it, so the last click decides what the next popup button does.
     */
    private int current_operation_action=0;
    /**
     * Today's day, one-based month and year, cached by updateCacheToday and compared in
     * viewHandler1 to choose the today border.
     */
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    private TextView mTvBack;
    /**
     * A width of 0 plus the weight of 1 set in the constructor gives each cell an equal share of a
     * horizontal row; the same instance is set on every cell view.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
            (0, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Created in onCreateView; set-rest callbacks check it for null before posting adapter
     * updates.
     */
    private static RefreshAdapterHandler handler;
    private static ToastHandler toastHandler;
    /**
     * Shares the value 1 with CoachRest_DateTime_Is_History without clashing, since each code goes
     * to its own handler.
     */
    private static final int Refresh_DayTimeSlot_Adapter=1;
    private static final int CoachRest_DateTime_Is_History=1;
    /**
     * Values stored in current_operation_action: 1 routes popup clicks to operationCoachTimeSlot
     * and 2 routes them to operationCoachDate.
     */
    private static final int OPERATION_COACH_TIMESLOT=1;
    private static final int OPERATION_COACH_DATE=2;
    /**
     * view1 is the popup content that holds the buttons; parentView is the fragment root, used as
     * the anchor for showAtLocation.
     */
    static View view1;
    static View parentView;

    /**
     * No-argument constructor, needed when the system recreates the fragment; it makes every cell
     * share the equal-width weight and builds the shared Gson.
     */
    public CoachWeekFragment(){
        lp.weight=1;
        gson = gsonBuilder.create();
    }

    /**
     * Sets the static coach id that every later request, including week change and swipe refresh,
     * sends as coachID.
     */
    public CoachWeekFragment(String coachId) {
        this();
        _coachId=coachId;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added: for March the field is 2 and the cache holds 3,
     * matching how viewHandler1 converts dates. It runs only from onCreateView, so the cache holds
     * the day the view was created.
     */
    private void updateCacheToday(){
        Calendar today = Calendar.getInstance();
        currentDay = today.get(Calendar.DATE);
        currentMonth = today.get(Calendar.MONTH)+1;
        currentYear = today.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("coachId") != null) {
            _coachId = savedInstanceState.getString("coachId");
        }
        parentView= inflater.inflate(R.layout.coach_week_fragment, container, false);
        mTvBack = (TextView) parentView.findViewById(R.id.about_back);
        mTvBack.setOnClickListener(this);
        updateCacheToday();
        WeekViewControl wvcMain = (WeekViewControl) parentView.findViewById(R.id.wvcMain);
        // If the layout has no grid control, no request is sent and the static adapter and
        // handlers keep whatever an earlier view left in them, but the popup is still built.
        if (wvcMain != null) {
            // The dialog is dismissed by the finish callback of the first response or of a week
            // change. That callback runs once a response has been handled.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppThemeDialog);
            // An indeterminate progress dialog stays up until the first finish callback dismisses
            // it.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在请求数据");
            progressDialog.show();
            // Every week change requests that week's range; its callback dismisses the same dialog
            // created here, which is not shown again.
            wvcMain.setOnWeekChangeListener(new OnWeekChangeListener() {
                @Override
                public void onWeekChange(Date weekFirstDay, Date weekLastDay) {
                    requestCoachSelectByDateTimeRange(_coachId, weekFirstDay, weekLastDay, new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            wvcMain.setOnWeekDayViewConverterListener(this);
            wvcMain.setOnClickTimeSlotListener(new ClickTimeSlotListener(getActivity()));
            wvcMain.setOnLongClickTimeSlotListener(new LongClickTimeSlotListener(getActivity()));
            wvcMain.setOnWeekDayHeadClickListener(new WeekDayHeadClickListener());
            // DayTimeSlotAdapter is an inner class of the control, so it is created through the
            // control instance.
            adapter = wvcMain.new DayTimeSlotAdapter();
            wvcMain.setAdapter(adapter);
            // The control itself is handed over as the refresh source, so the refresh listener can
            // read the week that is on screen and stop the indicator.
            wvcMain.setRefreshListener(new OnWeekViewRefreshListener(wvcMain));
            // First load, for the week the control shows when the view is created.
            requestCoachSelectByDateTimeRange(_coachId, wvcMain.getCurrentWeekFirstDay(),
                    wvcMain.getCurrentWeekLastDay(), new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
            // The handler keeps only a weak reference to the adapter, so a message arriving after
            // the grid is gone changes nothing.
            handler = new RefreshAdapterHandler(adapter);
            toastHandler = new ToastHandler(getActivity());
        }
        // The popup is built even when the grid control is missing, so later clicks can still find
        // pop and coach_pop.
        initPop( inflater);
        return parentView;
    }
    /**
     * Creates the full-screen popup and its content each time a view is created; clicks on its
     * buttons are wired later, by builderPopupWindow.
     */
    private void initPop(LayoutInflater inflater) {
        pop = new PopupWindow(getActivity());
        view1 = inflater.inflate(R.layout.coach_pop, null);
        coach_pop= (LinearLayout) view1.findViewById(R.id.coach_pop);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景图片， 点击区域以外的区域可以关闭 pop window
        // 如果不设置就不能相应返回按键
        ColorDrawable cd = new ColorDrawable(0);
        pop.setBackgroundDrawable(cd);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup in any way clears the flag, which ends every blinking thread
                // started by setViewAmin and lets each send its final restore message.
                isRuning = false;
            }
        });
        // Focusable and outside-touchable, together with the background set above, let the back
        // key and touches outside the content close the popup.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 设置布局进去
        pop.setContentView(view1);
    }

    /**
     * Integer division floors both times to a day number counted in UTC, so the result is a count
     * of whole days. For two local midnights in the same time zone, a Monday and the Wednesday
     * after it, the offsets cancel and the result is 2.
     */
    private static long differDay(Date date1,Date date2){
        return (date2.getTime()/DAY_DISMISS)-(date1.getTime()/DAY_DISMISS);
    }

    /**
     * This fetches the week's slots and rebuilds every adapter row. finishCallback runs once the
     * response has been handled, whether or not it succeeded.
     */
    private static void requestCoachSelectByDateTimeRange(String coachId, Date firstDate, Date lastDate,
                                                          final Runnable finishCallback){
        // The body holds the session, the coach id and the two dates at midnight.
        JSONObject jsonObject = createQueryCoachSelectByDateTimeRange(coachId, firstDate, lastDate);
        VolleyJsonObject request = new VolleyJsonObject(CoachSelectByDateTimeRange_Uri, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                // A local formatter per response; DateFormat.parse reads only the leading date
                // part of the string, so any time after it is ignored.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
                try {
                    // Gson throws JsonParseException on malformed JSON, which the catch at the end
                    // turns into a log entry and a finish callback.
                    final Coach_SelectByDateTimeRangeRoot obj = gson.fromJson(json, Coach_SelectByDateTimeRangeRoot.class);
                    int result = ServerResultValidate.resultValid(obj);
                    ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {
                            // Only a non-null, successful body replaces the grid; otherwise the
                            // old rows are left as they were.
                            if (obj !=null && obj.IsSuccess) {
                                // Rows from the previous week are cleared before the new week is
                                // added, so the adapter never mixes two weeks.
                                adapter.clearDataSource();
                                Pair<Calendar, CoachTimeSlotPackage> first = null;
                                int cacheSize = 0;
                                Calendar monday = null;
                                // Seven slots, one per day offset. Packages are placed by their
                                // distance in days from the anchor, so the service must return
                                // days of a single week, or an index falls outside 0..6 and the
                                // array throws.
                                Object[] weekDayDatas = new Object[7];
                                for (CoachTimeSlotPackage o : obj.getCoachTimeSlotPackageList()) {
                                    try {
                                        Date currentDate = simpleDateFormat.parse(o.getDateTime());
                                        // The first package that parses becomes the anchor: its
                                        // date, moved by the control's day index, is kept in
                                        // monday, and the package is stored at that same index.
                                        if (monday == null) {
                                            monday = Calendar.getInstance();
                                            int day = WeekViewControl.getDayOfWeekMonday(currentDate);
                                            monday.setTime(currentDate);
                                            monday.add(Calendar.DAY_OF_WEEK, day);
                                            weekDayDatas[day] = new Pair(monday.clone(), o);
                                            // The row count comes from the first package only.
                                            // Every other package must have at least cacheSize
                                            // time slots, or get(i) in the row loop below throws.
                                            cacheSize = o.getTimeSlots().size();
                                        } else {
                                            // Later packages go to the index equal to their
                                            // whole-day distance from the anchor; differDay gives
                                            // 3 for a package three days after it.
                                            long diff = differDay(monday.getTime(), currentDate);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(currentDate);
                                            weekDayDatas[(int) diff] = new Pair(calendar, o);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Row times are read from the package at index 0. That entry must
                                // be filled whenever cacheSize > 0, otherwise first is null when
                                // the rows are built below.
                                first = (Pair) weekDayDatas[0];
                                // Row i takes slot i from each filled day, in array order, so
                                // columns follow the day order and a day with no package adds
                                // nothing to that row.
                                for (int i = 0; i < cacheSize; i++) {
                                    List<TimeSlot> list = new ArrayList<>();
                                    for (Object iter : weekDayDatas) {
                                        if (iter instanceof Pair) {
                                            Pair<Calendar, CoachTimeSlotPackage> pair = (Pair) iter;
                                            list.add(pair.second.getTimeSlots().get(i));
                                        }
                                    }
                                    // The row's date and begin and end times come from the package
                                    // at index 0, and the collected per-day slots become that
                                    // row's data.
                                    WeekDayTimeSlot weekDayTimeSlot = new WeekDayTimeSlot(first.first, first.second.getTimeSlots().get(i).getBeginHour(),
                                            first.second.getTimeSlots().get(i).getBeginMinute(),
                                            first.second.getTimeSlots().get(i).getEndHour(),
                                            first.second.getTimeSlots().get(i).getEndMinute(),
                                            list.toArray(new CoachTimeSlot[list.size()]));
                                    adapter.addItemObject(weekDayTimeSlot);
                                }
                                // One notify after all rows are added redraws the grid once.
                                adapter.notifyDataSetChanged();
                            }
                            if (finishCallback != null) {
                                finishCallback.run();
                            }
                        }
                    });
                }catch (JsonParseException ex){
                    Log.i("parse error", json);
                    Log.e("json parse exception", String.valueOf(ex.getMessage()));
                    if (finishCallback != null) {
                        finishCallback.run();
                    }
                }
            }
        });
    }

    /**
     * Builds the range query. In the pattern, 00:00:00 contains no pattern letters, so it is
     * copied as literal text: a Sunday at 23:59 is sent as that Sunday with 00:00:00.
     */
    private static JSONObject createQueryCoachSelectByDateTimeRange(
            String coachId, Date firstDate, Date lastDate){
        JSONObject jsonObject = new JSONObject();
        final SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.SIMPLIFIED_CHINESE);
        try {
            JSONObject session=PreferencesUtil.getUserSession();
            jsonObject.put("session",session);
            jsonObject.put("coachID", coachId);
            jsonObject.put("beginDateTime", dFormat.format(firstDate));
            jsonObject.put("endDateTime", dFormat.format(lastDate));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

     @Override
     public View onWeekDayConverter(View converView, Date date, WeekDayTimeSlot.TimeSlot timeSlot) {
         View view = null;
         if (timeSlot == null) { return view; }
         CoachTimeSlot data = (CoachTimeSlot) timeSlot.getData();
         if (data==null) return view;
         switch (data.getTimeSlotType()){
             case 1:
                 // The head image is fitted inside the round view without cropping.
                 view = new RoundImageView(getActivity());
                 ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                 if (data.getHeadImage() != null) {
                     String uri = data.getHeadImage().getPath();
                     // A null or empty image path gets the default icon instead of a request.
                     if (uri == null || uri.equals("")) {
                         setImageViewDefaultImage(((ImageView)view));
                     } else {
                         final String AppURL = "http://storage.example/";
                         // Volley loads the image at most 128 by 128 pixels as RGB_565 and calls
                         // back later, so the cell shows no image until the listener sets it, or
                         // the error listener sets the default icon.
                         ImageRequest request = new ImageRequest(AppURL + uri,
                                 new ResponseImageListener(((ImageView)view)), 128, 128,
                                 ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, new ResponseImageErrorListener(((ImageView)view)));
                         MyApplication.getHttpQueues().add(request);
                     }
                 } else {
                     setImageViewDefaultImage(((ImageView)view));
                 }
                 break;
             case 2:
                 view = setViewParams(view,R.string.coach_opencourse,getResources().getColor(R.color.coach_opencourse),
                         data,date);
                 break;
             case 3:
                 view=setViewParams(view,R.string.coach_rest,getResources().getColor(R.color.coach_rest),data,
                         date);
                 break;
             case 4:
                 view=setViewParams(view,R.string.coach_leave,getResources().getColor(R.color.coach_leave),data,
                         date);
                 break;
             case 5:
                 view=setViewParams(view,R.string.coach_exercise,getResources().getColor(R.color.coach_exercise),
                         data,date);
                 break;
             case 6:
                 view=setViewParams(view,R.string.coach_eat,getResources().getColor(R.color.coach_eat),data,
                         date);
                 break;
             case 7:
                 view=setViewParams(view,R.string.coach_joint,getResources().getColor(R.color.coach_joint),
                         data,date);
                 break;
             default:
                 // The free state and any unknown type get an empty TextView.
                 view=setClickView(view);
                 break;
         }
         view.setLayoutParams(lp);
         return view;
    }

    /**
     * Ignores the argument and returns a new empty TextView for the cell.
     */
    public View setClickView(View view) {
         TextView view1=new TextView(getActivity());

        return view1;
    }


    /**
     * Volley success listener that puts the loaded bitmap into its cell when both the view and the
     * bitmap are non-null.
     */
    public static class ResponseImageListener implements Response.Listener<Bitmap> {
        private ImageView mImageView;
        public ResponseImageListener(ImageView imageView){
            mImageView=imageView;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            if (mImageView != null && bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Volley error listener that shows the default user icon when the head image cannot be loaded.
     */
    public static class ResponseImageErrorListener implements Response.ErrorListener{
        private ImageView mImageView;

        public ResponseImageErrorListener(ImageView imageView){
            mImageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mImageView.setImageResource(R.drawable.user_icon);
        }
    }

    /**
     * One beat lasts about a second: 500 ms growing from 0.7 to 0.9 scale while fading in from 0.3
     * to full alpha, then, when that ends, 500 ms back to 0.7 and 0.3. fillAfter keeps each end
     * state. setViewAmin sends a tick every 1000 ms, so each tick starts the next beat as the last
     * one ends.
     */
    private void playHeartbeatAnimation(final View heartbeatView) {
        AnimationSet swellAnimationSet=new AnimationSet(true);
        ScaleAnimation scaleAnimation=new ScaleAnimation(0.7f,0.9f,0.7f,0.9f
                ,Animation.RELATIVE_TO_SELF,0.5f
                ,Animation.RELATIVE_TO_SELF,0.5f);
        swellAnimationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation=new AlphaAnimation(0.3f,1);
        swellAnimationSet.addAnimation(alphaAnimation);
        swellAnimationSet.setDuration(500);
        swellAnimationSet.setInterpolator(new AccelerateInterpolator());
        swellAnimationSet.setFillAfter(true);
        swellAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shrinking set has no listener, so one call gives exactly one pulse.
                AnimationSet swellAnimationSet=new AnimationSet(true);
                ScaleAnimation scaleAnimation=new ScaleAnimation(0.9f,0.7f,0.9f,0.7f
                        ,Animation.RELATIVE_TO_SELF,0.5f
                        ,Animation.RELATIVE_TO_SELF,0.5f);
                swellAnimationSet.addAnimation(scaleAnimation);
                AlphaAnimation alphaAnimation=new AlphaAnimation(1,0.3f);
                swellAnimationSet.addAnimation(alphaAnimation);
                swellAnimationSet.setDuration(500);
                swellAnimationSet.setInterpolator(new AccelerateInterpolator());
                swellAnimationSet.setFillAfter(true);
                heartbeatView.startAnimation(swellAnimationSet);
            }
        });
        heartbeatView.startAnimation(swellAnimationSet);
    }
    /**
     * Builds centred 14sp text with the given message.
     */
    public TextView getTextView(String msg,String id){
         TextView tv=new TextView(getActivity());
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);

        return tv;
    }

    /**
     * Replaces the passed view with a new Button labelled by rid and coloured by color. A joint
     * slot opens the booking detail screen for the slot's associated id. An open course gets no
     * click listener. Rest, leave, exercise and meal slots ask for confirmation and then call
     * cancel with the slot and the cell's date.
     */
    public View setViewParams(View view,int rid,int color,final CoachTimeSlot data,final Date date){
         view=new Button(getActivity());
        view.setBackgroundColor(color);
        ((Button)view).setText(getString(rid));
        ((Button) view).setTextColor(getResources().getColor(R.color.white));
        // The branch is chosen by label resource id, so the label and the click action always
        // match.
        if (rid==R.string.coach_joint){
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), ApptSelectApptMyDetailActivity.class);
                    intent.putExtra("coachApptID",data.getAssociatID());
                    getActivity().startActivity(intent);
                }
            });
        }else if (rid!=R.string.coach_opencourse) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked button is kept in the btn field.
                    btn = (Button) v;
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    RelativeLayout cancelOrder = (RelativeLayout) inflater.inflate(R.layout.mydialog2, null);
                    // The dialog is kept in a field so the two inner buttons can close it; a
                    // second dialog replaces the reference.
                    dialog = ToolAlert.dialog(getActivity(), cancelOrder);
                    TextView btnOK = (TextView) cancelOrder.findViewById(R.id.dialog2_ok);
                    btnOK.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel request is sent before the dialog is closed; the cell
                            // changes only when the service replies.
                            cancel(data, date);
                            dialog.dismiss();
                        }
                    });
                    TextView btnCancel = (TextView) cancelOrder.findViewById(R.id.dialog2_cancel);
                    btnCancel.setText(R.string.no_cancel);
                    btnCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        return view;
    }

    private void setImageViewDefaultImage(ImageView view) {
        if (view != null) {
            view.setImageResource(R.drawable.user_icon);
        }
    }

    /**
     * The confirm dialog that is open now, closed by its own OK and cancel buttons.
     */
    Dialog dialog;
    private Button btn;
    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so blinking threads
     * can change views through it. Each message carries a list of a cell view and its date. While
     * isRuning holds, the cell is highlighted and pulses; after that it gets the today border or
     * the normal border, and its animation is cleared.
     */
    private Handler viewHandler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            List<Object> objs=(List<Object>)msg.obj;
            View v=(View) objs.get(0);
            Date date= (Date) objs.get(1);
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(date);
            int d=calendar.get(Calendar.DATE);
            // One-based month, the same form as the cached today, so both sides of the comparison
            // match.
            int m=calendar.get(Calendar.MONTH)+1;
            int y=calendar.get(Calendar.YEAR);
            if (isRuning) {
                v.setBackgroundResource(R.drawable.home_textview);
                playHeartbeatAnimation(v);
            }else {
                if (d==currentDay&&m==currentMonth&&y==currentYear) {
                    v.setBackgroundResource(R.drawable.recycleview_todayviewborder);
                }else v.setBackgroundResource(R.drawable.recycleview_viewborder);
                v.clearAnimation();
            }
        }
    };

    /**
     * Slides the popup content in, shows the popup at the bottom over parentView, and routes every
     * button back to this fragment's onClick. The listeners are set again on each show, replacing
     * the earlier ones. clickDate is not read here.
     */
    public void builderPopupWindow(Date clickDate){
        coach_pop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        LinearLayout coach_pop_parent = (LinearLayout) view1.findViewById(R.id.coach_pop_parent);
        coach_pop_parent.setOnClickListener(this);
        TextView coach_pop_rest = (TextView) coach_pop_parent.findViewById(R.id.coach_pop_rest);
        coach_pop_rest.setOnClickListener(this);
        TextView coach_pop_leave = (TextView) coach_pop_parent.findViewById(R.id.coach_pop_leave);
        coach_pop_leave.setOnClickListener(this);
        TextView coach_pop_exercise = (TextView) coach_pop_parent.findViewById(R.id.coach_pop_exercise);
        coach_pop_exercise.setOnClickListener(this);
        TextView coach_pop_eat= (TextView) coach_pop_parent.findViewById(R.id.coach_pop_eat);
        coach_pop_eat.setOnClickListener(this);
        TextView coach_pop_cancel = (TextView) coach_pop_parent.findViewById(R.id.coach_pop_cancel);
        coach_pop_cancel.setOnClickListener(this);
    }

    /**
     * The tag pairs the clicked date with the single slot; operationCoachTimeSlot reads it back
     * from the parent of the clicked button.
     */
    public void initPopupWindow(Date clickDate,WeekDayTimeSlot.TimeSlot timeSlot) {
        builderPopupWindow(clickDate);
        coach_pop.setTag(new Pair<>(clickDate,timeSlot));
    }


    /**
     * Sets isRuning, then starts a thread that sends the list to viewHandler1 once a second until
     * the flag clears. After the loop it sends one more message so the handler restores the cell's
     * border. Each call starts its own thread, so a day-header click runs one thread per free
     * cell, and all of them stop together.
     */
    public void setViewAmin(final List<Object> objs){
        isRuning =true;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRuning) {
                    try {
                        Message msg = new Message();
                        msg.obj=objs;
                        viewHandler1.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                if (!isRuning){
                    Message msg=new Message();
                    msg.obj=objs;
                    viewHandler1.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    /**
     * Asks the service to remove the rest with the slot's associated id. On success the matching
     * cell for the date becomes free again, with type 0 and an empty id; otherwise the service's
     * prompt text is shown. The grid is redrawn only when the reply arrives.
     */
    public void cancel(final CoachTimeSlot data, final Date date){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("session",PreferencesUtil.getUserSession());
            jsonObject.put("coachRestId",data.getAssociatID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj=new VolleyJsonObject(Coach_CancelCoachRest_url,jsonObject);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final Coach_CancelCoachRestRoot root= gson.fromJson(json, Coach_CancelCoachRestRoot.class);
                int result=ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (resultType == 1 && root.IsSuccess) {
                            // The adapter looks up its own cell for this date and slot, so the
                            // change reaches the object the grid draws.
                            CoachTimeSlot fCoachTimeSlot = adapter.findCoachTimeSlot(date, data);
                            if (fCoachTimeSlot != null) {
                                fCoachTimeSlot.setAssociatID("");
                                fCoachTimeSlot.setTimeSlotType(0);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });

            }
        },null);
    }

    /**
     * Handles single-slot taps. A free slot, type 0, sets single-slot mode, opens the popup tagged
     * with that slot and makes the cell blink. A booked slot, type 1, stores the booking id in
     * PublicWay and opens the booking detail screen. Other types are handled by their own buttons.
     */
    public class ClickTimeSlotListener implements OnClickTimeSlotListener {
        private transient WeakReference<Context> mContext;

        public ClickTimeSlotListener(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void onClick(View view, Date clickDate, WeekDayTimeSlot.TimeSlot timeSlot) {
            if (timeSlot == null) { return;  }
            if (timeSlot.getData() instanceof CoachTimeSlot){
                CoachTimeSlot coachTimeSlot= (CoachTimeSlot) timeSlot.getData();
                switch (coachTimeSlot.getTimeSlotType()){
                    case 0:
                        // Set before the popup opens, so its buttons go to operationCoachTimeSlot.
                        current_operation_action=OPERATION_COACH_TIMESLOT;
                        initPopupWindow(clickDate, timeSlot);
                        List<Object> objs = new ArrayList<>();
                        objs.add(view);
                        objs.add(clickDate);
                        setViewAmin(objs);
                        break;
                    case 1:
                        if (coachTimeSlot.getTimeSlotType() == 1) {
                            PublicWay.AppointmentID = coachTimeSlot.getAssociatID();
                        }
                        Intent intent=new Intent(getActivity(), ApptSelectApptMyDetailActivity.class);
                        intent.putExtra("coachApptID", coachTimeSlot.getAssociatID());
                        getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Long presses on time slots are accepted and do nothing.
     */
    public static class LongClickTimeSlotListener implements WeekViewControl.OnLongClickTimeSlotListener {

        public LongClickTimeSlotListener(Context context) {
        }

        @Override
        public void onLongClick(View view, Date clickDate, WeekDayTimeSlot.TimeSlot timeSlot) {
        }
    }

    public class WeekDayHeadClickListener implements WeekViewControl.OnWeekDayHeadClickListener {
        /**
         * Handles a tap on a day header. A day before today only shows a toast. Otherwise it opens
         * the popup, collects that day's slots that have no associated id and, when the day is
         * today, have not started yet, makes each cell found blink, and tags the popup with the
         * date and the slot array.
         */
        @Override
        public void onClick(View view, Date clickDate, WeekDayTimeSlot.TimeSlot[] timeSlotRange) {
            // It routes later popup clicks to operationCoachDate.
            current_operation_action = OPERATION_COACH_DATE;
            Calendar calendar=Calendar.getInstance();
            Date now = calendar.getTime();
            Calendar calendar2=Calendar.getInstance();
            try {
                // Formatting and parsing drops the time of day, so 14:30 today becomes today's
                // midnight, and a tap on today's own header is not treated as history.
                Date todayDate = sdf.parse(sdf.format(calendar2.getTime()));
                calendar2.setTime(todayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(clickDate);
            if (calendar.before(calendar2)) {
                ToolToast.showLong(getActivity().getString(R.string.is_history_timeslot));
            }else {
                int year = calendar2.get(Calendar.YEAR);
                int month = calendar2.get(Calendar.MONTH);
                int day = calendar2.get(Calendar.DATE);
                int dYear = calendar.get(Calendar.YEAR);
                int dMonth=calendar.get(Calendar.MONTH);
                int dDay=calendar.get(Calendar.DATE);
                boolean isToday=false;
                if(year == dYear && month == dMonth && day==dDay) isToday = true;
                builderPopupWindow(clickDate);
                List<WeekDayTimeSlot.TimeSlot> range=new ArrayList<>();
                calendar2.setTime(now);
                int hour_of_day = calendar2.get(Calendar.HOUR_OF_DAY);
                int minute = calendar2.get(Calendar.MINUTE);
                for (WeekDayTimeSlot.TimeSlot timeSlot : timeSlotRange) {
                    CoachTimeSlot coachTimeSlot= (CoachTimeSlot) timeSlot.getData();
                    if (coachTimeSlot == null || coachTimeSlot.getAssociatID() == null
                            || coachTimeSlot.getAssociatID().equals("")) {
                        // && binds tighter than ||, so every free slot passes on a later day,
                        // while today a slot passes only if it starts after now. At 10:20 a slot
                        // at 10:30 passes, a slot at 10:00 fails because 0 <= 20, and a slot at
                        // 9:00 fails because 9 < 10.
                        if(!isToday || timeSlot.getBeginHour() >= hour_of_day
                                && !(timeSlot.getBeginHour() == hour_of_day
                                && timeSlot.getBeginMinute() <= minute)) {
                            // The slot joins the range before its view is looked up, so a cell
                            // with no view still gets its rest set, it just does not blink.
                            range.add(timeSlot);

                            // The cell view is found by a key made of the slot's begin-time text
                            // followed by the day of the month.
                            View v=adapter.findViewBySlot(timeSlot.getBeginTimeText()+dDay);
                            if (v==null) continue;
                            List<Object> objs = new ArrayList<>();
                            objs.add(v);
                            objs.add(clickDate);
                            setViewAmin(objs);
                        }
                    }
                }
                // The tag is replaced on each header tap; operationCoachDate turns the array into
                // rest periods.
                coach_pop.setTag(new Pair<>(clickDate, range.toArray(new WeekDayTimeSlot.TimeSlot[range.size()])));
            }
        }
    }

    /**
     * The weak reference is a static field, so the last constructed listener is the one used.
     * Refreshing stops once a response has been handled.
     */
    private static class OnWeekViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private static WeakReference<com.syvavel.controls.OnWeekViewRefreshListener> refreshListener;

        public OnWeekViewRefreshListener(com.syvavel.controls.OnWeekViewRefreshListener listener) {
            refreshListener = new WeakReference<com.syvavel.controls.OnWeekViewRefreshListener>(listener);
        }

        @Override
        public void onRefresh() {
            // If the control has been collected, nothing is requested and the indicator is left to
            // its own state.
            final com.syvavel.controls.OnWeekViewRefreshListener listener = refreshListener.get();
            if (listener != null) {
                requestCoachSelectByDateTimeRange(_coachId, listener.getCurrentWeekFirstDay(),
                        listener.getCurrentWeekLastDay(), new Runnable() {
                    @Override
                    public void run() {
                        listener.setRefreshing(false);
                    }
                });
            }
        }
    }

    /**
     * Shows the toast that a chosen time has already passed. The context is held weakly, so
     * nothing is shown once it is gone.
     */
    private static class ToastHandler extends Handler {
        private WeakReference<Context> mContext;

        public ToastHandler(Context context){
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CoachRest_DateTime_Is_History:
                    if (mContext.get() != null) {
                        ToolToast.showLong(mContext.get().getString(R.string.is_history_timeslot));
                    }
                    break;
            }
        }
    }

    @CoachTimeSlot.CoachTimeSlotState
    private int convertToCoachTimeSlotState(@CoachRest.CoachRestState int coachRestState){
        int i = 0;
        switch (coachRestState){
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            case 5:
                i = 5;
                break;
            case 6:
                i = 6;
                break;
        }
        return i;
    }

    @CoachRest.CoachRestState
    public int convertToCoachRestState(@CoachTimeSlot.CoachTimeSlotState int coachTimeSlotState){
        int i = 0;
        switch (coachTimeSlotState){
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            case 5:
                i = 5;
                break;
            case 6:
                i = 6;
                break;
        }
        return i;
    }

    /**
     * Sends one request that sets a rest of the given type for every period in the list. A null or
     * empty list sends nothing. If any period begins or ends before now, a toast is shown and
     * nothing is sent, even for the earlier valid periods. The body carries the logged-in user id
     * from PreferencesUtil, not _coachId.
     */
    private void requestSetCoachRests(final List<Pair<Date, Date>> coachRests,
                                      @CoachRest.CoachRestState
                                      final int type){
        if (coachRests == null ||
                coachRests.size() == 0) {
            return;
        }
        JSONArray jsonArray=new JSONArray();
        final List<ServiceCoachRest> ServiceCoachRestList=new ArrayList<>();
        for (Pair<Date, Date> pair : coachRests) {
            String bTime=sdfTime.format(pair.first);
            String eTime=sdfTime.format(pair.second);

            final Calendar calendar = Calendar.getInstance();
            Calendar today=Calendar.getInstance();
            calendar.setTime(pair.first);
            // The history check compares against the moment of the call, so a period that began a
            // minute ago is already rejected.
            if (calendar.before(today)){
                toastHandler.sendEmptyMessage(CoachRest_DateTime_Is_History);
                return;
            }
            // clear() does not matter here, because setTime replaces every field right after.
            calendar.clear();
            calendar.setTime(pair.second);
            if (calendar.before(today)){
                toastHandler.sendEmptyMessage(CoachRest_DateTime_Is_History);
                return;
            }

            // Each period is built with the same user id and the chosen state, and the last field
            // is null.
            ServiceCoachRest scr=new ServiceCoachRest(bTime, PreferencesUtil.getUserId(), type, eTime, null);
            ServiceCoachRestList.add(scr);
            try {
                // Gson serialises the rest and org.json parses it back, so the array holds real
                // JSON objects, not strings.
                jsonArray.put(new JSONObject(gson.toJson(scr)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject j=new JSONObject();
        try {
            j.put("session",PreferencesUtil.getUserSession());
            j.put("coachId",PreferencesUtil.getUserId());
            j.put("coachRests",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj=new VolleyJsonObject(Coach_SetCoachRest_url,j);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final Coach_SetCoachRestRoot root= gson.fromJson(json, Coach_SetCoachRestRoot.class);
                int result=ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        Calendar calendar=Calendar.getInstance();
                        if (resultType== 1){
                            if (!root.IsSuccess){
                                ToolToast.showShort(root.PromptText);
                            }else {
                                if (handler != null) {
                                    // Cells are updated from this reply only in day mode. Each
                                    // returned rest becomes a slot message dated with the begin of
                                    // the first requested period, and the adapter uses that date
                                    // to find the cell.
                                    if (current_operation_action==OPERATION_COACH_DATE) {
                                        if (root.getUseCoachRestList() != null) {
                                            for (UseCoachRest useCoachRest : root.getUseCoachRestList()) {
                                                try {
                                                    calendar.setTime(sdfTime.parse(useCoachRest.getBeginTime()));
                                                    int beginHour = calendar.get(Calendar.HOUR_OF_DAY);
                                                    int beginMinute = calendar.get(Calendar.MINUTE);
                                                    calendar.setTime(sdfTime.parse(useCoachRest.getEndTime()));
                                                    int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                                                    int endMinute = calendar.get(Calendar.MINUTE);
                                                    CoachTimeSlot coachTimeSlot = new CoachTimeSlot(new TimeSlot(beginHour, beginMinute,
                                                            endHour, endMinute), convertToCoachTimeSlotState(type));
                                                    coachTimeSlot.setAssociatID(useCoachRest.getID());
                                                    WeekDayTimeSlot.TimeSlot timeSlot = new WeekDayTimeSlot.TimeSlot
                                                            (beginHour, endHour, beginMinute, endMinute, coachTimeSlot);
                                                    Message message = handler.obtainMessage(Refresh_DayTimeSlot_Adapter,
                                                            new Pair(coachRests.get(0).first, timeSlot));
                                                    handler.sendMessage(message);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }else if (resultType==3){
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });

            }
        });
    }

    /**
     * Sets one rest for the slot tagged on the popup. The begin and end times are built as the
     * date, a space, the slot's time text and :00. sdfTime must be able to parse that, so the time
     * text has to be hours and minutes.
     */
    private void request(final Pair<Date, WeekDayTimeSlot.TimeSlot> pair
            ,@CoachRest.CoachRestState final int type,Context context){
        String date = sdf.format(pair.first);
        final String beginTime = date+" "+pair.second.getBeginTimeText()+":00";
        String endTime= date+" "+pair.second.getEndTimeText()+":00";
        final Calendar calendar=Calendar.getInstance();
        Calendar clickCalendar=Calendar.getInstance();
        // If parsing fails, clickCalendar keeps the moment it was created, which is not before
        // calendar, so the history check passes and the request is still sent.
        try {
            clickCalendar.setTime(sdfTime.parse(beginTime));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Only the begin time is checked: a slot that has already started is rejected with a toast
        // and nothing is sent.
        if (calendar.after(clickCalendar)){
            toastHandler.sendEmptyMessage(CoachRest_DateTime_Is_History);
            return;
        }
        ServiceCoachRest scr=new ServiceCoachRest(beginTime,PreferencesUtil.getUserId(),type,endTime,null);
        JSONObject j=new JSONObject();
        final List<ServiceCoachRest> ServiceCoachRestList=new ArrayList<>();
        ServiceCoachRestList.add(scr);
        JSONArray jsonArray=new JSONArray();
        try {
            JSONObject jo=new JSONObject(gson.toJson(scr));
            jsonArray.put(jo);
            j.put("session", PreferencesUtil.getUserSession());
            j.put("coachId",PreferencesUtil.getUserId());
            j.put("coachRests",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj=new VolleyJsonObject(Coach_SetCoachRest_url,j);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final Coach_SetCoachRestRoot root= gson.fromJson(json, Coach_SetCoachRestRoot.class);
                int result=ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        Calendar calendar=Calendar.getInstance();
                        if (resultType== 1){
                            if (!root.IsSuccess){
                                ToolToast.showShort(root.PromptText);
                            }else {
                                // An empty rest list from the service ends here, and the cell is
                                // left as it was.
                                if (root.getUseCoachRestList() == null ||
                                        root.getUseCoachRestList().size() <= 0){
                                    return;
                                }
                                UseCoachRest coachRest = root.getUseCoachRestList().get(0);
                                try {
                                    calendar.setTime(sdfTime.parse(coachRest.getBeginTime()));
                                    int beginHour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int beginMinute = calendar.get(Calendar.MINUTE);
                                    calendar.setTime(sdfTime.parse(coachRest.getEndTime()));
                                    int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int endMinute = calendar.get(Calendar.MINUTE);
                                    CoachTimeSlot coachTimeSlot = new CoachTimeSlot(new TimeSlot(beginHour, beginMinute,
                                            endHour, endMinute), convertToCoachTimeSlotState(type));
                                    coachTimeSlot.setAssociatID(coachRest.getID());
                                    // The new state is written into the tagged slot itself, so the
                                    // same pair carries it to the handler.
                                    pair.second.setData(coachTimeSlot);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (handler != null) {
                                    Message message = null;
                                    // Both modes post the same pair; the handler looks up the
                                    // matching cell from its date and slot.
                                    if (current_operation_action == OPERATION_COACH_TIMESLOT) {
                                        message=handler.obtainMessage(Refresh_DayTimeSlot_Adapter, pair);
                                    } else if (current_operation_action == OPERATION_COACH_DATE) {
                                        message = handler.obtainMessage(Refresh_DayTimeSlot_Adapter, pair);
                                    }
                                    handler.sendMessage(message);
                                }
                            }
                        }else if (resultType==3){
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });

            }
        },null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ViewGroup parent = (ViewGroup) v.getParent();
        if (current_operation_action == OPERATION_COACH_TIMESLOT) {
            operationCoachTimeSlot(id, parent);
        } else if (current_operation_action == OPERATION_COACH_DATE) {
            operationCoachDate(id, parent);
        }
        if (id == R.id.about_back) {
            getActivity().finish();
        }
    }

    /**
     * Turns a popup button into a rest state and sends one request covering every slot in the
     * tagged range. Taps that match no state leave it at -1, so nothing is sent. The popup is
     * closed whenever the tag is a pair.
     */
    private void operationCoachDate(int id, ViewGroup parent) {
        if (parent.getTag() instanceof Pair) {
            Pair<Date, WeekDayTimeSlot.TimeSlot[]> data =
                    (Pair<Date, WeekDayTimeSlot.TimeSlot[]>) parent.getTag();
            int coachRestState = -1;
            switch (id) {
                case R.id.coach_pop_rest:
                    coachRestState = convertToCoachRestState(3);
                    break;
                case R.id.coach_pop_leave:
                    coachRestState = convertToCoachRestState(4);
                    break;
                case R.id.coach_pop_exercise:
                    coachRestState = convertToCoachRestState(5);
                    break;
                case R.id.coach_pop_eat:
                    coachRestState = convertToCoachRestState(6);
                    break;
            }
            if (coachRestState != -1) {
                Calendar calendar = Calendar.getInstance();
                List<Pair<Date, Date>> coachRests = new ArrayList<Pair<Date, Date>>();
                // Slot times are added as offsets from data.first, so that date must be midnight:
                // midnight plus 14 hours and 30 minutes gives a begin of 14:30.
                for (WeekDayTimeSlot.TimeSlot timeSlot : data.second) {
                    calendar.setTime(data.first);
                    calendar.add(Calendar.HOUR_OF_DAY, timeSlot.getBeginHour());
                    calendar.add(Calendar.MINUTE, timeSlot.getBeginMinute());
                    Date beginTime = calendar.getTime();
                    // The calendar is reset and set to the day again, so the end time is measured
                    // from midnight too, not from the begin time.
                    calendar.clear();
                    calendar.setTime(data.first);
                    calendar.add(Calendar.HOUR_OF_DAY, timeSlot.getEndHour());
                    calendar.add(Calendar.MINUTE, timeSlot.getEndMinute());
                    Date endTime = calendar.getTime();
                    coachRests.add(new Pair<>(beginTime, endTime));
                }
                requestSetCoachRests(coachRests, coachRestState);
            }
            dismissPopupWindow();
        }
    }

    /**
     * Sends one request for the tagged slot when a rest button is tapped; taps on the background
     * or the cancel button only close the popup. Each request reads the tag before the popup is
     * closed.
     */
    private void operationCoachTimeSlot(int id, ViewGroup parent) {
        if (parent.getTag() instanceof Pair) {
            Pair<Date, WeekDayTimeSlot.TimeSlot> data = (Pair<Date, WeekDayTimeSlot.TimeSlot>) parent.getTag();
            switch (id) {
                case R.id.coach_pop_parent:
                    dismissPopupWindow();
                    break;
                case R.id.coach_pop_rest:
                    request(data, convertToCoachRestState(3), getActivity());
                    dismissPopupWindow();
                    break;
                case R.id.coach_pop_leave:
                    request(data, convertToCoachRestState(4), getActivity());
                    dismissPopupWindow();
                    break;
                case R.id.coach_pop_exercise:
                    request(data, convertToCoachRestState(5), getActivity());
                    dismissPopupWindow();
                    break;
                case R.id.coach_pop_eat:
                    request(data, convertToCoachRestState(6), getActivity());
                    dismissPopupWindow();
                    break;
                case R.id.coach_pop_cancel:
                    dismissPopupWindow();
                    break;
            }
        }
    }

    /**
     * Closes the popup and stops its content animation. Clearing isRuning ends every blinking
     * thread, and each one then sends a last message that restores its cell's border.
     */
    private void dismissPopupWindow() {
        pop.dismiss();
        coach_pop.clearAnimation();
        isRuning = false;
    }

    /**
     * Shared by the popup dismiss listener, setViewAmin's threads, viewHandler1 and onDestroy;
     * while it is true, every blinking cell keeps pulsing.
     */
    private boolean isRuning = false;
    /**
     * Applies set-rest results on the Handler's thread. The message holds a date and a slot whose
     * data is the new CoachTimeSlot; the matching adapter cell takes its id and type, and the grid
     * is redrawn even when no cell matches.
     */
    private static class RefreshAdapterHandler extends Handler {
        private WeakReference<WeekViewControl.DayTimeSlotAdapter> mAdapter;

        public RefreshAdapterHandler(WeekViewControl.DayTimeSlotAdapter adapter) {
            mAdapter = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case Refresh_DayTimeSlot_Adapter:
                    WeekViewControl.DayTimeSlotAdapter adapter = mAdapter.get();
                    if (adapter != null) {
                        Pair<Date, WeekDayTimeSlot.TimeSlot> data = (Pair<Date, WeekDayTimeSlot.TimeSlot>) msg.obj;
                        CoachTimeSlot coachTimeSlot = (CoachTimeSlot) data.second.getData();
                        CoachTimeSlot fCoachTimeSlot = adapter.findCoachTimeSlot(data.first, coachTimeSlot);
                        if (fCoachTimeSlot != null) {
                            fCoachTimeSlot.setAssociatID(coachTimeSlot.getAssociatID());
                            fCoachTimeSlot.setTimeSlotType(coachTimeSlot.getTimeSlotType());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("coachId", _coachId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRuning = false;
    }
}
