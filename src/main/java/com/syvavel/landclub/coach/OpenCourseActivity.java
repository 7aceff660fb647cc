/*
 * Shows one open-course session and lets the signed-in user join it or cancel their place. The
 * session arrives either as a serialized CourseStart extra or, when that extra is missing, is
 * fetched by startID in getData, which then runs doBusiness again. doBusiness loads the cover and
 * video images, builds the course body from its entities, and calls initViewData, which derives
 * the status labels, progress bar and submit button from mCourseStart, mCourse and mJoinID.
 * Joining is a chain of server calls: isConflict checks the user's busy time slots, an optional
 * warning dialog follows, getDiscount fills and shows the shared confirmation dialog, and that
 * dialog's OK button calls crowdfunding. Each successful join or cancel replaces mCourseStart and
 * redraws through initViewData.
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
import com.syvavel.landclub.courseBean.CourseImage;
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

@SuppressWarnings("deprecation")
public class OpenCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views of the conflict-warning dialog. ToastNotice assigns all of them from a freshly
     * inflated layout on every call, so they only describe the most recent warning.
     */
    RelativeLayout layout3;
    TextView dialog3_cancel;
    TextView dialog3_ok;
    /**
     * Detail area of the shared confirmation dialog. getDiscount clears and refills it before each
     * showing.
     */
    LinearLayout dialog3_detail;
    /**
     * Detail area of the conflict-warning layout; it gets one new text line each time ToastNotice
     * runs.
     */
    LinearLayout dialog4_detail;

    /**
     * Conflict-warning dialog, created anew in each ToastNotice call; its own OK and cancel
     * listeners dismiss it.
     */
    Dialog _dialog;

    /**
     * Shared confirmation dialog, created once in initDialoag and shown by getDiscount with
     * dialogView as its content; its OK button reaches onClick, which calls crowdfunding.
     */
    Dialog dialog;
    View view;

    /**
     * Rate from the latest successful getDiscount response. crowdfunding multiplies the session
     * price by it, so getDiscount must succeed before a join is sent; the confirmation dialog is
     * only shown after that happens.
     */
    double discount;
    private TextView mBack;
    private TextView mBtnSubmit;

    private ImageView mCourseAppointItemImg;
    private TextView mCourseAppointItemTitle;
    private TextView mCrowdfundingState;
    private TextView mCrowdfundingStateContent;
    private TextView mTvDuration;
    private TextView mTvRemaining;
    private TextView mTvPrice;
    private ProgressBar mHProgressBar;
    private TextView mJoinedLowerLimit;
    private TextView mJoinedCount;
    private TextView mJoinedCapacity;
    private TextView mTvTime;

    private ImageView mCourseAppointPlayVideo;
    private ImageView mCourseAppointVideoCover;
    private RelativeLayout mCourseAppointVideoView;
    private LinearLayout viewGrod;

    private Gson gson = new Gson();
    private CourseStart mCourseStart;
    private Course mCourse;
    /**
     * Content of the shared confirmation dialog, inflated once so the same OK and cancel views,
     * wired to onClick, are reused on every showing.
     */
    View dialogView;
    /**
     * Only created on the path that fetches the session by startID; getData's callback dismisses
     * it if it is still showing.
     */
    private ProgressDialog progressDialog;
    // 参与到课程
    private String OpenCourseStartJoin_url = PreferencesUtil.getServiceUrl()
            + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartJoin";
    // 取消参与
    private String CancelOpenCourseJoinUrl = PreferencesUtil.getServiceUrl()
            + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseJoinCancel";
    // 查询用户在该时间段内已占用的时间
    private String AssociatorUsedTimeSlot_url = PreferencesUtil.getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/AssociatorUsedTimeSlot";
    private String OpencCourseDiscount_url = PreferencesUtil.getServiceUrl()
            + "OpenCourseMobile/OpenCourseMobileService.svc/OpencCourseDiscount";
    private String OpenCourseStartSelect_url = PreferencesUtil.getServiceUrl()
            + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartSelectOne";
    private ScrollView mScrollView;
    /**
     * Join record of the current user for this session. An empty value or the literal text "null"
     * or "NULL" counts as not joined, and that test decides whether the submit button joins or
     * cancels.
     */
    private String mJoinID;
    private LayoutInflater layoutInflater;

    @Override
    public int bindLayout() {
        return R.layout.activity_open_course;
    }

    @Override
    public void initView(View view1) {
        // The scroll view is looked up first because it is hidden below when no session extra is
        // present, and doBusiness shows it again once the data has been drawn.
        mScrollView = (ScrollView) view1.findViewById(R.id.ScrollView);
        Intent intent = getIntent();
        if (intent != null) {
            mCourseStart = (CourseStart) intent
                    .getSerializableExtra("course");
            mJoinID = intent.getStringExtra("JoinID");
        }
        // Without a CourseStart extra, mCourse stays null as well, which sends doBusiness down the
        // loading path.
        if (mCourseStart != null) {
            mCourse = mCourseStart.getCourse();
        } else {
            mScrollView.setVisibility(View.INVISIBLE);
        }

        layoutInflater = LayoutInflater.from(this);
        mBack = (TextView) view1.findViewById(R.id.back);
        mBtnSubmit = (TextView) view1.findViewById(R.id.btnSubmit);
        mCourseAppointItemImg = (ImageView) view1
                .findViewById(R.id.course_appoint_item_img);
        mCourseAppointItemTitle = (TextView) view1
                .findViewById(R.id.course_appoint_item_title);
        mCrowdfundingState = (TextView) view1
                .findViewById(R.id.crowdfunding_state);
        mCrowdfundingStateContent = (TextView) view1
                .findViewById(R.id.crowdfunding_state_content);
        mTvDuration = (TextView) view1.findViewById(R.id.tv_duration);
        mTvRemaining = (TextView) view1.findViewById(R.id.tv_remaining);
        mTvTime = (TextView) view1.findViewById(R.id.tv_time);
        mTvPrice = (TextView) view1.findViewById(R.id.tv_price);
        mHProgressBar = (ProgressBar) view1.findViewById(R.id.h_progressBar);
        mJoinedLowerLimit = (TextView) view1.findViewById(R.id.joinedLowerLimit);
        mJoinedCount = (TextView) view1.findViewById(R.id.joinedCount);
        mJoinedCapacity = (TextView) view1.findViewById(R.id.joinedCapacity);


        mCourseAppointVideoCover = (ImageView) view1
                .findViewById(R.id.course_appoint_VideoCover);
        mCourseAppointPlayVideo = (ImageView) view1
                .findViewById(R.id.course_appoint_playVideo);
        mCourseAppointVideoView = (RelativeLayout) view1
                .findViewById(R.id.course_appoint_videoView);

        viewGrod = (LinearLayout) view1.findViewById(R.id.viewGrod);

        // The submit listener set here can be removed by initViewData when the session has ended
        // or is full, and only this method sets it.
        mBtnSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCourseAppointVideoView.setOnClickListener(this);

        // Builds the confirmation dialog now so getDiscount can fill and show it later without
        // inflating again.
        initDialoag(layoutInflater);

    }

    private void initDialoag(LayoutInflater inflater) {

        // The layout is inflated without a parent; it becomes the dialog window's content only
        // when getDiscount shows the dialog.
        dialogView = (RelativeLayout) inflater.inflate(R.layout.mydialog3, null);
        TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
        btnOK.setOnClickListener(this);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
        btnCancel.setOnClickListener(this);
        dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);

        // The dialog is created empty with the shared theme; its content view is installed after
        // show in getDiscount.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                OpenCourseActivity.this, CommonDialogFragment.getDialogTheme()))
                .create();

    }

    /**
     * Runs in one of two modes. With both mCourse and mCourseStart set it draws everything;
     * otherwise it shows a loading indicator and requests the session, and getData calls this
     * method again once both are set.
     */
    @Override
    public void doBusiness(Context context) {
        if (mCourse != null
                && mCourseStart != null) {
            String aliyun_url;
            // Only the first course image is used as the cover. When it is missing or the list is
            // empty, the placeholder drawable is shown.
            if (mCourse.getCourseImageList() != null
                    && mCourse.getCourseImageList().size() > 0) {
                // A path that already contains the image host is used as it is; any other path
                // gets the host in front and a fixed resize suffix after it.
                if (((CourseImage) mCourse.getCourseImageList().get(0)).getPath().contains("http://img-storage.example/")) {
                    aliyun_url = ((CourseImage) mCourse.getCourseImageList().get(0)).getPath();
                } else {
                    aliyun_url = "http://img-storage.example/" + ((CourseImage) mCourse.getCourseImageList().get(0)).getPath() + "@1l_1e_1pr_400w_400h_1c_.jpg";
                }
                ImageLoader.getInstance().displayImage(aliyun_url, mCourseAppointItemImg,
                        BlurBuilder.getOptions(R.drawable.pictures_no,
                                R.drawable.pictures_no));
            } else {
                mCourseAppointItemImg.setImageResource(R.drawable.pictures_no);
            }

            initViewData();
            // A course without a video hides the whole video area, which also removes its click
            // target.
            if (mCourse.getCourseVideo() != null) {
                if (TextUtils.isEmpty(mCourse.getCourseVideo()
                        .getDefaultImagePath())) {
                    mCourseAppointVideoCover
                            .setImageResource(R.drawable.pictures_no);
                } else {
                    // The video cover follows the same rule as the course cover, with a different
                    // fixed suffix.
                    if (mCourse.getCourseVideo().getDefaultImagePath().contains("http://img-storage.example/")) {
                        aliyun_url = mCourse.getCourseVideo().getDefaultImagePath();
                    } else {
                        aliyun_url = "http://img-storage.example/" + mCourse.getCourseVideo().getDefaultImagePath() + "@1l_1e_1pr_400w_200h_1c_.jpg";
                    }
                    ImageLoader.getInstance().displayImage(
                            aliyun_url, mCourseAppointVideoCover,
                            BlurBuilder.getOptions(
                                    R.drawable.pictures_no,
                                    R.drawable.pictures_no));
                }
            } else {
                mCourseAppointVideoView.setVisibility(View.GONE);
            }

            List<Entity> es = mCourse.getEntities();
            RelativeLayout layout;
            int z = 0;
            // urlList collects the content of every non-text entity with content in order, before
            // any view is built. Each image listener gets a copy of the finished list.
            final List<String> urlList = new ArrayList<String>();
            // Two passes over the entities: the first collects the image list for the viewer, and
            // the second builds views in entity order.
            if (es != null && es.size() > 0) {
                for (Entity e : es) {
                    // Type 1 is text; every other type with non-empty content is treated as an
                    // image, and the same test picks the images in the second pass.
                    if (e.getType() != 1 && !TextUtils.isEmpty(e.getContent())) {
                        urlList.add(e.getContent());
                    }
                }

                for (Entity e : es) {
                    // Text entities each get their own inflated layout, with dp-based padding and
                    // line spacing applied in code.
                    if (e.getType() == 1) {
                        layout = (RelativeLayout) layoutInflater
                                .inflate(R.layout.long_textview, null);
                        TextView textView = (TextView) layout
                                .findViewById(R.id.artucleTextView);
                        textView.setPadding(ToolUnit.dipTopx(10),
                                ToolUnit.dipTopx(5), ToolUnit.dipTopx(10),
                                ToolUnit.dipTopx(10));
                        // The text is indented with two full-width spaces, and EaseSmileUtils
                        // converts emoji codes in the content into images.
                        textView.setText(TextUtils.concat("　　", EaseSmileUtils.getSmiledText(this, e.getContent())));
                        textView.setLineSpacing(3.0f, 1.2f);
                        viewGrod.addView(layout);
                    } else {
                        // Entities that are not text and have empty content produce no view and do
                        // not advance the image index z.
                        if (!TextUtils.isEmpty(e.getContent())) {
                            layout = (RelativeLayout) layoutInflater
                                    .inflate(R.layout.long_imageview, null);
                            DataImageView imageView = (DataImageView) layout
                                    .findViewById(R.id.edit_imageView);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // The default URL prefixes the host without any resize suffix; it is
                            // used when the entity carries no size.
                            String content = "http://img-storage.example/" + e.getContent();
                            // Everything from the last dot onward, such as ".gif" for "a/b.gif".
                            // Content with no dot makes lastIndexOf return -1, and substring then
                            // throws.
                            String gifPath = e.getContent().substring(e.getContent().lastIndexOf("."));

                            RelativeLayout.LayoutParams lp;

                            // With a known size, the view is set to the full screen width and to a
                            // height that keeps the aspect ratio, so the layout does not jump when
                            // the image arrives.
                            if (e.getSize() != null) {
                                // Integer arithmetic: on a 1080-pixel-wide screen, an 800x600
                                // image gives 1080*600/800 = 810 pixels. A stored width of 0 would
                                // throw ArithmeticException.
                                int height = SysEnv.SCREEN_WIDTH
                                        * e.getSize().getHeight()
                                        / e.getSize().getWidth();
                                lp = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        height);
                                content = "http://img-storage.example/" + e.getContent() + "@1l_1e_1pr_" + (SysEnv.SCREEN_WIDTH / 2) + "w_" + (SysEnv.SCREEN_HEIGHT / 2) + "h_" + gifPath;
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setLayoutParams(lp);
                            }
                            // The placeholder is shown until Glide delivers the image.
                            imageView.setImageResource(R.drawable.pictures_no);
                            // z counts only the images added so far, and urlList was built with
                            // the same filter, so position z points at this image's own entry when
                            // the viewer opens.
                            imageView.setOnClickListener(new ImageOnclickListener(z, new ArrayList<String>(urlList)));
                            viewGrod.addView(layout);

                            // Glide is bound to the application context, so the requests are not
                            // tied to this activity's lifecycle.
                            DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(content);
                            //判断是否是GIF
                            if (gifPath.toLowerCase(Locale.ROOT).equals(".gif")) {
                                // The extension check ignores case, so ".GIF" also loads as an
                                // animation; SOURCE disk caching keeps the downloaded file itself.
                                request.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                            } else {
                                // Other images load through an image-view target whose override
                                // only calls the default behavior.
                                request.into(new GlideDrawableImageViewTarget(imageView) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                        super.onResourceReady(resource, animation);
                                    }
                                });
                            }
                            z++;
                        }
                    }
                }
            }
            // Makes the content visible again if initView hid it because the data had to be
            // fetched.
            if (mScrollView.getVisibility() != View.VISIBLE)
                mScrollView.setVisibility(View.VISIBLE);
        } else {
            // Loading path: the session id comes from the "startID" extra, and getData's callback
            // runs this method again.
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

    @Override
    public void onClick(View v) {
        // The dialog3 ids match only views in dialogView, because ToastNotice gives its own copies
        // of those views separate listeners.
        switch (v.getId()) {
            case R.id.back:
                OpenCourseActivity.this.finish();
                break;
            case R.id.dialog3_ok:
                // The join request is sent before the dialog closes; its result only arrives later
                // through the network callback.
                crowdfunding();
                dialog.dismiss();
                break;
            case R.id.dialog3_cancel:
                dialog.dismiss();
                break;
            case R.id.btnSubmit:
                // Without a stored session the user is sent to log in, and no join or cancel
                // starts.
                if (PreferencesUtil.getUserSession() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Not joined starts the join chain; type 0 is passed through to ToastNotice.
                    if (TextUtils.isEmpty(mJoinID) || TextUtils.equals(mJoinID, "null") || TextUtils.equals(mJoinID, "NULL")) {
                        isConflict(mCourseStart, 0);
                    } else {
                        // Already joined: asks for confirmation first, and cancelCourse runs only
                        // when the user confirms.
                        ToolAlert.initLeaveInterface(OpenCourseActivity.this,
                                "您确定要取消参与么？",
                                new ToolAlert.LeaveCurrentPage() {
                                    @Override
                                    public void leaveState(boolean isLeave) {
                                        if (isLeave) {
                                            cancelCourse();
                                        }
                                    }
                                });
                    }

                }

                break;
            case R.id.course_appoint_videoView:
                // Hands the video to any installed player as a view intent, using the host prefix
                // and a MIME type taken from a string resource.
                if (mCourse != null && mCourse.getCourseVideo() != null) {
                    String path = mCourse.getCourseVideo().getPath();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri
                            .parse("http://video-storage.example/"
                                    + path);
                    intent.setDataAndType(uri, getString(R.string.mp4));
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Sends the join request built from the stored session and the logged-in member. The amount
     * charged is the course-start price times discount; for example, price 100 with discount 0.8
     * gives 80.0. It is reached only from the confirmation dialog's OK button.
     */
    public void crowdfunding() {
        JSONObject js = new JSONObject();
        CourseJoin scj = new CourseJoin();
        scj.setAssociator(SavedData.LoginResultRoot.getAssociator());
        scj.setCourse(mCourseStart.getCourse());
        scj.setCourseStart(mCourseStart);
        scj.setDiscount(discount);
        scj.setFactAmount(mCourseStart.getCoursePrice()
                * discount);
        scj.setAssoID(PreferencesUtil.getUserId());
        scj.setCourseStartID(mCourseStart.getID());
        // A JSONException is only printed, so the request is still sent with whatever fields were
        // added before it.
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("courseJoin", new JSONObject(gson.toJson(scj)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(OpenCourseStartJoin_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final OpenCourseStartJoinRoot root = gson.fromJson(json, OpenCourseStartJoinRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // On success the server's course start replaces the local one, and the
                        // held mCourse is attached to it, so initViewData and later getCourse
                        // calls keep reading the course already shown.
                        if (root.IsSuccess) {
                            ToolToast.showShort(OpenCourseActivity.this.getResources()
                                    .getString(R.string.course_ok));
                            // Setting the join id makes initViewData show the cancel state on the
                            // submit button.
                            mJoinID = root.getCourseJoin().getID();
                            mCourseStart = root.getCourseJoin().getCourseStart();
                            mCourseStart.setCourse(mCourse);
                            initViewData();
                        } else {
                            // On failure the server's prompt text is shown and local state is not
                            // changed.
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels the join named by mJoinID. On success it clears that id and redraws, which returns
     * the button to its join state unless initViewData finds the session ended or full.
     */
    private void cancelCourse() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("JoinID", mJoinID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(CancelOpenCourseJoinUrl, js);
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
                            // The button is reset to the join look before initViewData, which can
                            // still override it if the session has ended or is full.
                            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygreen1));
                            mBtnSubmit.setText("立即参与");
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
     * First step of joining: asks the server for the user's used time slots between cs's begin and
     * end times. The later steps read mCourseStart, not cs.
     */
    private void isConflict(final CourseStart cs, final int type) {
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
                final AssociatorUsedTimeSlotRoot root = gson.fromJson(json, AssociatorUsedTimeSlotRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // An empty or missing slot list means no overlap, so the flow goes
                        // straight to getDiscount.
                        if (root.getAssoUsedTimeSlotList() != null
                                && root.getAssoUsedTimeSlotList().size() != 0) {
                            List<ServiceAssoUsedTimeSlot> list = root
                                    .getAssoUsedTimeSlotList();
                            for (ServiceAssoUsedTimeSlot s : list) {
                                // Slot type 2 blocks the join outright; the loop returns at the
                                // first such slot, before any warning dialog.
                                if (s.getAssoTimeUsedType() == 2) {
                                    ToolToast.showShort("在该时间段您已经参与了众筹项目");

                                    return;
                                }
                            }
                            // Other overlaps only warn: their type names are joined into one
                            // string for the dialog text.
                            String joinedNames = getHaveJoined(root
                                    .getAssoUsedTimeSlotList());
                            ToastNotice(cs, joinedNames, type);

                        } else {
                            if (mCourseStart.getCourse() != null)
                                getDiscount(mCourseStart.getCourse().getID(),
                                        mCourseStart.getBeginTime());
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a warning that lists the user's overlapping bookings; OK continues to getDiscount and
     * cancel ends the flow. type is accepted but not read here.
     */
    private void ToastNotice(final CourseStart cs, String joinedNames, final int type) {
        try {
            // A fresh layout is inflated each time, so the added text line does not pile up across
            // calls.
            layout3 = (RelativeLayout) layoutInflater
                    .inflate(R.layout.mydialog3, null);
            dialog3_cancel = (TextView) layout3.findViewById(R.id.dialog3_cancel);
            dialog3_ok = (TextView) layout3.findViewById(R.id.dialog3_ok);
            dialog4_detail = (LinearLayout) layout3.findViewById(R.id.dialog3_detail);

            TextView tv = new TextView(this);
            tv.setText("在该时间段你已经有" + joinedNames + "项目，是否还要继续执行当前操作？");
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
            dialog4_detail.addView(tv);

            _dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, CommonDialogFragment.getDialogTheme())).create();

            dialog3_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCourseStart.getCourse() != null)
                        getDiscount(mCourseStart.getCourse().getID(),
                                mCourseStart.getBeginTime());
                    _dialog.dismiss();
                }
            });
            dialog3_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _dialog.dismiss();
                }
            });

            // The custom layout is set as window content after show, so it takes the place of the
            // dialog's default content.
            _dialog.show();
            _dialog.getWindow().setContentView(layout3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取thumb_url地址
     *
     * @return
     */
    protected String getCourseUrl() {
        // Returns the path of the first course image, or an empty string when there is no course,
        // no list or no path. An empty but non-null list makes get(0) throw.
        String url = "";
        if (mCourse != null
                && mCourse.getCourseImageList() != null
                && ((CourseImage) mCourse.getCourseImageList().get(0)).getPath() != null) {
            url = ((CourseImage) mCourse.getCourseImageList().get(0)).getPath();
        }

        return url;
    }

    /**
     * Redraws every status view from mCourseStart and mCourse. Although it checks both for null,
     * it also dereferences them unguarded when it sets the title and when it sets the button, so
     * callers must set both first.
     */
    private void initViewData() {
        mCourseAppointItemTitle.setText(mCourse.getName());
        int lowerLimit = 0;
        int joinedNum = 0;
        int capacity = 0;
        int state = 0;
        int result = 0;
        String typeName = "";
        String timeDuration = "";
        String beginTime = "";
        String remainTime = "";

        if (mCourseStart != null) {
            // 项目状态
            state = mCourseStart.getState();
            typeName = getState(state);
            // 项目结果
            result = mCourseStart.getResult();
            // 已参与人数
            joinedNum = mCourseStart.getJoinerCount();
            // 授课时间
            beginTime = mCourseStart.getBeginTime();
            // Unlike beginTime, the end time is kept whole; it is only used to compute the
            // duration.
            String EndTime = mCourseStart.getEndTime();
            // 剩余时间
            remainTime = PublicWay.getMaxTimeDifference(
                    PublicWay.get24Time(),
                    mCourseStart.getFailureTime());
            // 授课时长
            timeDuration = PublicWay.getTimeDuration(beginTime, EndTime);
            // Keeps the first 16 characters of the begin time for display; shorter or null values
            // are shown unchanged.
            if (beginTime != null && beginTime.length() > 16)
                beginTime = beginTime.substring(0, 16);


        }

        if (mCourse != null) {
            // 最低参与人数
            lowerLimit = mCourse.getLowerLimit();
            // 班级容量
            capacity = mCourse.getUperLimit();
            // The price label uses the course's price, while the confirmation dialog and the join
            // amount use the course start's price.
            mTvPrice.setText(mCourse.getPrice() + "");

        } else {
            mTvPrice.setText("0");
        }

        mCrowdfundingState.setText(typeName);
        mTvDuration.setText(timeDuration);
        mTvRemaining.setText(TextUtils.isEmpty(remainTime) ? "" : "剩余"
                + remainTime);
        mJoinedCount.setText(joinedNum + "人");
        mTvTime.setText(beginTime);
        mJoinedLowerLimit.setText(lowerLimit + "人");
        mJoinedCapacity.setText(capacity + "人");

        // 项目的一般状态
        int joinedNumType = crowdState(lowerLimit, joinedNum, capacity);
        int colorResource = getColorResource(state, joinedNumType);
        mCrowdfundingState.setBackgroundColor(getResources().getColor(
                colorResource));
        String textByType = getResult(result, joinedNumType, state);
        mCrowdfundingStateContent.setText(textByType);
        // Result 0 hides the result label. Otherwise it is green for a success or gray for a
        // failure when the session is not full, and orange while a full session is still in state
        // 2.
        if (result != 0) {
            mCrowdfundingStateContent.setVisibility(View.VISIBLE);
            if (joinedNumType != 2) {
                if (result == 1)
                    mCrowdfundingStateContent.setBackgroundColor(getResources()
                            .getColor(R.color.mygreen11));

                else
                    mCrowdfundingStateContent.setBackgroundColor(getResources()
                            .getColor(R.color.mygray1));
            } else {
                if (state == 2) {
                    mCrowdfundingStateContent.setBackgroundColor(getResources()
                            .getColor(R.color.myorange1));
                } else {
                    mCrowdfundingStateContent.setBackgroundColor(getResources()
                            .getColor(R.color.mygreen11));
                }

            }
        } else {
            mCrowdfundingStateContent.setVisibility(View.GONE);
        }

        if (capacity > 0) {
            // Integer percentage: 7 joined of 20 gives 700/20 = 35. Guarding capacity > 0 avoids
            // division by zero.
            mHProgressBar.setProgress(joinedNum * 100 / capacity);
            // Bar color priority: a failed result is gray, then full is green if ended (state 3)
            // or orange otherwise, then green at or above the minimum and red below it.
            if (result == 2) {
                mHProgressBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.h_mygray1_progressbar));
            } else if (joinedNum == capacity) {
                if (state == 3)
                    mHProgressBar.setProgressDrawable(getResources().getDrawable(
                            R.drawable.h_mygreend11_progressbar));
                else
                    mHProgressBar.setProgressDrawable(getResources().getDrawable(
                            R.drawable.h_myorange1_progressbar));
            } else {
                mHProgressBar.setProgressDrawable(joinedNum >= lowerLimit ? getResources().getDrawable(
                        R.drawable.h_mygreend11_progressbar) : getResources().getDrawable(
                        R.drawable.h_myred1_progressbar));
            }
        } else {
            mHProgressBar.setProgress(0);
        }
        Date date = new Date();
        // A joined user can cancel only while the session is in state 2 and its deadline has not
        // passed. The failure time is the deadline when present, then the begin time, and with
        // neither the button reads ended.
        if (!TextUtils.isEmpty(mJoinID) && !TextUtils.equals(mJoinID, "null") && !TextUtils.equals(mJoinID, "NULL")) {
            if (!TextUtils.isEmpty(mCourseStart.getFailureTime())) {
                if (DateUtil.strToTime(mCourseStart.getFailureTime()).getTime() < date.getTime() ||
                        mCourseStart.getState() != 2) {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
                    mBtnSubmit.setText("已结束");
                    // Removing the listener disables the button for the rest of this screen, since
                    // only initView sets it.
                    mBtnSubmit.setOnClickListener(null);
                } else {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.female_red_3));
                    mBtnSubmit.setText("取消参与");
                }
            } else if (!TextUtils.isEmpty(mCourseStart.getBeginTime())) {
                if (DateUtil.strToTime(mCourseStart.getBeginTime()).getTime() < date.getTime() ||
                        mCourseStart.getState() != 2) {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
                    mBtnSubmit.setText("已结束");
                    mBtnSubmit.setOnClickListener(null);
                } else {
                    mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.female_red_3));
                    mBtnSubmit.setText("取消参与");
                }
            } else {
                mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
                mBtnSubmit.setText("已结束");
                mBtnSubmit.setOnClickListener(null);
            }
        }
        // This check runs for every user, joined or not, after the block above, so a past begin
        // time, a past failure time or any state other than 2 always ends with the ended button.
        if ((!TextUtils.isEmpty(mCourseStart.getBeginTime()) &&
                DateUtil.strToTime(mCourseStart.getBeginTime()).getTime() < date.getTime()) ||
                (!TextUtils.isEmpty(mCourseStart.getFailureTime()) &&
                        DateUtil.strToTime(mCourseStart.getFailureTime()).getTime() < date.getTime()) ||
                mCourseStart.getState() != 2) {
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.mygray1));
            mBtnSubmit.setText("已结束");
            mBtnSubmit.setOnClickListener(null);
        } else if (mCourseStart.getJoinerCount() >= mCourse.getUperLimit()) {
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.myorange1));
            mBtnSubmit.setText("人员已满");
            mBtnSubmit.setOnClickListener(null);
        }

    }

    /**
     * 项目种类
     *
     * @param type
     * @return
     */
    private String getTypeName(int type) {
        // Maps a time-slot usage type to its name; codes other than 1 to 3 give an empty string.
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
     * Joins the names of all non-zero slot types with "、" and drops the trailing separator; for
     * example types 1, 0 and 3 give "预约、拼教练".
     */
    private String getHaveJoined(List<ServiceAssoUsedTimeSlot> ServiceAssoUsedTimeSlots) {
        String haveJoined = "";
        for (int i = 0; i < ServiceAssoUsedTimeSlots.size(); i++) {
            int type = ServiceAssoUsedTimeSlots.get(i).getAssoTimeUsedType();
            if (type != 0) {
                haveJoined += (getTypeName(type) + "、");
            }
        }
        if (haveJoined.indexOf("、") > -1) {
            haveJoined = haveJoined.substring(0, haveJoined.lastIndexOf("、"));
        }
        return haveJoined;
    }

    /**
     * Fetches the user's pricing for the course on the session date, stores it in discount, fills
     * the confirmation dialog to match and shows it. On failure only the server prompt is shown
     * and the join flow stops.
     */
    public void getDiscount(String id, String date) {

        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("courseID", id);
            js.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(OpencCourseDiscount_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final OpencCourseDiscountRoot root = gson.fromJson(json, OpencCourseDiscountRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            discount = root.getCourseDiscount();
                            // 填充数据
                            dialog3_detail.removeAllViews();
                            // Source type 3 with a positive value shows the remaining uses,
                            // truncated to an int, and a fixed use of one; type 3 with no uses
                            // left falls to the plain-price branch.
                            if (root.getAmountSourceType() == 3 && root.getValue() > 0) {
                                TextView t1 = new TextView(OpenCourseActivity.this);
                                t1.setText("剩余次数 ：  " + (int) (root.getValue()));
                                t1.setGravity(Gravity.CENTER);
                                t1.setTextSize(14);
                                TextView t2 = new TextView(OpenCourseActivity.this);
                                t2.setText("本次使用次数 ：1次");
                                t2.setGravity(Gravity.CENTER);
                                t2.setTextSize(14);
                                dialog3_detail.addView(t1);
                                dialog3_detail.addView(t2);
                            } else if (root.getAmountSourceType() == 2) {
                                TextView t1 = new TextView(OpenCourseActivity.this);
                                t1.setText(String
                                        .format(getResources().getString(
                                                R.string.course_price),
                                                mCourseStart.getCoursePrice()));
                                t1.setGravity(Gravity.CENTER);
                                t1.setTextSize(14);
                                dialog3_detail.addView(t1);
                                // A value of exactly 1 means no reduction, so only the price is
                                // shown. Otherwise, for value 0.8 and price 100 the lines show 8.0
                                // as the discount and 80.0 as the amount due.
                                if (root.getValue() != 1) {
                                    TextView t2 = new TextView(OpenCourseActivity.this);
                                    t2.setText(String
                                            .format(getString(R.string.course_discount),
                                                    root.getValue() * 10));
                                    t2.setGravity(Gravity.CENTER);
                                    t2.setTextSize(14);
                                    dialog3_detail.addView(t2);
                                    TextView t3 = new TextView(OpenCourseActivity.this);
                                    t3.setText(String
                                            .format(getString(R.string.actually_money),
                                                    mCourseStart.getCoursePrice()
                                                            * root.getValue()));
                                    t3.setGravity(Gravity.CENTER);
                                    t3.setTextSize(14);
                                    dialog3_detail.addView(t3);
                                }
                            } else {
                                TextView t1 = new TextView(OpenCourseActivity.this);
                                t1.setText(String
                                        .format(getResources().getString(
                                                R.string.course_price),
                                                mCourseStart.getCoursePrice()));
                                t1.setGravity(Gravity.CENTER);
                                t1.setTextSize(14);
                                dialog3_detail.addView(t1);
                            }
                            // The custom view is installed after show, which replaces the dialog's
                            // default content.
                            dialog.show();
                            dialog.getWindow().setContentView(
                                    dialogView);
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Session id read from the "startID" extra when no CourseStart extra was passed; getData sends
     * it to the server.
     */
    private String startID;

    /**
     * Loads the session by startID. On success it sets mCourseStart, mCourse and mJoinID, then
     * runs doBusiness again so the screen is drawn along the normal path.
     */
    private void getData() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("startID", startID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(OpenCourseStartSelect_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                // The reply is parsed as a CourseStart wrapper, and the actual session is taken
                // from its nested getCourseStart.
                final CourseStart root = gson.fromJson(json, CourseStart.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // The loading indicator is closed before the result is checked, so it
                        // never stays up after a reply.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (resultType == 1) {
                            if (root != null) {
                                mCourseStart = root.getCourseStart();
                                mCourse = mCourseStart.getCourse();
                                try {
                                    // JoinID is read from the raw reply; if the key is missing,
                                    // getString throws, the exception is printed and mJoinID keeps
                                    // its earlier value.
                                    mJoinID = new JSONObject(json).getString("JoinID");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                OpenCourseActivity.this.doBusiness(OpenCourseActivity.this);
                            } else {
                                // A null parse result closes the screen and shows an error toast.
                                finish();
                                ToolToast.showShort("对不起出错了！");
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
     * 顶部项目状态
     *
     * @param lowerLimit
     * @param joinedNum
     * @param capacity
     * @return
     */
    private int crowdState(int lowerLimit, int joinedNum, int capacity) {
        // For example, minimum 5 and capacity 20 with 12 joined gives 1, and 20 joined gives 2. A
        // count above capacity matches no branch and returns 0.
        int state = 0;
        if (joinedNum < lowerLimit) {
            state = 0;
        } else if (joinedNum >= lowerLimit && joinedNum < capacity) {
            state = 1;
        } else if (joinedNum == capacity) {
            state = 2;
        }

        return state;
    }

    /**
     * Only state 2 uses the head-count class (red, green or orange); state 3 is gray, and every
     * other state keeps the red default.
     */
    private int getColorResource(int state, int joinedNumType) {
        int colorId = R.color.myred1;
        switch (state) {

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

        }
        return colorId;
    }

    /**
     * Maps session state codes 0 to 5 to their labels; unknown codes give an empty string.
     */
    private String getState(int state) {
        String msg = "";
        switch (state) {
            case 0:
                msg = "请选择";
                break;
            case 1:
                msg = " 待提交";
                break;
            case 2:
                msg = "众筹中";
                break;
            case 3:
                msg = "已结束";
                break;
            case 4:
                msg = "已取消";
                break;
            case 5:
                msg = "待审核";
                break;
        }
        return msg;
    }

    /**
     * Result 1 reads as success, or as full while the session is still in state 2 with every place
     * taken; result 2 reads as failure; any other result gives an empty string.
     */
    private String getResult(int result, int joinedNumType, int state) {
        String msg = "";
        switch (result) {
            case 1:
                msg = "众筹成功";
                if (state == 2 && joinedNumType == 2) {
                    msg = "人员已满";
                }

                break;

            case 2:
                msg = "众筹失败";

                break;
        }
        return msg;
    }

    /**
     * Opens the image viewer at position within imgs, which holds every non-text entity with
     * content of the course.
     */
    public class ImageOnclickListener implements View.OnClickListener {
        private int position;
        private ArrayList<String> imgs;

        /**
         * position is the image's index within imgs, and imgs is a copy made for this listener.
         */
        public ImageOnclickListener(int position, ArrayList<String> imgs) {
            this.position = position;
            this.imgs = imgs;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OpenCourseActivity.this, ImageDynamicActivity.class);
            // The viewer gets the raw entity contents, without the host prefix used when loading
            // them here.
            intent.putExtra("image_urls", imgs);
            intent.putExtra("image_index", position);
            startActivity(intent);

        }

    }

}
