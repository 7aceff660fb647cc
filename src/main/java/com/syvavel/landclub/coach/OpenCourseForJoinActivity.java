/*
 * Shows the details of one open course session and lets the logged-in member join it or cancel a
 * join. The screen is built from a CourseStart passed in the Intent; if that is missing,
 * doBusiness first fetches the join record by id and then calls itself again. Joining is a chain
 * of asynchronous server calls: a time-slot check (isConflict), an optional conflict prompt
 * (ToastNotice), a discount lookup (getDiscount) that fills and shows a confirm dialog, and
 * finally the join request (crowdfunding). The fields mCourseStart, mCourse, mJoinID and discount
 * are shared along this chain. initViewData redraws the labels, progress bar and submit button
 * from them after each change.
 */
package com.syvavel.landclub.coach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.fragment.appointcoachbean.AssociatorUsedTimeSlotRoot;
import com.syvavel.fragment.appointcoachbean.ServiceAssoUsedTimeSlot;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.Course;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.courseBean.OpenCourseStartJoinRoot;
import com.syvavel.landclub.courseBean.OpencCourseDiscountRoot;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ToolUnit;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.DataImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公开课  课程详情界面
 *
 */


public class OpenCourseForJoinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references are looked up once in initView. Every later method, above all initViewData,
     * assumes they are non-null.
     */
    private TextView mCourseAppointItemTitle, mCrowdfundingState, mCrowdfundingStateContent, mTvDuration, mTvRemaining, mTvTime,
            mTvPrice, mJoinedCount, mJoinedLowerLimit, mJoinedCapacity, mBtnSubmit, mBack;
    private ImageView mCourseAppointItemImg, mCourseAppointVideoCover, mCourseAppointPlayVideo;
    private RelativeLayout mCourseAppointVideoView;
    private LinearLayout viewGrod;
    private ProgressBar mHProgressBar;
    private ScrollView mScrollView;
    private Course mCourse;
    /**
     * Join id of the current member for this session. An empty value or the literal strings "null"
     * and "NULL" all mean not joined, and that check is repeated in onClick and initViewData.
     */
    private String mJoinID;
    private CourseStart mCourseStart;
    /**
     * The five endpoint URLs are built when the field is set up, by appending a fixed service path
     * to the configured service base.
     */
    private String OpencCourseDiscount_url = PreferencesUtil.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpencCourseDiscount";
    private String CancelOpenCourseJoinUrl = PreferencesUtil.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseJoinCancel";
    private String AssociatorUsedTimeSlot_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorUsedTimeSlot";
    private Gson gson = new Gson();
    private String OpenCourseStartJoin_url = PreferencesUtil.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartJoin";
    private String OpenCourseStartSelect_url = PreferencesUtil.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartJoinSelectOne";
    /**
     * dialogView is the custom content of `dialog`, the discount confirm dialog, and it is
     * inflated once in initDialoag. view, dialog3_ok, dialog3_cancel and layout3 belong to the
     * separate conflict prompt built in ToastNotice.
     */
    View view, dialogView;
    RelativeLayout layout3;
    /**
     * `dialog` is the discount confirm dialog, reused across attempts. `_dialog` is recreated on
     * each call to ToastNotice.
     */
    Dialog dialog, _dialog;
    TextView dialog3_ok, dialog3_cancel;
    LinearLayout dialog3_detail, dialog4_detail;
    /**
     * Discount factor stored by getDiscount and read by crowdfunding to work out the fact amount,
     * so getDiscount must succeed before crowdfunding runs.
     */
    double discount;
    private ProgressDialog progressDialog;
    /**
     * Id sent as "joinID" by getData when the activity was opened without a CourseStart extra.
     */
    private String startID;
    private LayoutInflater layoutInflater;

    @Override
    public int bindLayout() {
        return R.layout.activity_open_course;
    }

    /**
     * Reads the Intent extras before any view is bound, so mCourse is known when doBusiness runs.
     * If no CourseStart arrived, the scroll view stays hidden until doBusiness has fetched and
     * drawn the data.
     */
    @Override
    public void initView(View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.ScrollView);
        Intent intent = getIntent();
        if (intent != null) {
            mCourseStart = (CourseStart) intent.getSerializableExtra("course");
            mJoinID = intent.getStringExtra("JoinID");
        }
        if (mCourseStart != null) {
            mCourse = mCourseStart.getCourse();
        } else {
            mScrollView.setVisibility(View.INVISIBLE);
        }
        layoutInflater=LayoutInflater.from(this);
        mBack = (TextView) rootView.findViewById(R.id.back);
        mBtnSubmit = (TextView) rootView.findViewById(R.id.btnSubmit);
        mCourseAppointItemImg = (ImageView) rootView.findViewById(R.id.course_appoint_item_img);
        mCourseAppointItemTitle = (TextView) rootView.findViewById(R.id.course_appoint_item_title);
        mCrowdfundingState = (TextView) rootView.findViewById(R.id.crowdfunding_state);
        mCrowdfundingStateContent = (TextView) rootView.findViewById(R.id.crowdfunding_state_content);
        mTvDuration = (TextView) rootView.findViewById(R.id.tv_duration);
        mTvRemaining = (TextView) rootView.findViewById(R.id.tv_remaining);
        mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
        mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        mHProgressBar = (ProgressBar) rootView.findViewById(R.id.h_progressBar);
        mJoinedLowerLimit = (TextView) rootView.findViewById(R.id.joinedLowerLimit);
        mJoinedCount = (TextView) rootView.findViewById(R.id.joinedCount);
        mJoinedCapacity = (TextView) rootView.findViewById(R.id.joinedCapacity);
        mCourseAppointVideoCover = (ImageView) rootView.findViewById(R.id.course_appoint_VideoCover);
        mCourseAppointPlayVideo = (ImageView) rootView.findViewById(R.id.course_appoint_playVideo);
        mCourseAppointVideoView = (RelativeLayout) rootView.findViewById(R.id.course_appoint_videoView);
        viewGrod = (LinearLayout) rootView.findViewById(R.id.viewGrod);
        mBtnSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCourseAppointVideoView.setOnClickListener(this);
        // The confirm dialog and its OK and Cancel handlers are prepared here once. Both buttons
        // go through this activity's onClick under the ids dialog3_ok and dialog3_cancel.
        initDialoag(layoutInflater);
    }

    /**
     * Builds `dialog` without content. The inflated dialogView is only attached in getDiscount,
     * after show().
     */
    private void initDialoag(LayoutInflater inflater){
        dialogView=(RelativeLayout)inflater.inflate(R.layout.mydialog3,null);
        TextView btnOK=(TextView)dialogView.findViewById(R.id.dialog3_ok);
        btnOK.setOnClickListener(this);
        TextView btnCancel=(TextView)dialogView.findViewById(R.id.dialog3_cancel);
        btnCancel.setOnClickListener(this);
        dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, CommonDialogFragment.getDialogTheme())).create();
    }

    /**
     * Works in one of two modes. With mCourse and mCourseStart present, it draws the cover image,
     * the texts, the video cover and the rich body, then reveals the scroll view. Otherwise it
     * shows a loading dialog and calls getData, which fills the fields and calls this method
     * again.
     */
    @Override
    public void doBusiness(Context mContext) {
        if (mCourse != null && mCourseStart != null) {
            String aliyun_url;
            if (mCourse.getCourseImageList() != null && mCourse.getCourseImageList().size() > 0) {
                // A path that already contains the image host is used as it is. Any other path is
                // prefixed with the host and given a fixed suffix before loading.
                if (mCourse.getCourseImageList().get(0).getPath().contains("http://images.storage.example/")) {
                    aliyun_url = mCourse.getCourseImageList().get(0).getPath();
                } else {
                    aliyun_url =  "http://images.storage.example/"+mCourse.getCourseImageList().get(0).getPath()+ "@1l_1e_1pr_400w_400h_1c_.jpg";
                }
                ImageLoader.getInstance().displayImage(aliyun_url, mCourseAppointItemImg, BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
            } else {
                mCourseAppointItemImg.setImageResource(R.drawable.pictures_no);
            }
            initViewData();
            // With no video, the whole video area is hidden, so its click handler in onClick can
            // never fire.
            if (mCourse.getCourseVideo() != null) {
                if (TextUtils.isEmpty(mCourse.getCourseVideo().getDefaultImagePath())) {
                    mCourseAppointVideoCover.setImageResource(R.drawable.pictures_no);
                } else {
                    if (mCourse.getCourseVideo().getDefaultImagePath().contains("http://images.storage.example/")) {
                        aliyun_url = mCourse.getCourseVideo().getDefaultImagePath();
                    } else {
                        aliyun_url = "http://images.storage.example/" + mCourse.getCourseVideo().getDefaultImagePath() + "@1l_1e_1pr_400w_200h_1c_.jpg";
                    }
                    ImageLoader.getInstance().displayImage(aliyun_url, mCourseAppointVideoCover, BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
                }
            }else{
                mCourseAppointVideoView.setVisibility(View.GONE);
            }
            List<Entity> es = mCourse.getEntities();
            List<String> urlList = new ArrayList<String>();
            int z = 0;
            if (es != null && es.size() > 0) {
                for (Entity e : es) {
                    // Collects the contents of every non-text entity with content, in order, as the
                    // list handed to the image viewer.
                    if (e.getType() != 1 && !TextUtils.isEmpty(e.getContent())) {
                        urlList.add(e.getContent());
                    }
                }
                // The second pass builds the body views in entity order. Type 1 becomes a text
                // block; any other type with content becomes an image. Entities of other types
                // with empty content are skipped in both passes, which keeps the image indexes in
                // step with urlList.
                for (Entity e : es) {
                    if (e.getType() == 1) {
                        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.long_textview, null);
                        TextView textView = (TextView) layout.findViewById(R.id.artucleTextView);
                        textView.setPadding(ToolUnit.dipTopx(10), ToolUnit.dipTopx(5), ToolUnit.dipTopx(10), ToolUnit.dipTopx(10));
                        // The text starts with two full-width spaces as a paragraph indent.
                        // Emoticon codes are converted into a styled string before it is set.
                        textView.setText(TextUtils.concat("　　", EaseSmileUtils.getSmiledText(this, e.getContent())));
                        textView.setLineSpacing(3F, 1.2F);
                        viewGrod.addView(layout);
                    } else if (!TextUtils.isEmpty(e.getContent())) {
                        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.long_imageview, null);
                        DataImageView imageView = (DataImageView) layout.findViewById(R.id.edit_imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        aliyun_url = "http://images.storage.example/" + e.getContent();
                        // Takes the extension from the last dot onward, for example ".gif" from
                        // "a/b.gif". The content must contain a dot, because lastIndexOf returns
                        // -1 otherwise and substring(-1) throws.
                        String fileName = e.getContent().substring(e.getContent().lastIndexOf("."));
                        if (e.getSize() != null) {
                            // Scales the image height to the screen width while keeping the stored
                            // aspect ratio, using integer math. For example, a screen width of
                            // 1080 with a size of 800x600 gives 1080*600/800 = 810. The stored
                            // width must be nonzero.
                            int imageHeight = SysEnv.SCREEN_WIDTH * e.getSize().getHeight() / e.getSize().getWidth();
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                            // The request URL takes half the screen size plus the original
                            // extension. A 1080x1920 screen with ".jpg" ends in "540w_960h_.jpg".
                            aliyun_url = "http://images.storage.example/" + e.getContent() + "@1l_1e_1pr_" +
                                    (SysEnv.SCREEN_WIDTH / 2) + "w_" + (SysEnv.SCREEN_HEIGHT / 2) + "h_" + fileName;
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(lp);
                        }
                        imageView.setImageResource(R.drawable.pictures_no);
                        // z counts the images added so far, so it is this image's index in
                        // urlList. Each listener gets its own copy of the complete list, which was
                        // built before this loop.
                        imageView.setOnClickListener(new ImageOnclickListener(z, new ArrayList<String>(urlList)));
                        viewGrod.addView(layout);
                        z++;
                        DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
                        // GIFs are loaded as animated GIFs with the source data cached on disk.
                        // The continue skips the plain drawable target used for all other images.
                        if (fileName.toLowerCase(Locale.ROOT).equals(".gif")) {
                            request.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                            continue;
                        }
                        request.into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                super.onResourceReady(drawable, anim);
                            }
                        });
                    }
                }
            }
            // Reveals the content that initView hid when the activity was opened without a
            // CourseStart.
            if (mScrollView.getVisibility() != View.VISIBLE) {
                mScrollView.setVisibility(View.VISIBLE);
            }
        }else{
            // Fallback when no course was passed in: shows a loading dialog, reads the id to look
            // up, and fetches the record. getData later fills the fields and re-enters this
            // method.
            progressDialog = ToolAlert.getLoading(this);
            startID = getIntent().getStringExtra("startID");
            getData();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * The submit button opens the login screen when there is no session. If a join id is set, it
     * asks for confirmation and then cancels. Otherwise it starts the join chain with the
     * time-conflict check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btnSubmit:
                if (PreferencesUtil.getUserSession() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (!TextUtils.isEmpty(mJoinID) && !TextUtils.equals(mJoinID, "null") && !TextUtils.equals(mJoinID, "NULL")) {
                    ToolAlert.initLeaveInterface(this, "您确定要取消参与么？", new ToolAlert.LeaveCurrentPage() {
                        @Override
                        public void leaveState(boolean leave) {
                            if (leave) {
                                cancelCourse();
                            }

                        }
                    });
                    return;
                } else {
                    isConflict(mCourseStart, 0);
                }
                break;
            case R.id.course_appoint_videoView:
                if(mCourse != null && mCourse.getCourseVideo() != null){
                    String path = mCourse.getCourseVideo().getPath();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the video in an external player through ACTION_VIEW, using a URL under
                    // the video host and a MIME type taken from a string resource.
                    intent.setDataAndType(Uri.parse("http://videos.storage.example/"+path), getString(R.string.mp4));
                    startActivity(intent);
                }
                break;
            case R.id.dialog3_cancel:
                dialog.dismiss();
                break;
            // crowdfunding only sends the request and returns at once, so the dialog closes before
            // the server answers.
            case R.id.dialog3_ok:
                crowdfunding();
                dialog.dismiss();
                break;

        }
    }

    /**
     * Sends the join request with a CourseJoin built from the logged-in member, the session and
     * the discount stored by getDiscount. On success it stores the new join id and the updated
     * session from the reply and redraws, which turns the button into the cancel state.
     */
    public void crowdfunding(){
        JSONObject js = new JSONObject();
        CourseJoin scj = new CourseJoin();
        scj.setAssociator(SavedData.LoginResultRoot.getAssociator());
        scj.setCourse(mCourseStart.getCourse());
        scj.setCourseStart(mCourseStart);
        scj.setDiscount(discount);
        // The fact amount is the session price times the discount factor. For example, a price of
        // 100 with a discount of 0.8 gives 80.
        scj.setFactAmount(mCourseStart.getCoursePrice()*discount);
        scj.setAssoID(PreferencesUtil.getUserId());
        scj.setCourseStartID(mCourseStart.getID());
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("courseJoin", new JSONObject(gson.toJson(scj)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(OpenCourseStartJoin_url ,js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final OpenCourseStartJoinRoot root=gson.fromJson(json,OpenCourseStartJoinRoot.class);
                int resultType=ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess){
                            ToolToast.showShort(getResources().getString(R.string.course_ok));
                            mJoinID = root.getCourseJoin().getID();
                            mCourseStart = root.getCourseJoin().getCourseStart();
                            // The session returned by the server gets the local course attached,
                            // because later steps such as isConflict and getDiscount read the
                            // course through mCourseStart.getCourse().
                            mCourseStart.setCourse(mCourse);
                            initViewData();
                        }else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }
    /**
     * Cancels the current join by id. On success it resets the button to the join label and clears
     * mJoinID. It also replaces the session with the server's copy, so the joiner count and state
     * redraw.
     */
    private void cancelCourse(){
        JSONObject js=new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("JoinID",mJoinID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj=new VolleyJsonObject(CancelOpenCourseJoinUrl,js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final OpenCourseStartJoinRoot root = gson.fromJson(json, OpenCourseStartJoinRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            ToolToast.showShort("取消成功！");
                            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygreen1));
                            mBtnSubmit.setText("立即参与");
                            // An empty join id makes the next submit click take the join path
                            // again. A click listener removed earlier by initViewData is not
                            // attached again anywhere in this class.
                            mJoinID = "";
                            mCourseStart = root.getCourseStart();
                            mCourseStart.setCourse(mCourse);
                            initViewData();
                        } else {
                            ToolToast.showShort("取消失败,请稍后再试！");
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server which time slots the member already uses between the session's begin and end
     * times. If there are none, it goes straight to the discount lookup. Any slot of type 2 stops
     * the flow with a toast. Other slots lead to a confirmation prompt that names the kinds of
     * booking that overlap.
     */
    private void isConflict(final CourseStart cs, final int type){
        String beginTime = cs.getBeginTime();
        String endTime = cs.getEndTime();
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("startTime", beginTime);
            js.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(AssociatorUsedTimeSlot_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final AssociatorUsedTimeSlotRoot root = gson.fromJson(json,AssociatorUsedTimeSlotRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result ,new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.getAssoUsedTimeSlotList() == null || root.getAssoUsedTimeSlotList().size() == 0) {
                            if (mCourseStart.getCourse() != null) {
                                getDiscount(mCourseStart.getCourse().getID());
                            }
                        } else {
                            List<ServiceAssoUsedTimeSlot> list = root.getAssoUsedTimeSlotList();
                            for (ServiceAssoUsedTimeSlot slot : list) {
                                if (slot.getAssoTimeUsedType() == 2) {
                                    ToolToast.showShort("在该时间段您已经参与了众筹项目");
                                    return;
                                }
                            }
                            String haveJoined = getHaveJoined(root.getAssoUsedTimeSlotList());
                            ToastNotice(cs, haveJoined, type);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a new conflict prompt from its own inflated copy of mydialog3 each time, separate
     * from dialogView. Its OK button continues to getDiscount, which then shows the discount
     * dialog, and its Cancel button only closes the prompt. Any exception here is printed and the
     * prompt is not shown.
     */
    private void ToastNotice(final CourseStart cs, String joinedNames, final int type) {
        try {
            layout3 = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog3, null);
            dialog3_cancel = (TextView) layout3.findViewById(R.id.dialog3_cancel);
            dialog3_ok = (TextView) layout3.findViewById(R.id.dialog3_ok);
            dialog4_detail = (LinearLayout) layout3.findViewById(R.id.dialog3_detail);
            TextView tv = new TextView(this);
            tv.setText("在该时间段你已经有" + joinedNames+ "项目，是否还要继续执行当前操作？");
            tv.setTextSize(12f);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
            dialog4_detail.addView(tv);

            _dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, CommonDialogFragment.getDialogTheme())).create();
            dialog3_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCourseStart.getCourse() != null) {
                        getDiscount(mCourseStart.getCourse().getID());
                    }
                    _dialog.dismiss();
                }
            });
            dialog3_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _dialog.dismiss();
                }
            });
            _dialog.show();
            // The custom layout is set after show(), so it replaces the content the AlertDialog
            // puts in place when it is first shown.
            _dialog.getWindow().setContentView(layout3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first course image path, or "" when the course, the list, the first entry or its
     * path is missing.
     */
    protected String getCourseUrl() {
        return (mCourse != null && mCourse.getCourseImageList() != null && mCourse.getCourseImageList().size() > 0 &&
                mCourse.getCourseImageList().get(0).getPath() != null) ? mCourse.getCourseImageList().get(0).getPath() : "";
    }

    /**
     * Redraws every status field from mCourse and mCourseStart. It reads mCourse.getName() first
     * and dereferences mCourseStart in the button block, so both must be non-null. The begin time
     * shown is cut to its first 16 characters.
     */
    private void initViewData() {
        mCourseAppointItemTitle.setText(mCourse.getName());
        int lowerLimit = 0, joinedNum = 0, capacity = 0, stateNum = 0, resultType = 0;
        String state = "", timeDuration = "", beginTime = "", remainTime = "";
        if (mCourseStart != null) {
            stateNum = mCourseStart.getState();
            state = getState(stateNum);
            resultType = mCourseStart.getResult();
            joinedNum = mCourseStart.getJoinerCount();
            beginTime = mCourseStart.getBeginTime();
            String endTime = mCourseStart.getEndTime();
            // The remaining-time text runs from now to the session's failure time, and it is only
            // shown with its prefix when non-empty.
            remainTime = PublicWay.getMaxTimeDifference(PublicWay.get24Time(), mCourseStart.getFailureTime());
            timeDuration = PublicWay.getTimeDuration(beginTime, endTime);
            if (beginTime != null && beginTime.length() > 16) {
                beginTime = beginTime.substring(0, 16);
            }
        }
        if (mCourse != null) {
            lowerLimit = mCourse.getLowerLimit();
            capacity = mCourse.getUperLimit();
            mTvPrice.setText("" + mCourse.getPrice());
        } else {
            mTvPrice.setText("0");
        }
        mCrowdfundingState.setText(state);
        mTvDuration.setText(timeDuration);
        mTvRemaining.setText(TextUtils.isEmpty(remainTime) ? "" : ("剩余" + remainTime));
        mJoinedCount.setText(joinedNum + "人");
        mTvTime.setText(beginTime);
        mJoinedLowerLimit.setText(lowerLimit + "人");
        mJoinedCapacity.setText(capacity + "人");
        // The fill state from crowdState and the session state together pick the colour of the
        // state label. They also pick the text of the result line through getResult.
        int joinedNumType = crowdState(lowerLimit, joinedNum, capacity);
        mCrowdfundingState.setBackgroundColor(getResources().getColor(getColorResource(stateNum, joinedNumType)));
        mCrowdfundingStateContent.setText(getResult(resultType, joinedNumType, stateNum));
        // The result line is hidden when the result is 0. When the session is full (fill state 2),
        // its colour depends on the session state rather than the result.
        if (resultType != 0) {
            mCrowdfundingStateContent.setVisibility(View.VISIBLE);
            if (joinedNumType != 2) {
                mCrowdfundingStateContent.setBackgroundColor(resultType == 1 ? getResources().getColor(R.color.mygreen11) :
                        getResources().getColor(R.color.mygray1));
            } else {
                mCrowdfundingStateContent.setBackgroundColor(stateNum == 2 ? getResources().getColor(R.color.myorange1) :
                        getResources().getColor(R.color.mygreen11));
            }
        } else {
            mCrowdfundingStateContent.setVisibility(View.GONE);
        }
        if (capacity > 0) {
            // Progress is a whole percentage of capacity, rounded down, for example 7 of 20 gives
            // 35. The capacity > 0 guard avoids dividing by zero.
            mHProgressBar.setProgress((joinedNum * 100 / capacity));
            // Progress bar colour: gray when the result is 2; when full, green if the state is 3
            // and orange otherwise; below capacity, green once the lower limit is reached and red
            // before it.
            if (resultType == 2) {
                mHProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.h_mygray1_progressbar));
            } else {
                if (joinedNum == capacity) {
                    if (stateNum == 3) {
                        mHProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.h_mygreend11_progressbar));
                    } else {
                        mHProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.h_myorange1_progressbar));
                    }
                } else {
                    mHProgressBar.setProgressDrawable((joinedNum >= lowerLimit) ?
                            getResources().getDrawable(R.drawable.h_mygreend11_progressbar) :
                            getResources().getDrawable(R.drawable.h_myred1_progressbar));
                }
            }
        } else {
            mHProgressBar.setProgress(0);
        }
        Date date = new Date();
        // For a member who has joined, cancelling stays possible only while the failure time (or
        // the begin time when there is no failure time) has not passed and the state is 2.
        // Otherwise the button shows the ended label and its listener is removed.
        if (!TextUtils.isEmpty(mJoinID) && !TextUtils.equals(mJoinID, "null") && !TextUtils.equals(mJoinID, "NULL")) {
            if (!TextUtils.isEmpty(mCourseStart.getFailureTime())){
                if (DateUtil.strToTime(mCourseStart.getFailureTime()).getTime() >= date.getTime() && mCourseStart.getState() == 2) {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.female_red_3));
                    mBtnSubmit.setText("取消参与");
                } else {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
                    mBtnSubmit.setText("已结束");
                    mBtnSubmit.setOnClickListener(null);
                }
            } else if (!TextUtils.isEmpty(mCourseStart.getBeginTime())){
                if (DateUtil.strToTime(mCourseStart.getBeginTime()).getTime() >= date.getTime() && mCourseStart.getState() == 2) {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.female_red_3));
                    mBtnSubmit.setText("取消参与");
                } else {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
                    mBtnSubmit.setText("已结束");
                    mBtnSubmit.setOnClickListener(null);
                }
            } else {
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
                mBtnSubmit.setText("已结束");
                mBtnSubmit.setOnClickListener(null);
            }
        }
        // This check runs after the block above and can override it. A passed begin time, a passed
        // failure time, or any state other than 2 always ends the button.
        if ((!TextUtils.isEmpty(mCourseStart.getBeginTime()) && DateUtil.strToTime(mCourseStart.getBeginTime()).getTime() < date.getTime() ||
                (!TextUtils.isEmpty(mCourseStart.getFailureTime()) && DateUtil.strToTime(mCourseStart.getFailureTime()).getTime() < date.getTime())) ||
                (mCourseStart.getState() != 2)) {
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
            mBtnSubmit.setText("已结束");
            mBtnSubmit.setOnClickListener(null);
        }else{
            // While still open, a session at or over its upper limit shows the full label and
            // disables the button, but only for members who have not joined, so a joined member
            // can still cancel.
            if(mCourseStart.getJoinerCount()>=mCourse.getUperLimit() && (TextUtils.isEmpty(mJoinID) || TextUtils.equals(mJoinID, "null") || TextUtils.equals(mJoinID, "NULL"))){
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.myorange1));
                mBtnSubmit.setText("人员已满");
                mBtnSubmit.setOnClickListener(null);
            }
        }
    }

    /**
     * Maps a time-slot type to the label used in the conflict prompt: 1, 2 and 3 have labels, and
     * any other value gives "".
     */
    private String getTypeName(int type) {
        String name = "";
        if (type == 1) {
            name = "预约";
        } else if (type == 2) {
            name = "公开课";
        } else if (type == 3) {
            name = "拼教练";
        }
        return name;
    }

    /**
     * Joins the labels of all non-zero slot types with "、" and drops the trailing separator. For
     * example, types [1, 0, 3] give "预约、拼教练", and an empty list or all zeros give "".
     */
    private String getHaveJoined(List<ServiceAssoUsedTimeSlot> ServiceAssoUsedTimeSlots) {
        String haveJoined = "";
        for (int i = 0; i < ServiceAssoUsedTimeSlots.size(); i++) {
            int type = ServiceAssoUsedTimeSlots.get(i).getAssoTimeUsedType();
            if (type != 0) {
                haveJoined += getTypeName(type) + "、";
            }
        }
        if (haveJoined.indexOf("、") > -1) {
            haveJoined = haveJoined.substring(0, haveJoined.lastIndexOf("、"));
        }
        return haveJoined;
    }

    /**
     * Looks up the member's payment terms for this course and rebuilds the detail area of the
     * confirm dialog, then shows it. Pressing its OK button calls crowdfunding, so this must
     * succeed before a join is sent.
     */
    public void getDiscount(String id){
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("courseID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(OpencCourseDiscount_url,js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final OpencCourseDiscountRoot root = gson.fromJson(json, OpencCourseDiscountRoot.class);
                int resultType = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(resultType ,new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            discount = root.getCourseDiscount();
                            // The detail area is shared across attempts, so old lines are cleared
                            // before new ones are added.
                            dialog3_detail.removeAllViews();
                            // Source type 3 with a positive value shows the remaining count, cut
                            // to an int, and a fixed use of 1. Source type 2 shows the price and,
                            // when the value is not 1, the discount times 10 and the discounted
                            // price, for example value 0.8 on 100 gives 8.0 and 80.0. Every other
                            // case shows only the price.
                            if (root.getAmountSourceType() == 3 && root.getValue() > 0) {
                                //按次数扣除
                                TextView t1 = new TextView(OpenCourseForJoinActivity.this);
                                t1.setText("剩余次数 ：  " + ((int) root.getValue()));
                                t1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                t1.setTextSize(14f);
                                TextView t2 = new TextView(OpenCourseForJoinActivity.this);
                                t2.setText("本次使用次数 ：1次");
                                t2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                t2.setTextSize(14f);
                                dialog3_detail.addView(t1);
                                dialog3_detail.addView(t2);
                            } else if (root.getAmountSourceType() == 2) {
                                //折扣
                                TextView t1 = new TextView(OpenCourseForJoinActivity.this);
                                t1.setText(String.format(getResources().getString(R.string.course_price), mCourseStart.getCoursePrice()));
                                t1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                t1.setTextSize(14f);
                                dialog3_detail.addView(t1);
                                if (root.getValue() != 1) {
                                    TextView t2 = new TextView(OpenCourseForJoinActivity.this);
                                    t2.setText(String.format(getString(R.string.course_discount), (root.getValue() * 10)));
                                    t2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    t2.setTextSize(14f);
                                    dialog3_detail.addView(t2);

                                    TextView t3 = new TextView(OpenCourseForJoinActivity.this);
                                    t3.setText(String.format(getString(R.string.actually_money), (mCourseStart.getCoursePrice() * root.getValue())));
                                    t3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    t3.setTextSize(14f);
                                    dialog3_detail.addView(t3);
                                }
                            } else {
                                TextView t1 = new TextView(OpenCourseForJoinActivity.this);
                                t1.setText(String.format(getResources().getString(R.string.course_price), mCourseStart.getCoursePrice()));
                                t1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                t1.setTextSize(14f);
                                dialog3_detail.addView(t1);
                            }
                            dialog.show();
                            dialog.getWindow().setContentView(dialogView);
                        }else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches one join record with the id taken from the Intent. It closes the loading dialog, and
     * on a result of 1 it fills mCourseStart, mCourse and mJoinID from the reply and re-runs
     * doBusiness to draw the page. A result of 3 only shows the server's prompt.
     */
    private void getData(){
        JSONObject js=new JSONObject();
        try {
            js.put("session",PreferencesUtil.getUserSession());
            js.put("joinID",startID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj =new VolleyJsonObject(OpenCourseStartSelect_url,js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final CourseJoin root=gson.fromJson(json,CourseJoin.class);
                int resultType=ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if(resultType==1){
                            if (root!=null){
                                mCourseStart=root.getCourseJoin().getCourseStart();
                                mCourse=mCourseStart.getCourse();
                                mJoinID=root.getCourseJoin().getID();
                                doBusiness(OpenCourseForJoinActivity.this);
                            }else{
                                // finish() only schedules the close, so the toast that follows is
                                // still shown.
                                finish();
                                ToolToast.showShort("对不起出错了！");
                            }
                        }else if(resultType==3){
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns 0 below the lower limit, 1 from the lower limit up to below capacity, and 2 at
     * exactly capacity. With lower 5 and capacity 20, counts 3, 10 and 20 give 0, 1 and 2. A count
     * above capacity matches no branch and stays 0.
     */
    private int crowdState(int lowerLimit, int joinedNum, int capacity) {
        int state = 0;
        //state 0  未达标，1 筹款中， 2  已筹达标
        if (joinedNum < lowerLimit){
            state = 0;
        }else if(joinedNum >= lowerLimit && joinedNum < capacity){
            state = 1;
        }else if(joinedNum == capacity){
            state = 2;
        }
        return state;
    }

    /**
     * The default is red. State 2 picks red, green or orange by fill state 0, 1 or 2, and state 3
     * is gray. States 0, 1 and 4 and unknown states keep the red default.
     */
    private int getColorResource(int type, int joinedNumType) {
        int colorId = R.color.myred1;
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                colorId = R.color.mygreen11;
                if (joinedNumType == 0) {
                    colorId = R.color.myred1;
                } else if (joinedNumType == 1) {
                    colorId = R.color.mygreen11;
                } else if (joinedNumType == 2) {
                    colorId = R.color.myorange1;
                }
                break;
            case 3:
                colorId = R.color.mygray1;
                break;
            case 4:
                break;
        }
        return colorId;
    }

    /**
     * Maps the session state to its display label, and states outside 0 to 5 give "".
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
     * Result 1 reads as success, except that a full session still in state 2 reads as full
     * instead. Result 2 reads as failure, and every other result gives "".
     */
    private String getResult(int type, int joinedNumType, int state) {
        String result = "";
        switch (type) {
            case 0:
                break;
            case 1:
                result = "众筹成功";
                if (state == 2 && joinedNumType == 2) {
                    result = "人员已满";
                }
                break;
            case 2:
                result = "众筹失败";
                break;
            case 3:
                break;
        }
        return result;
    }

    /**
     * Opens the image viewer with the full list of body image URLs and the index of the clicked
     * image.
     */
    public class ImageOnclickListener implements View.OnClickListener {
        private int position;
        private ArrayList<String> imgs;

        public ImageOnclickListener(int position, ArrayList<String> imgs) {
            this.position = position;
            this.imgs = imgs;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OpenCourseForJoinActivity.this, ImageDynamicActivity.class);
            intent.putExtra("image_urls", imgs);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    }
}
