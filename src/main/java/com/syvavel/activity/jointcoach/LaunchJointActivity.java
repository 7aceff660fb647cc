/*
 * Collects the settings for a joint coach appointment and posts them as one request. The start and
 * end time, a display message and the coach id arrive as Intent extras. Defaults go into a shared
 * CoachApptAddNew object, and each tap on a row opens either the single bottom popup list or the
 * time picker, whose choice updates both the label and that object. Place, aim and price data load
 * in the background while the screen is open, and the popups show whatever has arrived so far.
 * Choosing private visibility detours through JointPasswordActivity, and submitting returns result
 * code 2 to the caller on success.
 */
package com.syvavel.activity.jointcoach;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.AimAdapter;
import com.syvavel.adapter.ApptpayPeoleAdapter;
import com.syvavel.adapter.IsPublicTypeAdapter;
import com.syvavel.adapter.PlaceAdapter;
import com.syvavel.adapter.SexTypeAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.jointcoach.CoachApptAddNew;
import com.syvavel.bean.jointcoach.CoachApptPayPeoleType;
import com.syvavel.bean.jointcoach.IsPublicType;
import com.syvavel.bean.jointcoach.SexLimitType;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.FitnessRecord_PlaceSelectRoot;
import com.syvavel.landclub.fitnessrecords.Place;
import com.syvavel.landclub.loginbean.Aim;
import com.syvavel.landclub.loginbean.SelectAims;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.pickerview.TimePopupWindow;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchJointActivity extends BaseActivity implements View.OnClickListener {

    private PopupWindow mPop;
    private TextView mTvBarTitle;
    private TextView mBtnBack;
    private LinearLayout mLayoutPassword;
    private RelativeLayout patentView;
    private TextView mTvPlace;
    private LinearLayout mPopView;
    private PlaceAdapter placeAdapter;
    private LinearLayout layoutPlace;
    private LinearLayout layoutCoachApptType;
    private TextView mTvCoachApptType;
    private LinearLayout layoutPurposeFitness;
    private TextView mTvPurposeFitness;
    private LinearLayout layoutSex;
    private TextView mTvSex;
    private TextView mTvIsPublic;
    private LinearLayout mBtnSubmit;
    private LinearLayout layoutInvalidTime;
    private TextView mTvInvalidTime;
    private TextView mTvLaunchJointTime;
    /**
     * The failure time currently chosen; it starts equal to the appointment start and is passed to
     * the picker as its preset value.
     */
    private Date invalidDate;
    /**
     * The appointment start parsed from the "beginTime" extra; the picker callback compares every
     * chosen failure time against it.
     */
    private Date beginDate;
    private Place place;
    /**
     * The single request body; every selection handler writes into it and submit serializes it
     * whole with Gson.
     */
    private CoachApptAddNew coachApptAddNew;
    private TimePopupWindow pwTime;
    private TextView mTvAddPrice;
    private DecimalFormat df = new DecimalFormat("######0.00");

    private String FitnessRecord_PlaceSelect_url = PreferencesUtil
            .getServiceUrl()
            + "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_PlaceSelect";
    private final String AssociatorSelectAims_url = PreferencesUtil
            .getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectAims";
    private final String CoachApptAddNew_url = PreferencesUtil
            .getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/CoachApptAddNew";
    private String CoachApptPriceUrl = PreferencesUtil.getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/CoachApptPrice";
    private Gson gson = new Gson();
    private List<Place> palces = new ArrayList<>();
    private List<CoachApptPayPeoleType> types = CoachApptPayPeoleType.getTypeList();
    private List<SexLimitType> sexs = SexLimitType.getSexList();
    /**
     * Price fetched with isTreat true, shown only when the payer type with id 2 is chosen; it
     * stays null until the second price request succeeds.
     */
    private String priceTreatStr;
    /**
     * Price fetched with isTreat false, shown by default and for every payer type other than id 2.
     */
    private String priceStr;
    List<IsPublicType> isPublicTypes = IsPublicType.getIsPublicTypeList();
    private List<Aim> aims = new ArrayList<>();
    /**
     * The full format with seconds is what goes into the request; sdfe below drops the seconds for
     * on-screen labels.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfe = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    @Override
    public int bindLayout() {
        return R.layout.activity_launch_joint;
    }

    @Override
    public void initView(View view) {
        coachApptAddNew = new CoachApptAddNew();
        mLayoutPassword = (LinearLayout) findViewById(R.id.layoutPassword);
        mLayoutPassword.setOnClickListener(this);
        patentView = (RelativeLayout) findViewById(R.id.action_bar);
        // 课程教室
        placeAdapter = new PlaceAdapter(this);
        layoutPlace = (LinearLayout) findViewById(R.id.layoutPlace);
        layoutPlace.setOnClickListener(this);
        // A single popup content view, inflated once and shared by every option popup; each
        // changePop method swaps the adapter and click listener of its one ListView.
        mPopView = (LinearLayout) View.inflate(this,
                R.layout.open_course_class_room, null);
        mTvPlace = (TextView) findViewById(R.id.tvPlace);
        layoutCoachApptType = (LinearLayout) findViewById(R.id.layoutCoachApptType);
        layoutCoachApptType.setOnClickListener(this);
        mTvCoachApptType = (TextView) findViewById(R.id.tvCoachApptType);
        // 目的
        layoutPurposeFitness = (LinearLayout) findViewById(R.id.layoutPurposeFitness);
        layoutPurposeFitness.setOnClickListener(this);
        mTvPurposeFitness = (TextView) findViewById(R.id.tvPurposeFitness);
        // 性别要求
        layoutSex = (LinearLayout) findViewById(R.id.layoutSex);
        layoutSex.setOnClickListener(this);
        mTvSex = (TextView) findViewById(R.id.tvSex);

        mTvIsPublic = (TextView) findViewById(R.id.tvIsPublic);

        mTvBarTitle = (TextView) findViewById(R.id.tvBarTitle);

        mBtnBack = (TextView) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(this);

        mTvLaunchJointTime = (TextView) findViewById(R.id.tvLaunchJointTime);

        layoutInvalidTime = (LinearLayout) findViewById(R.id.layoutInvalidTime);
        layoutInvalidTime.setOnClickListener(this);
        mTvInvalidTime = (TextView) findViewById(R.id.tvInvalidTime);
        mBtnSubmit = (LinearLayout) findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);
        mTvAddPrice = (TextView) findViewById(R.id.tvAddPrice);
    }

    @Override
    public void doBusiness(Context mContext) {
        // 设置标题
        if (SavedData.LoginResultRoot != null
                && SavedData.LoginResultRoot.getAssociator() != null
                && !TextUtils.isEmpty(SavedData.LoginResultRoot.getAssociator().getNickName())) {
            mTvBarTitle.setText(SavedData.LoginResultRoot.getAssociator().getNickName()
                    + getString(R.string.launch_joint_title));
        } else {
            mTvBarTitle.setText(getString(R.string.launch_joint_title_null));
        }

        // 显示会员默认目的健身
        if (SavedData.LoginResultRoot != null
                && SavedData.LoginResultRoot.getAssociator() != null
                && SavedData.LoginResultRoot.getAssociator().getAim() != null) {
            Aim aim = SavedData.LoginResultRoot.getAssociator().getAim();
            mTvPurposeFitness.setText(aim.getName());
            coachApptAddNew.setAimID(aim.getID());
        }

        // 邀约对象
        CoachApptPayPeoleType coachApptPayPeoleType = types.get(0);
        mTvCoachApptType.setText(coachApptPayPeoleType.getName());
        coachApptAddNew.setCoachApptPayPeopleType(coachApptPayPeoleType.getId());
        // Visibility starts as public with no invitation code; only the password flow in
        // onActivityResult switches it to private.
        mTvIsPublic.setText("公开");
        coachApptAddNew.setPublic(true);

        Intent intent = getIntent();
        String beginTime = intent.getStringExtra("beginTime");
        String endTime = intent.getStringExtra("endTime");
        String message = intent.getStringExtra("message");
        coachApptAddNew.setBeginTime(beginTime);
        coachApptAddNew.setEndTime(endTime);
        mTvLaunchJointTime.setText(getString(R.string.joint_time) + message);
        // Sets the default failure time (and invalidDate) equal to the start time, both in the
        // label and in the request.
        mTvInvalidTime.setText(getInvalidTime(beginTime));

        try {
            beginDate = sdf.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String coachId = intent.getStringExtra("coachId");
        // Without a coach id the appointment cannot be addressed, so the screen is asked to close
        // with an error toast.
        if (TextUtils.isEmpty(coachId)) {
            finish();
            ToolToast.showShort(getString(R.string.error_message));
        }
        coachApptAddNew.setCoachId(coachId);
        // Sex limit type 1 is sent unless the user picks another entry from the sex list.
        coachApptAddNew.setSexLimitType(1);
        // 初始化选时间的pop
        initPickTimePop();
        // 获取上课教室
        getPlace();
        // 获取目的健身数据
        getAimData();
        // 获取约课的金额
        getAddPrice(CoachApptPriceUrl, mTvAddPrice, false);

    }

    /**
     * Parses beginTime with the seconds format and sets invalidDate to that same instant, because
     * the Calendar is not adjusted. It stores the full-format string as the request's failure time
     * and returns the minute format for display, so "… 18:00:00" becomes the label "… 18:00". On a
     * parse failure it returns an empty string and leaves invalidDate and the failure time
     * unchanged.
     */
    public String getInvalidTime(String beginTime) {
        String invalidTime = "";
        try {
            Date date = sdf.parse(beginTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            invalidDate = calendar.getTime();
            invalidTime = sdf.format(invalidDate);
            coachApptAddNew.setFailureTime(invalidTime);
            invalidTime = sdfe.format(invalidDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return invalidTime;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Every option row first shows the shared popup and then loads its own data and listener
        // into the popup's list. The failure-time row uses the separate picker instead.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            case R.id.layoutCoachApptType:// 选择预约对象
                showPop();
                changePopTypeData();
                break;
            case R.id.layoutPurposeFitness:// 选择目的健身
                showPop();
                changePopAimData();
                break;
            case R.id.layoutPlace:// 锻炼教室
                showPop();
                changePopPlaceData();
                break;
            case R.id.layoutSex:// 选择性别要求
                showPop();
                changePopSexData();
                break;
            case R.id.layoutPassword:// 是否公开
                showPop();
                changePopIsPublicData();
                break;
            case R.id.layoutInvalidTime:// 失效时间
                showTimePop(invalidDate);
                break;
            case R.id.btnSubmit:// 提交
                submit();
                break;
        }
    }

    /**
     * Wraps the serialized CoachApptAddNew as "param" next to the user session. The response is
     * read only for IsSuccess and PromptText, so it is parsed with the place-list root type.
     */
    private void submit() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("param", new JSONObject(gson.toJson(coachApptAddNew)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(CoachApptAddNew_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json,
                        FitnessRecord_PlaceSelectRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // Success needs both the identity check result 1 and IsSuccess. The caller
                        // then gets result code 2 with type "1"; any other outcome shows the
                        // server's prompt text and keeps the screen open.
                        if (resultType == 1 && root.getIsSuccess()) {
                            ToolToast.showShort(getString(R.string.launch_joint_ok));
                            Intent intent = new Intent();
                            intent.putExtra("type", "1");
                            setResult(2, intent);
                            finish();
                            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                        } else {
                            ToolToast.showShort(root.getPromptText());
                        }
                    }
                });
            }
        });
    }

    // 显示选项的PoP
    public void showPop() {
        // A new PopupWindow is made on every call, while mPop always holds the latest one; list
        // handlers and onActivityResult dismiss through this field.
        mPop = new PopupWindow(this);
        mPop.setWidth(LayoutParams.MATCH_PARENT);
        mPop.setHeight(LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so outside touches and the back key dismiss the
        // popup.
        mPop.setBackgroundDrawable(new ColorDrawable(0));

        // Dims the activity window while the popup is open; poponDismissListener restores full
        // opacity on any dismissal.
        backgroundAlpha(0.7f);
        mPop.setOnDismissListener(new poponDismissListener());
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPop.setContentView(mPopView);
        mPop.showAtLocation(patentView, Gravity.BOTTOM, 0, 0);
    }

    // 显示上课教室
    public void changePopPlaceData() {
        ListView mListPopView = (ListView) mPopView
                .findViewById(R.id.listClassRoom);
        mListPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item is looked up by row id rather than position, so PlaceAdapter's
                // getItemId must map back to a list position.
                place = (Place) placeAdapter.getItem((int) id);
                mTvPlace.setText(place.getName());
                // Selecting the trailing "unlimited" entry sends whatever ID a blank Place
                // carries.
                coachApptAddNew.setPlaceID(place.getID());
                mPop.dismiss();
            }
        });
        placeAdapter.clear();
        placeAdapter.addItem(palces);
        mListPopView.setAdapter(placeAdapter);
        placeAdapter.notifyDataSetChanged();
    }

    // 选择邀约对象
    public void changePopTypeData() {
        ListView mListPopView = (ListView) mPopView
                .findViewById(R.id.listClassRoom);
        final ApptpayPeoleAdapter adapter = new ApptpayPeoleAdapter(this);
        mListPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CoachApptPayPeoleType apptPayPeople = (CoachApptPayPeoleType) adapter
                        .getItem((int) id);
                mTvCoachApptType.setText(apptPayPeople.getName());
                coachApptAddNew.setCoachApptPayPeopleType(apptPayPeople
                        .getId());
                // Payer type id 2 switches the shown price to the treat price; any other id shows
                // the normal price.
                if (apptPayPeople.getId() == 2) {
                    mTvAddPrice.setText(priceTreatStr);
                } else {
                    mTvAddPrice.setText(priceStr);
                }
                mPop.dismiss();
            }
        });
        adapter.clear();
        adapter.addItem(types);
        mListPopView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 性别要求
    public void changePopSexData() {
        ListView mListPopView = (ListView) mPopView
                .findViewById(R.id.listClassRoom);
        final SexTypeAdapter adapter = new SexTypeAdapter(this);
        mListPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SexLimitType sexType = (SexLimitType) adapter
                        .getItem((int) id);
                mTvSex.setText(sexType.getName());
                coachApptAddNew
                        .setSexLimitType(sexType.getId());
                mPop.dismiss();
            }
        });
        adapter.clear();
        adapter.addItem(sexs);
        mListPopView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 选择目的健身
    public void changePopAimData() {
        ListView mListPopView = (ListView) mPopView
                .findViewById(R.id.listClassRoom);
        final AimAdapter adapter = new AimAdapter(this);
        mListPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Aim aim = (Aim) adapter.getItem((int) id);
                mTvPurposeFitness.setText(aim.getName());
                coachApptAddNew.setAimID(aim.getID());
                mPop.dismiss();
            }
        });
        adapter.clear();
        adapter.addItem(aims);
        mListPopView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 是否公开
    public void changePopIsPublicData() {
        ListView mListPopView = (ListView) mPopView
                .findViewById(R.id.listClassRoom);
        final IsPublicTypeAdapter adapter = new IsPublicTypeAdapter(this);
        mListPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                IsPublicType aim = (IsPublicType) adapter
                        .getItem((int) id);
                // Picking the non-public entry leaves the popup open and asks for a password; the
                // visibility only changes once onActivityResult gets a valid code.
                if (!aim.isPublic()) {
                    showPassWordDiaLog();
                } else {
                    mTvIsPublic.setText(aim.getName());
                    // Returning to public clears any invitation code set earlier, so a stale code
                    // is not sent.
                    coachApptAddNew.setPublic(aim.isPublic());
                    coachApptAddNew.setInvitationCode(null);
                    mPop.dismiss();
                }
            }
        });
        adapter.clear();
        adapter.addItem(isPublicTypes);
        mListPopView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the picker once with date and time columns and cyclic scrolling; showTimePop reuses
     * it with a new preset.
     */
    public void initPickTimePop() {
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
        // 时间选择后回调
        pwTime.setCyclic(true);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // 判断失效时间
                if (!date.before(beginDate)
                        && !date.equals(beginDate)){
                    ToolToast.showShort(getResources()
                            .getString(R.string.launch_joint_time_error));
                    return;
                }
                // The label gets the minute format and the request the full seconds format,
                // matching getInvalidTime.
                String text = sdfe.format(date);
                invalidDate = date;
                mTvInvalidTime.setText(text);
                text = sdf.format(date);
                coachApptAddNew.setFailureTime(text);
            }
        });
    }

    /**
     * Opens the picker at the bottom of the screen, preset to the current failure time.
     */
    public void showTimePop(Date mDate) {
        pwTime.showAtLocation(patentView, Gravity.BOTTOM, 0, 0, mDate);
    }

    public void showPassWordDiaLog() {
        // Request code 0; the returned code is handled in onActivityResult.
        Intent intent = new Intent(this, JointPasswordActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any returned Intent carrying a "pwd" extra. Only a code of exactly four
        // characters marks the appointment private, stores the invitation code and closes the
        // visibility popup; anything else leaves the public setting as it was.
        if (data != null) {
            String pwd = data.getStringExtra("pwd");
            if (!TextUtils.isEmpty(pwd) && pwd.length() == 4) {
                mTvIsPublic.setText("保密");
                coachApptAddNew.setInvitationCode(pwd);
                coachApptAddNew.setPublic(false);
                mPop.dismiss();
                ToolToast.showShort(getString(R.string.invitation_code_ok));
            }
        }
    }

    // 获取上课教室
    private void getPlace() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_PlaceSelect_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json,
                        FitnessRecord_PlaceSelectRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (resultType == 1) {
                            if (root.getIsSuccess()
                                    && root != null
                                    && root.getPlaceList() != null) {
                                palces.clear();
                                // The blank Place named "unlimited" is added after the server's
                                // places, so it always appears last in the list.
                                Place place = new Place();
                                place.setName(getString(R.string.unlimited));
                                palces.addAll(root.getPlaceList());
                                palces.add(place);
                            }
                        }
                    }
                });
            }
        });
    }

    // 获取目的健身集合
    public void getAimData() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelectAims_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final SelectAims root = gson.fromJson(json, SelectAims.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (resultType == 1) {
                            if (root.IsSuccess) {
                                List<Aim> aiminfos = root.getAimList();
                                if (aiminfos != null && aiminfos.size() > 0) {
                                    aims.clear();
                                    aims.addAll(aiminfos);
                                    aims.add(new Aim(getString(R.string.unlimited)));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the session, the treat flag and the appointment start time to the price URL and reads
     * the IsSuccess and ReturnData fields from the response. A false flag stores and shows the
     * normal price, then starts the same request with the flag true. A true flag only stores the
     * treat price. If the first call fails, the second is never sent.
     */
    public void getAddPrice(final String url, final TextView tv, final boolean falg) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("isTreat", falg);
            jsonObject.put("apptTime", coachApptAddNew.getBeginTime());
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
                        String ReturnData = prcObj.getString("ReturnData");
                        if (falg) {
                            priceTreatStr = ReturnData;
                        } else {
                            priceStr = ReturnData;
                            // The price label becomes visible only after a normal price has been
                            // received.
                            mTvAddPrice.setVisibility(View.VISIBLE);
                            mTvAddPrice.setText(priceStr);
                            getAddPrice(CoachApptPriceUrl, mTvAddPrice, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置popWindow的背景
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen with the same zoom animation as the back button, and the
            // event is still passed on to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Attached to every option popup so the window dimming from showPop is always undone, whether
     * the popup is closed by a selection, an outside touch or the back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
