/*
 * Shows a list of ApptsBean appointment records as rows and wires each row's buttons to the member
 * page, chat, phone and cancel flows. getView fills a recycled ViewHolder from the record and
 * picks the cancel path by category. Category 1 goes through CancelOnClickListener, which first
 * asks the server which cancel options apply and then shows one of three dialogs; any other
 * category fetches a breach price and asks for confirmation before apptcancel. Each network step
 * builds a JSON body with the stored session, passes it to VolleyJsonObject, parses the response
 * with the shared Gson, and lets ServerResultValidate decide whether to go on. On success the bean
 * is changed in place and notifyDataSetChanged redraws the row, so the row's buttons follow the
 * bean's flags.
 */
package com.syvavel.fitnessrecord.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.jointcoach.ApptStateType;
import com.syvavel.fitnessrecord.activity.FRDetailActivity;
import com.syvavel.fitnessrecord.bean.ApptsBean;
import com.syvavel.fragment.jointcoachbean.CoachApptMobileDisplay;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.FitnessRecord_PlaceSelectRoot;
import com.syvavel.landclub.courseBean.Price;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items from getItem are cast to ApptsBean, so the data held by the BaseAdapter base must contain
 * only ApptsBean instances.
 */
public class MyFitnessRecordAdapter extends BaseAdapter {

    /**
     * Used to inflate views, start activities and read strings. The three cancel dialogs in
     * CancelOnClickListener cast it to Activity, so it must be an Activity whenever a category 1
     * row is cancelled.
     */
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * One Gson instance parses every response here, including those in CancelOnClickListener,
     * which reaches it through the outer instance.
     */
    private Gson gson = new Gson();
    /**
     * 失约
     */
    public static final int appointmentState_BreachCanceled = 4;
    /**
     * 行政取消
     */
    public static final int appointmentState_AdministratorCanceled = 8;
    public static final int appointmentState_Signed = 16;
    /**
     * 正常
     */
    public static final int appointmentState_Normal = 1;
    /**
     * 初始化
     */
    public static final int appointmentState_Init = 0;
    /**
     * 完成
     */
    public static final int appointmentState_Completed = 2;
    /**
     * 用户取消
     */
    public static final int appointmentState_Canceled = 32768;

    /**
     * The context and the inflater made from it are kept for the adapter's whole life and reused
     * by every row and dialog.
     */
    public MyFitnessRecordAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Binds one row. A recycled convertView still carries the previous record's texts, visibility
     * and listeners, so each view that depends on the record is either set or hidden in both
     * branches of every check below.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ApptsBean record = (ApptsBean) getItem(position);
        // A new row is inflated only when there is nothing to recycle. The ViewHolder is stored as
        // the view's tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater
                    .inflate(R.layout.fragment_my_fitness_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Category 1 selects the pin_coach_app label here and the coach cancel flow further down;
        // every other category value is handled the same way.
        if (record.getCategory() == 1) {
            holder.mTvFitnessCoachOrPin.setText(R.string.pin_coach_app);
        } else {
            holder.mTvFitnessCoachOrPin.setText(R.string.si_coach_app);
        }
        String payStr;
        // Picks the unit that follows the amount: pay method 7 gives " 次", 6 gives "币" with no
        // leading space, and anything else gives " 元". For example, amount 120 with pay method 3
        // reads "实付：120 元".
        if (record.getPayMethod() == 7) {
            payStr = " 次";
        } else if (record.getPayMethod() == 6) {
            payStr = "币";
        } else {
            payStr = " 元";
        }
        // Only the prefix changes between a breach amount ("违约金：") and a paid amount ("实付："); the
        // number and unit are the same in both cases.
        if (record.isBreachAmount()) {
            holder.mTvAccount.setText("违约金：" + record.getAmount() + payStr);
        } else {
            holder.mTvAccount.setText("实付：" + record.getAmount() + payStr);
        }
        // The cancel button shows if any of the three cancel flags is set. A pending request from
        // the other side gets the "同意取消" label. Otherwise the label read from the layout when the
        // holder was built is restored, because a recycled row may still show the other text.
        if (record.isCanCancel() || record.isCanApplyCancel() || record.isNeedOperateCancelApplay()) {
            holder.mBtnCancel.setVisibility(View.VISIBLE);
            if (record.isNeedOperateCancelApplay()) {
                holder.mBtnCancel.setText("同意取消");
            } else {
                holder.mBtnCancel.setText(holder.mCancelText);
            }
            // Category 1 rows use the coach cancel flow, which runs its own server check. Other
            // rows fetch the breach price first, passing the position captured here so that
            // apptcancel can find the row's bean again after the response.
            if (record.getCategory() == 1) {
                holder.mBtnCancel.setOnClickListener(new CancelOnClickListener(record));
            } else {
                holder.mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apptcancelbreachpriceurl(record.getApptId(), position);
                    }
                });
            }
        } else {
            holder.mBtnCancel.setVisibility(View.GONE);
        }
        //付款人
        if (record.isIsTreat()) {
            // When someone else paid, the payer's name (or "无昵称" if it is empty) and mTvFu are
            // shown, and tapping the name opens that payer's member page. For the user's own
            // payment both views are hidden.
            holder.mTvAccountState.setText("他人（");
            holder.mTvOtherUserName.setText(TextUtils.isEmpty(record.getPayAssoName()) ? "无昵称" : record.getPayAssoName());
            holder.mTvOtherUserName.setVisibility(View.VISIBLE);
            holder.mTvFu.setVisibility(View.VISIBLE);
            holder.mTvOtherUserName.setOnClickListener(new MyFitnessRecordAdapter.ToUserOnclickLisnter(record.getPayAssoID()));
        } else {
            holder.mTvAccountState.setText("本人");
            holder.mTvOtherUserName.setVisibility(View.GONE);
            holder.mTvFu.setVisibility(View.GONE);
        }
        //教练名字
        holder.mTvCoachName.setText(record.getCoachName());
        //另一位会员
        if (!TextUtils.isEmpty(record.getAnotherAssociatorName())) {
            // A second member on the appointment shows their name, a link to their page and their
            // state label in parentheses, and the row content aligns to the top to fit the extra
            // block. Without one, the block is hidden and the content is centred vertically.
            holder.mTvAnotherAssociatorName.setText(record.getAnotherAssociatorName());
            String anotherUserId = record.getAnotherAssociatorID();
            holder.mTvAnotherAssociatorName.setOnClickListener(new MyFitnessRecordAdapter.ToUserOnclickLisnter(anotherUserId));
            holder.mTvAnotherApptState.setText("(" + ApptStateType.getApptStateType(record.getAnotherApptState()) + ")");
            holder.mLayoutMyAnother.setVisibility(View.VISIBLE);
            holder.mLayoutViewGrod.setGravity(Gravity.TOP);
        } else {
            holder.mLayoutMyAnother.setVisibility(View.GONE);
            holder.mLayoutViewGrod.setGravity(Gravity.CENTER_VERTICAL);
        }
        //教练图片
        String aliyun_url = "http://img-storage.example/" + record.getCoachHeadPath()
                + "@1l_1e_1pr_200w_200h_1c_.jpg";
        // The cover URL puts the coach's head path between a fixed host and a fixed suffix.
        // pictures_no is passed for both drawable arguments of the display options.
        ImageLoader.getInstance().displayImage(aliyun_url, holder.mImgCover, BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
        //预约时间
        holder.mTvRecordTime.setText(DateUtil.dateToStr3(DateUtil.strToDate(record.getBeginTime()))
                + " " + DateUtil.timeToStr2(DateUtil.strToTime(record.getBeginTime())) + "-"
                + DateUtil.timeToStr2(DateUtil.strToTime(record.getEndTime())));
        // The time text is the begin date, a space, the begin time, "-", and the end time, each
        // parsed and formatted by DateUtil from the raw strings. The state text is whatever
        // ApptStateType.getApptStateType returns for the record's state, so after a cancel sets
        // 32768 the redrawn row shows that value's label.
        holder.mTvState.setText(ApptStateType.getApptStateType(record.getState()));
        //查看健身记录
        if (!TextUtils.isEmpty(record.getFitnessRecordID())) {
            // The fitness record button appears only when a record ID exists. It opens
            // FRDetailActivity with that ID under "recordID".
            holder.mBtnSelectFrs.setVisibility(View.VISIBLE);
            holder.mBtnSelectFrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FRDetailActivity.class);
                    intent.putExtra("recordID", record.getFitnessRecordID());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.mBtnSelectFrs.setVisibility(View.GONE);
        }
        //来到教练主页
        holder.mImgCover.setOnClickListener(new MyFitnessRecordAdapter.ToUserOnclickLisnter(record.getCoachID()));
        //联系教练
        holder.mBtnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat needs the coach's HX ID; without one, only a toast appears. The photo extra
                // is null when the head path is empty, rather than a URL built around an empty
                // path.
                if (!TextUtils.isEmpty(record.getCoachHXID())) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", record.getCoachHXID());
                    intent.putExtra("nickName", record.getCoachName());
                    String aliyun_url = "http://img-storage.example/" + record.getCoachHeadPath()
                            + "@1l_1e_1pr_200w_200h_1c_.jpg";
                    intent.putExtra("photo", TextUtils.isEmpty(record.getCoachHeadPath()) ? null : aliyun_url);
                    mContext.startActivity(intent);
                } else {
                    ToolToast.showShort("该用户暂时无法接收消息");
                }
            }
        });
        //打电话
        View.OnClickListener callPhone = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and number are read from the captured bean when the button is tapped, not
                // when the row is bound, so changes made to the bean in between are picked up.
                final String[] strings = {record.getCoachName(), record.getCoachPhoneNum()};
                final String num = strings[1];
                //提示
                RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog3,
                        null);
                LinearLayout dialog3_detail = (LinearLayout) dialogView
                        .findViewById(R.id.dialog3_detail);
                // Clears whatever the mydialog3 layout puts in the detail area before the contact
                // line and the number line are added.
                dialog3_detail.removeAllViews();
                dialog3_detail.addView(getTextView(String.format(mContext
                        .getString(R.string.call_contract), strings[0])));
                dialog3_detail.addView(getTextView(String.format(mContext
                        .getString(R.string.call_phone_number), num)));
                // The new dialog replaces the adapter-wide dialog field. Both buttons dismiss
                // through that field, so they act on whichever dialog this adapter opened most
                // recently.
                dialog = ToolAlert.dialog(mContext, dialogView);
                TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                btnOK.setText(R.string.call);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer;
                        // Android allows this only when the app holds the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + num));
                        mContext.startActivity(intent);
                    }
                });
                TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        };
        // A new listener is built on every bind, so it always holds the record currently shown in
        // this row.
        holder.mBtnCallPhone.setOnClickListener(callPhone);
        return convertView;
    }

    /**
     * Shared by the phone dialog and the breach-price dialog; each time one of them opens, it
     * overwrites this field.
     */
    private Dialog dialog;

    /**
     * Builds one centred 14 sp line (sp is setTextSize's default unit) for the detail area of
     * mydialog3 dialogs.
     */
    public TextView getTextView(String msg) {
        TextView tv = new TextView(mContext);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        return tv;
    }

    /**
     * Holds one row's child views so that rebinding a recycled row needs no new lookups. It lives
     * as the row view's tag for as long as that view is reused.
     */
    public class ViewHolder {
        public View rootView;

        public TextView mTvFitnessCoachOrPin;
        public TextView mTvAccount;
        public TextView mBtnCancel;
        public ImageView mImgCover;
        public TextView mTvCoachName;
        public ImageView mBtnSendMessage;
        public ImageView mBtnCallPhone;
        public TextView mTvAccountState;
        public TextView mTvRecordTime;
        public TextView mTvState;
        public TextView mBtnSelectFrs;
        public TextView mTvOtherUserName;
        public TextView mTvFu;
        public TextView mTvAnotherAssociatorName;
        public TextView mTvAnotherApptState;
        public LinearLayout mLayoutMyAnother, mLayoutViewGrod;
        /**
         * The cancel button's original layout text, captured once in the constructor before
         * getView can change it, so rows can switch back after showing "同意取消".
         */
        public CharSequence mCancelText;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            mTvFitnessCoachOrPin = (TextView) rootView.findViewById(R.id.tvFitnessCoachOrPin);
            mTvAccount = (TextView) rootView.findViewById(R.id.tvAccount);
            mBtnCancel = (TextView) rootView.findViewById(R.id.btnCancel);
            mCancelText = mBtnCancel.getText();
            mImgCover = (ImageView) rootView.findViewById(R.id.imgCover);
            mTvCoachName = (TextView) rootView.findViewById(R.id.tvCoachName);
            mBtnSendMessage = (ImageView) rootView.findViewById(R.id.btnSendMessage);
            mBtnCallPhone = (ImageView) rootView.findViewById(R.id.btnCallPhone);
            mTvAccountState = (TextView) rootView.findViewById(R.id.tvAccountState);
            mTvRecordTime = (TextView) rootView.findViewById(R.id.tvRecordTime);
            mTvState = (TextView) rootView.findViewById(R.id.tvState);
            mBtnSelectFrs = (TextView) rootView.findViewById(R.id.btnSelectFrs);
            mTvOtherUserName = (TextView) rootView.findViewById(R.id.tvOtherUserName);
            mTvFu = (TextView) rootView.findViewById(R.id.tvFu);
            mTvAnotherAssociatorName = (TextView) rootView.findViewById(R.id.tvAnotherAssociatorName);
            mTvAnotherApptState = (TextView) rootView.findViewById(R.id.tvAnotherApptState);
            mLayoutMyAnother = (LinearLayout) rootView.findViewById(R.id.layoutMyAnother);
            mLayoutViewGrod = (LinearLayout) rootView.findViewById(R.id.layoutViewGrod);

        }
    }

    /**
     * 打开他人主页
     */
    public class ToUserOnclickLisnter implements View.OnClickListener {

        /**
         * The member ID captured at bind time. A null or empty ID produces an error toast instead
         * of opening MemberDetailActivity.
         */
        private String userId;

        public ToUserOnclickLisnter(String userid) {
            userId = userid;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(userId)) {
                ToolToast.showShort("出错了请稍后再试！");
            } else {
                Intent intent = new Intent(mContext, MemberDetailActivity.class);
                intent.putExtra("memberId", userId);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Because this is static final, the service URL from PreferencesUtil is read once when the
     * class is initialised; APPTCANCELURL behaves the same way. The URLs in CancelOnClickListener
     * are instance fields and are read each time a listener is created.
     */
    public final static String APPTCANCELBREACHPRICEURL = PreferencesUtil.getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/ApptCancelBreachPrice";

    /**
     * 根据预约id得到是否违约及违约金额
     */
    public void apptcancelbreachpriceurl(String appID, final int position) {
        // If a JSONException occurs, the trace is printed and execution carries on to build the
        // VolleyJsonObject with whatever fields were already put.
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("appointmentID", appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback registered through initInterface receives the raw response text as a
        // String.
        VolleyJsonObject vj = new VolleyJsonObject(APPTCANCELBREACHPRICEURL, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                // ServerResultValidate turns the parsed Price into a result code and calls back
                // with a resultType. Only resultType 1 together with IsSuccess opens the confirm
                // dialog; anything else toasts PromptText.
                final Price root = gson.fromJson(json, Price.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result,
                        new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                if (resultType == 1 && root.IsSuccess) {
                                    // 提示
                                    RelativeLayout dialogView = (RelativeLayout) layoutInflater
                                            .inflate(R.layout.mydialog3, null);
                                    LinearLayout dialog3_detail = (LinearLayout) dialogView
                                            .findViewById(R.id.dialog3_detail);
                                    // A missing or non-numeric price makes parseDouble throw, the
                                    // exception is swallowed, and the price stays 0, so no breach
                                    // line is added. For example, "15" adds a second line ending
                                    // in "15 元", while "0" or "abc" shows only the confirm
                                    // question.
                                    double price = 0;
                                    try {
                                        price = Double.parseDouble(root.getPrice());
                                    } catch (Exception ex) {
                                    }
                                    dialog3_detail.removeAllViews();
                                    dialog3_detail.addView(getTextView(mContext.getString(R.string.is_determine_cancel)));
                                    if (price > 0) {
                                        dialog3_detail.addView(getTextView(mContext.getString(R.string.breach_of_contract) + root.getPrice() + " 元"));
                                    }
                                    // Stored in the shared dialog field, which the two button
                                    // handlers below dismiss.
                                    dialog = ToolAlert.dialog(mContext, dialogView);
                                    TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                                    btnOK.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming starts apptcancel with the same ID and
                                            // position, then closes the dialog at once without
                                            // waiting for the cancel response.
                                            apptcancel(appID, position);
                                            dialog.dismiss();
                                        }
                                    });
                                    TextView btnCancel = (TextView) dialogView
                                            .findViewById(R.id.dialog3_cancel);
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    ToolToast.showShort(root.PromptText);
                                }
                            }
                        });
            }
        });
    }

    public final static String APPTCANCELURL = PreferencesUtil.getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/ApptCancel";

    /**
     * 直接取消预约
     */
    public void apptcancel(String appID, final int position) {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("appointmentID", appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(APPTCANCELURL, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                // Parsed and checked the same way as the breach-price response.
                final Price root = gson.fromJson(json, Price.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result,
                        new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                if (resultType == 1 && root.IsSuccess) {
                                    // The bean is looked up again by the position captured when
                                    // the row was bound, so the update lands on whatever item sits
                                    // at that index when the response arrives. Setting state 32768
                                    // (the value of appointmentState_Canceled) and clearing all
                                    // three cancel flags makes the next getView hide the cancel
                                    // button.
                                    ApptsBean info = (ApptsBean) getItem(position);
                                    info.setState(32768);
                                    info.setCanApplyCancel(false);
                                    info.setCanCancel(false);
                                    info.setNeedOperateCancelApplay(false);
                                    notifyDataSetChanged();
                                } else {
                                    ToolToast.showShort(root.PromptText);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 教练预约取消，分三种操作：
     * 要求取消-----需要对方审核
     * 直接取消-----无需对方审核
     * 同意取消-----审核对方的取消要求
     */
    public class CancelOnClickListener implements View.OnClickListener {

        /**
         * The bean of the row this listener was bound to. Success handlers change it directly and
         * then call notifyDataSetChanged.
         */
        private ApptsBean info;
        /**
         * 直接取消
         */
        private final String CoachApptCancle_url = PreferencesUtil.getServiceUrl()
                + "AssociatorMobile/AssociatorMobileService.svc/CoachApptCancle";
        /**
         * 取消申请操作---(约人确认)
         */
        private final String CoachApptCancleApplyOperate_url = PreferencesUtil.getServiceUrl()
                + "AssociatorMobile/AssociatorMobileService.svc/CoachApptCancleApplyOperate";

        /**
         * 要求取消---(要求取消)
         */
        private final String CoachApptApplyCancel_url = PreferencesUtil.getServiceUrl()
                + "AssociatorMobile/AssociatorMobileService.svc/CoachApptApplyCancel";

        /**
         * 取消选择
         */
        private final String CoachApptCancelSelect_url = PreferencesUtil.getServiceUrl()
                + "AssociatorMobile/AssociatorMobileService.svc/CoachApptCancelSelect";

        public CancelOnClickListener(ApptsBean record) {
            this.info = record;
        }

        @Override
        public void onClick(View v) {
            //预约取消选择
            JSONObject paramObj = new JSONObject();
            // The select call asks the server which cancel actions apply to this coach appointment
            // before any dialog appears; the choice of dialog reads the response's flags, not the
            // bean's.
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());
                paramObj.put("coachApptID", info.getCoachApptId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancelSelect_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {
                    final CoachApptMobileDisplay root = gson.fromJson(json, CoachApptMobileDisplay.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result,
                            new ServerResultValidate.ResultRunnable() {
                                @Override
                                public void run(int resultType) {
                                    // The checks run in order: a pending request from the other
                                    // side comes first, then both options, then direct cancel
                                    // alone. For example, canCancel true and canApplyCancel false
                                    // opens the direct dialog, while canApplyCancel true with
                                    // canCancel false falls through to the "您不能取消此次预约" toast.
                                    if (resultType == 1 && root.IsSuccess) {
                                        //判断能否取消
                                        if (root.isNeedOperateCancelApplay()) {
                                            //显示对方的取消理由，由自己同意或不同意
                                            String reason = root.getCancelApplyReason();
                                            showTongyiDiaLog(R.layout.tongyi_cancel_user_joint_dialog, reason, root);
                                        } else if (root.isCanCancel() && root.isCanApplyCancel()) {
                                            //可直接取消或要求取消
                                            showYaoQingDiaLog(R.layout.cancel_user_joint_dialog, root);
                                        } else if (root.isCanCancel()) {
                                            //直接取消弹出框
                                            showZhieDiaLog(R.layout.zhijie_cancel_user_joint_dialog, root);
                                        } else {
                                            ToolToast.showShort("您不能取消此次预约");
                                        }
                                    } else {
                                        ToolToast.showShort("您不能取消此次预约");
                                    }
                                }
                            });
                }
            });


        }

        /**
         * 可以要求取消或者可以直接取消   要求取消操作出现
         */
        public AlertDialog showYaoQingDiaLog(int resId, CoachApptMobileDisplay root) {
            // setView gives the dialog a separately inflated copy of the layout. After show, the
            // window content is replaced by dialogView, and every lookup and listener below uses
            // dialogView.
            RelativeLayout dialogView = (RelativeLayout) layoutInflater
                    .inflate(resId, null);
            final AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme())).create();
            mDialog.setView(((Activity) mContext).getLayoutInflater().inflate(resId, null));
            mDialog.show();
            mDialog.getWindow().setContentView(dialogView);
            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
            TextView mZhijieCancelMessage = (TextView) dialogView.findViewById(R.id.tvZhijieCancelMessage);
            // The null check allows for a layout without the message view. The breach amount is
            // truncated to int before the test, so 0.8 shows the no-breach text, while 25.6 shows
            // the message with the hours before begin and 25.
            if (mZhijieCancelMessage != null) {
                int amount = (int) root.getBreachAmount();
                String text = mContext.getString(R.string.zhijie_cancel_no_breachamount_message);
                if (amount > 0) {
                    text = mContext.getString(R.string.zhijie_cancel_message, root.getCancelHoursBeforeBegin(), (int) root.getBreachAmount());
                }
                mZhijieCancelMessage.setText(text);
            }
            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            //直接取消
            TextView mTvZhijieCancel = (TextView) dialogView.findViewById(R.id.tvZhijieCancel);
            // Only the apply path reads the reason field; direct cancel ignores it.
            final EditText mEtReason = (EditText) dialogView.findViewById(R.id.etReason);
            mTvZhijieCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhijieCancel(mDialog);
                }
            });
            //要求取消
            TextView mTvYaoqingCancel = (TextView) dialogView.findViewById(R.id.tvYaoqingCancel);
            mTvYaoqingCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = mEtReason.getText().toString();
                    // An empty reason stops the apply request with a toast and leaves the dialog
                    // open so the user can type one.
                    if (TextUtils.isEmpty(reason)) {
                        ToolToast.showShort(mContext.getString(R.string.reason_isnull_message));
                    } else {
                        yaoqingCancel(mDialog, reason);
                    }
                }
            });
            // The returned dialog is already showing; the caller in onClick does not use the
            // return value.
            return mDialog;
        }

        /**
         * 需要自己确认同意取消--(你同意了否 同意取消---对方才可以取消)  取消申请操作出现
         */
        public AlertDialog showTongyiDiaLog(int resId, String reason, final CoachApptMobileDisplay root) {
            RelativeLayout dialogView = (RelativeLayout) layoutInflater
                    .inflate(resId, null);
            final AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme())).create();
            mDialog.setView(((Activity) mContext).getLayoutInflater().inflate(resId, null));
            mDialog.show();
            mDialog.getWindow().setContentView(dialogView);
            //取消理由
            TextView tvCancelReason = (TextView) dialogView.findViewById(R.id.tvCancelReason);
            // The reason comes from the select response's CancelApplyReason. If it is null, string
            // concatenation shows the text "null" after the prefix.
            tvCancelReason.setText("【对方的取消原因】" + reason);
            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            //不同意 (继续操课)
            TextView mTvIsNotAgree = (TextView) dialogView.findViewById(R.id.tvIsNotAgree);
            mTvIsNotAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusing still calls the operate endpoint, with isAgree false; only agreeing
                    // changes the local bean afterwards.
                    tongyiCancel(mDialog, false, root);
                }
            });
            //同意---(对方可以取消此次预约)
            TextView mTvIsAgree = (TextView) dialogView.findViewById(R.id.tvIsAgree);
            mTvIsAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tongyiCancel(mDialog, true, root);
                }
            });
            return mDialog;
        }

        /**
         * 单约 能取消，不能申请要求取消  ----（直接取消）
         */
        public AlertDialog showZhieDiaLog(int resId, CoachApptMobileDisplay root) {
            RelativeLayout dialogView = (RelativeLayout) layoutInflater
                    .inflate(resId, null);
            final AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme())).create();
            mDialog.setView(((Activity) mContext).getLayoutInflater().inflate(resId, null));
            mDialog.show();
            mDialog.getWindow().setContentView(dialogView);
            // Uses the same int truncation and breach check as showYaoQingDiaLog.
            TextView mZhijieCancelMessage = (TextView) dialogView.findViewById(R.id.tvZhijieCancelMessage);
            if (mZhijieCancelMessage != null) {
                int amount = (int) root.getBreachAmount();
                String text = mContext.getString(R.string.zhijie_cancel_no_breachamount_message);
                if (amount > 0) {
                    text = mContext.getString(R.string.zhijie_cancel_message, root.getCancelHoursBeforeBegin(), (int) root.getBreachAmount());
                }
                mZhijieCancelMessage.setText(text);
            }
            ImageView mImgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            //不取消
            TextView mTvNotCancel = (TextView) dialogView.findViewById(R.id.tvNotCancel);
            // "Not cancel" only closes the dialog; no request is made.
            mTvNotCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            //取消
            TextView mTvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhijieCancel(mDialog);
                }
            });
            return mDialog;
        }


        /**
         * 取消申请操作---(约人确认)
         *
         * @param isAgree 是否同意取消
         */
        public void tongyiCancel(final AlertDialog mDialog, final boolean isAgree, final CoachApptMobileDisplay root) {
            // The request names the cancel application by its own ID from the select response, not
            // by the appointment ID.
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());
                paramObj.put("cancelApplyId", root.getCancelApplyId());
                paramObj.put("isAgreeCancel", isAgree);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancleApplyOperate_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {
                    // Inside this callback, root is the parsed FitnessRecord_PlaceSelectRoot
                    // response; it hides the method's root parameter that supplied cancelApplyId.
                    final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json, FitnessRecord_PlaceSelectRoot.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result,
                            new ServerResultValidate.ResultRunnable() {
                                @Override
                                public void run(int resultType) {
                                    if (resultType == 1 && root.getIsSuccess()) {
                                        //是否成功取消
                                        if (isAgree) {
                                            // Only an agreed request changes the bean: the state
                                            // becomes appointmentState_Canceled and the three
                                            // flags are cleared, so the redrawn row hides its
                                            // cancel button. A successful refusal leaves the row
                                            // as it was.
                                            ToolToast.showShort(mContext.getString(R.string.cancel_success));
                                            info.setState(appointmentState_Canceled);
                                            info.setCanApplyCancel(false);
                                            info.setCanCancel(false);
                                            info.setNeedOperateCancelApplay(false);
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        ToolToast.showShort(mContext.getString(R.string.cancel_fail) + root.getPromptText());
                                    }
                                    // 隐藏弹出框
                                    if (mDialog != null && mDialog.isShowing()) {
                                        // The dialog closes once the response has been handled,
                                        // whether it succeeded or failed; it stays open while the
                                        // request is pending.
                                        mDialog.dismiss();
                                    }
                                }
                            }
                    );
                }
            });
        }

        /**
         * 直接取消
         */
        public void zhijieCancel(final AlertDialog mDialog) {
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());
                paramObj.put("coachApptId", info.getCoachApptId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancle_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {
                    final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json, FitnessRecord_PlaceSelectRoot.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result,
                            new ServerResultValidate.ResultRunnable() {
                                @Override
                                public void run(int resultType) {
                                    if (resultType == 1 && root.getIsSuccess()) {
                                        //成功取消
                                        ToolToast.showShort(mContext.getString(R.string.cancel_success));
                                        // Makes the same local update as an agreed cancel
                                        // application, so the redrawn row loses its cancel button.
                                        info.setState(appointmentState_Canceled);
                                        info.setCanApplyCancel(false);
                                        info.setCanCancel(false);
                                        info.setNeedOperateCancelApplay(false);
                                        notifyDataSetChanged();
                                    } else {
                                        ToolToast.showShort(mContext.getString(R.string.cancel_fail) + root.getPromptText());
                                    }
                                    // 隐藏弹出框
                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                }
                            }
                    );
                }
            });
        }

        /**
         * 申请取消---(约人要求取消)
         */
        public void yaoqingCancel(final AlertDialog mDialog, String reason) {
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("session", PreferencesUtil.getUserSession());
                paramObj.put("coachApptId", info.getCoachApptId());
                // The reason is sent exactly as typed; showYaoQingDiaLog already rejected an empty
                // one.
                paramObj.put("reason", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject vj = new VolleyJsonObject(CoachApptApplyCancel_url, paramObj);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {
                    final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json, FitnessRecord_PlaceSelectRoot.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result,
                            new ServerResultValidate.ResultRunnable() {
                                @Override
                                public void run(int resultType) {
                                    if (resultType == 1 && root.getIsSuccess()) {
                                        ToolToast.showShort(mContext.getString(R.string.yaoqing_success));
                                        // After a successful request, canCancel is set true and
                                        // the other two flags false. The row keeps its cancel
                                        // button with the default label, and a later tap asks the
                                        // server again through the select call.
                                        info.setCanApplyCancel(false);
                                        info.setCanCancel(true);
                                        info.setNeedOperateCancelApplay(false);
                                        notifyDataSetChanged();
                                    } else {
                                        ToolToast.showShort(mContext.getString(R.string.yaoqing_fail) + root.getPromptText());
                                    }
                                    // 隐藏弹出框
                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                }
                            }
                    );
                }
            });
        }
    }


}
