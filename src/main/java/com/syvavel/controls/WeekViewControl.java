/*
 * Shows a Monday-to-Sunday timetable: the layout week_control supplies a header bar of day labels
 * and a month label above a SwipeRefreshLayout-wrapped RecyclerView, whose rows are
 * WeekDayTimeSlot objects drawn by the inner DayTimeSlotAdapter. mCurrentDay is the shared state
 * from which mWeekFirstDay and mWeekLastDay are derived. A horizontal fling, seen through
 * onInterceptTouchEvent and the gesture detector, shifts that date by a week, rewrites the header,
 * clears slot data, refreshes the rows and then notifies OnWeekChangeListener. Within a row,
 * onTouch records on ACTION_DOWN which child was hit, and the later click or long click uses that
 * index, so touch handling must run before click handling. The other listener interfaces let
 * callers react to header taps and replace the day cells.
 */
package com.syvavel.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.CoachTimeSlot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 一周课程表控件
 */
public class WeekViewControl extends RelativeLayout implements
        RecyclerView.OnItemTouchListener,//监听onTouchEvent事件
        OnWeekViewRefreshListener {
    /**
     * 24 × 60 × 60 × 1000; used to turn the Monday-to-Sunday span into a whole number of days.
     */
    private static final long ONEDAY_TOTAL_MILISECONDS=86400000;//一天的毫秒
    /**
     * Position i in this array is the day offset from Monday given to that label's
     * HeadTitleViewClickListener, so the order must match the header layout.
     */
    private static final int[] HeaderTitleIds = {
            R.id.tvFirst,
            R.id.tvSecond,
            R.id.tvThird,
            R.id.tvFourth,
            R.id.tvFifth,
            R.id.tvSexth,
            R.id.tvSeventh
    };
    private ViewGroup weekbar;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * When true, each header label gets the day of month on a line above the weekday name.
     */
    private boolean mShowDayNumber;
    private Calendar mWeekFirstDay;
    private Calendar mWeekLastDay;
    /**
     * Reference date for the displayed week; the first and last days are derived from it, and week
     * moves shift it by seven days while keeping its weekday and time of day.
     */
    private Calendar mCurrentDay;
    private TextView tvMonth;
    private transient String[] weekDays;
    private transient String[] months;
    private transient OnClickTimeSlotListener onClickTimeSlotListener;
    private transient OnLongClickTimeSlotListener onLongClickTimeSlotListener;
    private transient OnWeekChangeListener onWeekChangeListener;
    /**
     * Parses only the start-date attribute read in the constructor.
     */
    private transient SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
    private transient OnWeekDayHeadClickListener onWeekDayHeadClickListener;
    private transient OnWeekDayViewConverterListener onWeekDayViewConverterListener;

    private SwipeRefreshLayout swipeRefreshLayout;
    private GestureDetectorCompat mGestureDetector;
    private transient LayoutInflater layoutInflater;


    public WeekViewControl(Context context) {
        this(context, null);
    }

    public WeekViewControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end up here, so they set mContext; calling the four-argument
     * constructor directly leaves mContext unset.
     */
    public WeekViewControl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        mContext = context;
    }

    @SuppressLint("InflateParams")
    public WeekViewControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes only reaches obtainStyledAttributes below, not the superclass constructor.
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetectorCompat(context, new SimpleGestureDetector());
        //region 从Style获取基本信息
        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.WeekViewControl,
                defStyleAttr,
                defStyleRes);
        // Indexes 0 and 1 are read by position, so they depend on the attribute order declared in
        // R.styleable.WeekViewControl; day numbers show unless the attribute turns them off.
        mShowDayNumber = typedArray.getBoolean(0, true);
        String initdatestring=null;
        try {
            initdatestring = typedArray.getString(1);
            // An absent or empty start date falls back to today, and so does a value that does not
            // match the pattern yyyy-MM-dd of sdf.
            if (initdatestring!=null && !initdatestring.equals("")) {
                Date date = sdf.parse(initdatestring);
                mCurrentDay=Calendar.getInstance();
                mCurrentDay.setTime(date);
            }else{
                mCurrentDay=Calendar.getInstance();
            }
            //更新每星期的第一天和最后一天
            updateWeekFirstAndLastDays();
        } catch (ParseException e) {
            e.printStackTrace();
            mCurrentDay=Calendar.getInstance();
            updateWeekFirstAndLastDays();
        }
        typedArray.recycle();
        //endregion
        if (!isInEditMode()) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the inflated view keeps none of its own layout_ attributes; addView
            // then gives it this RelativeLayout's default parameters.
            View content = layoutInflater.inflate(R.layout.week_control, null, false);
            addView(content);
            //绑定点击事件
            for (int i = 0; i < HeaderTitleIds.length; i++) {
                View view = content.findViewById(HeaderTitleIds[i]);
                // A header label missing from the layout is skipped rather than failing.
                if (view != null) {
                    view.setOnClickListener(new HeadTitleViewClickListener(i));
                }
            }

            swipeRefreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.srlMain);
            recyclerView = (RecyclerView) content.findViewById(R.id.rvMain);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setHasFixedSize(true);
            // Registering this control as item touch listener sends every touch on the list
            // through onInterceptTouchEvent, which is how flings reach the gesture detector.
            recyclerView.addOnItemTouchListener(this);//监听OnItemTouch事件
            weekbar = (ViewGroup) content.findViewById(R.id.llWeekbar);
            tvMonth = (TextView) weekbar.findViewById(R.id.tvMonth);
            weekDays = getResources().getStringArray(R.array.weekdays);
            months = getResources().getStringArray(R.array.months);

            // Runs after weekDays and months are loaded and after the week bounds were computed
            // above, since both header updates read them.
            updateWeekbarMonthHeader();
            updateWeekbarHeader(new UpdateTextViewText());
        } else {
            TextView tvEditor = new TextView(context);
            addView(tvEditor);
        }
    }

    //更新星期栏关于月份的显示
    private void updateWeekbarMonthHeader() {
        // The month shown is Monday's, so a week running from 29 March to 4 April is labelled with
        // March's entry.
        tvMonth.setText(months[mWeekFirstDay.get(Calendar.MONTH)]);
    }

    //更新每周的第一天和最后一天
    private void updateWeekFirstAndLastDays() {
        // Cloning leaves mCurrentDay untouched. Example: a Wednesday has DAY_OF_WEEK 4,
        // getDayOfWeekMonday returns -2, so the first day is the Monday two days earlier and the
        // last day, six days later, is the following Sunday; both keep mCurrentDay's time of day.
        mWeekFirstDay = (Calendar) this.mCurrentDay.clone();
        mWeekFirstDay.add(Calendar.DAY_OF_WEEK, getDayOfWeekMonday(this.mCurrentDay.getTime()));
        mWeekLastDay = (Calendar) mWeekFirstDay.clone();
        mWeekLastDay.add(Calendar.DAY_OF_WEEK, 6);
    }

    //移到下一周
    private void moveNextWeek() {
        //当前日期后移一周
        mCurrentDay.add(Calendar.WEEK_OF_YEAR, 1);
        // Bounds must be recomputed before the header update, because UpdateTextViewText copies
        // getWeekFirstDay when it is created.
        updateWeekFirstAndLastDays();

        //更新日期信息
        updateWeekbarHeader(new UpdateTextViewText());
        updateWeekbarMonthHeader();
        //刷新Adapter
        DayTimeSlotAdapter adapter = (DayTimeSlotAdapter) recyclerView.getAdapter();
        // Old slot data is cleared so the new week shows blank cells until the caller reloads, for
        // instance from onWeekChange, which the fling handler fires after this method returns.
        if (adapter != null) {
            adapter.resetEmptyViews();
            adapter.notifyDataSetChanged();
        }
    }

    //移到上一周
    private void movePrevWeek() {
        //当前日期前移一周
        mCurrentDay.add(Calendar.WEEK_OF_YEAR, -1);
        // Same steps as moveNextWeek with the date moved back seven days.
        updateWeekFirstAndLastDays();
        //更新日期信息
        updateWeekbarHeader(new UpdateTextViewText());
        updateWeekbarMonthHeader();
        //刷新Adapter
        DayTimeSlotAdapter adapter = (DayTimeSlotAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.resetEmptyViews();
            adapter.notifyDataSetChanged();
        }
    }

    //获取周一为第一天的偏移量
    public static int getDayOfWeekMonday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int value = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Monday gives 0, Saturday 2 − 7 = −5 and
        // Sunday is special-cased to −6; the result is always in −6..0 and does not depend on the
        // locale's first day of week.
        return value == 1 ? -6 : 2 - value;
    }

    public DayTimeSlotAdapter getAdapter() {
        // The cast assumes any adapter installed is a DayTimeSlotAdapter; returns null in edit
        // mode or before setAdapter.
        return recyclerView != null ? (DayTimeSlotAdapter) recyclerView.getAdapter() : null;
    }

    public void setAdapter(DayTimeSlotAdapter adapter) {
        if (recyclerView != null) {
            // Ignored in the layout editor, where no list exists.
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnWeekChangeListener(OnWeekChangeListener onWeekChangeListener) {
        this.onWeekChangeListener = onWeekChangeListener;
    }

    public void setOnClickTimeSlotListener(OnClickTimeSlotListener onClickTimeSlotListener) {
        this.onClickTimeSlotListener = onClickTimeSlotListener;
    }

    public void setOnLongClickTimeSlotListener(OnLongClickTimeSlotListener onLongClickTimeSlotListener) {
        this.onLongClickTimeSlotListener = onLongClickTimeSlotListener;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    public void setOnWeekDayHeadClickListener(OnWeekDayHeadClickListener onWeekDayHeadClickListener) {
        this.onWeekDayHeadClickListener = onWeekDayHeadClickListener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Shows or hides the pull-to-refresh spinner; no effect in edit mode.
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setOnWeekDayViewConverterListener(OnWeekDayViewConverterListener onWeekDayViewConverterListener) {
        this.onWeekDayViewConverterListener = onWeekDayViewConverterListener;
    }


    //左右滑动切换周
    private class SimpleGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distance in pixels that the finger must travel between the down and up points of the
         * fling.
         */
        private static final int FLING_MIN_DISTANCE = 50;
        /**
         * With a threshold of zero the velocity checks below only reject a fling with no
         * horizontal speed.
         */
        private static final int FLING_MIN_VELOCITY = 0;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 may be null when the detector has no matching down event; only flings more
            // horizontal than vertical count. A finger moving right to left by more than 50 pixels
            // goes to the next week, left to right to the previous one.
            if (e1 != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    moveNextWeek();
                    if (onWeekChangeListener != null) {
                        // The listener gets the new bounds because moveNextWeek has already
                        // recomputed them.
                        onWeekChangeListener.onWeekChange(getWeekFirstDay().getTime(), getWeekLastDay().getTime());
                    }
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    movePrevWeek();
                    if (onWeekChangeListener != null) {
                        onWeekChangeListener.onWeekChange(getWeekFirstDay().getTime(), getWeekLastDay().getTime());
                    }
                }
            }
            // Returning false leaves the touch stream to the list, so flings change the week
            // without stopping scrolling or row clicks.
            return false;
        }
    }

    /**
     * 单击Head行时响应事件
     */
    public final class HeadTitleViewClickListener implements OnClickListener {
        /**
         * Day offset from Monday, 0 to 6, taken from the label's position in HeaderTitleIds.
         */
        private final int mIndex;

        public HeadTitleViewClickListener(int index) {
            this.mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Builds the tapped day from the week's Monday: index 2 gives Wednesday with hour,
            // minute and second set to zero.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getCurrentWeekFirstDay());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.DATE, this.mIndex);
            Date date = calendar.getTime();

            //获取该天时间段
            if (onWeekDayHeadClickListener != null) {
                // The listener is only called when an adapter is set; the array holds that day's
                // slot from each row.
                DayTimeSlotAdapter adapter = (DayTimeSlotAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    WeekDayTimeSlot.TimeSlot[] timeSlots = adapter.getTimeSlotRange(this.mIndex);
                    onWeekDayHeadClickListener.onClick(v, date, timeSlots);
                }
            }
        }
    }

    /**
     * 时间段列表适配器
     */
    public final class DayTimeSlotAdapter extends RecyclerView.Adapter<DayTimeSlotAdapter.ViewHolder>
            implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        /**
         * Reused by onTouch on each ACTION_DOWN instead of allocating a rectangle per event.
         */
        private Rect hitRect = new Rect();
        /**
         * Today's date, cached once in the constructor with a 1-based month so it can be compared
         * with the values computed in setWeekDayTimeSlot; the today highlight therefore follows
         * the date when the adapter was created.
         */
        private int currentDay;
        private int currentMonth;
        private int currentYear;
        /**
         * One entry per list row, in the order added by addItemObject.
         */
        private List<WeekDayTimeSlot> dataSource = new ArrayList<>();
        /**
         * Index of the row child hit by the last ACTION_DOWN, or −1 before any touch; child 0 is
         * the cell kept by setWeekDayTimeSlot and children 1 to 7 are the days.
         */
        private int lastTouchIndex = -1;


        public DayTimeSlotAdapter() {
            this.updateCacheToday();
        }

        /**
         * Incremented once per day cell bound in setWeekDayTimeSlot.
         */
        int we=0;
        public View[] getItemViews(){
            return null;
        };
        /**
         * Maps a key made of a slot's begin-time text followed directly by the day-of-month number
         * to the day cell last bound for it; entries are overwritten on rebinding and never
         * removed.
         */
        private Map<String,View> views=new HashMap<String,View>();
        public View findViewBySlot(String slot){
            // Callers must build the key the same way as setWeekDayTimeSlot; an empty map or
            // unknown key gives null.
            return this.views!=null&&this.views.size()>0?this.views.get(slot):null;
        }

        //region 1.公开方法

        /**
         * 获取该天时间段
         *
         * @param dayIndex
         * @return
         */
        public WeekDayTimeSlot.TimeSlot[] getTimeSlotRange(int dayIndex) {
            // Rows with no slots are skipped, so the array can be shorter than the row count; each
            // kept row contributes its slot at dayIndex.
            List<WeekDayTimeSlot.TimeSlot> timeSlots = new ArrayList<>();
            if (dataSource != null && dataSource.size() > 0) {
                for (int i = 0; i < dataSource.size(); i++) {
                    WeekDayTimeSlot weekDayTimeSlot = dataSource.get(i);
                    if (weekDayTimeSlot.getTimeSlotCount() > 0)
                        timeSlots.add(weekDayTimeSlot.getWeekDayTimeSlot(dayIndex));
                }
            }
            return timeSlots.toArray(new WeekDayTimeSlot.TimeSlot[timeSlots.size()]);
        }

        /**
         * 重置所有空显示
         */
        public void resetEmptyViews() {
            // Clears the attached data of each slot in every non-null row; it does not notify the
            // list, so callers follow it with notifyDataSetChanged as the week moves do.
            if (this.dataSource != null && this.dataSource.size() > 0) {
                for (int i = 0; i < this.dataSource.size(); i++) {
                    WeekDayTimeSlot data = this.dataSource.get(i);
                    if (data != null) {
                        for (WeekDayTimeSlot.TimeSlot slot : data) {
                            slot.setData(null);
                        }
                    }
                }
            }
        }
        //endregion

        //region 2.私有方法

        //更新缓存日期
        private void updateCacheToday() {
            // Calendar.MONTH is 0-based, hence the +1 below.
            Calendar today = Calendar.getInstance();
            this.currentDay = today.get(Calendar.DAY_OF_MONTH);
            this.currentMonth = today.get(Calendar.MONTH) + 1;
            this.currentYear = today.get(Calendar.YEAR);
        }
        //endregion

        //region 3.重载方法
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the row RecyclerView layout
            // parameters.
            View view = layoutInflater.inflate(R.layout.recyclerview_timeslot_view, parent, false);
            ViewHolder vh = new ViewHolder(view);
            //监听Touch处理事件
            view.setOnTouchListener(this);
            //监听单击事件
            view.setOnClickListener(this);
            //监听长按事件
            view.setOnLongClickListener(this);

            // The tag lets the shared adapter listeners find the row's holder from the clicked
            // view; the touch listener set above runs before click detection, which is what fills
            // lastTouchIndex before onClick.
            view.setTag(vh);
            return vh;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null row is not bound, so the holder keeps showing whatever it displayed before.
            WeekDayTimeSlot obj = this.dataSource.get(position);
            if (obj != null) {
                holder.setWeekDayTimeSlot(obj);
            }
        }

        @Override
        public int getItemCount() {
            return this.dataSource.size();
        }

        public void addItemObject(WeekDayTimeSlot timeSlot) {
            // Does not notify the list; the caller has to call a notify method after adding rows.
            this.dataSource.add(timeSlot);
        }

        /**
         * Returns the data of each row's slot on the given date when that date falls in the
         * displayed week, or an empty list otherwise; entries can be null after resetEmptyViews.
         */
        public List<CoachTimeSlot> findCoachTimeSlots(Date date){
            List<CoachTimeSlot> rCoachTimeSlots=new ArrayList<CoachTimeSlot>();
            //循环找出对应日期中的时间段
            Calendar calendar= Calendar.getInstance();
            // The walk starts at the displayed Monday. The next line divides the first-to-last
            // span by one day and rounds, giving 6; rounding keeps 6 when a daylight-saving change
            // makes the span an hour shorter or longer.
            calendar.setTime(WeekViewControl.this.getCurrentWeekFirstDay());
            //计算出相差天数
            long deltaDay=Math.round((double)(WeekViewControl.this.getCurrentWeekLastDay().getTime()-WeekViewControl.this.getCurrentWeekFirstDay().getTime())/ONEDAY_TOTAL_MILISECONDS);
            //目标时间
            Calendar targetCalendar= Calendar.getInstance();
            targetCalendar.setTime(date);

            int year0=targetCalendar.get(Calendar.YEAR);
            int month0=targetCalendar.get(Calendar.MONTH);
            int day0=targetCalendar.get(Calendar.DAY_OF_MONTH);

            int year1=-1,month1=-1,day1=-1;
            int i=0,idx=-1;
            WeekDayTimeSlot weekDayTimeSlot;
            // Compares calendar dates, not instants, for Monday plus 0..deltaDay days; idx ends as
            // the target's offset, e.g. 3 for Thursday, or −1 when the date lies outside the week.
            for(;i<=deltaDay;i++){
                year1=calendar.get(Calendar.YEAR);
                month1=calendar.get(Calendar.MONTH);
                day1=calendar.get(Calendar.DAY_OF_MONTH);

                if(year0==year1&&month0==month1&&day0==day1){
                    idx=i;
                }
                calendar.add(Calendar.DATE,1);
            }
            //从DataSource中找到时间
            for (i=0;i<this.dataSource.size();i++){
                //循环当天的开始时间 结束时间
                weekDayTimeSlot=this.dataSource.get(i);
                // Rows with too few slots for that day offset are skipped.
                if(idx>=0&&idx<weekDayTimeSlot.getTimeSlotCount()){
                    rCoachTimeSlots.add(weekDayTimeSlot.getWeekDayTimeSlot(idx).getData());
                }
            }
            return rCoachTimeSlots;
        }

        //找到最匹配的时间
        public CoachTimeSlot findCoachTimeSlot(Date date0, CoachTimeSlot coachTimeSlot0){
            //循环找出对应日期中的时间段
            Calendar cursor=null;
            // Locates the target date's offset in the displayed week the same way as
            // findCoachTimeSlots; cursor is set together with idx and only serves as a found flag.
            Calendar calendar= Calendar.getInstance();
            calendar.setTime(WeekViewControl.this.getCurrentWeekFirstDay());
            //计算出相差天数
            long deltaDay=Math.round((double)(WeekViewControl.this.getCurrentWeekLastDay().getTime()-WeekViewControl.this.getCurrentWeekFirstDay().getTime())/ONEDAY_TOTAL_MILISECONDS);
            //目标时间
            Calendar targetCalendar= Calendar.getInstance();
            targetCalendar.setTime(date0);

            int year0=targetCalendar.get(Calendar.YEAR);
            int month0=targetCalendar.get(Calendar.MONTH);
            int day0=targetCalendar.get(Calendar.DAY_OF_MONTH);

            int year1=-1,month1=-1,day1=-1;
            int i=0,idx=-1;
            WeekDayTimeSlot weekDayTimeSlot;
            WeekDayTimeSlot.TimeSlot timeSlot;
            for(;i<=deltaDay;i++){
                year1=calendar.get(Calendar.YEAR);
                month1=calendar.get(Calendar.MONTH);
                day1=calendar.get(Calendar.DAY_OF_MONTH);

                if(year0==year1&&month0==month1&&day0==day1){
                    cursor=Calendar.getInstance();
                    cursor.setTime(calendar.getTime());
                    idx=i;
                }
                calendar.add(Calendar.DATE,1);
            }
            // Outside the displayed week the method returns null without touching coachTimeSlot0;
            // inside it coachTimeSlot0 must be non-null. The probe slot takes begin hour, end
            // hour, begin minute and end minute in that order and carries no data.
            if(cursor!=null && idx>=0){
                //重新组织时间
                timeSlot=new WeekDayTimeSlot.TimeSlot(coachTimeSlot0.getBeginHour(),
                        coachTimeSlot0.getEndHour(),
                        coachTimeSlot0.getBeginMinute(),
                        coachTimeSlot0.getEndMinute(),
                        null);
                //从DataSource中找到时间
                for (i=0;i<this.dataSource.size();i++){
                    //循环当天的开始时间 结束时间
                    weekDayTimeSlot=this.dataSource.get(i);
                    // Rows are searched in order and the first whose slot at that offset compares
                    // equal to the probe wins; null when none does.
                    int idx2=weekDayTimeSlot.getTimeSlotCount();
                    if(idx<idx2){
                        //找到了进行完全匹配
                        if(weekDayTimeSlot.getWeekDayTimeSlot(idx).compareTo(timeSlot)==0){
                            return weekDayTimeSlot.getWeekDayTimeSlot(idx).getData();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onClick(View v) {
            // The index comes from the preceding ACTION_DOWN in onTouch.
            ViewHolder vh = (ViewHolder) v.getTag();
            WeekDayTimeSlot timeSlot = vh.getWeekDayTimeSlot();
            if (timeSlot != null && this.lastTouchIndex >= 0) {
                View itemView = vh.getItemView(lastTouchIndex);
                if (onClickTimeSlotListener != null && itemView != null) {
                    // Child index minus one is the day index: a tap on child 3 reports day 2 with
                    // its slot, while a tap on child 0 reports day 0's date with a null slot.
                    int validIndex = lastTouchIndex - 1;
                    if (validIndex >= 0 && validIndex <= 6) {
                        onClickTimeSlotListener.onClick(itemView, timeSlot.getWeekDay(validIndex), timeSlot.getWeekDayTimeSlot(validIndex));
                    } else {
                        //如果索引无效表示是在第1位上，index=0
                        onClickTimeSlotListener.onClick(itemView, timeSlot.getWeekDay(0), null);
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Same index mapping as onClick.
            ViewHolder vh = (ViewHolder) v.getTag();
            WeekDayTimeSlot timeSlot = vh.getWeekDayTimeSlot();
            if (timeSlot != null && this.lastTouchIndex >= 0) {
                View itemView = vh.getItemView(this.lastTouchIndex);
                if (onLongClickTimeSlotListener != null && itemView != null) {
                    int validIndex = lastTouchIndex - 1;
                    if (validIndex >= 0 && validIndex <= 6) {
                        onLongClickTimeSlotListener.onLongClick(itemView, timeSlot.getWeekDay(validIndex), timeSlot.getWeekDayTimeSlot(validIndex));
                    } else {
                        //如果索引无效表示是在第1位上，index=0
                        onLongClickTimeSlotListener.onLongClick(itemView, timeSlot.getWeekDay(0), null);
                    }
                }
            }
            // Returning false leaves the long press unconsumed, so Android still performs a click
            // when the finger lifts and onClick runs as well.
            return false;
        }


        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Disabled rows record no touch index.
            if (!v.isEnabled()) {
                return false;
            }

            ViewGroup vg = (ViewGroup) v;
            // Event coordinates are relative to the row and hit rectangles are in the row's
            // coordinates, so they compare directly; the first child containing the point wins,
            // and a touch on no child leaves the previous index.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i = 0; i < vg.getChildCount(); i++) {
                    vg.getChildAt(i).getHitRect(hitRect);
                    if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                        this.lastTouchIndex = i;
                        return false;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

            }
            // Always false, so the row's own click and long-click handling still runs after the
            // index is recorded.
            return false;
        }

        /**
         * Like addItemObject, does not notify the list.
         */
        public void clearDataSource() {
            if (this.dataSource != null) {
                this.dataSource.clear();
            }
        }
        //endregion

        //region 4.子类

        /**
         * 设置具体时间段区间的显示内容
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTime;
            private ViewGroup rootView;
            private WeekDayTimeSlot weekDayTimeSlot;
            /**
             * One layout-params object, width 0 and weight 1, is shared by every blank cell this
             * holder creates, so blank cells split the row width equally.
             */
            private final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

            public ViewHolder(View itemView) {
                super(itemView);
                this.tvTime = (TextView) itemView
                        .findViewById(R.id.tvTime);
                // The row view itself: the cell kept at index 0 followed by the seven day cells.
                this.rootView = (ViewGroup) itemView;
                this.lp.weight = 1;
            }

            public WeekDayTimeSlot getWeekDayTimeSlot() {
                return this.weekDayTimeSlot;
            }

            /**
             * Out-of-range or negative indexes give null instead of throwing.
             */
            public View getItemView(int viewIndex) {
                return this.rootView != null &&
                        viewIndex >= 0 &&
                        viewIndex < this.rootView.getChildCount() ?
                        this.rootView.getChildAt(viewIndex) : null;
            }

            public void setWeekDayTimeSlot(WeekDayTimeSlot weekDayTimeSlot) {
                this.weekDayTimeSlot = weekDayTimeSlot;
                if (this.tvTime != null) {
                    this.tvTime.setText(weekDayTimeSlot.getCacheTimeText());
                }

                // Removes the previous binding's seven day cells while keeping child 0; the loop
                // then appends one cell per day, so children 1 to 7 are the days in order,
                // matching the lastTouchIndex − 1 mapping in onClick.
                rootView.removeViews(1, 7);
                View view;
                for (int i = 0; i <= 6; i++) {
                    view= this.rootView.getChildAt(i + 1);
                    // The converter gets the cell at that position, if any, plus the day's date
                    // and slot; a different non-null view it returns is appended and used as the
                    // cell, while returning the same view or null keeps the existing cell.
                    if (onWeekDayViewConverterListener != null) {
                        View convertView = onWeekDayViewConverterListener.onWeekDayConverter(view, weekDayTimeSlot.getWeekDay(i),
                                weekDayTimeSlot.getWeekDayTimeSlot(i));

                        if (convertView != null && convertView != view) {
                            this.rootView.addView(convertView);
                            convertView.setDrawingCacheEnabled(true);
                            view=convertView;
                        }
                    }
                    //获取日期
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTime(weekDayTimeSlot.getWeekDay(i));
                    int d=calendar.get(Calendar.DAY_OF_MONTH);
                    int m=calendar.get(Calendar.MONTH)+1;
                    int y=calendar.get(Calendar.YEAR);

                    //如果为空默认加一个视图
                    if(view==null) {
                        // With no cell from the row or the converter, a blank weighted view is
                        // appended so that every day still occupies one position.
                        view = new View(getContext());
                        view.setLayoutParams(lp);
                        this.rootView.addView(view);
                    }

                    // Only the cell whose date equals the cached today gets the today border.
                    if(d==currentDay&&m==currentMonth&&y==currentYear){
                        //今天的背景
                        view.setBackgroundResource(R.drawable.recycleview_todayviewborder);
                    }else{
                        //其他日期的背景
                        view.setBackgroundResource(R.drawable.recycleview_viewborder);
                    }

                    we++;
                    // The key is the slot's begin-time text with the day number appended, e.g. day
                    // 14 adds "14" to the end of that text.
                    views.put(
                            weekDayTimeSlot.getWeekDayTimeSlot(i).getBeginTimeText()+d,
                            view);
                }
            }
        }

        //endregion
    }

    /**
     * 对星期栏文本控件执行的操作
     */
    private interface Action<T1, T2> {
        /**
         * Called once per header label with the label and its 1-based position.
         */
        void execute(T1 t1, T2 t2);
    }

    /**
     * 点击课表时间段事件
     */
    public interface OnClickTimeSlotListener {
        /**
         * Receives the tapped cell, that day's date and its slot, which is null when the tap was
         * outside the seven day cells.
         */
        void onClick(View view, Date date, WeekDayTimeSlot.TimeSlot timeSlot);
    }

    /**
     * 点击星期表头的响应事件
     */
    public interface OnWeekDayHeadClickListener {
        /**
         * timeSlots has one entry per non-empty row, as built by getTimeSlotRange.
         */
        void onClick(View view, Date date, WeekDayTimeSlot.TimeSlot[] timeSlots);
    }

    /**
     * 长按课表时间段事件
     */
    public interface OnLongClickTimeSlotListener {
        void onLongClick(View view, Date date, WeekDayTimeSlot.TimeSlot timeSlot);
    }

    /**
     * 此委托主要用于各种WeekDay转格式
     */
    public interface OnWeekDayViewConverterListener {
        /**
         * A returned view different from the one passed in becomes the day cell; returning null
         * keeps the default cell.
         */
        View onWeekDayConverter(View view, Date date, WeekDayTimeSlot.TimeSlot timeSlot);
    }

    /**
     * 切换周触发响应事件
     */
    public interface OnWeekChangeListener {
        /**
         * Both dates carry the time of day of the current reference date.
         */
        void onWeekChange(Date firstWeekDay, Date lastWeekDay);
    }

    /**
     * 不需要
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    //是否拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every touch reaching the list feeds the detector; its result decides interception, and
        // with onFling returning false the list keeps its events.
        return mGestureDetector.onTouchEvent(e);
    }

    /**
     * 更新文本以显示当前周文本
     */
    private class UpdateTextViewText implements Action<TextView, Integer> {
        /**
         * Cleared after each label, so one builder serves all seven.
         */
        private StringBuilder sb = new StringBuilder();
        /**
         * Copied when the action is constructed, so a new instance is needed after each change of
         * week bounds; the cursor advances one day per label.
         */
        private Calendar cursor = (Calendar) getWeekFirstDay().clone();

        @Override
        public synchronized void execute(TextView textView, Integer weekDayIndex) {
            if (textView != null) {
                if (mShowDayNumber) {
                    sb.append(cursor.get(Calendar.DAY_OF_MONTH));
                    sb.append("\n");
                }
                // weekDayIndex is 1-based, matching the header children; with day numbers on a
                // Monday the 14th the first label reads 14, a line break, then weekDays[0].
                sb.append(weekDays[weekDayIndex - 1]);
                textView.setText(sb.toString());
                textView.setVisibility(View.VISIBLE);
                cursor.add(Calendar.DATE, 1);
                sb.delete(0, sb.length());
            } else {
                // A missing label does not advance the cursor, so the next label takes that date.
                Log.i("WeekViewControl", "更新文本失败");
            }
        }
    }

    private void updateWeekbarHeader(Action<TextView, Integer> action) {
        if (action != null) {
            // Child 0 of the bar is skipped; children 1 to weekDays.length receive the labels and
            // must be TextViews.
            for (int i = 1; i < weekDays.length + 1; i++) {
                TextView label = (TextView) weekbar.getChildAt(i);
                action.execute(label, i);
            }
        }
    }

    public Calendar getWeekFirstDay() {
        return mWeekFirstDay;
    }

    /**
     * Replaces the bound without touching mCurrentDay or the header; the next week move recomputes
     * both bounds from mCurrentDay and overwrites it.
     */
    public void setWeekFirstDay(Calendar weekFirstDay) {
        this.mWeekFirstDay = weekFirstDay;
    }

    public Calendar getWeekLastDay() {
        return mWeekLastDay;
    }

    /**
     * Same as setWeekFirstDay: the next week move overwrites this value.
     */
    public void setWeekLastDay(Calendar weekLastDay) {
        this.mWeekLastDay = weekLastDay;
    }

    @Override
    public Date getCurrentWeekFirstDay() {
        // Calendar.getTime returns a new Date each call, so callers cannot alter the stored bound
        // through it; the value keeps the time of day of mCurrentDay.
        return this.mWeekFirstDay.getTime();
    }

    @Override
    public Date getCurrentWeekLastDay() {
        return this.mWeekLastDay.getTime();
    }
}
