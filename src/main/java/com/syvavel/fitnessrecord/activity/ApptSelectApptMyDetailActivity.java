/*
 * Shows a coach one coach appointment with up to two booked members, and lets the coach call or
 * message them, open their profiles and records, add or finish a fitness record per member, and
 * mark the appointment completed. The presenter is created in bindLayout; initView reads the
 * appointment id and binds views; doBusiness and resume each request the detail, which comes back
 * through showView and fills the coach header and one row per member. A member's add button asks
 * the presenter for plan names; the reply arrives in fspPlanSelectNames, which fills namsList and
 * opens a bottom popup, and a pick calls FsrRecordAdd2, whose success reply, forWordUpdate, opens
 * the record detail screen. The complete button calls apptCompleted, and hideCompele hides it on
 * success. namsList, mPop, dialog and inflater are shared between these callbacks, and inflater
 * must be set by initView before any popup or call dialog is built.
 */
package com.syvavel.fitnessrecord.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.jointcoach.ApptStateType;
import com.syvavel.fitnessrecord.adapter.FspPlanNameAdapter;
import com.syvavel.fitnessrecord.bean.ApptsBean;
import com.syvavel.fitnessrecord.bean.CoachApptForCoach;
import com.syvavel.fitnessrecord.bean.FspPlanNamesBean;
import com.syvavel.fitnessrecord.bean.FspPlanSelectNames;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.ApptSelectApptMyDetailView;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ApptSelectApptMyDetailActivity
 * @功能描述: 我的预约详情 教练 进入
 */
public class ApptSelectApptMyDetailActivity extends BaseActivity implements ApptSelectApptMyDetailView, View.OnClickListener {

    /**
     * Appointment state codes; apart from Init (0) each is a distinct power of two, but this file
     * only compares them with ==: Completed against the coach appointment state and Signed against
     * each member's state.
     */
    public static final int appointmentState_Init = 0;
    public static final int appointmentState_Normal = 1;//正常
    public static final int appointmentState_Completed = 2;
    public static final int appointmentState_BreachCanceled = 4;
    public static final int appointmentState_AdministratorCanceled = 8;
    public static final int appointmentState_Signed = 16;
    public static final int appointmentState_Canceled = 32768;
    private TextView mBack;
    private RoundImageView mImgUserPhoto1;
    private ImageView mTvUserIsMain1;
    private TextView mUserNickName1;
    private TextView mTvUserAge1;
    private TextView mTvUserAim1;
    private TextView mTvUserState1;
    private TextView mTvUserBreachAmount1;
    private ImageView mBtnSendMessage1;
    private ImageView mBtnCallPhone1;
    private TextView mBtnComplete;
    private RoundImageView mImgUserPhoto2;
    private ImageView mTvUserIsMain2;
    private TextView mUserNickName2;
    private TextView mTvUserAge2;
    private TextView mTvUserAim2;
    private TextView mTvUserState2;
    private TextView mTvUserBreachAmount2;
    private ImageView mBtnSendMessage2;
    private ImageView mBtnCallPhone2;
    private RelativeLayout mHeader;
    private TextView mTvCoachName;
    private TextView mTvApptDate;
    private TextView mTvAim;
    private TextView mTvApptTime;
    private TextView mTvPars;
    private LinearLayout mLayoutUserFr1;
    private ImageView mBtnUserFrPlan1;
    private ImageView mBtnUserFrDateil1;
    private ImageView mBtnUserFrPlan2;
    private ImageView mBtnUserFrDateil2;
    private LinearLayout mLayoutUserFr2;
    /**
     * Read from the launching intent's "coachApptID" extra and passed both to the detail request
     * and to apptCompleted, so a missing extra sends null to both.
     */
    private String coachApptID;
    private FitnessRecordPresenter fitnessRecordPresenter;

    /**
     * Shared by both call-phone handlers; each tap replaces it, and the OK and Cancel buttons
     * dismiss whichever dialog was built most recently.
     */
    private Dialog dialog;
    /**
     * Set in initView; showPop and the call dialogs inflate through it, so they can only work
     * after initView has run.
     */
    private LayoutInflater inflater ;

    /**
     * Rebuilt on every showPop call; the row click handler dismisses the current instance, which
     * triggers the alpha restore.
     */
    private PopupWindow mPop;
    private View mPopView;

    /**
     * Cleared and refilled by fspPlanSelectNames; the popup's row click indexes into it, so its
     * order must match the adapter's rows.
     */
    private List<FspPlanNamesBean> namsList = new ArrayList<>();// 方案列表list
    /**
     * Marker planId given to the free-practice entry; the row click compares against it to send an
     * empty plan id instead of a real one.
     */
    private String selfId = "Self";    //自由练习什么都没有选  匹配不到 关联方案则 标记"Self"
    private TextView mTvState1;
    private TextView mBtnState1;
    private TextView mTvState2;
    private TextView mBtnState2;
    private View mLineView;
    private int WaitingComplete = 1;//待完成
    /**
     * Compared with a member's fitness record state, not with the appointment state, although it
     * shares the value 2 with appointmentState_Completed.
     */
    private int Complete = 2;//已完成

    @Override
    public int bindLayout() {
        // Built here, before the layout id is returned, with this activity as the view the
        // presenter reports its results to.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this);
        return R.layout.activity_appt_select_apptmydetail;
    }


    @Override
    public void initView(View view) {
        // Null if the launcher gave no "coachApptID" extra; nothing here checks for that.
        coachApptID = getIntent().getStringExtra("coachApptID");
        inflater = LayoutInflater.from(this);

        mBack = (TextView) view.findViewById(R.id.back);
        mBtnComplete = (TextView) view.findViewById(R.id.btnComplete);
        mHeader = (RelativeLayout) view.findViewById(R.id.header);
        mTvCoachName = (TextView) view.findViewById(R.id.tvCoachName);
        mTvApptDate = (TextView) view.findViewById(R.id.tvApptDate);
        mTvAim = (TextView) view.findViewById(R.id.tvAim);
        mTvApptTime = (TextView) view.findViewById(R.id.tvApptTime);
        mTvPars = (TextView) view.findViewById(R.id.tvPars);

        mImgUserPhoto1 = (RoundImageView) view.findViewById(R.id.imgUserPhoto1);
        mTvUserIsMain1 = (ImageView) view.findViewById(R.id.tvUserIsMain1);
        mUserNickName1 = (TextView) view.findViewById(R.id.userNickName1);
        mTvUserAge1= (TextView) view.findViewById(R.id.tvUserAge1);
        mTvUserAim1 = (TextView) view.findViewById(R.id.tvUserAim1);
        mTvUserState1 = (TextView) view.findViewById(R.id.tvUserState1);
        mTvUserBreachAmount1 = (TextView) view.findViewById(R.id.tvUserBreachAmount1);
        mBtnSendMessage1 = (ImageView) view.findViewById(R.id.btnSendMessage1);
        mBtnCallPhone1 = (ImageView) view.findViewById(R.id.btnCallPhone1);
        mBtnUserFrPlan1 = (ImageView) view.findViewById(R.id.btnUserFrPlan1);
        mBtnUserFrDateil1 = (ImageView) view.findViewById(R.id.btnUserFrDateil1);
        mLayoutUserFr1 = (LinearLayout) view.findViewById(R.id.layoutUserFr1);
        mTvState1 = (TextView) view.findViewById(R.id.tvState1);
        mBtnState1 = (TextView) view.findViewById(R.id.btnState1);

        mLineView = (View) view.findViewById(R.id.lineView);

        mImgUserPhoto2 = (RoundImageView) view.findViewById(R.id.imgUserPhoto2);
        mTvUserIsMain2 = (ImageView) view.findViewById(R.id.tvUserIsMain2);
        mUserNickName2 = (TextView) view.findViewById(R.id.userNickName2);
        mTvUserAge2 = (TextView) view.findViewById(R.id.tvUserAge2);
        mTvUserAim2 = (TextView) view.findViewById(R.id.tvUserAim2);
        mTvUserState2 = (TextView) view.findViewById(R.id.tvUserState2);
        mTvUserBreachAmount2 = (TextView) view.findViewById(R.id.tvUserBreachAmount2);
        mBtnSendMessage2 = (ImageView) view.findViewById(R.id.btnSendMessage2);
        mBtnCallPhone2 = (ImageView) view.findViewById(R.id.btnCallPhone2);
        mBtnUserFrPlan2 = (ImageView) view.findViewById(R.id.btnUserFrPlan2);
        mBtnUserFrDateil2 = (ImageView) view.findViewById(R.id.btnUserFrDateil2);
        mLayoutUserFr2 = (LinearLayout) view.findViewById(R.id.layoutUserFr2);
        mTvState2 = (TextView) view.findViewById(R.id.tvState2);
        mBtnState2 = (TextView) view.findViewById(R.id.btnState2);

        // Only back and complete are routed through onClick(View); the member buttons get their
        // listeners in showView because they need the member data from the server reply.
        mBack.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Starts the detail request; the result comes back through showView.
        fitnessRecordPresenter.apptSelectApptMyDetail(coachApptID);
    }

    @Override
    public void resume() {
        // Repeats the same request, so coming back from the record screens reloads the member
        // states and button labels.
        fitnessRecordPresenter.apptSelectApptMyDetail(coachApptID);
    }

    @Override
    public void destroy() {

    }

    //  回调
    @Override
    public void fspPlanSelectNames(FspPlanSelectNames falg, final String aid) {
        // Rebuilds the popup list from the presenter's reply: the server's plans, then a
        // free-practice entry and a cancel entry. For three plans namsList ends with five rows:
        // three plans, free practice with planId "Self", cancel with no planId; for a null or
        // empty plan list only the last two remain. aid is the appointment id handed through from
        // fspPlanSelectNames2.
        namsList.clear();
        List<FspPlanNamesBean> list = falg.getFspPlanNames();
        if (list != null && list.size() > 0) {
            namsList.addAll(list);
        }
        FspPlanNamesBean bean = new FspPlanNamesBean();
        bean.setPlanId(selfId);
        bean.setPlanName("自由练习");
        namsList.add(bean);

        FspPlanNamesBean bean1 = new FspPlanNamesBean();
        // No planId is set, so a click on this row matches neither branch in the click handler and
        // only dismisses the popup.
        bean1.setPlanName("取消");
        namsList.add(bean1);
        showPop(aid);
    }

    //方案列表 另加 自由练习 与 取消
    public void showPop(final String aid) {
        // Builds a full-width popup at the bottom of the screen listing namsList.
        mPop = new PopupWindow(this);
        mPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity window to 0.7; poponDismissListener sets it back to 1 when the popup
        // closes by any path.
        backgroundAlpha(0.7f);
        mPop.setOnDismissListener(new poponDismissListener());
        // Focusable and outside-touchable with a non-null background, so a tap outside or the back
        // key closes the popup, which also runs the dismiss listener.
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);

        mPopView = inflater.inflate(R.layout.fsp_plan_names_pop_view, null);
        mPop.setContentView(mPopView);
        mPop.showAtLocation(mPopView, Gravity.BOTTOM, 0, 0);

        ListView popListView = (ListView) mPopView.findViewById(R.id.popListView);
        // A new adapter per popup, filled from the namsList that fspPlanSelectNames has just
        // rebuilt.
        final FspPlanNameAdapter adapter = new FspPlanNameAdapter(this);
        adapter.clear();
        adapter.addItem(namsList);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes namsList by the row id l rather than the position i, so the adapter's
                // item ids must equal positions for the right bean to be picked.
                FspPlanNamesBean bean = namsList.get((int) l);
                // Three outcomes: planId "Self" sends FsrRecordAdd2(aid, "", aid); a real planId
                // such as "P1" sends FsrRecordAdd2(aid, "P1", aid); the cancel row has an empty
                // planId and sends nothing. The appointment id is passed in both the first and
                // third slots.
                if (!TextUtils.isEmpty(bean.getPlanId()) && selfId.equals(bean.getPlanId())) {
                    fitnessRecordPresenter.FsrRecordAdd2(aid, "", aid);// 自由练习 计划id传""
                } else if (!TextUtils.isEmpty(bean.getPlanId())) {
                    fitnessRecordPresenter.FsrRecordAdd2(aid, bean.getPlanId(),aid);
                }
                // Runs for every row, including cancel, so the popup always closes and the window
                // alpha is restored.
                mPop.dismiss();
            }
        });
    }

    //添加成功回调
    @Override
    public void forWordUpdate(String pid, String fId, String aid) {
        // Called by the presenter after FsrRecordAdd2 succeeds; opens the record detail screen
        // with the plan, new record and appointment ids it reports.
        Intent intent = new Intent(this, FitnessrecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("planID", pid);
        bundle.putString("fsrRecordId", fId);
        bundle.putString("appointmentID", aid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //设置窗口内容背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view, giving the dim
        // effect behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //关闭窗口时背景是屏幕背景透明度恢复
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity so the screen is not left dimmed after the popup closes.
            backgroundAlpha(1f);
        }
    }

    /**
     * Status label for a member's record; a completed record state wins over the flag. Example:
     * type 2 with either flag gives "已完成" (completed); type 1 with flag true gives "待完成" (waiting
     * to finish); type 1 or 0 with flag false gives "待添加" (waiting to be added).
     */
    public String getCompleteStr(int type, boolean falg) {
        String str;
        if (type == Complete) {
            str = "已完成";
        } else if (falg) {
            str = "待完成";
        } else {
            str = "待添加";
        }
        return str;
    }

    @Override
    public void showView(CoachApptForCoach obj) {
        // The members booked into this coach appointment; only the first two are shown and any
        // further entries are ignored.
        final List<ApptsBean> apptsBean = obj.getCoachApptForCoach().getAppts();

        // The complete button shows only while the coach appointment state equals
        // appointmentState_Completed (2), and is hidden again by hideCompele after a successful
        // apptCompleted.
        if(obj.getCoachApptForCoach().getState()==appointmentState_Completed){
            mBtnComplete.setVisibility(View.VISIBLE);
        }else{
            mBtnComplete.setVisibility(View.GONE);
        }

        //教练信息
        mTvCoachName.setText(obj.getCoachApptForCoach().getCoachName());
        // The date comes from the begin time alone; the time range below reads the same begin time
        // again plus the end time.
        mTvApptDate.setText(DateUtil.dateToStr(DateUtil.strToDate(obj.getCoachApptForCoach().getBeginTime())));
        // An empty aim or body part is shown as "无" (none) rather than a blank field.
        mTvAim.setText(TextUtils.isEmpty(obj.getCoachApptForCoach().getAim()) ? "无" : obj.getCoachApptForCoach().getAim());
        mTvPars.setText(TextUtils.isEmpty(obj.getCoachApptForCoach().getPartName()) ? "无" : obj.getCoachApptForCoach().getPartName());
        // Builds "begin-end" from two separately parsed times, each formatted with timeToStr2.
        mTvApptTime.setText(DateUtil.timeToStr2(DateUtil.strToTime(obj.getCoachApptForCoach().getBeginTime())) + "-" + DateUtil.timeToStr2(DateUtil.strToTime(obj.getCoachApptForCoach().getEndTime())));


        // With a null or empty member list neither row is touched, so both keep whatever the
        // layout or an earlier showView left in them.
        if (apptsBean != null && apptsBean.size() > 0) {
            //----------------------------------会员1
            final ApptsBean appbean = apptsBean.get(0);
            //---------头像
            if (TextUtils.isEmpty(appbean.getHeadPhotoPath())) {
                // No photo path means the default icon; otherwise the path is wrapped in the
                // storage host prefix and fixed suffix, with the same icon used while loading and
                // on failure.
                mImgUserPhoto1.setImageResource(R.drawable.user_icon);
            } else {
                String aliyun_url = "http://img-storage.example/" + appbean.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                ImageLoader.getInstance().displayImage(aliyun_url, mImgUserPhoto1, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
            }
            mUserNickName1.setText(appbean.getNickName());
            // isMale is a nullable Boolean: null hides the gender icon with INVISIBLE, keeping its
            // space, while a null age below uses GONE and frees its space.
            if (appbean.isMale() == null) {
                mTvUserIsMain1.setVisibility(View.INVISIBLE);
            } else {
                mTvUserIsMain1.setVisibility(View.VISIBLE);
                mTvUserIsMain1.setImageResource(appbean.isMale() ? R.drawable.boy : R.drawable.girl);
            }
            if (appbean.getAge() == null) {
                mTvUserAge1.setVisibility(View.GONE);
            } else {
                mTvUserAge1.setVisibility(View.VISIBLE);
                mTvUserAge1.setText(appbean.getAge() + " 岁");
            }
            // Member state text comes from the ApptStateType lookup on the member's own state
            // code.
            mTvUserState1.setText(ApptStateType.getApptStateType(appbean.getState()));
            mTvUserAim1.setText(appbean.getAim());

            // The breach amount line appears only for amounts above zero; zero or less hides it.
            if (appbean.getBreachAmount() > 0) {
                mTvUserBreachAmount1.setVisibility(View.VISIBLE);
                mTvUserBreachAmount1.setText("违约金：" + appbean.getBreachAmount());
            } else {
                mTvUserBreachAmount1.setVisibility(View.GONE);
            }
            // Avatar and nickname both open the member profile, and the plan button opens the
            // member's plans; each listener keeps the member id it was built with.
            mImgUserPhoto1.setOnClickListener(new ToUserOnclickLisnter(appbean.getAssoID()));
            mUserNickName1.setOnClickListener(new ToUserOnclickLisnter(appbean.getAssoID()));
            mBtnUserFrPlan1.setOnClickListener(new ToFRPlanOnclickLisnter(appbean.getAssoID()));
            //-------------发消息
            mBtnSendMessage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat needs the member's chat id; without it only a toast is shown. The photo
                    // extra is null when there is no path, otherwise the same URL as the avatar.
                    if (!TextUtils.isEmpty(appbean.getHXId())) {
                        Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, ChatActivity.class);
                        intent.putExtra("userId", appbean.getHXId());
                        intent.putExtra("nickName", appbean.getNickName());
                        String aliyun_url = "http://img-storage.example/" + appbean.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                        intent.putExtra("photo", TextUtils.isEmpty(appbean.getHeadPhotoPath()) ? null : aliyun_url);
                        startActivity(intent);
                    } else {
                        ToolToast.showShort("该用户暂时无法接收消息");
                    }
                }
            });
            //-------------打电话
            mBtnCallPhone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name and phone are gathered so the dialog can show both; num is final
                    // because the OK listener below reads it.
                    String[] strings = {appbean.getNickName(),appbean.getPhoneNum()};
                    final String num = strings[1];
                    RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
                    LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
                    // Clears the children the dialog layout may already hold before adding the two
                    // lines built by getTextView.
                    dialog3_detail.removeAllViews();
                    dialog3_detail.addView(getTextView(String.format(getString(R.string.call_contract), strings[0])));
                    dialog3_detail.addView(getTextView(String.format(getString(R.string.call_phone_number), num)));
                    // Reassigns the shared dialog field so the OK and Cancel listeners dismiss
                    // this dialog.
                    dialog = ToolAlert.dialog(ApptSelectApptMyDetailActivity.this, dialogView);
                    TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                    btnOK.setText(R.string.call);
                    btnOK.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // ACTION_CALL dials straight away instead of opening the dialer, which
                            // on Android requires the call-phone permission.
                            intent.setAction("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:" + num));
                            startActivity(intent);
                        }
                    });
                    final TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            //--------------健身记录
            mBtnUserFrDateil1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the member's fitness record list, keyed by the member's id.
                    Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FsrRecordSelectOneActivity.class);
                    intent.putExtra("userId", appbean.getAssoID());
                    startActivity(intent);
                }
            });
            //--------是否完成
            mTvState1.setText(getCompleteStr(appbean.getFitnessRecordState(), appbean.isHaveFitnessRecord()));
            // Made visible first because showView runs again on each refresh and an earlier pass
            // may have hidden it.
            mBtnState1.setVisibility(View.VISIBLE);
            // Three cases: a completed record (state 2) shows "查 看" and opens that record;
            // otherwise a member in state Signed (16) gets "去完成" if a record exists or "去添加" if
            // not; any other state hides the button. Example: state 16, record state 1, record
            // present gives "待完成" with "去完成".
            if (appbean.getFitnessRecordState() == Complete) {
                mBtnState1.setText("查 看");
                mBtnState1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FRDetailActivity.class);
                        intent.putExtra("recordID", appbean.getFitnessRecordID());
                        startActivity(intent);
                    }
                });
            } else {
                if (appbean.getState() == appointmentState_Signed) {//教练已经点击签到
                    if (appbean.isHaveFitnessRecord()) {//有健身记录
                        mBtnState1.setText("去完成");
                        mBtnState1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FitnessrecordDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // The record already exists, so no plan id is passed; the record
                                // and appointment ids identify it.
                                bundle.putString("planID","");
                                bundle.putString("appointmentID", appbean.getApptId());
                                bundle.putString("fsrRecordId", appbean.getFitnessRecordID());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        mBtnState1.setText("去添加");
                        mBtnState1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asks the presenter for this member's plan names; the appointment
                                // id passed here returns as aid in fspPlanSelectNames and becomes
                                // the appointment for the new record.
                                fitnessRecordPresenter.fspPlanSelectNames2(appbean.getAssoID(), appbean.getApptId());
                            }
                        });
                    }
                } else {
                    mBtnState1.setVisibility(View.GONE);
                }
            }

            // A single member hides the second row and the divider; the else branch shows them
            // again, since a refresh may change the count.
            if (apptsBean.size() == 1) {
                mLayoutUserFr2.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
            } else {
                //----------------------------------会员2
                mLayoutUserFr2.setVisibility(View.VISIBLE);
                mLineView.setVisibility(View.VISIBLE);
                // The second row repeats the first row's rules, bound to the second member's data.
                final ApptsBean appbean2 = apptsBean.get(1);
                //-----------------------头像及基本信息
                if (TextUtils.isEmpty(appbean2.getHeadPhotoPath())) {
                    mImgUserPhoto2.setImageResource(R.drawable.user_icon);
                } else {
                    // Same URL scheme and placeholder as the first member's avatar.
                    String aliyun_url = "http://img-storage.example/" + appbean2.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                    ImageLoader.getInstance().displayImage(aliyun_url, mImgUserPhoto2, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
                }
                mUserNickName2.setText(appbean2.getNickName());
                // Null gender hides the icon but keeps its space, as in the first row.
                if (appbean2.isMale() == null) {
                    mTvUserIsMain2.setVisibility(View.INVISIBLE);
                } else {
                    mTvUserIsMain2.setVisibility(View.VISIBLE);
                    mTvUserIsMain2.setImageResource(appbean2.isMale() ? R.drawable.boy : R.drawable.girl);
                }
                if (appbean2.getAge() == null) {
                    mTvUserAge2.setVisibility(View.GONE);
                } else {
                    mTvUserAge2.setVisibility(View.VISIBLE);
                    mTvUserAge2.setText(appbean2.getAge() + " 岁");
                }
                mTvUserState2.setText(ApptStateType.getApptStateType(appbean2.getState()));
                mTvUserAim2.setText(appbean2.getAim());

                // Shown only for a positive amount, as in the first row.
                if (appbean2.getBreachAmount() > 0) {
                    mTvUserBreachAmount2.setVisibility(View.VISIBLE);
                    mTvUserBreachAmount2.setText("违约金：" + appbean2.getBreachAmount());
                } else {
                    mTvUserBreachAmount2.setVisibility(View.GONE);
                }
                // Listeners are rebuilt on each showView so they capture the current second
                // member's id.
                mImgUserPhoto2.setOnClickListener(new ToUserOnclickLisnter(appbean2.getAssoID()));
                mUserNickName2.setOnClickListener(new ToUserOnclickLisnter(appbean2.getAssoID()));
                mBtnUserFrPlan2.setOnClickListener(new ToFRPlanOnclickLisnter(appbean2.getAssoID()));
                //----------------------------------健身记录
                mBtnUserFrDateil2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the second member's record list by their id.
                        Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FsrRecordSelectOneActivity.class);
                        intent.putExtra("userId", appbean2.getAssoID());
                        startActivity(intent);
                    }
                });
                //发消息
                mBtnSendMessage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second member's chat also needs a non-empty chat id, or only a toast
                        // is shown.
                        if (!TextUtils.isEmpty(appbean2.getHXId())) {
                            Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, ChatActivity.class);
                            intent.putExtra("userId", appbean2.getHXId());
                            intent.putExtra("nickName", appbean2.getNickName());
                            String aliyun_url = "http://img-storage.example/" + appbean2.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                            intent.putExtra("photo", TextUtils.isEmpty(appbean2.getHeadPhotoPath()) ? null : aliyun_url);
                            startActivity(intent);
                        } else {
                            ToolToast.showShort("该用户暂时无法接收消息");
                        }
                    }
                });
                //-------------打电话
                mBtnCallPhone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a fresh dialog on each tap and stores it in the shared dialog
                        // field used by its buttons.
                        String[] strings = {appbean2.getNickName(),appbean2.getPhoneNum()};
                        final String num = strings[1];
                        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
                        LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
                        dialog3_detail.removeAllViews();
                        dialog3_detail.addView(getTextView(String.format(getString(R.string.call_contract), strings[0])));
                        dialog3_detail.addView(getTextView(String.format(getString(R.string.call_phone_number), num)));
                        dialog = ToolAlert.dialog(ApptSelectApptMyDetailActivity.this, dialogView);
                        TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                        btnOK.setText(R.string.call);
                        btnOK.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // Dials the second member's number directly, as in the first row.
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:" + num));
                                startActivity(intent);
                            }
                        });
                        final TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
                        btnCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                //--------是否完成
                mTvState2.setText(getCompleteStr(appbean2.getFitnessRecordState(), appbean2.isHaveFitnessRecord()));
                // Reset to visible before the three-way choice, which may hide it again.
                mBtnState2.setVisibility(View.VISIBLE);
                // Same three-way choice as the first row, using the second member's record state,
                // member state and record flag.
                if (appbean2.getFitnessRecordState() == Complete) {
                    mBtnState2.setText("查 看");
                    mBtnState2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FRDetailActivity.class);
                            intent.putExtra("recordID", appbean2.getFitnessRecordID());
                            startActivity(intent);
                        }
                    });
                } else {
                    if (appbean2.getState() == appointmentState_Signed) {//教练已经点击签到
                        if(appbean2.isHaveFitnessRecord()){//有健身记录
                            mBtnState2.setText("去完成");
                            mBtnState2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FitnessrecordDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Empty plan id, since the record already exists.
                                    bundle.putString("planID","");
                                    bundle.putString("appointmentID", appbean2.getApptId());
                                    bundle.putString("fsrRecordId", appbean2.getFitnessRecordID());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }else{
                            mBtnState2.setText("去添加");
                            mBtnState2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The reply reaches fspPlanSelectNames with this member's
                                    // appointment id as aid.
                                    fitnessRecordPresenter.fspPlanSelectNames2(appbean2.getAssoID(), appbean2.getApptId());
                                }
                            });
                        }
                    }else{
                        // Members not in the signed state get no action button.
                        mBtnState2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void hideCompele() {
        // Presenter callback after apptCompleted succeeds: shows a success toast and hides the
        // button without reloading the detail.
        ToolToast.showShort("完成成功");
        mBtnComplete.setVisibility(View.GONE);
    }

    public TextView getTextView(String msg) {
        // Builds one centered dialog line; setTextSize with a bare number uses scaled pixels.
        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        return tv;
    }

    @Override
    public void onClick(View view) {
        // Handles only back, which closes the screen, and complete; the other buttons have their
        // own listeners.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnComplete:

                // Marks the whole coach appointment completed; success comes back through
                // hideCompele.
                fitnessRecordPresenter.apptCompleted(coachApptID);
                break;
        }
    }

    /**
     * Opens a member profile for the id captured when the listener was built.
     */
    public class ToUserOnclickLisnter implements View.OnClickListener {
        private String userId;

        public ToUserOnclickLisnter(String userid) {
            this.userId = userid;
        }

        @Override
        public void onClick(View view) {
            // An empty or null id shows a "try again later" toast instead of opening a profile
            // with no member.
            if (TextUtils.isEmpty(userId)) {
                ToolToast.showShort("出错了请稍后再试！");
            } else {
                Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, MemberDetailActivity.class);
                intent.putExtra("memberId", userId);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the fitness plan screen for the captured member id, with the same empty-id toast guard
     * as the profile listener.
     */
    public class ToFRPlanOnclickLisnter implements View.OnClickListener {
        private String userId;

        public ToFRPlanOnclickLisnter(String userid) {
            this.userId = userid;
        }

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(userId)) {
                ToolToast.showShort("出错了请稍后再试！");
            } else {
                Intent intent = new Intent(ApptSelectApptMyDetailActivity.this, FSPlanActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        }
    }

}
