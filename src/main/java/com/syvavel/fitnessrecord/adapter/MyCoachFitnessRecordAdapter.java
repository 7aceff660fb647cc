/*
 * Turns each coach appointment record into one list row, showing a header with the category label,
 * the time span and the joint state, followed by up to two user slots. getView reuses rows through
 * a ViewHolder kept in the view's tag, fills the header, and then fills each slot from the
 * record's appointment list. Each slot gets fresh click listeners that open member details, a
 * fitness record, a fitness plan or a chat, or that confirm a phone call through a dialog. Both
 * call buttons in every row share the adapter's dialog field, and getTextView builds the text
 * lines shown in that dialog.
 */
package com.syvavel.fitnessrecord.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.jointcoach.ApptStateType;
import com.syvavel.bean.jointcoach.JointStateType;
import com.syvavel.fitnessrecord.activity.FSPlanActivity;
import com.syvavel.fitnessrecord.activity.FsrRecordSelectOneActivity;
import com.syvavel.fitnessrecord.bean.ApptsBean;
import com.syvavel.fitnessrecord.bean.CoachAppts;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的教练记录 Adapter
 */
public class MyCoachFitnessRecordAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows and dialogs, start every activity, read string resources and
     * create the dialog's TextViews.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the dialog most recently opened by any call button in any row. The OK and cancel
     * listeners read this field when they are clicked, not when they are created, so they dismiss
     * whichever dialog was stored last.
     */
    private Dialog dialog;

    /**
     * The inflater is created once here and reused for every row and every call dialog.
     */
    public MyCoachFitnessRecordAdapter(Context c) {
        this.mContext = c;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Items are cast to CoachApptsBean, so any other item type in the backing data makes this
     * throw ClassCastException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CoachAppts.CoachApptsBean bean = (CoachAppts.CoachApptsBean) getItem(position);
        final ViewHolder viewHolder ;
        // A row is inflated and its views are looked up only when no recycled view is passed in. A
        // recycled view keeps the visibility and listeners from the item it last showed, so the
        // code below resets every visibility and rebinds every listener on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coach_fitness_record_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvFitnessCoachOrPin.setText(getApptStr(bean.getCategory()));
        // Builds the text as the date part of beginTime (dateToStr4), a space, the start time, a
        // hyphen, and the end time (both from timeToStr2). beginTime is parsed twice, once for the
        // date and once for the time.
        viewHolder.mTvCreateTime.setText(DateUtil.dateToStr4(DateUtil.strToTime(bean.getBeginTime()))
                + " "
                + DateUtil.timeToStr2(DateUtil.strToTime(bean.getBeginTime())) + "-"
                + DateUtil.timeToStr2(DateUtil.strToTime(bean.getEndTime())));
        // The header state comes from JointStateType, while each user's own state further down
        // comes from ApptStateType.
        viewHolder.mTvApptState.setText(JointStateType.getJointStateType(bean.getState()));

        final List<ApptsBean> apptsBean = bean.getAppts();
        // Only the first two appointments of a record are shown: index 0 fills slot 1 and index 1
        // fills slot 2. Any further entries are ignored. When the list is null or empty, both
        // slots and the divider are hidden.
        if (apptsBean != null && apptsBean.size() > 0) {
            // Captured as final so the listeners below refer to this bind's appointment, not to
            // whatever item the recycled row showed earlier.
            final ApptsBean appbean = apptsBean.get(0);
            viewHolder.mLayoutUserFr1.setVisibility(View.VISIBLE);
            // With no photo path, any pending ImageLoader task on this view is cancelled first.
            // Without that, a download started for the row's previous item could finish later and
            // replace the default icon.
            if (TextUtils.isEmpty(appbean.getHeadPhotoPath())) {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImgUserPhoto1);
                viewHolder.mImgUserPhoto1.setImageResource(R.drawable.user_icon);
            } else {
                // The URL is the fixed prefix, then the stored path, then the fixed suffix. The
                // chat listener builds the same string again when it is clicked.
                String aliyun_url = "http://storage.example/"
                        + appbean.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                ImageLoader.getInstance().displayImage(aliyun_url,
                        viewHolder.mImgUserPhoto1, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
            }
            viewHolder.mUserNickName1.setText(appbean.getNickName());
            // isMale is a nullable Boolean. When it is null the icon turns INVISIBLE, so it keeps
            // its space in the layout. The age below uses GONE instead, which removes its space.
            if (appbean.isMale() == null) {
                viewHolder.mTvUserIsMain1.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mTvUserIsMain1.setVisibility(View.VISIBLE);
                viewHolder.mTvUserIsMain1.setImageResource(appbean.isMale() ? R.drawable.boy : R.drawable.girl);
            }
            // The age is a nullable number shown as its integer part plus " 岁". For example, 28
            // gives "28 岁".
            if (appbean.getAge() == null) {
                viewHolder.mTvUserAge1.setVisibility(View.GONE);
            } else {
                viewHolder.mTvUserAge1.setVisibility(View.VISIBLE);
                viewHolder.mTvUserAge1.setText(appbean.getAge().intValue() + " 岁");
            }
            viewHolder.mTvUserState1.setText(ApptStateType.getApptStateType(appbean.getState()));
            viewHolder.mTvUserAim1.setText(appbean.getAim());
            // The breach amount is shown only when it is greater than zero, with the value joined
            // to the label by string conversion. Zero or negative amounts hide the view.
            if (appbean.getBreachAmount() > 0){
                viewHolder.mTvUserBreachAmount1.setVisibility(View.VISIBLE);
                viewHolder.mTvUserBreachAmount1.setText("违约金：" + appbean.getBreachAmount());
            } else {
                viewHolder.mTvUserBreachAmount1.setVisibility(View.GONE);
            }


            // The photo and the nickname both open member details for assoID. ToUserOnclickLisnter
            // checks for an empty id only when clicked.
            viewHolder.mImgUserPhoto1.setOnClickListener(new ToUserOnclickLisnter(appbean.getAssoID()));
            viewHolder.mUserNickName1.setOnClickListener(new ToUserOnclickLisnter(appbean.getAssoID()));
            // Opens the user's fitness record with assoID passed under "userId" exactly as it is,
            // with no empty check here.
            viewHolder.mBtnUserFrDateil1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击进入用户健身记录
                    Intent intent = new Intent(mContext, FsrRecordSelectOneActivity.class);
                    intent.putExtra("userId", appbean.getAssoID());
                    mContext.startActivity(intent);
                }
            });
            // Opens the fitness plan. ToFRPlanOnclickLisnter checks for an empty id only when
            // clicked.
            viewHolder.mBtnUserFrPlan1.setOnClickListener(new ToFRPlanOnclickLisnter(appbean.getAssoID()));

            viewHolder.mBtnSendMessage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//私信
                    // Chat uses the HX id, not assoID, as its "userId" extra. When the HX id is
                    // null or empty, only a toast is shown and no chat is started.
                    if (!TextUtils.isEmpty(appbean.getHXId())) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("userId", appbean.getHXId());
                        intent.putExtra("nickName", appbean.getNickName());
                        String aliyun_url = "http://storage.example/"
                                + appbean.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                        // The URL is always built, but "photo" is sent as null when the path is
                        // empty, so ChatActivity never gets a URL made from an empty path.
                        intent.putExtra("photo", TextUtils.isEmpty(appbean.getHeadPhotoPath()) ? null : aliyun_url);
                        mContext.startActivity(intent);
                    } else {
                        ToolToast.showShort("该用户暂时无法接收消息");
                    }
                }
            });
            viewHolder.mBtnCallPhone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//打电话
                    // Index 0 holds the nickname and index 1 the phone number. They are read when
                    // the button is clicked, from the appointment captured at bind time.
                    final String[] strings = new String[]{appbean.getNickName(), appbean.getPhoneNum()};
                    final String num = strings[1];
                    // A new dialog view is inflated on each click, and the detail container is
                    // cleared before two lines are added, so only the name line and the number
                    // line are shown.
                    RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
                    LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
                    dialog3_detail.removeAllViews();
                    // The call_contract and call_phone_number format strings are filled with the
                    // nickname and the number. Each becomes a centered 14-size TextView from
                    // getTextView.
                    dialog3_detail.addView(getTextView(String.format(mContext.getString(R.string.call_contract), strings[0])));
                    dialog3_detail.addView(getTextView(String.format(mContext.getString(R.string.call_phone_number), num)));
                    // The dialog is stored in the shared field before the buttons are wired,
                    // because both button listeners dismiss through that field.
                    dialog = ToolAlert.dialog(mContext, dialogView);
                    TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                    btnOK.setText(R.string.call);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the call intent is started.
                            dialog.dismiss();
                            // 打电话
                            Intent intent = new Intent();
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // and on Android it needs the CALL_PHONE permission. A number 12345
                            // becomes the URI "tel:12345".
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
            });

            // Exactly one appointment hides slot 2 and the divider. Two or more show both. Both
            // branches set visibility because a recycled row may still show the previous item's
            // state.
            if (apptsBean.size() == 1){
                viewHolder.mLayoutUserFr2.setVisibility(View.GONE);
                viewHolder.mLineView.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutUserFr2.setVisibility(View.VISIBLE);
                viewHolder.mLineView.setVisibility(View.VISIBLE);
                // Slot 2 repeats slot 1's binding for the element at index 1, with its own final
                // capture for its listeners.
                final ApptsBean appbean2 = apptsBean.get(1);
                // Cancelled for the same reason as slot 1, so a stale download cannot replace the
                // default icon on a reused view.
                if (TextUtils.isEmpty(appbean2.getHeadPhotoPath())) {
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImgUserPhoto2);
                    viewHolder.mImgUserPhoto2.setImageResource(R.drawable.user_icon);
                } else {
                    String aliyun_url = "http://storage.example/"
                            + appbean2.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                    ImageLoader.getInstance().displayImage(aliyun_url,
                            viewHolder.mImgUserPhoto2, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
                }
                viewHolder.mUserNickName2.setText(appbean2.getNickName());
                // Same rule as slot 1: a null gender keeps the icon's space with INVISIBLE, while
                // a null age collapses with GONE.
                if (appbean2.isMale() == null) {
                    viewHolder.mTvUserIsMain2.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mTvUserIsMain2.setVisibility(View.VISIBLE);
                    viewHolder.mTvUserIsMain2.setImageResource(appbean2.isMale() ? R.drawable.boy : R.drawable.girl);
                }
                if (appbean2.getAge() == null) {
                    viewHolder.mTvUserAge2.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvUserAge2.setVisibility(View.VISIBLE);
                    viewHolder.mTvUserAge2.setText(appbean2.getAge().intValue() + " 岁");
                }
                viewHolder.mTvUserState2.setText(ApptStateType.getApptStateType(appbean2.getState()));
                viewHolder.mTvUserAim2.setText(appbean2.getAim());
                // The amount is shown only when it is above zero, in the same format as slot 1.
                if (appbean2.getBreachAmount() > 0){
                    viewHolder.mTvUserBreachAmount2.setVisibility(View.VISIBLE);
                    viewHolder.mTvUserBreachAmount2.setText("违约金：" + appbean2.getBreachAmount());
                } else {
                    viewHolder.mTvUserBreachAmount2.setVisibility(View.GONE);
                }

                // Like slot 1, passes assoID under "userId" with no empty check at click time.
                viewHolder.mBtnUserFrDateil2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FsrRecordSelectOneActivity.class);
                        intent.putExtra("userId", appbean2.getAssoID());
                        mContext.startActivity(intent);
                    }
                });
                viewHolder.mImgUserPhoto2.setOnClickListener(new ToUserOnclickLisnter(appbean2.getAssoID()));
                viewHolder.mUserNickName2.setOnClickListener(new ToUserOnclickLisnter(appbean2.getAssoID()));
                viewHolder.mBtnUserFrPlan2.setOnClickListener(new ToFRPlanOnclickLisnter(appbean2.getAssoID()));
                // Same chat rules as slot 1: the HX id is required, and "photo" is null when there
                // is no photo path.
                viewHolder.mBtnSendMessage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//私信
                        if (!TextUtils.isEmpty(appbean2.getHXId())) {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("userId", appbean2.getHXId());
                            intent.putExtra("nickName", appbean2.getNickName());
                            String aliyun_url = "http://storage.example/"
                                    + appbean2.getHeadPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                            intent.putExtra("photo", TextUtils.isEmpty(appbean2.getHeadPhotoPath()) ? null : aliyun_url);
                            mContext.startActivity(intent);
                        } else {
                            ToolToast.showShort("该用户暂时无法接收消息");
                        }
                    }
                });
                // Same confirmation flow as slot 1. It writes the same shared dialog field, so the
                // last dialog opened anywhere is the one the buttons dismiss.
                viewHolder.mBtnCallPhone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//打电话
                        final String[] strings = new String[]{appbean2.getNickName(), appbean2.getPhoneNum()};
                        final String num = strings[1];
                        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
                        LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
                        dialog3_detail.removeAllViews();
                        dialog3_detail.addView(getTextView(String.format(mContext.getString(R.string.call_contract), strings[0])));
                        dialog3_detail.addView(getTextView(String.format(mContext.getString(R.string.call_phone_number), num)));
                        dialog = ToolAlert.dialog(mContext, dialogView);
                        TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
                        btnOK.setText(R.string.call);
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // 打电话
                                Intent intent = new Intent();
                                // Calls directly through ACTION_CALL with a "tel:" URI made from
                                // the captured number.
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
                });
            }
        } else {
            // A null or empty appointment list hides both slots and the divider. The header text
            // above is still filled.
            viewHolder.mLayoutUserFr1.setVisibility(View.GONE);
            viewHolder.mLayoutUserFr2.setVisibility(View.GONE);
            viewHolder.mLineView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 创建TextView
     */
    public TextView getTextView(String msg) {
        // Creates a new centered TextView each time it is called. setTextSize(float) reads the
        // value as scaled pixels, so the text follows the user's font size setting.
        TextView tv = new TextView(mContext);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14f);
        return tv;
    }

    //判断是否是私教还是拼教
    private String getApptStr(int type) {
        // A type of 1 gives the joint label. Any other value, such as 0, 2 or a negative number,
        // falls back to the private-coach label.
        String str = "私教预约";
        if (type == 1) {
            str = "拼教预约";
        }
        return str;
    }

    /**
     * Inner (non-static) class so it can use the adapter's mContext. It keeps the id given at bind
     * time. A null or empty id shows an error toast when clicked; otherwise it opens
     * FSPlanActivity with the id under "userId".
     */
    public class ToFRPlanOnclickLisnter implements View.OnClickListener {
        private String userId;

        public ToFRPlanOnclickLisnter(String userid) {
            userId = userid;
        }

        @Override
        public void onClick(View v) {//点击进入用户健身计划
            if (TextUtils.isEmpty(userId)) {
                ToolToast.showShort("出错了请稍后再试！");
            } else {
                Intent intent = new Intent(mContext, FSPlanActivity.class);
                intent.putExtra("userId", userId);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Same pattern as the plan listener, but it opens MemberDetailActivity and passes the id under
     * the key "memberId", not "userId". A null or empty id only shows the error toast.
     */
    public class ToUserOnclickLisnter implements View.OnClickListener {
        private String userId;

        public ToUserOnclickLisnter(String userid) {
            userId = userid;
        }

        @Override
        public void onClick(View v) {//点击进入用户详情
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
     * Caches every child view of a row so that findViewById runs only once per inflated row.
     * Fields ending in 1 and 2 belong to the first and second user slot, and the IsMain fields are
     * ImageViews that show the gender icon.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mTvFitnessCoachOrPin;
        public TextView mTvCreateTime;
        public TextView mTvApptState;
        public RoundImageView mImgUserPhoto1;
        public TextView mUserNickName1;
        public ImageView mTvUserIsMain1;
        public TextView mTvUserAge1;
        public TextView mTvUserAim1;
        public TextView mTvUserState1;
        public TextView mTvUserBreachAmount1;
        public ImageView mBtnSendMessage1;
        public ImageView mBtnCallPhone1;
        public ImageView mBtnUserFrPlan1;
        public ImageView mBtnUserFrDateil1;
        public LinearLayout mLayoutUserFr1;
        public RoundImageView mImgUserPhoto2;
        public TextView mUserNickName2;
        public ImageView mTvUserIsMain2;
        public TextView mTvUserAge2;
        public TextView mTvUserAim2;
        public TextView mTvUserState2;
        public TextView mTvUserBreachAmount2;
        public ImageView mBtnSendMessage2;
        public ImageView mBtnCallPhone2;
        public ImageView mBtnUserFrPlan2;
        public ImageView mBtnUserFrDateil2;
        public LinearLayout mLayoutUserFr2;
        public View mLineView;

        /**
         * Each lookup is cast to the type the adapter expects, so a layout whose view has a
         * different class throws ClassCastException here. An id missing from the layout leaves its
         * field null, and that fails later when getView uses it.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvFitnessCoachOrPin = (TextView) rootView.findViewById(R.id.tvFitnessCoachOrPin);
            this.mTvCreateTime = (TextView) rootView.findViewById(R.id.tvCreateTime);
            this.mTvApptState = (TextView) rootView.findViewById(R.id.tvApptState);
            this.mImgUserPhoto1 = (RoundImageView) rootView.findViewById(R.id.imgUserPhoto1);
            this.mUserNickName1 = (TextView) rootView.findViewById(R.id.userNickName1);
            this.mTvUserIsMain1 = (ImageView) rootView.findViewById(R.id.tvUserIsMain1);
            this.mTvUserAge1 = (TextView) rootView.findViewById(R.id.tvUserAge1);
            this.mTvUserAim1 = (TextView) rootView.findViewById(R.id.tvUserAim1);
            this.mTvUserState1 = (TextView) rootView.findViewById(R.id.tvUserState1);
            this.mTvUserBreachAmount1 = (TextView) rootView.findViewById(R.id.tvUserBreachAmount1);
            this.mBtnSendMessage1 = (ImageView) rootView.findViewById(R.id.btnSendMessage1);
            this.mBtnCallPhone1 = (ImageView) rootView.findViewById(R.id.btnCallPhone1);
            this.mBtnUserFrPlan1 = (ImageView) rootView.findViewById(R.id.btnUserFrPlan1);
            this.mBtnUserFrDateil1 = (ImageView) rootView.findViewById(R.id.btnUserFrDateil1);
            this.mLayoutUserFr1 = (LinearLayout) rootView.findViewById(R.id.layoutUserFr1);
            this.mImgUserPhoto2 = (RoundImageView) rootView.findViewById(R.id.imgUserPhoto2);
            this.mUserNickName2 = (TextView) rootView.findViewById(R.id.userNickName2);
            this.mTvUserIsMain2 = (ImageView) rootView.findViewById(R.id.tvUserIsMain2);
            this.mTvUserAge2 = (TextView) rootView.findViewById(R.id.tvUserAge2);
            this.mTvUserAim2 = (TextView) rootView.findViewById(R.id.tvUserAim2);
            this.mTvUserState2 = (TextView) rootView.findViewById(R.id.tvUserState2);
            this.mTvUserBreachAmount2 = (TextView) rootView.findViewById(R.id.tvUserBreachAmount2);
            this.mBtnSendMessage2 = (ImageView) rootView.findViewById(R.id.btnSendMessage2);
            this.mBtnCallPhone2 = (ImageView) rootView.findViewById(R.id.btnCallPhone2);
            this.mBtnUserFrPlan2 = (ImageView) rootView.findViewById(R.id.btnUserFrPlan2);
            this.mBtnUserFrDateil2 = (ImageView) rootView.findViewById(R.id.btnUserFrDateil2);
            this.mLayoutUserFr2 = (LinearLayout) rootView.findViewById(R.id.layoutUserFr2);
            // The divider is kept as a plain View because getView only changes its visibility.
            this.mLineView = rootView.findViewById(R.id.lineView);
        }

    }

}
