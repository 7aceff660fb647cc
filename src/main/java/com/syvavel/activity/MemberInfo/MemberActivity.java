/*
 * Shows one appointment's details for a coach: date and time, member photo, name, fitness aim and
 * the weight recorded for this session. It lets the coach edit that weight and mark the
 * appointment complete. initView binds the views and builds a full-screen popup with two pickers.
 * doBusiness then loads the fitness record for the assId passed in, and that reply chains into
 * getData for the member details. The loaded record fr, its ids and the split weight f1/f2 are
 * shared by the click handlers, which post edits, call complete or open related screens, passing
 * ids through extras and PublicWay static fields.
 */
package com.syvavel.activity.MemberInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.base.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.Appointment;
import com.syvavel.landclub.fitnessrecords.Creator;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.fitnessrecords.RD_FitnessRecordSelectByCondition;
import com.syvavel.landclub.member.CourseLogActivity;
import com.syvavel.landclub.member.HistoryRecordActivity;
import com.syvavel.landclub.member.ThisRecordActivity;
import com.syvavel.landclub.member.UpLoadRecordPicActivity;
import com.syvavel.landclub.member.bean.ApptSelectRoot;
import com.syvavel.landclub.member.bean.FitnessRecord_EditRoot;
import com.syvavel.landclub.member.bean.QP_ApptSelect;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.UrlUtil;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.PickerView;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as CourseLogActivity's callback in initView, so text entered on that
 * screen comes back through setLog into the loaded record.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener,
        CourseLogActivity.callBack {
    /**
     * Each endpoint is built once, when the class is initialized, from whatever service URL
     * PreferencesUtil returns at that moment.
     */
    private static final String FitnessRecordUri = PreferencesUtil.getServiceUrl()
            + "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_SelectByCondition";
    private static final String FitnessRecord_ComplateAppointment = PreferencesUtil.getServiceUrl()
            + "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_ComplateAppointment";
    private static final String ApptSelect_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/ApptSelect";
    private static final String FitnessRecord_Edit_url = PreferencesUtil
            .getServiceUrl()
            + "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_Edit";
    /**
     * Root of the inflated popup layout; the popup's blank area, cancel and confirm views are
     * looked up in it each time the popup opens.
     */
    View view;
    PopupWindow pop;
    LinearLayout member_pop;
    View parentView;
    /**
     * Text of the selected picker items: weight is a whole-kilogram number and unit looks like
     * ".5Kg", so the defaults mean 60.5 kg until a loaded record or a selection replaces them.
     */
    String weight = "60";
    String unit = ".5Kg";
    /**
     * Picker positions matching weight and unit; because both lists start at 0, a position equals
     * its value, so 60 selects "60" and 5 selects ".5Kg".
     */
    int currentWeight = 60;
    int currentunit = 5;
    private Gson gson = new Gson();
    /**
     * Item lists for the two pickers, refilled by initPop: data holds "0" to "200" and seconds
     * holds ".0Kg" to ".9Kg".
     */
    List<String> data = new ArrayList<String>();
    List<String> seconds = new ArrayList<String>();
    private LayoutInflater inflater;
    PickerView count_pv, unit_pv;
    /**
     * Whole and fractional part of the last weight loaded or saved; both 0 means none yet, which
     * initPop treats as "keep the current picker positions".
     */
    double f1;
    double f2;

    TextView member_name;
    TextView member_weight;
    /**
     * Appointment state codes; this class reads only Normal and Signed, each compared by equality,
     * to decide whether the complete button appears.
     */
    public static final int appointmentState_Init = 0;
    public static final int appointmentState_Normal = 1;
    public static final int appointmentState_Completed = 2;
    public static final int appointmentState_Signed = 16;
    public static final int appointmentState_BreachCanceled = 4;
    public static final int appointmentState_AdministratorCanceled = 8;
    public static final int appointmentState_Canceled = 32768;
    RoundImageView member_icon;
    /**
     * userId comes from the appointment creator, fitnessRecordID from the loaded record and appId
     * from its appointment; all stay null until requestAppointmentFitnessRecord succeeds, and
     * screens opened earlier receive that null.
     */
    private String userId;
    private String fitnessRecordID;
    private String appId;
    private Calendar sTime, eTime;
    /**
     * First fitness record returned for the appointment; weight edits and the course log write
     * into it, and it stays null until the load succeeds.
     */
    FitnessRecord fr;
    private String assId;
    private Button btnComplete;
    private TextView mTvPurposeFitness;

    @Override
    public int bindLayout() {
        return R.layout.member_info;
    }

    @Override
    public void initView(View pView) {
        // The start and end times come from the memberData bundle and the appointment id from
        // assId; an empty id ends the screen, otherwise the views are bound and one popup is built
        // for reuse.
        Bundle bundle = getIntent().getBundleExtra("memberData");
        sTime = (Calendar) bundle.get("sTime");
        eTime = (Calendar) bundle.get("eTime");
        assId = getIntent().getStringExtra("assId");
        // Set before the check: doBusiness still runs (setTime) on a screen that finishes here.
        parentView = pView;
        if (TextUtils.isEmpty(assId)) {
            ToolToast.showShort(getString(R.string.error_message));
            finish();
        } else {
            inflater = LayoutInflater.from(this);
            LinearLayout member_historyView = (LinearLayout) parentView
                    .findViewById(R.id.member_historyView);
            member_historyView.setOnClickListener(this);
            // Inflated without a parent because it becomes the popup's content view rather than
            // part of this layout.
            view = inflater.inflate(R.layout.member_pop, null);
            member_pop = (LinearLayout) view.findViewById(R.id.member_pop);
            // Static registration: CourseLogActivity keeps this instance and later calls setLog
            // with the log text.
            CourseLogActivity.setInitInteface(this);
            TextView member_back = (TextView) parentView
                    .findViewById(R.id.member_back);
            member_back.setOnClickListener(this);
            member_icon = (RoundImageView) parentView
                    .findViewById(R.id.member_icon);
            member_name = (TextView) parentView.findViewById(R.id.member_name);
            LinearLayout member_weightView = (LinearLayout) parentView
                    .findViewById(R.id.member_weightView);
            member_weightView.setOnClickListener(this);
            member_weight = (TextView) parentView
                    .findViewById(R.id.member_weight);
            LinearLayout member_courseLog = (LinearLayout) parentView
                    .findViewById(R.id.member_courseLog);
            member_courseLog.setOnClickListener(this);
            LinearLayout member_thisRecord = (LinearLayout) parentView
                    .findViewById(R.id.member_thisRecord);
            member_thisRecord.setOnClickListener(this);
            LinearLayout member_uploadPic = (LinearLayout) parentView
                    .findViewById(R.id.member_uploadPic);
            member_uploadPic.setOnClickListener(this);
            btnComplete = (Button) parentView.findViewById(R.id.btnComplete);
            btnComplete.setOnClickListener(this);
            mTvPurposeFitness = (TextView) parentView.findViewById(R.id.tvPurposeFitness);
            // PopupWindow
            pop = new PopupWindow(this);
            pop.setWidth(LayoutParams.MATCH_PARENT);
            pop.setHeight(LayoutParams.MATCH_PARENT);
            // A transparent background together with focusable and outside-touchable lets a touch
            // outside the content, or the back key, close the popup.
            pop.setBackgroundDrawable(new ColorDrawable(0));
            pop.setFocusable(true);
            // 设置点击窗口外边窗口消失
            pop.setOutsideTouchable(true);
            pop.setContentView(view);
            count_pv = (PickerView) view.findViewById(R.id.count_pv);
            unit_pv = (PickerView) view.findViewById(R.id.unit_pv);
            // Keeps the weight text and position in step with the wheel; items come from data, so
            // parseInt receives plain digits.
            count_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    weight = text;
                    currentWeight = Integer.parseInt(text);
                }
            });
            unit_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    unit = text;
                    // The single digit after the dot is the position in seconds, e.g. ".7Kg" gives
                    // 7.
                    currentunit = Integer.parseInt(text.substring(1, 2));
                }
            });
        }
    }

    /**
     * Fetches the appointment with the given id and fills the member header: photo, name, fitness
     * aim and, for a Normal or Signed member state, the complete button. It is called from
     * requestAppointmentFitnessRecord once appId is known.
     */
    public void getData(String id) {
        JSONObject js = new JSONObject();
        QP_ApptSelect qp = new QP_ApptSelect();
        qp.setAppointmentID(id);
        try {
            js.put("session", PreferencesUtil.getUserSession());
            // The query object is serialized by Gson and nested as JSON under queryParameter.
            js.put("queryParameter", new JSONObject(gson.toJson(qp)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(ApptSelect_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {


            @Override
            public void getJsonObject(String json) {
                final ApptSelectRoot root = gson.fromJson(json, ApptSelectRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate
                        .identityVerification(result, new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                if (resultType == 1) {
                                    // Only the first appointment in the list is used; an empty
                                    // list or a null first entry leaves the header unchanged.
                                    if (root.getAppointmentList() != null && root.getAppointmentList().size() > 0 && root.getAppointmentList().get(0) != null) {

                                        Appointment appointment = root.getAppointmentList().get(0);
                                        if (appointment.getAssociator() != null) {
                                            if (appointment.getAssociator().getHeadPhoto() != null && !TextUtils.isEmpty(appointment.getAssociator().getHeadPhoto().getPath())) {
                                                // Only the file name of the stored path is kept and
                                                // appended to the image directory UrlUtil returns,
                                                // e.g. a path ending in "x.jpg" loads "x.jpg" from
                                                // there; without a path the default icon is set.
                                                File file = new File(appointment.getAssociator().getHeadPhoto().getPath());
                                                String headPhoto = UrlUtil
                                                        .getAliYunAbsoluteDirectory(2) + file.getName();
                                                ImageLoader.getInstance().displayImage(headPhoto, member_icon, BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
                                            } else {
                                                member_icon.setImageResource(R.drawable.user_icon);
                                            }
                                            int state = appointment.getAssociator().getAssoState();
                                            // The button is only ever made visible here; any other
                                            // state leaves its visibility as the layout or an
                                            // earlier call set it.
                                            if (state == appointmentState_Normal || state == appointmentState_Signed) {
                                                btnComplete.setVisibility(View.VISIBLE);
                                            }
                                            if (appointment.getAssociator().getAim() != null) {
                                                mTvPurposeFitness.setText(appointment.getAssociator().getAim().getName());
                                            } else {
                                                // Cleared rather than skipped, so the view does not
                                                // keep earlier text when the aim or nickname is
                                                // missing.
                                                mTvPurposeFitness.setText("");
                                            }
                                            if (!TextUtils.isEmpty(appointment.getAssociator().getNickName())) {
                                                member_name.setText(appointment.getAssociator().getNickName());
                                            } else {
                                                member_name.setText("");
                                            }
                                        }
                                    }
                                } else if (resultType == 3) {
                                    ToolToast.showShort(root.getPromptText());
                                }
                            }
                        });
            }
        }, null);

    }

    @Override
    public void doBusiness(Context mContext) {
        // The record request runs only when an id exists, but setTime runs either way, so the
        // bundle must carry sTime and eTime even on a screen that is finishing.
        if (!TextUtils.isEmpty(assId)) {
            requestAppointmentFitnessRecord(assId);
        }
        setTime(sTime, eTime);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnComplete:
                complete();
                break;
            case R.id.member_back:
                finish();
                break;
            case R.id.member_weightView:
                // The slide-in animation starts on the popup content before the popup is shown at
                // the bottom of the parent view.
                Animation animation = AnimationUtils
                        .loadAnimation(this, R.anim.activity_translate_in);
                member_pop.startAnimation(animation);
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                LinearLayout member_popblank = (LinearLayout) view
                        .findViewById(R.id.member_popblank);
                TextView member_pop_cancel = (TextView) view
                        .findViewById(R.id.member_pop_cancel);
                TextView member_pop_confirm = (TextView) view
                        .findViewById(R.id.member_pop_confirm);
                // Listeners are attached on every opening; setting the same listener again has no
                // further effect.
                member_popblank.setOnClickListener(this);
                member_pop_cancel.setOnClickListener(this);
                member_pop_confirm.setOnClickListener(this);

                // Moves the pickers to the last saved weight, e.g. f1=72 and f2=0.3 select "72"
                // and ".3Kg"; with nothing saved the current positions are kept.
                initPop(f1, f2);
            {
                break;
            }
            case R.id.member_historyView:
                Intent intent = new Intent(this, HistoryRecordActivity.class);
                // userId may still be null if the record has not loaded or had no creator.
                intent.putExtra("userId", userId);
                startActivity(intent);

                break;
            case R.id.member_courseLog:
                // 前去填写课程日志的界面
                if (fr == null) {
                    break;
                }
                Intent logIntent = new Intent(this, CourseLogActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("fr", fr);
                logIntent.putExtras(b);
                startActivity(logIntent);

                break;
            case R.id.member_thisRecord:
                // 本次记录的界面
                PublicWay.AppointmentID = appId;
                Intent thisIntent = new Intent(this, ThisRecordActivity.class);
                thisIntent.putExtra("userId", userId);
                startActivity(thisIntent);

                break;
            case R.id.member_uploadPic:
                // 上传照片的界面
                Intent uploadIntent = new Intent(this,
                        UpLoadRecordPicActivity.class);
                startActivity(uploadIntent);

                break;
            // The blank area and cancel only close the popup; the picker selection stays in weight
            // and unit but is not sent.
            case R.id.member_popblank:
                pop.dismiss();
                member_pop.clearAnimation();
                break;
            case R.id.member_pop_cancel:
                pop.dismiss();
                member_pop.clearAnimation();
                break;
            case R.id.member_pop_confirm:
                pop.dismiss();
                member_pop.clearAnimation();
                // Without a loaded record there is nothing to edit, so confirm then only closes
                // the popup.
                if (fr == null) {
                    break;
                }
                JSONObject js = new JSONObject();
                final Double d1 = Double.parseDouble(weight);
                // Prefixing "0" turns the unit text into a decimal: ".5Kg" becomes "0.5Kg", cut
                // before "Kg" to "0.5"; with weight "72" the record weight becomes 72.5.
                final Double d2 = java.lang.Double.parseDouble(("0" + unit)
                        .substring(0, ("0" + unit).indexOf("Kg")));
                // The new weight is written into fr before the request, so the local record holds
                // it whatever the server replies.
                fr.setWeight(d1 + d2);
                try {
                    js.put("session", PreferencesUtil.getUserSession());
                    // The whole record, including the new weight and any memo set through setLog,
                    // is serialized and sent under record.
                    js.put("record", new JSONObject(gson.toJson(fr)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_Edit_url, js);
                vj.initInterface(new VolleyJsonObject.JObjectInterface() {

                    @Override
                    public void getJsonObject(String json) {
                        final FitnessRecord_EditRoot root = gson.fromJson(json, FitnessRecord_EditRoot.class);
                        int result = ServerResultValidate.resultValid(root);
                        ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                if (resultType == 1) {
                                    // On success the saved parts become f1 and f2, so the next
                                    // opening of the popup starts at this weight.
                                    member_weight.setText("本次记录" + (d1 + d2) + "Kg");
                                    f1 = d1;
                                    f2 = d2;
                                    initPop(f1, f2);
                                } else if (resultType == 3) {
                                    ToolToast.showLong(MemberActivity.this, root.getPromptText());
                                }
                            }
                        });


                    }
                });
        }
    }

    // 完成预约.
    public void complete() {
        // Sends the appointment and record ids to mark the appointment complete; both are null
        // until the record load succeeds. The reply is parsed as a FitnessRecord, whose IsSuccess
        // and PromptText fields decide the outcome.
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("appointmentID", appId);
            js.put("fitnessRecordID", fitnessRecordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_ComplateAppointment, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {


            @Override
            public void getJsonObject(String json) {
                final FitnessRecord root = gson.fromJson(json, FitnessRecord.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                // The button hides only for result type 1 with IsSuccess true;
                                // every other outcome shows the prompt text and leaves the button
                                // as it is.
                                if (resultType == 1 && root.IsSuccess) {
                                    btnComplete.setVisibility(View.GONE);
                                } else {
                                    ToolToast.showShort(root.PromptText);
                                }
                            }
                        }

                );
            }
        });
    }


    /**
     * Refills both lists and selects positions: with d1 and d2 both 0 it reuses currentWeight and
     * currentunit, otherwise it selects d1 and the tenths digit of d2 and copies them back into
     * weight, unit and the positions, so a confirm without scrolling resends the same value.
     */
    public void initPop(double d1, double d2) {
        data.clear();
        seconds.clear();
        for (int i = 0; i < 201; i++) {
            data.add(i + "");
        }
        for (int i = 0; i < 10; i++) {
            seconds.add("." + i + "Kg");
        }

        // Both parts being zero is the "nothing saved" case; a saved 0.0 kg would also land here.
        if (d1 == 0 && d2 == 0) {
            count_pv.setData(data, currentWeight);
            unit_pv.setData(seconds, currentunit);
        } else {
            count_pv.setData(data, (int) d1);
            // 四舍五入，避免小数误差（如 0.29999 截成 2）
            int count = (int) Math.round(10 * d2);
            unit_pv.setData(seconds, count);
            // weight becomes text like "72.0", which the parseDouble in the confirm handler
            // accepts.
            weight = d1 + "";
            unit = "." + count + "Kg";
            currentWeight = (int) d1;
            currentunit = count;

        }
    }

    /**
     * Builds the record query: the session plus an object under param whose AppointmentID is the
     * given id; the body is written to the log.
     */
    private JSONObject createSelectByAppointmentFitnessRecord(String appointmentId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());

            JSONObject param = new JSONObject();
            param.put("AppointmentID", appointmentId);
            jsonObject.put("param", param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("output", jsonObject.toString());
        return jsonObject;
    }

    /**
     * Fills the date, weekday and time range from the two calendars, e.g. a 9:00 to 10:00
     * appointment reads "09:00-10:00"; the weekday uses the device locale's short name.
     */
    public void setTime(Calendar sTime, Calendar eTime) {
        TextView member_calendar = (TextView) parentView
                .findViewById(R.id.member_calendar);
        TextView member_dayOfWeek = (TextView) parentView
                .findViewById(R.id.member_dayOfWeek);
        TextView member_timeOfDay = (TextView) parentView
                .findViewById(R.id.member_timeOfDay);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        String dayOfWeek = weekdayFormat.format(sTime.getTime());
        SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
        String dayOfMonth = dayOfMonthFormat.format(sTime.getTime());
        SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String S_HMOfDay = HourMinuteOfDayFormat.format(sTime.getTime());
        String E_HMOfDay = HourMinuteOfDayFormat.format(eTime.getTime());

        member_calendar.setText(dayOfMonth);
        member_dayOfWeek.setText(dayOfWeek);
        member_timeOfDay.setText(S_HMOfDay + "-" + E_HMOfDay);

    }

    /**
     * Loads the fitness record for an appointment. On success it stores fr, shows the weight,
     * publishes the record id in PublicWay and takes the creator's id and name. It then calls
     * getData with the appointment id, and an empty record list ends the screen.
     */
    public void requestAppointmentFitnessRecord(String appointmentId) {
        VolleyJsonObject request = new VolleyJsonObject(FitnessRecordUri,
                createSelectByAppointmentFitnessRecord(appointmentId));
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            // Kept as a listener field so the nested runnable can read the parsed reply.
            RD_FitnessRecordSelectByCondition obj;

            @Override
            public void getJsonObject(String json) {
                obj = gson.fromJson(json, RD_FitnessRecordSelectByCondition.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                if (resultType == 1) {
                                    if (obj.getFitnessRecords() != null && obj.getFitnessRecords().size() > 0) {
                                        fr = obj.getFitnessRecords().get(0);
                                        if (fr != null) {
                                            double w_weight = fr.getWeight();
                                            if (w_weight != 0) {
                                                // Rounds to one decimal half-up, e.g. 72.25 becomes
                                                // 72.3; BigDecimal built from a double uses its
                                                // exact binary value.
                                                BigDecimal b = new BigDecimal(w_weight);
                                                double db = b.setScale(1,
                                                        BigDecimal.ROUND_HALF_UP).doubleValue();
                                                member_weight.setText("本次记录" + db + "Kg");
                                                // The whole part goes to f1 and the remainder to f2,
                                                // e.g. 72.3 gives f1=72 and f2 about 0.3, which
                                                // initPop rounds to the tenth 3.
                                                f1 = (int) (db);

                                                f2 = db - f1;
                                                initPop(f1, f2);
                                            } else {
                                                // 没有最新的记录
                                                member_weight.setText("没有最新记录");
                                                // A zero weight counts as no record: the 60.5 kg
                                                // picker defaults are restored, while f1 and f2 keep
                                                // whatever they held.
                                                weight = "60";
                                                unit = ".5Kg";
                                                currentWeight = 60;
                                                currentunit = 5;
                                            }
                                            // Static id shared with other screens; it is set
                                            // whether or not a weight exists.
                                            PublicWay.FileRecord_FileListRelateID = fr.getID();

                                            if (fr.getAppointment() != null) {
                                                Creator creator = fr.getAppointment().getCreator();
                                                if (creator != null) {
                                                    userId = creator.getID();
                                                    String nickName = creator.getNickName();
                                                    if (nickName != null) {
                                                        member_name.setText(nickName);
                                                    }
                                                }
                                            }
                                            fitnessRecordID = fr.getID();
                                            if (fr.getAppointment() != null) {
                                                String oId = fr.getAppointment().getID();
                                                appId = oId;
                                                // Chains the member-detail request; without an
                                                // appointment object neither appId nor the header
                                                // from getData gets set.
                                                getData(appId);
                                            }
                                        }
                                    } else {
                                        // An empty record list ends the screen after a toast.
                                        ToolToast.showShort(getResources().getString(R.string.not_message));
                                        finish();
                                    }
                                } else if (resultType == 3) {
                                    ToolToast.showShort(obj.PromptText);
                                }

                            }
                        }
                );

            }
        });
    }

    @Override
    public void setLog(String s) {
        // Called from CourseLogActivity, which this screen opens only once fr is loaded; it
        // changes the local record only, and the memo reaches the server with the record in the
        // next weight edit from this screen.
        fr.setMemo(s);
    }

}
