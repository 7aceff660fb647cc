/*
 * Binds each appointment item in a list to a recycled row view and runs the cancel flow for it.
 * getView parses the appointment's begin time and fills the row through a ViewHolder. It shows a
 * cancel button only while a cancel flag is set and the start is still ahead, and it computes a
 * remaining-time label against the date and time captured when the adapter was built. Tapping the
 * button runs CancelOnClickListener, which first asks the server which cancel options apply and
 * then opens one of three dialogs. Each dialog action posts a second request and, on success,
 * edits the row's display object in place and calls notifyDataSetChanged so getView redraws the
 * row. The formatter and Calendar fields are shared by all rows and overwritten on every bind.
 */
package com.syvavel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.jointcoach.ApptStateType;
import com.syvavel.bean.jointcoach.CoachApptPayPeoleType;
import com.syvavel.bean.jointcoach.JointStateType;
import com.syvavel.bean.jointcoach.SexLimitType;
import com.syvavel.fragment.jointcoachbean.CoachApptMobileDisplay;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.FitnessRecord_PlaceSelectRoot;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJointAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read strings and colors, and start activities. The dialog code also
     * casts it to Activity, so the adapter has to be created with an Activity.
     */
    private Context mContext;
    /**
     * Inflates the three cancel dialog layouts; getView inflates rows through a fresh
     * LayoutInflater.from call instead.
     */
    private LayoutInflater layoutInflater;
    /**
     * Captured once at construction and never refreshed. The current* fields and the month
     * stepping in the remaining-time calculation read this instant, so every row is measured
     * against when the adapter was created, not when the row is drawn.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Reused by every getView call to hold the parsed begin time for the remaining-time
     * calculation.
     */
    private Calendar failure = Calendar.getInstance();
    //时间格式化工具
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //时间对象
    private java.util.Date beginDate = new java.util.Date();
    private Dialog dialog;
    /**
     * Set to each row's begin time at the top of getView. Its month and year are read again in the
     * remaining-time calculation, so nothing may reset it between those two points.
     */
    private Calendar calendar = Calendar.getInstance();
    //当前日期
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    //当前时间
    private int currentHour;
    private int currentMinute;
    //保留两位小数
    private DecimalFormat df = new DecimalFormat("######0.00");
    private int cancelTime;

    public int getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(int cancelTime) {
        this.cancelTime = cancelTime;
    }

    public UserJointAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        //获取年月日
        currentDay = today.get(Calendar.DATE);
        // Calendar months are zero-based; adding 1 lets this compare directly with the per-row
        // month, which getView also shifts by 1.
        currentMonth = today.get(Calendar.MONTH) + 1;
        currentYear = today.get(Calendar.YEAR);
        //获取时分
        currentHour = today.get(Calendar.HOUR_OF_DAY);
        currentMinute = today.get(Calendar.MINUTE);

        cancelTime = 3;
    }

    /**
     * Builds or reuses a row and rebinds every view from the item at position. Views are recycled,
     * so each branch that shows, hides or attaches a listener has an opposite branch that undoes
     * it; without that, a previous item's state would stay on this row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CoachApptMobileDisplay display = (CoachApptMobileDisplay) getItem(position);
        //拼教日期
        try {
            // sdf expects "yyyy-MM-dd HH:mm". On a parse failure the exception is only printed and
            // beginDate keeps the value left by the previous row, or the construction time on the
            // first bind, so the row is dated with that value.
            beginDate = sdf.parse(display.getCoachAppointment().getBeginTime());
        } catch (Exception e) {

            e.printStackTrace();
        }
        calendar.setTime(beginDate);
        // d, m and y are compared with the construction-time currentDay, currentMonth and
        // currentYear to decide whether the row gets the "today" label.
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int m = calendar.get(Calendar.MONTH) + 1;
        int y = calendar.get(Calendar.YEAR);

        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its child views. The ViewHolder stored as the tag
        // spares a recycled row from repeating every findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_joint_coach_item, null);
            viewHolder = new ViewHolder();

            viewHolder.mBtnJointCoachJoin = (TextView)convertView.findViewById(R.id.btnJointCoachJoin);

            viewHolder.mImgJointCoachIcon = (ImageView) convertView.findViewById(R.id.imgJointCoachIcon);
            viewHolder.mImgJointCoachInitiator = (RoundImageView)convertView.findViewById(R.id.imgJointCoachInitiator);
            viewHolder.mImgJointCoachJointer = (RoundImageView)convertView.findViewById(R.id.imgJointCoachJointer) ;
            viewHolder.mTvJointCoachTitle = (TextView)convertView.findViewById(R.id.tvJointCoachTitle);
            viewHolder.mTvJointCoachTime = (TextView)convertView.findViewById(R.id.tvJointCoachTime);
            viewHolder.mTvJointCoachSexLimit = (TextView)convertView.findViewById(R.id.tvJointCoachSexLimit);
            viewHolder.mTvJointCoachType = (TextView)convertView.findViewById(R.id.tvJointCoachType);
            viewHolder.mTvJointCoachState = (TextView)convertView.findViewById(R.id.tvJointCoachState);
            viewHolder.mTvJointCoachRemainderTime = (TextView)convertView.findViewById(R.id.tvJointCoachRemainderTime);
            viewHolder.mTvJointCoachPrice = (TextView)convertView.findViewById(R.id.tvJointCoachPrice);
            viewHolder.mImgSex = (ImageView)convertView.findViewById(R.id.imgSex);
            viewHolder.mImgJointCoachType = (ImageView)convertView.findViewById(R.id.imgJointCoachType);

            viewHolder.mTvOriginState = (TextView) convertView.findViewById(R.id.tvOriginState);
            viewHolder.mTvJoinorState = (TextView)convertView.findViewById(R.id.tvJoinorState);
            viewHolder.mImgCoachIsMale = (ImageView)convertView.findViewById(R.id.imgCoachIsMale);
            viewHolder.mTvCoachName = (TextView)convertView.findViewById(R.id.tvCoachName);

            viewHolder.mImgJoinorIsMale = (ImageView)convertView.findViewById(R.id.imgJoinorIsMale) ;
            viewHolder.mTvJoinorName = (TextView)convertView.findViewById(R.id.tvJoinorNmae);

            viewHolder.mImgOriginIsMale = (ImageView)convertView.findViewById(R.id.imgOriginIsMale);
            viewHolder.mTvOriginName = (TextView)convertView.findViewById(R.id.tvOriginName);

            viewHolder.imgIspublic = (ImageView)convertView.findViewById(R.id.imgIspublic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility, so a recycled row never keeps the previous item's marker.
        if(!display.getCoachAppointment().isPublic())//是否为私教
        {
            viewHolder.imgIspublic.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.imgIspublic.setVisibility(View.GONE);
        }

        // An empty joinor ID hides the joinor's name, sex icon and state, and clears both joinor
        // click listeners, because a recycled row may still hold listeners bound to an earlier
        // item's joinor.
        if(!TextUtils.isEmpty(display.getJoinorId()))//有加约人
        {
            viewHolder.mTvJoinorName.setVisibility(View.VISIBLE);
            viewHolder.mImgJoinorIsMale.setVisibility(View.VISIBLE);
            viewHolder.mTvJoinorState.setVisibility(View.VISIBLE);
            // Name, sex icon and state label are all refreshed here, so a recycled row shows only
            // this joinor's data.
            viewHolder.mTvJoinorName.setText(display.getJoinorNickName());
            viewHolder.mImgJoinorIsMale.setImageResource(display.isJoinorIsMale()? R.drawable.boy: R.drawable.girl);
            viewHolder.mTvJoinorState.setText(ApptStateType.getApptStateType(display.getJoinorApptState()));
            viewHolder.mTvJoinorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMemberDetailActivity(display.getJoinorId());
                }
            });
            viewHolder.mImgJointCoachJointer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMemberDetailActivity(display.getJoinorId());
                }
            });

        }
        else
        {
            viewHolder.mTvJoinorName.setVisibility(View.GONE);
            viewHolder.mImgJoinorIsMale.setVisibility(View.GONE);
            viewHolder.mTvJoinorState.setVisibility(View.GONE);
            // Clearing with null removes the click handling entirely, so tapping the joinor avatar
            // of a row without a joinor does nothing.
            viewHolder.mImgJointCoachJointer.setOnClickListener(null);
            viewHolder.mTvJoinorName.setOnClickListener(null);
        }

        //发约人
        viewHolder.mTvOriginName.setText(display.getOriginatorNickName());
        // The originator listeners are attached on every bind and replace the old ones, so they
        // need no reset branch.
        viewHolder.mTvOriginName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMemberDetailActivity(display.getOriginatorId());
            }
        });
        viewHolder.mImgOriginIsMale.setImageResource(display.isOriginatorIsMale() ? R.drawable.boy : R.drawable.girl);
        //教练
        viewHolder.mImgCoachIsMale.setImageResource(display.isCoachIsMale() ? R.drawable.boy : R.drawable.girl);
        viewHolder.mTvCoachName.setText(display.getCoachName());

        // The originator state label hides when ApptStateType yields empty text for this state,
        // and shows the mapped text otherwise.
        if(TextUtils.isEmpty(ApptStateType.getApptStateType(display.getOriginatorApptState())))
            viewHolder.mTvOriginState.setVisibility(View.GONE);
        else {
            viewHolder.mTvOriginState.setVisibility(View.VISIBLE);
            viewHolder.mTvOriginState.setText(ApptStateType.getApptStateType(display.getOriginatorApptState()));
        }

        if (TextUtils.isEmpty(display.getCoachHeadPhotoPath()))
            viewHolder.mImgJointCoachIcon.setImageResource(R.drawable.pictures_no);
        else {
            // The photo URL joins the storage host, the stored path and a fixed suffix, passed
            // exactly as written. An empty path skips the loader and sets the placeholder
            // directly.
            String aliyun_url = "http://img-storage.example/" +display.getCoachHeadPhotoPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
            ImageLoader.getInstance().displayImage(aliyun_url, viewHolder.mImgJointCoachIcon, BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
        }

        // The coach icon opens MemberDetailActivity with the coach ID, using the same "memberId"
        // extra key as gotoMemberDetailActivity.
        viewHolder.mImgJointCoachIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到教练信息界面
                Intent i = new Intent(mContext,MemberDetailActivity.class);
                i.putExtra("memberId", display.getCoachId());
                mContext.startActivity(i);
            }
        });

        //发约人
        if (TextUtils.isEmpty(display.getOriginatorHeadPhotoPath()))
            viewHolder.mImgJointCoachInitiator.setImageResource(R.drawable.user_icon);
        else {
            String aliyun_url = "http://img-storage.example/" +display.getOriginatorHeadPhotoPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
            ImageLoader.getInstance().displayImage(aliyun_url, viewHolder.mImgJointCoachInitiator, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
        }
        viewHolder.mImgJointCoachInitiator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMemberDetailActivity(display.getOriginatorId());
            }
        });

        //加约人
        if (TextUtils.isEmpty(display.getJoinorHeadPhotoPath()))
            viewHolder.mImgJointCoachJointer.setImageResource(R.drawable.user_icon);
        else {
            // The joinor avatar is bound even when the row has no joinor; with an empty photo path
            // it shows user_icon.
            String aliyun_url = "http://img-storage.example/" +display.getJoinorHeadPhotoPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
            ImageLoader.getInstance().displayImage(aliyun_url, viewHolder.mImgJointCoachJointer, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
        }

        // A start on the construction-time calendar date shows 今天 plus HH:mm from both ends.
        // substring(11, 16) relies on the "yyyy-MM-dd HH:mm" layout, where characters 11 to 15 are
        // the hour and minute.
        if (d == currentDay && m == currentMonth && y == currentYear) {
            viewHolder.mTvJointCoachTime.setText("今天 " + display.getCoachAppointment().getBeginTime().substring(11, 16) + " 至 " + display.getCoachAppointment().getEndTime().substring(11, 16));
            viewHolder.mTvJointCoachTime.setTextColor(mContext.getResources().getColor(R.color.mygreen1));
        } else {
            // Other days take characters 5 to 15, "MM-dd HH:mm", and swap each dash for a dot, so
            // "MM-dd 09:30" becomes "MM.dd 09:30". The end time shows only HH:mm.
            viewHolder.mTvJointCoachTime.setText(display.getCoachAppointment().getBeginTime().substring(5, 16).replace("-", ".") + " 至 " + display.getCoachAppointment().getEndTime().substring(11, 16));
            viewHolder.mTvJointCoachTime.setTextColor(mContext.getResources().getColor(R.color.gray_13));
        }

        // The text and the icon both come from the same sexLimitType value; see getSexResId for
        // how the icon is chosen.
        viewHolder.mTvJointCoachSexLimit.setText(SexLimitType.getSexStrByType(display.getCoachAppointment().getSexLimitType()));
        viewHolder.mImgSex.setImageResource(getSexResId(display.getCoachAppointment().getSexLimitType()));
        viewHolder.mTvJointCoachType.setText(CoachApptPayPeoleType.getCoachApptPayPeoleByType(display.getCoachAppointment().getCoachApptPayPeoleType()));
        viewHolder.mImgJointCoachType.setImageResource(getPeoleResId(display.getCoachAppointment().getCoachApptPayPeoleType()));

        //加约活动类型和地点
        if (!TextUtils.isEmpty(display.getAimName()) || !TextUtils.isEmpty(display.getPlaceName())) {
            // Aim and place are joined with one space. With only a place, the text begins with
            // that space.
            viewHolder.mTvJointCoachTitle.setVisibility(View.VISIBLE);
            String str = "";
            if (!TextUtils.isEmpty(display.getAimName()))
                str += display.getAimName();

            if (!TextUtils.isEmpty(display.getPlaceName())) {
                str += " " + display.getPlaceName();
            }
            viewHolder.mTvJointCoachTitle.setText(str);
        }
        else {
            viewHolder.mTvJointCoachTitle.setVisibility(View.GONE);
        }

        //按次付费
        if (display.getPayMethod() == 7) {
            viewHolder.mTvJointCoachPrice.setText("1次");
        } else {
            // A positive amount goes through df plus 元, so 30 becomes "30.00元"; zero or a negative
            // amount shows 免费.
            viewHolder.mTvJointCoachPrice.setText(display.getCoachAppointment().getPaymentAmount() > 0 ? df.format(display.getCoachAppointment().getPaymentAmount()) + "元" : "免费");
        }

        viewHolder.mTvJointCoachState.setText(JointStateType.getJointStateType(display.getCoachAppointment().getState()));

        //拼教是否开始
        Date date = DateUtil.strToTime(display.getCoachAppointment().getBeginTime());

        //拼教是否可以进行取消操作
        if (display.isNeedOperateCancelApplay() || display.isCanApplyCancel() || display.isCanCancel()) {
            // The button needs at least one cancel flag and a start later than the device clock at
            // bind time. A past start hides it even if the server would still allow cancelling.
            // The button text is set further down for every row, whether visible or not.
            if (date.getTime() > new Date().getTime()) {
                viewHolder.mBtnJointCoachJoin.setVisibility(View.VISIBLE);

                // A new listener is attached on each bind and holds this row's display object and
                // button, so a server result arriving later updates the right item.
                viewHolder.mBtnJointCoachJoin.setOnClickListener(new CancelOnClickListener(display, viewHolder.mBtnJointCoachJoin));
            } else {
                viewHolder.mBtnJointCoachJoin.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mBtnJointCoachJoin.setVisibility(View.GONE);
        }


        if (display.getCoachAppointment().getState() > 2) {//拼教状态大于2时不显示剩余时间
            viewHolder.mTvJointCoachRemainderTime.setVisibility(View.GONE);
        } else {
            //剩余时间
            try {
                // Parses the begin time again into failure. If it throws, neither visibility
                // branch runs, so the label keeps whatever state the recycled view had.
                failure.setTime(sdf.parse(display.getCoachAppointment().getBeginTime())); //设置时间为开始时间
                int date1 = failure.get(Calendar.DATE);
                int hour = failure.get(Calendar.HOUR_OF_DAY);
                int minute = failure.get(Calendar.MINUTE);
                // calendar still holds this row's begin time from the top of getView, so month is
                // the begin month.
                int month = calendar.get(Calendar.MONTH) + 1;
                // Years and months are both counted. Each month boundary crossed adds the day
                // count of the month being left.
                int month1 = (calendar.get(Calendar.YEAR) - currentYear) * 12 + month - currentMonth;
                // Worked case: the adapter is built on day 30 of a 31-day month and the start is
                // on day 2 of the next month. month1 is 1, date2 starts at 2 − 30 = −28, and the
                // loop adds 31, giving 3 days ahead.
                int date2 = date1 - currentDay;
                if (month1 > 0) {
                    // getActualMaximum gives the length of each month from the adapter's current
                    // month on, e.g. 31 or 30, so date2 stays a true day difference.
                    Calendar monthStep = (Calendar) today.clone();
                    for (int i = 0; i < month1; i++) {
                        date2 += monthStep.getActualMaximum(Calendar.DAY_OF_MONTH);
                        monthStep.add(Calendar.MONTH, 1);
                    }
                }
                //时分
                int hour1 = hour - currentHour;
                // Hours and minutes are differences from construction time. Each day of a positive
                // day gap adds 24 hours, and a negative minute borrows an hour. Example: same day,
                // now 10:50, start 12:20 gives hour1 2 and minute1 −30, then 1 and 30, shown as
                // 剩余1小时30分钟.
                int minute1 = minute - currentMinute;
                if (date2 > 0) {
                    hour1 += date2 * 24;
                }
                if (minute1 < 0) {
                    hour1--;
                    minute1 += 60;
                }
                // A start on an earlier day, or at an earlier hour today, leaves date2 or hour1
                // negative and hides the label. A start earlier in the current hour, such as 10:20
                // when it is 10:50, ends with hour1 −1 after the borrow and is hidden too.
                if (hour1 >= 0 && date2 >= 0) {
                    viewHolder.mTvJointCoachRemainderTime.setVisibility(View.VISIBLE);
                    String str = "    剩余" + hour1 + "小时" + minute1 + "分钟";
                    viewHolder.mTvJointCoachRemainderTime.setText(str);
                } else {
                    viewHolder.mTvJointCoachRemainderTime.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The label follows the local needOperateCancelApplay flag. It is set even when the button
        // is hidden, so a recycled row never keeps another item's text.
        if(display.isNeedOperateCancelApplay())
        {
            viewHolder.mBtnJointCoachJoin.setText("同意\n取消");
        }
        else
        {
            viewHolder.mBtnJointCoachJoin.setText("我要\n取消");
        }


        return convertView;
    }

    /**
     * Sex limit 2 gives the male icon, 3 the female icon, and any other value the not-limited
     * icon.
     */
    public int getSexResId(int type) {
        int resId = R.drawable.not_limited_to_gender;
        switch (type) {
            case 2: //男
                resId = R.drawable.male_limited;
                break;
            case 3: //女
                resId = R.drawable.female_limited;
                break;
        }

        return resId;
    }

    /**
     * Only type 1 gets the money icon; every other value falls back to treat.
     */
    public int getPeoleResId(int type) {
        int resId = R.drawable.treat;
        if (type == 1) {
            resId = R.drawable.money;
        }
        return resId;
    }

    /**
     * Opens MemberDetailActivity with the given ID under the "memberId" extra; the ID is passed
     * through without any check.
     */
    public void gotoMemberDetailActivity(String id)
    {
        Intent i = new Intent(mContext, MemberDetailActivity.class);
        i.putExtra("memberId", id);
        mContext.startActivity(i);
    }

    /**
     * Holds one row's child views. It is created once per inflated row and kept as that row's tag.
     */
    public class ViewHolder {
        public ImageView imgIspublic,mImgOriginIsMale,mImgJoinorIsMale,mImgCoachIsMale,mImgSex,mImgJointCoachType,mImgJointCoachIcon;
        public RoundImageView mImgJointCoachInitiator,mImgJointCoachJointer;

        public TextView mTvOriginState, mTvOriginName, mTvJoinorState, mTvJoinorName,mTvCoachName;
        public TextView mTvJointCoachTitle, mTvJointCoachTime,mTvJointCoachSexLimit,mTvJointCoachType,mTvJointCoachState,mTvJointCoachPrice,mTvJointCoachRemainderTime,mBtnJointCoachJoin;
    }


    /**
     * Handles a tap on a row's cancel button in two rounds. A selection request learns which
     * cancel actions the server allows, then a dialog sends the chosen action. The listener keeps
     * the row's display object and button, so a successful action can update them and trigger a
     * redraw.
     */
    public class CancelOnClickListener implements View.OnClickListener {

        /**
         * One Gson instance parses every response this listener receives.
         */
        private Gson gson = new Gson();
        private CoachApptMobileDisplay display;
        private TextView mBtnJointCoachJoin;
        //取消拼教
        private final String CoachApptCancle_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/CoachApptCancle";
        //CoachApptCancleApplyOperate（教练拼教取消申请操作（同意/否定））
        private final String CoachApptCancleApplyOperate_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/CoachApptCancleApplyOperate";
        //CoachApptApplyCancel（教练拼教申请取消）
        private final String CoachApptApplyCancel_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/CoachApptApplyCancel";
        //CoachApptCancelSelect(拼教取消选择)
        private final String CoachApptCancelSelect_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/CoachApptCancelSelect";


        public CancelOnClickListener(CoachApptMobileDisplay display,TextView mBtnJointCoachJoin ) {
            this.display = display;
            this.mBtnJointCoachJoin = mBtnJointCoachJoin;
        }

        /**
         * Posts the session and appointment ID to the selection endpoint. A JSONException is only
         * printed, so the request is still sent with whatever keys were added before it.
         */
        @Override
        public void onClick(View v) {

            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());//	當次登入用戶session
                paramObj.put("coachApptID", display.getCoachAppointment().getID());//	教練拼教記錄ID
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancelSelect_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String result) {
                    // The reply is read as a new CoachApptMobileDisplay holding the server's
                    // current flags. The dialogs receive this copy for the reason, breach amount
                    // and cancel-apply ID; the row's own display is not changed here.
                    final CoachApptMobileDisplay root = gson.fromJson(result, CoachApptMobileDisplay.class);

                    int resultType = ServerResultValidate.resultValid(root);

                    ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {

                            // Success means resultType 1 together with IsSuccess. Any other
                            // outcome shows the cannot-cancel toast and leaves the button as it
                            // was.
                            if (resultType == 1 && root.IsSuccess) {

                                // Order matters: a pending request to answer wins over the user's
                                // own options. Offering both direct cancel and a request needs
                                // both flags. canApplyCancel alone, without canCancel, ends in the
                                // refusal branch.
                                if(root.isNeedOperateCancelApplay())//是否可以同意或否定取消申请
                                {
                                    String reason = root.getCancelApplyReason();//	取消原因
                                    showTongyiDiaLog(R.layout.tongyi_cancel_user_joint_dialog, reason, root);
                                }
                                else if(root.isCanCancel() && root.isCanApplyCancel())  //我要申请取消
                                {
                                    showYaoQingDiaLog(R.layout.cancel_user_joint_dialog, root);
                                }
                                else if(root.isCanCancel())//直接取消
                                {
                                    showZhieDiaLog(R.layout.zhijie_cancel_user_joint_dialog, root);
                                }
                                else {
                                    ToolToast.showShort("您不能取消此次拼教");
                                    // Here the button is hidden directly, but the display flags
                                    // are left as they were, so a later redraw that still finds a
                                    // flag set can show it again.
                                    mBtnJointCoachJoin.setVisibility(View.GONE);
                                }
                            } else {

                                ToolToast.showShort("您不能取消此次拼教");
                            }
                        }
                    });
                }
            });
        }

        //邀请弹出框
        public AlertDialog showYaoQingDiaLog(int resId, final CoachApptMobileDisplay root) {

            // Offers both a direct cancel and a cancel request. A request needs a non-empty reason
            // in etReason; otherwise a toast asks for one and the dialog stays open.
            RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(resId, null);

            // The theme comes from CommonDialogFragment. The (Activity) cast below throws
            // ClassCastException if the adapter was built with a non-Activity context.
            final AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme())).create();

            mDialog.setView(((Activity) mContext).getLayoutInflater().inflate(resId, null));
            mDialog.show();
            // The window content is replaced after show(). The listeners below are wired to
            // dialogView, the instance set here; the separate inflation passed to setView is not
            // used again.
            mDialog.getWindow().setContentView(dialogView);


            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
            TextView mZhijieCancelMessage = (TextView) dialogView.findViewById(R.id.tvZhijieCancelMessage);
            // The message view is optional in this layout. When present, the breach amount is cut
            // to int first, so 15.8 shows 15, and anything below 1 falls back to the
            // no-breach-amount message.
            if(mZhijieCancelMessage != null)
            {
                int BreachAmount = (int) root.getBreachAmount();//	违约金

                String zhijieCancelMessage = mContext.getString(R.string.zhijie_cancel_no_breachamount_message);
                if(BreachAmount > 0)
                {
                    // The arguments are the cancel hours before begin and the truncated amount, in
                    // that order.
                    zhijieCancelMessage = mContext.getString(R.string.zhijie_cancel_message, root.getCancelHoursBeforeBegin(), (int)root.getBreachAmount());
                }

                mZhijieCancelMessage.setText(zhijieCancelMessage);
            }

            mImgClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            TextView mTvZhijieCancel = (TextView) dialogView.findViewById(R.id.tvZhijieCancel);
            final EditText mEtReason = (EditText)dialogView.findViewById(R.id.etReason);

            // Direct cancel uses the row's own display ID rather than the server copy;
            // zhijieCancel closes this dialog once its reply arrives.
            mTvZhijieCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接取消拼教
                    zhijieCancel(mDialog);
                }
            });

            TextView mTvYaoqingCancel = (TextView)dialogView.findViewById(R.id.tvYaoqingCancel);
            mTvYaoqingCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = mEtReason.getText().toString();

                    if(TextUtils.isEmpty(reason))
                    {
                        ToolToast.showShort(mContext.getString(R.string.reason_isnull_message));
                    }
                    else
                    {
                        yaoqingCancel(mDialog, reason);
                    }
                }
            });
            return mDialog;
        }

        //同意或否定拼教
        public AlertDialog showTongyiDiaLog(int resId, final String reason, final CoachApptMobileDisplay root) {

            // Shows the other party's reason and two buttons that answer the pending request
            // through tongyiCancel. The close icon dismisses the dialog without sending anything.
            RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(resId, null);

            final AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme())).create();

            mDialog.setView(((Activity) mContext).getLayoutInflater().inflate(resId, null));
            mDialog.show();
            mDialog.getWindow().setContentView(dialogView);

            TextView tvCancelReason = (TextView)dialogView.findViewById(R.id.tvCancelReason);
            // A null reason is concatenated as the text "null".
            tvCancelReason.setText("【对方的取消原因】"+reason);

            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
            mImgClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            TextView mTvIsNotAgree = (TextView) dialogView.findViewById(R.id.tvIsNotAgree);//否定
            mTvIsNotAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //否定
                    tongyiCancel(mDialog, false, root);
                }
            });

            TextView mTvIsAgree = (TextView) dialogView.findViewById(R.id.tvIsAgree);//同意
            mTvIsAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //同意
                    tongyiCancel(mDialog, true, root);
                }
            });
            return mDialog;
        }

        //直接取消弹出框
        public AlertDialog showZhieDiaLog(int resId, CoachApptMobileDisplay root) {

            // Confirmation for a direct cancel, using the same breach-amount message rule as
            // showYaoQingDiaLog. The close icon and tvNotCancel both just dismiss; only tvCancel
            // sends a request.
            RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(resId, null);
            final AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme())).create();

            mDialog.setView(((Activity) mContext).getLayoutInflater().inflate(resId, null));
            mDialog.show();
            mDialog.getWindow().setContentView(dialogView);

            TextView mZhijieCancelMessage = (TextView) dialogView.findViewById(R.id.tvZhijieCancelMessage);
            if(mZhijieCancelMessage != null)
            {
                int BreachAmount = (int) root.getBreachAmount();//	违约金

                String zhijieCancelMessage = mContext.getString(R.string.zhijie_cancel_no_breachamount_message);
                if(BreachAmount > 0)
                {
                    zhijieCancelMessage = mContext.getString(R.string.zhijie_cancel_message, root.getCancelHoursBeforeBegin(), (int)root.getBreachAmount());
                }

                mZhijieCancelMessage.setText(zhijieCancelMessage);
            }

            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
            mImgClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            TextView mTvNotCancel = (TextView) dialogView.findViewById(R.id.tvNotCancel);

            mTvNotCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            TextView mTvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);

            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接取消拼教
                    zhijieCancel(mDialog);
                }
            });
            return mDialog;
        }

        /**
         * Answers a pending cancel request by its cancelApplyId with isAgreeCancel. A successful
         * agree marks the row cancelled locally. A successful refusal changes nothing locally, so
         * the row keeps its flags and labels. The dialog closes after every reply, whether it
         * succeeded or not.
         */
        public void tongyiCancel(final AlertDialog mDialog, final boolean isAgree, final CoachApptMobileDisplay root) {

            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());//	當次登入用戶session
                paramObj.put("cancelApplyId", root.getCancelApplyId());//	拼教取消申请记录ID
                paramObj.put("isAgreeCancel", isAgree);//	是否同意
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancleApplyOperate_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String result) {
                    // The reply is read as FitnessRecord_PlaceSelectRoot only for its success flag
                    // and prompt text, as zhijieCancel and yaoqingCancel also do.
                    final FitnessRecord_PlaceSelectRoot root = gson.fromJson(result, FitnessRecord_PlaceSelectRoot.class);

                    int resultType = ServerResultValidate.resultValid(root);

                    ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {

                            if (resultType == 1 && root.getIsSuccess()) {
                                if (isAgree) {
                                    ToolToast.showShort(mContext.getString(R.string.cancel_success));
                                    // All three flags are cleared, so the next getView keeps the
                                    // button hidden even though the start is still ahead.
                                    mBtnJointCoachJoin.setVisibility(View.GONE);
                                    display.setCanCancel(false);
                                    display.setCanApplyCancel(false);
                                    display.setNeedOperateCancelApplay(false);
                                    //已取消
                                    display.setJoinorApptState(32768);
                                    // Both sides get the same state value here, unlike
                                    // zhijieCancel, which marks only the current user's side.
                                    display.setOriginatorApptState(32768);
                                    display.getCoachAppointment().setState(99);
                                    // notifyDataSetChanged reruns getView, which reads the values
                                    // just set. State 99 is above 2, so the remaining-time label
                                    // hides as well.
                                    UserJointAdapter.this.notifyDataSetChanged();
                                }
                            } else {
                                // The failure toast appends the server's prompt text to the
                                // generic message.
                                ToolToast.showShort(mContext.getString(R.string.cancel_fail) + root.getPromptText());
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Cancels outright by appointment ID. On success it clears all three flags, marks the
         * current user's side, sets the appointment state and redraws the list.
         */
        public void zhijieCancel(final AlertDialog mDialog) {

            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());//	當次登入用戶session
                paramObj.put("coachApptId", display.getCoachAppointment().getID());//	教練拼教記錄ID
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancle_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String result) {
                    final FitnessRecord_PlaceSelectRoot root = gson.fromJson(result, FitnessRecord_PlaceSelectRoot.class);

                    int resultType = ServerResultValidate.resultValid(root);

                    ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {

                            if (resultType == 1 && root.getIsSuccess()) {

                                ToolToast.showShort(mContext.getString(R.string.cancel_success));
                                mBtnJointCoachJoin.setVisibility(View.GONE);
                                // After the flags are cleared, the current user counts as the
                                // joinor when their user ID equals joinorId. Any other user, the
                                // originator included, gets the originator state updated.
                                display.setCanCancel(false);
                                display.setCanApplyCancel(false);
                                display.setNeedOperateCancelApplay(false);
                                //更新操作状态显示
                                if(PreferencesUtil.getUserId().equals(display.getJoinorId()))//是否为加约人取消
                                display.setJoinorApptState(32768);
                                else
                                display.setOriginatorApptState(32768);

                                display.getCoachAppointment().setState(99);
                                UserJointAdapter.this.notifyDataSetChanged();
                            } else {
                                ToolToast.showShort(mContext.getString(R.string.cancel_fail) + root.getPromptText());
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Files a cancel request with the typed reason. On success the row can still be cancelled
         * directly (canCancel stays true) but cannot be requested again. State 3 is above 2, so
         * the remaining-time label hides. While the start is ahead, the button stays visible with
         * the 我要 label.
         */
        public void yaoqingCancel(final AlertDialog mDialog, String reason) {

            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());//	當次登入用戶session
                paramObj.put("coachApptId", display.getCoachAppointment().getID());//	教練拼教記錄ID
                paramObj.put("reason", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyJsonObject vj = new VolleyJsonObject(CoachApptApplyCancel_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String result) {
                    final FitnessRecord_PlaceSelectRoot root = gson.fromJson(result, FitnessRecord_PlaceSelectRoot.class);

                    int resultType = ServerResultValidate.resultValid(root);

                    ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {

                            // The dialog closes after a success or a failure, so the user must
                            // reopen it through the button to retry.
                            if (resultType == 1 && root.getIsSuccess()) {

                                ToolToast.showShort(mContext.getString(R.string.yaoqing_success));

                                display.setCanCancel(true);
                                display.setCanApplyCancel(false);
                                display.setNeedOperateCancelApplay(false);
                                display.getCoachAppointment().setState(3);
                                UserJointAdapter.this.notifyDataSetChanged();

                            } else {
                                ToolToast.showShort(mContext.getString(R.string.yaoqing_fail) + root.getPromptText());
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }
}
