/*
 * Screen where a coach creates or edits a course, saves it, submits it and then schedules a
 * session of it. Basic fields, a cover image, an optional video and a rich-text introduction are
 * collected; saving posts the course JSON to the add or modify service, then uploads new local
 * files to object storage and records them against the returned course ID. The static state value
 * decides which of save, submit or open-course is available: edits drop it to 0, a finished save
 * sets it to 1, and server states 2 or 4 lock editing. Uploads finish asynchronously through
 * uploadListener, upLoadOK and newAddOK, which count completions against uploadCount before
 * closing the progress dialog and marking the course saved. Opening a course rereads its state
 * and, when it is 4, shows a popup where a start time, failure time and room are picked and sent.
 */
package com.syvavel.landclub.coach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.syvavel.adapter.OpenCourseClassRoomNameAdapter;
import com.syvavel.base.AliYunPaths;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.ImageSize;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.Course;
import com.syvavel.landclub.courseBean.CourseImage;
import com.syvavel.landclub.courseBean.CourseInfo;
import com.syvavel.landclub.courseBean.CourseRoom;
import com.syvavel.landclub.courseBean.CourseRoomList;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.courseBean.CourseVideo;
import com.syvavel.landclub.courseBean.OpenCourseAddNewRoot;
import com.syvavel.landclub.courseBean.OpenCourseModifyRoot;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.FileUtils;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.RichTextEditor;
import com.syvavel.view.utils.pickerview.TimePopupWindow;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//发布新课程
public class AddCourseActivity extends BaseActivity implements OnClickListener, PublicWay.uploadResult, AdapterView.OnItemClickListener {
    // 1 可提交，0 可保存，2、4 隐藏保存与提交
    public static int state =0;
    /**
     * True when the course already exists on the server; it picks the modify endpoint over add-new
     * at save time, and uploadFile sets it after the first successful add so a second save
     * modifies instead of adding again.
     */
    boolean isModify;

    /**
     * The course being edited. It stays null for a brand new course until the first save creates
     * it with the logged-in coach; after an add it is replaced by the server's copy.
     */
    Course c;
    /**
     * Completions counted by upLoadOK's default branch and by newAddOK; a save is finished when
     * this equals uploadCount.
     */
    private int finshUploadCount;
    /**
     * Completions initUploadData expects for one save: one per new introduction image, two for a
     * newly picked video and one for a new cover.
     */
    private int uploadCount;

    /**
     * Request codes for the cover flow; camera and gallery results both lead into a crop that
     * comes back as PHOTO_REQUEST_CUT.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final int PHOTO_REQUEST_CUT = 3;// 关于裁剪
    private static final int Video_REQUEST = 6;// 选择视频
  

    /**
     * Local folders for the saved video cover frame and the cropped course cover; initData creates
     * them before anything is written into them.
     */
    private static String COURSE_VIDEOCOVER_PATH = Environment.getExternalStorageDirectory().getPath()+ "/LantingHui/None/";   //视频截图
    /**
     * Key prefixes used when upLoadOK builds file records for its "pic" and "video" types.
     */
    private static String COURSE_VIDEOCOVER_KEY ="LantingHui/None/";  //视频截图  aliyun 路径
    private static String COURSE_COVER_PATH = Environment.getExternalStorageDirectory().getPath()+ "/LantingHui/CourseImageList/";   //课程图片
    private static String COURSR_COVER_KEY = "LantingHui/CourseImageList/";   //课程图片aliyun路径
    private static String COURSR_VIDEO_KEY="LantingHui/CourseVideo/";  //视频 aliyun路径


    /**
     * Same service path as OPEN_COURSE_SELECT_BY_ID_URL; this copy is used by getCourseData when
     * the screen is opened with a course ID instead of a course object.
     */
    private static final String OpenCourseSelectByIDUrl = PreferencesUtil.getServiceUrl() + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseSelectByID";

    EditText add_course_name,add_course_numMin, add_course_numMax, add_course_time, add_course_fines;
    RelativeLayout myCourse_videoPicView;
    TextView myCourse_textAddVideo;
    ImageView myCourse_addCoverButton,myCourse_addVideoButton,myCourse_Cover,myCourse_videoImage;
    /**
     * imageName is the cover file under COURSE_COVER_PATH, drawn fresh from a UUID each time the
     * photo dialog is used; videoName and videoImageName are set only when a local video is
     * accepted; videoPath is either a local file path or, for a loaded course, the server key.
     */
    String imageName,videoName, videoImageName,  videoPath;
    TextView add_course_save, add_course_submit;


    /**
     * True when videoPath is a local file chosen on this screen, false when it is the key of the
     * server-side video; the play handler picks its intent extras by this.
     */
    boolean isLocalVideo ;

    //封面是否已更换
    boolean coverIsChanged;
    
    String FileRecord_Add_url = PreferencesUtil.getServiceUrl()+"FileRecordMobile/FileRecordMobileService.svc/FileRecord_Add";
    String FileRecord_Modify_url=PreferencesUtil.getServiceUrl()+"FileRecordMobile/FileRecordMobileService.svc/FileRecord_Modify";
  
    String OpenCourseAddNew_url=PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseAddNew";
    String OpenCourseModify_url=PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseModify";
    private final String OPEN_COURSE_SUBMIT_URL=PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseSubmit";
    private final String OPEN_COURSE_SELECT_ROOM_URL=PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseRoomMobileService.svc/OpenCourseRoomSelect";
    private final String OPEN_COURSE_START_URL=PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseStartAddNew";
    private final String OPEN_COURSE_SELECT_BY_ID_URL=PreferencesUtil.getServiceUrl()+ "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseSelectByID";

    //拍照打开相机的判断
    private final int REQUEST_CODE_CAPTURE_CAMEIA=100;
    //打开本地相册
    private final int REQUEST_CODE_PICK_IMAGE=200;

    //拍照图片的路径
    private java.io.File mCameraImageFile;
    private final int REQUEST_COVER_IMAGE = 400;

    private LinearLayout line_addImg, line_rootView;
    private ImageView imgBiaoqing;
    private ImageView imgCover;
    private RichTextEditor richText;
  
    /**
     * 表情列表
     */
    private List<EaseEmojiconGroupEntity> emojiconGroupList;
    private EaseEmojiconMenuBase emojiconMenu;
    private FrameLayout emojiconMenuContainer;
    /**
     * Set by the layout listener once a large height difference shows the soft keyboard, so the
     * toolbar is hidden only after having been shown for the keyboard.
     */
    private boolean isKeyBoardUp;
    private PopupWindow pop;
    /**
     * Set when the editor area is tapped; the layout listener ignores height changes until then.
     */
    private boolean isEditTouch;
    private FileUtils mFileUtils;
    private Gson gson=new Gson() ;

  
    // 上传进度
    private Handler handler = new Handler() {
        // Shows upload progress in p when a message arrives, reading arg1 as the amount done and
        // arg2 as the total; nothing happens while p is null.
        @Override
        public void handleMessage(Message msg) {
            if (p != null) {
                p.setVisibility(View.VISIBLE);
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // The ratio is formatted to at most two fraction digits, parsed back and cut to an
                // int: arg1 1 and arg2 3 give 33.333, formatted as 33.33, shown as 33. If the
                // formatted text cannot be parsed, the bar is set to 0.
                String result = numberFormat.format((float) msg.arg1 / msg.arg2 * 100);
                float re = 0;
                try {
                    re = Float.parseFloat(result);
                } catch (Exception e) {
                }
                p.setProgress((int) re);
            }
        }
    };
    private ProgressBar p;
    /**
     * ID passed in the intent when no course object is given; getCourseData loads the course by
     * it.
     */
    private String mCourseId;
    Context context = this;
   
    BitmapCache bitmapCache;
    ImageLoader loader;

    private OpenCourseClassRoomNameAdapter classRoomNameAdapter;
    private ListView mListClassRoom;
    private TimePopupWindow pwTime;
    private TimePopupWindow pwTime2;
    private PopupWindow classRoomPop;
    private View mClassRoomPop;
    private View mPopView;
    private LinearLayout mLayoutOpenCourseTime;
    private LinearLayout mLayoutOpenCourseClassRoom;
    private LinearLayout mLayoutOpenCourseFailureTime;
    TextView mTvOpenCourseTime;
    TextView mTvOpenCourseFailureTime;
    TextView mTvOpenCourseClassRoom;
    TextView mTvUploadMsg;
    private Button mBtnOpenCourse;
    private String mFailTime;
    /**
     * Rooms loaded once by reqiestCourseSelectRoom, ending with a cancel entry that has no ID.
     */
    private List<CourseRoom> courseRoomList =new ArrayList<>();
    /**
     * The room picked in the room popup; submitOpenCourse accepts it only with a non-empty ID.
     */
    private CourseRoom roomId;
    /**
     * ID of the saved course returned by the server; every file record is posted against it.
     */
    String relateID;
    private AlertDialog savedlg;
    boolean isUploadImgOk=true,isUploadVideoOk=true;
    /**
     * While false, the next small-height layout pass does not hide the editor toolbar; the emoji
     * button and menu clear it so that hiding the keyboard for the emoji panel keeps the toolbar
     * up.
     */
    private boolean isBiaoqing=true;
    /**
     * Introduction entities as they were before the current save. initUploadData removes the ones
     * still present, and every non-text entry left over is deleted from remote storage.
     */
    private List<Entity> entities=new ArrayList<>();
    private ProgressDialog progressDialog;
    private LinearLayout parView;
    TextView mTvOpenCourse;
    private ScrollView scrollView;
   
    
    /**
     * Remote key of the uploaded video cover frame, filled in by the type 0 success branch below.
     */
    private String DefaultImagePath;

    // aliyun 文件上传回调
    private AliYunPathsUtil.UploadListener uploadListener = new AliYunPathsUtil.UploadListener() {
        // Called per finished upload with its remote key and the type given in its FileInfo: 0
        // cover frame, 9 cover, 10 video, 20 introduction image.
        @Override
        public void onSuccess(String key, int type) {
            switch (type) {
                case 0: //视频截图
                    // Counts one completion through upLoadOK's default branch, since an empty type
                    // falls there.
                    upLoadOK(true, "");
                    // This key is read by the type 10 record as its DefaultImagePath, so the
                    // video file upload starts only after it is set.
                    DefaultImagePath = key;
                    uploadVideoFile();
                    break;
                // The cover and video branches add nothing to finshUploadCount themselves; they
                // post a file record through PublicWay.uploadFile, and the only other counting
                // callback is newAddOK.
                case 9: { //课程图片
                    FileRecord f = new FileRecord();
                    if (c.getCourseImageList()!=null&& c.getCourseImageList().size()>0){
                        // Carries over the ID of the course's existing cover record when there is
                        // one.
                        f.setID(c.getCourseImageList().get(0).getID());
                    }
                    f.setPath(key);
                    f.setType(9);
                    isUploadImgOk=true;
                    PublicWay.uploadFile(context, FileRecord_Add_url, relateID, f);
                    break;
                }
                case 10: { //课程视频
                    FileRecord f = new FileRecord();
                    if (c.getCourseVideo()!=null){
                        f.setID(c.getCourseVideo().getID());
                    }
                    f.setPath(key);
                    f.setDefaultImagePath(DefaultImagePath);
                    f.setType(10);
                    isUploadVideoOk=true;
                    PublicWay.uploadFile(context, FileRecord_Add_url, relateID, f);
                    break;
                }
                case 20: //课程介绍中的图片
                    upLoadOK(true, "");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure() {
            // One failed upload ends the save: the finished count goes back to 0, the dialog
            // closes and a toast is shown, while state is left as it was.
            finshUploadCount = 0;
            savedlg.dismiss();
            ToolToast.showShort(getResources().getString(R.string.opload_error_message));
        }
    };

    /**
     * Reads state, isModify and the course from the intent. With no course object but a courseId,
     * setup waits for getCourseData, which calls initData after the reply; otherwise initData runs
     * at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setContentView(R.layout.add_course);
            //保存activity栈
            MyApplication.getInstance().addActivity(new WeakReference<>(this));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Intent intent = getIntent();
            if (intent !=null) {
                state=intent.getIntExtra("state",0);
                isModify=intent.getBooleanExtra("isModify",false);
                Bundle b = intent.getExtras();
                if(b!=null){
                    c = (Course) b.getSerializable("course");
                    // A null course with no courseId falls through to initData with c still null,
                    // which is the new-course case.
                    if(c==null){
                        mCourseId = intent.getStringExtra("courseId");
                        if (!TextUtils.isEmpty(mCourseId)) {
                            getCourseData();
                            return;
                        } 
                    }
                }
            }
            initData();
        }catch(Exception e){
            e.printStackTrace();
        }

    }
   
    /**
     * Fetches the course by mCourseId and the session under a loading dialog that the reply
     * closes.
     */
    private void getCourseData() {
        progressDialog = ToolAlert.getLoading(this);
        JSONObject js= new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("courseID", mCourseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj=new VolleyJsonObject(OpenCourseSelectByIDUrl,js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final Course root = gson.fromJson(json, Course.class);
                int resultType = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
               
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // On success the first cover path is turned into a full image address,
                        // because init passes that path straight to the image loader.
                        if (resultType==1) {
                            if (root != null && root.getCourse() != null) {
                                c = root.getCourse();
                                if (c.getCourseImageList()!=null&&c.getCourseImageList().size()>0){
                                    c.getCourseImageList().get(0).setPath("http://media-bucket.img.example/"+c.getCourseImageList().get(0).getPath()+"@100h_100W_0e");
                                }
                            } else {
                                finish();
                                ToolToast.showShort("对不起出错了！");
                            }
                        }else if (resultType == 3){
                            ToolToast.showShort(root.PromptText);
                        }
                        initData();//请求完数据后，再调用initData()，否则数据保存有问题。
                    }
                });
            }
        });
    }
  
    /**
     * A course's own state overrides the state from the intent. The local folders are created
     * before any cover or frame can be written into them.
     */
    private void initData(){
        if (c!=null){
            state = c.getState();
        }
        PublicWay.InitInterface(this);
        PublicWay.CreateFiles(COURSE_VIDEOCOVER_PATH);
        PublicWay.CreateFiles(COURSE_COVER_PATH);
        init(); //必须先
        initSubAndSave(); //必须后
        initPickTimePop();
        initPickTimePop2();
        mFileUtils = new FileUtils(this);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        richText = (RichTextEditor) findViewById(R.id.richText);
        imgBiaoqing = (ImageView) findViewById(R.id.imgBiaoqing);
        imgBiaoqing.setOnClickListener(this);
        emojiconMenuContainer = (FrameLayout) findViewById(R.id.emojicon_menu_container);
        imgCover = (ImageView) findViewById(R.id.imgCover);
        // In states 2 and 4 the editor gets no insert buttons or emoji menu, so the introduction
        // can only be viewed.
        if (state != 2 && state != 4) {
            initRichEdit();
            initMenu();
        }
        initRichEditData();
    }

    /**
     * Rebuilds the introduction from the course's entities in order, only when editing an existing
     * course. Type 1 entities are text whose emoji codes are turned into images; every other type
     * is treated as an image whose content is its remote key.
     */
    public void initRichEditData(){
        if (isModify&&c!=null && c.getEntities()!=null&&c.getEntities().size()>0) {
            for (int i=0;i<c.getEntities().size();i++){
                Entity e= c.getEntities().get(i);
                if (e != null){
                    if (e.getType()==1){
                        richText.insertText(EaseSmileUtils.getSmiledText(this, e.getContent()), callBack);
                        if (state == 2 || state == 4) {
                            richText.getLastFocusEdit().setFocusable(false);
                            richText.getLastFocusEdit().setFocusableInTouchMode(false);
                        }
                    }else {
                        // The address is the key plus a size suffix built from half the screen
                        // width and height; the key itself stays the image's content so a later
                        // save can match it against the old entities.
                        String url = "http://media-bucket.img.example/"+e.getContent()+"@1l_1e_1pr_"+(SysEnv.SCREEN_WIDTH/2)+"w_"+(SysEnv.SCREEN_HEIGHT/2)+"h_1c_.jpg";
                        if (state != 2 && state != 4) {
                            richText.insertImageByURL(e.getContent(), url,60, e.getSize(),false, callBack);
                        }else{
                            // The true flag is passed only in the locked states 2 and 4.
                            richText.insertImageByURL(e.getContent(), url, 60, e.getSize(),true, callBack);
                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Every time text on this screen uses this pattern, so getTime(String) can parse what
     * getTime(Date) writes.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Returns null when the text does not fit the pattern, such as an unfilled field;
     * submitOpenCourse reads null as nothing picked.
     */
    public Date getTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = format.parse(date);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }
    
    /**
     * Start-time picker. A time before now is refused with a toast; an accepted one is shown and
     * also kept in mFailTime, where it becomes the starting point of the failure-time picker.
     */
    public void initPickTimePop(){
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);//年月日时分
        pwTime.setCyclic(true);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date.before(new Date())) {
                    ToolToast.showShort(getResources().getString(R.string.open_course_time_error));
                }else
                {
                    mTvOpenCourseTime.setText(getTime(date));
                    mFailTime = getTime(date);
                }
            }
        });
        // The room request and its adapter are set up here, so the room list can fill while the
        // user is still on the form.
        reqiestCourseSelectRoom();
        classRoomNameAdapter = new OpenCourseClassRoomNameAdapter(this);
    }

    /**
     * Failure-time picker; it checks nothing itself, as submitOpenCourse compares the times.
     */
    public void initPickTimePop2(){
        pwTime2 = new TimePopupWindow(this, TimePopupWindow.Type.ALL);//年月日时分
        pwTime2.setCyclic(true);
        pwTime2.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mTvOpenCourseFailureTime.setText(getTime(date));
            }
        });
    }
    
    /**
     * Binds the form views and fills them from c when editing. Filling happens before
     * initSubAndSave attaches the text watchers, so loading values does not count as an edit.
     */
    private void init() {
        parView = (LinearLayout) findViewById(R.id.openCourseScrollView);
        TextView add_course_back = (TextView)findViewById(R.id.add_course_back);
        add_course_back.setOnClickListener(this);
        
        mClassRoomPop = LayoutInflater.from(this).inflate(R.layout.open_course_class_room, null);
        add_course_name = (EditText)findViewById(R.id.add_course_name);
        add_course_numMin = (EditText)findViewById(R.id.add_course_numMin);
        add_course_numMax = (EditText)findViewById(R.id.add_course_numMax);
        add_course_time = (EditText)findViewById(R.id.add_course_time);
        add_course_fines = (EditText)findViewById(R.id.add_course_fines);
        myCourse_addCoverButton = (ImageView)findViewById(R.id.myCourse_addCoverButton);
        myCourse_addCoverButton.setOnClickListener(this);
        
        myCourse_Cover = (ImageView)findViewById(R.id.myCourse_Cover);
        myCourse_Cover.setOnClickListener(this);
        
        myCourse_addVideoButton = (ImageView) findViewById(R.id.myCourse_addVideoButton);
        myCourse_addVideoButton.setOnClickListener(this);
        myCourse_textAddVideo = (TextView) findViewById(R.id.myCourse_textAddVideo);
        myCourse_textAddVideo.setOnClickListener(this);
        myCourse_videoImage = (ImageView)findViewById(R.id.myCourse_videoImage);
        myCourse_videoImage.setOnClickListener(this);
        myCourse_videoPicView = (RelativeLayout) findViewById(R.id.myCourse_videoPicView);
       
        if (c != null) {
            
            add_course_name.setText(c.getName());
            // Numbers are shown by string concatenation; save parses them back with
            // Integer.parseInt.
            add_course_numMin.setText(c.getLowerLimit()+"");
            add_course_numMax.setText(c.getUperLimit() + "");
            add_course_time.setText(c.getDurationTime()+"");
            add_course_fines.setText(c.getPrice() + "");
            if (c.getCourseImageList() != null && c.getCourseImageList().size() > 0) {
                CourseImage ci = c.getCourseImageList().get(0);
                if (ci != null && ci.getPath() != null) {
                    getBitmapByUrl(myCourse_Cover, ci.getPath());
                }
            }
            CourseVideo cv = c.getCourseVideo();
            // A server video is shown by its cover frame; videoPath keeps the server key and
            // isLocalVideo is false, so playing looks for a cached copy first.
            if (cv != null && cv.getDefaultImagePath() != null) {
                myCourse_videoPicView.setVisibility(View.VISIBLE);
                String NetWorkUrl = "http://media-bucket.img.example/"+cv.getDefaultImagePath()+"@1l_1e_1pr_400w_200h_1c_.jpg";
                getBitmapByUrl(myCourse_videoImage,NetWorkUrl);
                isLocalVideo = false;
                videoPath = cv.getPath();
            }
        }
    }
    
    /**
     * Applies state to the buttons: in state 1 only submit is clickable and white, in any other
     * state only save is. States 2 and 4 instead show the open-course button, hide both and lock
     * the form. It is rerun on every state change.
     */
    private void initSubAndSave() {
        add_course_submit = (TextView) findViewById(R.id.add_course_submit);
        add_course_submit.setOnClickListener(state==1 ? this : null);
        add_course_submit.setTextColor(state==1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray));
    
        add_course_save= (TextView) findViewById(R.id.add_course_save);
        add_course_save.setOnClickListener(state==1 ? null : this);
        add_course_save.setTextColor(state==1 ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.white));

        mTvOpenCourse = (TextView) findViewById(R.id.tvOpenCourse);
        mTvOpenCourse.setOnClickListener(this);

        if (state==2 || state==4){//课程状态
            mTvOpenCourse.setVisibility(View.VISIBLE);
            add_course_save.setVisibility(View.GONE);
            add_course_submit.setVisibility(View.GONE);
            setEditTextfous(false);
        }
        MyTextWatcher m = new MyTextWatcher();
        add_course_name.addTextChangedListener(m);
        add_course_numMin.addTextChangedListener(m);
        add_course_numMax.addTextChangedListener(m);
        add_course_time.addTextChangedListener(m);
        add_course_fines.addTextChangedListener(m);
    }

    /**
     * Loads a remote image into the view, showing pictures_no on error. The cache and loader are
     * created on first use and reused for later images.
     */
    private void getBitmapByUrl(ImageView _imageVew, String path) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(_imageVew, 0, R.drawable.pictures_no);
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache();
        }
        if (loader == null) {
            loader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
        }
        loader.get(path, listener);
    }

    /**
     * Callback handed to the rich text editor's insert calls; its argument decides the state in
     * callBack.
     */
    public interface initStateCallBack {
        void callBack(int num);
    }

    /**
     * Any edit to a basic field returns state to 0, so save becomes clickable and submit grey
     * until the course is saved again.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only a change of state reruns initSubAndSave; typing while already in state 0 does
            // nothing more.
            if(state!=0){
                state =0;
                initSubAndSave();
            }
        }
    }
    
    /**
     * Ignored in the locked states. Otherwise state is first set to 0, then to 1 when num is
     * positive, so num 0 leaves save enabled and num 3 leaves submit enabled.
     */
    private initStateCallBack callBack = new initStateCallBack() {
        @Override
        public void callBack(int num) {
            if (state==2 || state==4) return;
           if(state!=0){
                state =0;
                initSubAndSave();
            }if (num > 0) {
                state = 1;
                initSubAndSave();
            }
        }
    };
    
    /**
     * One handler for the form, the editor toolbar and the open-course popup; any view not listed
     * just hides the emoji panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_course_back:
                // States 1, 2 and 4 have nothing unsaved, so the screen closes at once; state 0
                // asks first. Either way the result is 1.
                if (state==2 || state==4|| state==1) {
                    setResult(1);
                    finish();
                }else{
                ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {
                    @Override
                    public void leaveState(boolean leave) {
                        if (leave){
                            setResult(1);
                            finish();
                        }
                    }
                });
                }
                break;
            case R.id.add_course_submit: //提交
                    // Submit is clickable only in state 1; it asks for confirmation before posting
                    // c's ID.
                    submitCourseAlert(c.getID());
                break;
            case R.id.add_course_save: //保存
                // Save checks the fields in a fixed order and stops at the first empty one with
                // its own message; then the cover must show an image, the maximum must not be
                // below the minimum, and the introduction must not be empty.
                String name = add_course_name.getText().toString();
                String numMin = add_course_numMin.getText().toString();
                String numMax = add_course_numMax.getText().toString();
                String time = add_course_time.getText().toString();
                String fines = add_course_fines.getText().toString();

                if (name.equals("")) {
                    ToolToast.showShort(getResources().getString(R.string.course_null_error_message));
                    break;
                }
                if (numMin.equals("")) {
                    ToolToast.showShort(getResources().getString(R.string.course_people_count_error_message));
                    break;
                }
                if(numMax.equals("")){
                    ToolToast.showShort(getResources().getString(R.string.course_people_max_null_error_message));
                    break;
                }
                if(time.equals("")){
                    ToolToast.showShort(getResources().getString(R.string.course_time_null_error_message));
                    break;
                }
                if(fines.equals("")){
                    ToolToast.showShort(getResources().getString(R.string.course_qian_null_error_message));
                    break;
                }
                if(myCourse_Cover.getDrawable()==null) {
                    ToolToast.showShort(getResources().getString(R.string.course_img_null_error_message));
                    break;
                }
                // Equal limits pass; min 5 with max 3 is refused.
                if (Integer.parseInt(numMax) < Integer.parseInt(numMin)){
                    ToolToast.showShort(getResources().getString(R.string.course_people_error_message));
                    break;
                 }
                if (richText.getRichEditData()== null || richText.getRichEditData().size()==0) {
                    ToolToast.showShort("请输入课程介绍");
                    break;
                }
                if (c == null) {
                    c = new Course();
                    c.setCoach(SavedData.LoginResultRoot.getCoach());
                }   
                
                // The entities from the last save move into the entities list before being
                // replaced by the editor's current content, so they can be compared below and in
                // initUploadData.
                if (c.getEntities() != null && c.getEntities().size()>0) {
                    entities.addAll(c.getEntities());
                    c.getEntities().clear();
                }
             
                c.getEntities().addAll(richText.getRichEditData());
               
                // Marks each image entity as old or new. An image whose content equals an old
                // entity's content is already uploaded, and a type 2 one takes its stored size
                // back. Text and empty entries count as matched whenever there is any old entity.
                for (int i=0;i< c.getEntities().size();i++){
                    Entity e= c.getEntities().get(i);
                    boolean falg=false;
                    for (Entity entity :entities){
                        try {
                            if (e!=null && !TextUtils.isEmpty(e.getContent()) && e.getType() != 1){
                                if(TextUtils.equals(entity.getContent(),e.getContent())){
                                    falg=true;
                                    if (e.getType() == 2){
                                        c.getEntities().get(i).setSize(entity.getSize());
                                    }
                                    break;
                                }
                            }else {
                                falg=true;
                                break;
                            }
                        } catch (Exception et) {
                            et.printStackTrace();
                        }
                    }
                    // A new image gets its remote key now and keeps its local file in path. For
                    // content /sd/a/pic.png the key is made from a random UUID plus .png with
                    // upload type 20, and width and height are read from the file, or stay 0 if
                    // that fails.
                    if (!falg){
                        if (e!=null && !TextUtils.isEmpty(e.getContent()) && e.getType() != 1) {
                            String path = AliYunPathsUtil.getAliYunPathsByType(UUID.randomUUID().toString() + e.getContent().substring(e.getContent().lastIndexOf(".")),20,this);
                            int[] hw = FileUtils.getImageWidthHeight(e.getContent());
                            int h=0,w=0;
                            // The helper's array holds width first, then height.
                            if (hw != null && hw.length == 2) {
                                h = hw[1];
                                w = hw[0];
                            }
                            ImageSize size = new ImageSize();
                            size.setHeight(h);
                            size.setWidth(w);
                            c.getEntities().get(i).setSize(size);
                            c.getEntities().get(i).setPath(e.getContent());
                            c.getEntities().get(i).setContent(path);
                        }
                    }
                }
                // The basic fields are copied into c only after the entity pass, just before the
                // dialog opens.
                c.setName(name);
                c.setLowerLimit(Integer.parseInt(numMin) );
                c.setUperLimit(Integer.parseInt(numMax));
                c.setDurationTime(Integer.parseInt(time));
                c.setPrice(Integer.parseInt(fines));
             
                // The progress dialog stays up until every upload is counted or a step fails.
                SaveOpenCourseDiaLog();
           
            // The whole course, entities included, is sent as JSON with the session; the endpoint
            // follows isModify.
            JSONObject jo=new JSONObject();
            try {
                jo.put("session", PreferencesUtil.getUserSession());
                jo.put("course",new JSONObject(gson.toJson(c)));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isModify) {
                saveOpenCourse(jo,OpenCourseModify_url,isModify);
            } else {
                saveOpenCourse(jo,OpenCourseAddNew_url,isModify);
            }
            break;
          case R.id.tvOpenCourse:
              openCourse();
              break;
           case R.id.myCourse_addCoverButton:
          case R.id.myCourse_Cover:
              showPhotoDialog();
              break;
          case R.id.myCourse_addVideoButton:
          case R.id.myCourse_textAddVideo:
              selectVideo();
              break;
          // A local video plays from its path. A server video plays from SavedData.basePath plus
          // its key when that file exists; otherwise the player gets the key and the cache path to
          // use.
          case R.id.myCourse_videoImage:  //播放视频
              Intent intent = new Intent(context, PlayVideoActivity.class);
              if (isLocalVideo) {
                  intent.putExtra("myLocalUrl", videoPath);
              } else {
                  if (new java.io.File(SavedData.basePath+videoPath).exists()){
                      intent.putExtra("myLocalUrl", SavedData.basePath+videoPath);
                  }else{
                      intent.putExtra("aliyun_key",videoPath);
                      intent.putExtra("cache",SavedData.basePath+videoPath);
                  }
              }
              startActivity(intent);
              break;
          // These two toolbar buttons are wired only by initRichEdit, so they act only outside
          // states 2 and 4.
          case R.id.img_takePicture://拍照上传图片
              openCamera();
              break;
          case R.id.img_addPicture: //选择图片上传
              Intent intent1 = new Intent(Intent.ACTION_PICK);
              intent1.setType("image/*");
              startActivityForResult(intent1, REQUEST_CODE_PICK_IMAGE);
              break;
          // Toggles the emoji panel. isBiaoqing is cleared first so the layout pass caused by
          // hiding the keyboard does not also hide the toolbar.
          case R.id.imgBiaoqing:
              isBiaoqing = false;
              if (emojiconMenuContainer.getVisibility() == View.GONE) {
                  richText.hideKeyBoard();
                  emojiconMenuContainer.setVisibility(View.VISIBLE);
                  line_addImg.setVisibility(View.VISIBLE);
              } else {
                  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                  emojiconMenuContainer.setVisibility(View.GONE);
              }
              break;
          // These cases come from views in the open-course popup that initPop wires.
          case R.id.layoutOpenCourseTime:
              intiOpenCourseTimePop(1);
              break;
          case R.id.layoutOpenCourseFailureTime:
              intiOpenCourseTimePop(2);
              break;
          case R.id.layoutOpenCourseClassRoom:
              intiOpenCourseClassRoomPop();
              break;
          case R.id.btnSubmitOpenCourse:
              submitOpenCourse();
              break;
          default:
              emojiconMenuContainer.setVisibility(View.GONE);
              break;
        }
    }
    
    /**
     * Posts the course and checks IsSuccess from a CourseStart parse; on success the same raw
     * reply is parsed again by the handler for the endpoint used, modify when falg is true and add
     * otherwise. On failure the server's prompt is shown and the dialog closes.
     */
    public void saveOpenCourse(JSONObject jo,String url,final boolean falg){
        VolleyJsonObject vj = new VolleyJsonObject(url, jo);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final CourseStart obj = gson.fromJson(json, CourseStart.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (obj.IsSuccess) {
                            if (falg){
                                uploadFileIsChanged(json);
                            }else {
                                uploadFile(json);
                            }
                        }else{
                            ToolToast.showShort(obj.PromptText);
                            savedlg.dismiss();
                        }
                    }
                });
            }
        },null);
    }
  
    /**
     * Handles the add-new reply. The server's course replaces c, so later saves and file records
     * use its IDs.
     */
    public void uploadFile(String json){
        final OpenCourseAddNewRoot addNewRoot =gson.fromJson(json,OpenCourseAddNewRoot.class);
        int result = ServerResultValidate.resultValid(addNewRoot);
        ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
            @Override
            public void run(int resultType) {
                if (resultType == 1) {
                    if (addNewRoot.getCourse()!=null) {
                        relateID=addNewRoot.getCourse().getID();
                        Course temp =addNewRoot.getCourse();
                        // The returned entities carry remote keys but not the local files, so each
                        // one takes path from c's entity at the same index; this holds only when
                        // the server returns them in the same order and number.
                        if (temp.getEntities()!=null&&temp.getEntities().size()>0){
                            for (int i=0;i<temp.getEntities().size();i++){
                              temp.getEntities().get(i).setPath(c.getEntities().get(i).getPath());
                            }
                        }
                        c = temp;
                        initUploadData();
                        // From now on a save goes to the modify endpoint.
                        isModify=true;
                    }  else {
                        ToolToast.showShort(getString(R.string.error_message));
                        savedlg.dismiss();
                    }
                }  else if (resultType == 3) {
                    ToolToast.showShort(context,addNewRoot.getPromptText());
                }
            }
        });
    }

    /**
     * Works out what to upload once the course record is saved, starts those uploads and deletes
     * remote images the introduction no longer uses. The counters are reset first so this save's
     * completions are compared with this save's total.
     */
    private void initUploadData() {
        uploadCount = 0;
        finshUploadCount = 0;
     
        if (c.getEntities() != null && c.getEntities().size() > 0) {
            List<AliYunPathsUtil.FileInfo> info = new ArrayList<>();
            for (int i = 0; i < c.getEntities().size(); i++) {
                Entity entity = c.getEntities().get(i);
                boolean falg = false;
                for (Entity e : entities) {
                    try {
                        // An image already on the server is found by its key and removed from the
                        // old list, which spares it from deletion and skips its upload. The loop
                        // breaks right after each removal, so the for-each never continues over a
                        // changed list.
                        if (entity != null && !TextUtils.isEmpty(entity.getContent()) && entity.getType() != 1) {
                            if (TextUtils.equals(entity.getContent(), e.getContent())) {
                                entities.remove(e);
                                falg = true;
                                break;
                            }
                        } else {
                            if (e != null && e.getType() == 1) {
                                entities.remove(e);
                            }
                            falg = true;
                            break;
                        }
                    } catch (Exception et) {
                        et.printStackTrace();
                    }
                }
                // Only unmatched images are queued, with the local file, its extension, upload
                // type 20 and the key chosen at save time.
                if (!falg&&entity!=null && !TextUtils.isEmpty(entity.getContent())&&entity.getType()!=1){
                    info.add(new AliYunPathsUtil.FileInfo(entity.getPath(),entity.getPath().substring(entity.getPath().lastIndexOf(".")),20, 1,entity.getContent()));
                    uploadCount++;
                }
            }
            // All new introduction images go up as one batch through a fresh uploader instance.
            if (info != null && info.size() > 0) {
                try{
                    AliYunPathsUtil.getNewInstance(AddCourseActivity.this).initUploadData(info).setIsLoading(false).setUploadListener(uploadListener).uploadFiles();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // A newly picked video uploads both its saved cover frame (type 0) and the file itself
        // (type 10), so it counts twice. The file starts once the cover frame is done.
        if (!TextUtils.isEmpty(videoName)) {
            List<AliYunPathsUtil.FileInfo> info=new ArrayList<>();
            info.add(new AliYunPathsUtil.FileInfo(COURSE_VIDEOCOVER_PATH+videoImageName,".jpg",0, 1));
            try {
                AliYunPathsUtil.getNewInstance(AddCourseActivity.this).initUploadData(info).setIsLoading(false).setUploadListener(uploadListener).uploadFiles();
            }catch (Exception e){
                e.printStackTrace();
            }
                uploadCount++;
            uploadCount++;
        }
        // The cover is uploaded when an existing course's cover was changed, or when a new course
        // has an image name.
        if (isModify&&coverIsChanged || !isModify&&c!=null&&!TextUtils.isEmpty(imageName)) {
            List<AliYunPathsUtil.FileInfo> info=new ArrayList<>();
            info.add(new AliYunPathsUtil.FileInfo(COURSE_COVER_PATH+imageName,".jpg",9, 1));
            try {
                AliYunPathsUtil.getNewInstance(AddCourseActivity.this).initUploadData(info).setIsLoading(false).setUploadListener(uploadListener).uploadFiles();
            }catch (Exception e){
                e.printStackTrace();
            }
            uploadCount++;
        } 
        
        // With nothing new the save ends here. Otherwise, for example, two new images, a new video
        // and a new cover give uploadCount 2 + 2 + 1 = 5, and the dialog closes in upLoadOK or
        // newAddOK when finshUploadCount reaches 5.
        if (uploadCount==0){
            state=1;
            initSubAndSave();
            ToolToast.showShort(getResources().getString(R.string.save_OK));
            savedlg.dismiss();
        }
        // What is still in the old list is an image the introduction dropped, so its key is
        // deleted from storage; this runs without waiting for pending uploads.
        for (Entity e :entities){//删除文件
            try {
                if (e!=null && !TextUtils.isEmpty(e.getContent()) && e.getType() != 1) {
                    deleleAliyunPic (e.getContent());
                }
            } catch (Exception et) {
                et.printStackTrace();
            }
        }
    }
    /**
     * Queues the local video with its own extension as type 10; it is called only from the
     * cover-frame success branch, so the frame's key is already in DefaultImagePath.
     */
    private void uploadVideoFile() {
        List<AliYunPathsUtil.FileInfo> videoinfo=new ArrayList<>();
        videoinfo.add(new AliYunPathsUtil.FileInfo(videoPath,videoPath.substring(videoPath.lastIndexOf(".")),10, 2));
        try {
            AliYunPathsUtil.getNewInstance(AddCourseActivity.this).initUploadData(videoinfo).setIsLoading(false).setUploadListener(uploadListener).uploadFiles();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes one object by key, building a storage client from the temporary credentials and
     * bucket name saved under SavedData.AliYun. The result is only logged, so a failed delete does
     * not affect the save.
     */
    private void deleleAliyunPic(String key) {
        
        String endpoint = "http://img-cn-hangzhou.aliyuncs.com";
        String AliYun = SavedData.getSavedInfo(context, SavedData.AliYun);
        FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
        String AccessKeyId= root.getAliYunAssumeRoleToken().getAccessKeyId();
        String secretKeyId = root.getAliYunAssumeRoleToken().getAccessKeySecret();
        String securityToken=root.getAliYunAssumeRoleToken().getSecurityToken();
        String bucketName = root.getAliYunAssumeRoleToken().getBucketName();
       
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, secretKeyId, securityToken);
        OSS oss = new OSSClient(context, endpoint, credentialProvider);
        
        DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, key);
        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("asyncCopyAndDelObject", "success!");
            }
            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
    
    /**
     * Handles the modify reply. Unlike the add case, c is kept because its entities still hold the
     * local paths of new images; only the ID is taken from the server. Any result other than 1
     * shows the prompt.
     */
    public void uploadFileIsChanged(String json){
        final OpenCourseModifyRoot root =gson.fromJson(json,OpenCourseModifyRoot.class);
        int result = ServerResultValidate.resultValid(root);
        ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
            @Override
            public void run(int resultType) {
                if (resultType == 1) {
                    if (root.getCourse()!=null) {
                        relateID=root.getCourse().getID();
                        c.setID(root.getCourse().getID());
                        initUploadData();
                    }  else {
                        ToolToast.showShort(getString(R.string.error_message));
                        savedlg.dismiss();
                    }
                }  else {
                    ToolToast.showShort(context,root.getPromptText());
                }
            }
        });
    }
    
    /**
     * 校验开课时间、失效时间和教室后提交开课
     */
    public void submitOpenCourse() {
        // Rules checked in order: the start time must parse and be later than now; the failure
        // time must parse, be no later than the start and later than now; a room with an ID must
        // be picked. For a start at 15:00, a failure time of 15:00 passes and 15:01 is refused.
        String textTime = mTvOpenCourseTime.getText().toString();
        Date date = getTime(textTime);
        if (date == null) {
            ToolToast.showShort("请选择开课时间");
        } else if (date.getTime() <= new Date().getTime()) {
            ToolToast.showShort("开课时间必须在当前时间之后!");
        } else {
            String failTime = mTvOpenCourseFailureTime.getText().toString();
            Date fialdate = getTime(failTime);
            if (fialdate == null) {
                ToolToast.showShort("请选择失效时间！");
            } else if (fialdate.getTime() > date.getTime()) {
                ToolToast.showShort("失效时间必须在开课时间之前!");
            } else if (fialdate.getTime() <= new Date().getTime()) {
                ToolToast.showShort("失效时间必须在当前时间之后!");
            } else if(roomId == null||TextUtils.isEmpty( roomId.getID())){
                ToolToast.showShort(getResources().getString(R.string.open_course_class_room_null_error_messafe));
            } else {
                submitOpenCourse(fialdate, date, roomId);
            }
        }
    }
    
    /**
     * Adds end minutes to date and formats the result: a start of 14:00:00 with 90 gives 15:30:00,
     * and Calendar carries over hours and days.
     */
    public String getEndTime(Date date,int end){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE,end);
        return getTime(calendar.getTime());
    }

    /**
     * Builds the session to open: course, its price, room, begin time, end time as begin plus the
     * course duration in minutes, and the failure time. On success the popup closes; otherwise the
     * server prompt is shown.
     */
    private void submitOpenCourse(Date fialdate, Date date,CourseRoom roomId) {
        CourseStart courseStart=new CourseStart();
        courseStart.setID(c.getID());
        courseStart.setCourse(c);
        courseStart.setCoursePrice(c.getPrice());
        courseStart.setCourseRoom(roomId);
        courseStart.setBeginTime(getTime(date));
        courseStart.setEndTime(getEndTime(date,c.getDurationTime()));
        courseStart.setFailureTime(DateUtil.timeToStr(fialdate));
        JSONObject  jsonObject=new JSONObject();
        try {
            jsonObject.put("courseStart",new JSONObject(gson.toJson(courseStart) ));
            jsonObject.put("session",PreferencesUtil.getUserSession());
            VolleyJsonObject request = new VolleyJsonObject(OPEN_COURSE_START_URL,jsonObject);
            request.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {
                    final CourseStart obj = gson.fromJson(json, CourseStart.class);
                    int result = ServerResultValidate.resultValid(obj);
                    ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {
                            if (obj.IsSuccess) {
                                ToolToast.showShort(getResources().getString(R.string.open_course_ok));
                                pop.dismiss();
                            } else  {
                                ToolToast.showShort(obj.PromptText);
                            }
                        }
                    });
                }
            },null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a video picker; the result is resolved by getRealFilePath.
     */
    private void selectVideo() {
        Intent intent =new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent,Video_REQUEST);
    }

    /**
     * 提交开课进度dialog
     */
    private void SaveOpenCourseDiaLog() {
        // Not cancelable, so the user cannot dismiss it while uploads run; each way a save ends
        // dismisses it.
        savedlg = ToolAlert.getLoading(this);
        savedlg.setMessage("数据上传中，请稍等");
        savedlg.setCancelable(false);
    }

    /**
     * Offers camera or gallery for the cover. Both draw a new UUID name first, since the camera
     * writes to that file and the crop later writes its output to the same name.
     */
    private void showPhotoDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();


        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText("拍照");
        tv_paizhao.setOnClickListener(new OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                imageName 	= UUID.randomUUID().toString() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new java.io.File(COURSE_COVER_PATH, imageName)));
                intent.putExtra("AliYunType",9);
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                dlg.cancel();
            }
        });

        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText("相册");
        tv_xiangce.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                imageName = UUID.randomUUID().toString() + ".jpg";
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra("AliYunType",9);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dlg.cancel();
            }
        });

    }

    /**
     * Routes picker, camera and crop results. Cover images go through a crop that writes to
     * COURSE_COVER_PATH plus imageName; introduction images are inserted into the editor by local
     * path; videos are checked by getRealFilePath.
     */
    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 如果是直接从相册获取 （图片）
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    if (data!=null) {
                        Uri uri = data.getData();
                        startPhotoZoom(uri, 480, 9);
                    }
                }
                break;
            // 如果是调用相机拍照时(图片)
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK) {
                    java.io.File temp = new java.io.File(COURSE_COVER_PATH, imageName);
                    startPhotoZoom(Uri.fromFile(temp), 480,1);
                }
                break;
            // 取得裁剪后的图片
            case PHOTO_REQUEST_CUT:
                // The crop result is read from the file, not from data. A changed cover on an
                // existing course sets coverIsChanged so initUploadData uploads it, and puts state
                // back to 0.
                Bitmap bitmap = BitmapFactory.decodeFile(COURSE_COVER_PATH + imageName);
                if (bitmap != null) {
                    if (isModify) {
                        coverIsChanged=true;
                        state=0;
                        initSubAndSave();
                    }
                    myCourse_Cover.setImageBitmap(bitmap);
                }
                break;

            case Video_REQUEST:
                if (data != null) {
                   Uri uri = data.getData();
                   getRealFilePath(context,uri);
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA:
                // mCameraImageFile is the file openCamera asked the camera to write.
                if (resultCode == RESULT_OK) {
                    richText.insertImage(mCameraImageFile.getAbsolutePath());//拍照路径
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri1 = data.getData();// 获取的图片路径为uri
                        // Inserted by local path, which the next save treats as a new image to
                        // upload.
                        richText.insertImage(mFileUtils.getFilePathFromUri(uri1));// 添加图片
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Resolves the picked video to a file path. If it ends in mp4 or 3gp and a thumbnail can be
     * made from it, it records the video for upload and shows the thumbnail; otherwise it shows an
     * error toast.
     */
    public void getRealFilePath(final Context context, final Uri uri) {
        if (uri != null) {
            // A null or file scheme gives the path directly; a content URI is looked up for its
            // data column, and any other scheme leaves data null.
            final String scheme = uri.getScheme();
            String data = null;
            if (null == scheme) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
            // 取不到视频路径
            if (data == null) {
                ToolToast.showShort(getResources().getString(R.string.video_error_message));
                return;
            }
            videoPath = data;
            // The suffix is whatever follows the last dot, compared case-sensitively: /v/clip.mp4
            // gives mp4 and passes, CLIP.MP4 fails, and a path with no dot yields the whole path
            // and fails.
            String suffix = videoPath.substring(videoPath.lastIndexOf(".") + 1, videoPath.length());
            if (!suffix.equals("mp4") && !suffix.equals("3gp")) {
                ToolToast.showShort(getResources().getString(R.string.video_error_message));
            } else {
                // 选中的本地视频：生成上传文件名和缩略图
                Bitmap bitmap = getVidioBitmap(videoPath,800,400,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                // Without a thumbnail there is no cover frame, so the video is not accepted.
                if (bitmap == null) {
                    ToolToast.showShort(getResources().getString(R.string.video_error_message));
                    return;
                }
                // Upload names are drawn fresh for each accepted video, and state 0 marks the
                // course as needing a save; videoName being set is what makes initUploadData
                // upload the video.
                isLocalVideo = true;
                videoName =  UUID.randomUUID().toString()+videoPath.substring(videoPath.lastIndexOf("."));
                videoImageName= UUID.randomUUID().toString()+".jpg";
                state=0;
                initSubAndSave();
                myCourse_videoImage.setImageBitmap(bitmap);
                try {
                    // The frame is written where initUploadData reads it for the type 0 upload; a
                    // failed write is only logged.
                    saveFile(bitmap, COURSE_VIDEOCOVER_PATH+videoImageName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                myCourse_videoPicView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Writes bm as a JPEG at quality 100, first creating absent parent folders. An error while
     * compressing is swallowed and the stream is still flushed and closed; an error opening the
     * file is thrown to the caller.
     */
    public void saveFile(Bitmap bm, String filePath) throws IOException {
        java.io.File dirFile = new java.io.File(filePath);
        if (!dirFile.exists()) {
            dirFile.getParentFile().mkdirs();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
        try{
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
        } catch (Exception eP) {
        }
        bos.flush();// 输出
        bos.close();// 关闭
    }
    
    /**
     * 获取视频缩略图
     * @param filePath
     * @param width 
     * @param  height
     * @param kind
     * @return Bitmap
     */
    public Bitmap getVidioBitmap(String filePath, int width, int height, int kind) {
        // Takes a frame of the given kind from the video, then scales and center-crops it to width
        // by height, recycling the first frame. It returns null when no frame can be read, which
        // getRealFilePath treats as an unusable video.
        Bitmap bitmap;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 裁剪图片
     */
    @SuppressLint("SdCardPath")
    private void startPhotoZoom(Uri uri, int size,@AliYunPaths int aliyunType) {
        // Requests a square crop of size by size pixels, 480 at both call sites, written to the
        // file named by imageName; return-data false keeps the image out of the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 输出图片大小
        intent.putExtra("outputY", size);// 输出图片大小
        // 设置为false时返回的为空 uri 时使用。它是将一个bitmap返回给data,由于图片过像素高会导致应用失败。
        // 而使用为第一中情况时不会出现这类问题。
        intent.putExtra("return-data", false);// 返回Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new java.io.File(COURSE_COVER_PATH + imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("AliYunType", aliyunType);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // aliyun 图片视频上传回调

    @Override
    public void upLoadOK(boolean ok, final String type) {
        // Only the default branch counts a completion; uploadListener passes an empty type, so
        // cover frames and introduction images land there. The pic and video branches build file
        // records with fixed key prefixes and add nothing to the count. The completion check runs
        // on the UI thread after every call.
        if (ok) {
            switch (type) {
                case "pic":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileRecord f = new FileRecord();
                            if (c.getCourseImageList()!=null&& c.getCourseImageList().size()>0){
                                f.setID(c.getCourseImageList().get(0).getID());
                            }
                            f.setPath(COURSR_COVER_KEY+imageName);
                            f.setType(9);
                            isUploadImgOk=true;
                            PublicWay.uploadFile(context, FileRecord_Add_url, relateID, f);
                        }
                    });
                    break;
                case "video":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileRecord f = new FileRecord();
                            if (c.getCourseVideo()!=null){
                                f.setID(c.getCourseVideo().getID());
                            }
                            f.setPath(COURSR_VIDEO_KEY+videoName);
                            f.setDefaultImagePath(COURSE_VIDEOCOVER_KEY+videoImageName);
                            f.setType(10);
                            isUploadVideoOk=true;
                            PublicWay.uploadFile(context, FileRecord_Add_url, relateID, f);
                        }
                    });
                    break;
                default:  //其他文件上传完成后
                    finshUploadCount++;
                    break;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Equality ends the save: state becomes 1, so submit is enabled and save
                    // greyed.
                    if (finshUploadCount == uploadCount) {
                        state=1;
                        initSubAndSave();
                        savedlg.dismiss();
                        ToolToast.showShort("保存成功！");
                    }
                }
            });
        }
    }

    @Override
    public void newAddOK(boolean ok) {
        // Counts one completion on the UI thread whatever ok says, and closes the save when the
        // total is reached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finshUploadCount++;
                if (finshUploadCount == uploadCount) {
                    state=1;
                    initSubAndSave();
                    savedlg.dismiss();
                    ToolToast.showShort("保存成功！");
                }
            }
        });
    
    }
    
    /**
     * Asks for confirmation; only the positive button submits.
     */
    public void submitCourseAlert(final String courseId) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, CommonDialogFragment.getDialogTheme()))
        .setTitle(R.string.alertMessage).setMessage(R.string.submitCiurseAlertMessage)
        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCourse(courseId);
            }
        }).setNegativeButton(R.string.button_cancel, null).show();
    }

    private JSONObject createSelectRoomParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Loads the rooms. When the reply is non-empty a nameless room labeled with the cancel text is
     * appended last, so the list ends with a way out; an empty reply adds nothing.
     */
    public void reqiestCourseSelectRoom() {
        VolleyJsonObject request = new VolleyJsonObject(OPEN_COURSE_SELECT_ROOM_URL,createSelectRoomParam());
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final CourseRoomList obj = gson.fromJson(json, CourseRoomList.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (resultType==1){
                            if (obj.getCourseRoomList()!=null&&obj.getCourseRoomList().size()>0){
                                courseRoomList.addAll(obj.getCourseRoomList());
                                CourseRoom room= new CourseRoom();
                                room.setName(getResources().getString(R.string.button_cancel));
                                courseRoomList.add(room);
                            }
                            
                        }else if (resultType==3){
                            ToolToast.showShort(obj.PromptText);
                        }
                    }
                });
            }
        },null);
    }
    
    private JSONObject createParam(String courseID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("courseID",courseID);
            jsonObject.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shared by submit and open. Either success hides save and submit, shows the open button and
     * takes the server's state. For the select-by-ID address a course in state 4 opens the
     * scheduling popup and any other state shows a message; for submit the form is locked.
     */
    public void reqiestSubmitCourse(String courseID,final String url) {
        VolleyJsonObject request = new VolleyJsonObject(url, createParam(courseID));
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final CourseInfo obj = gson.fromJson(json, CourseInfo.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (resultType==1){
                            mTvOpenCourse.setVisibility(View.VISIBLE);
                            add_course_save.setVisibility(View.GONE);
                            add_course_submit.setVisibility(View.GONE);
                            state = obj.getCourse().getState();
                            if (url.equals(OPEN_COURSE_SELECT_BY_ID_URL)){
                                if (state!=4){
                                    ToolToast.showShort(getResources().getString(R.string.openCourseMessage));
                            }else {
                                    initPop();
                                }
                            }else{
                                setEditTextfous(false);
                            }
                        }else if (resultType==3){
                            ToolToast.showShort(obj.PromptText);
                        }
                    }
                });
            }},null);
    }

    public void submitCourse(String courseId) {
        reqiestSubmitCourse(courseId, OPEN_COURSE_SUBMIT_URL);
    }
    
    /**
     * Rereads the course instead of trusting the local state, so the popup opens only when the
     * server reports state 4.
     */
    public void openCourse(){
        reqiestSubmitCourse(c.getID(), OPEN_COURSE_SELECT_BY_ID_URL);
    }

    /**
     * Shows the scheduling popup below the form with the window dimmed to 0.7; the dismiss
     * listener restores full opacity. The popup's text views are bound here, so the pickers and
     * submitOpenCourse work only after it has been opened.
     */
    public void initPop() {
        mPopView = LayoutInflater.from(this).inflate(R.layout.open_course_pop, null);
        // 产生一个 PopupWindow的实例，并设置宽度和高度
        pop = new PopupWindow(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        backgroundAlpha(0.7f);
        // 设置弹窗的内容
        pop.setContentView(mPopView);
        pop.showAsDropDown(parView, 0, 0);
        pop.setOnDismissListener(new poponDismissListener());
        mLayoutOpenCourseTime = (LinearLayout) mPopView.findViewById(R.id.layoutOpenCourseTime);
        mLayoutOpenCourseTime.setOnClickListener(this);
        mLayoutOpenCourseClassRoom = (LinearLayout) mPopView.findViewById(R.id.layoutOpenCourseClassRoom);
        mLayoutOpenCourseClassRoom.setOnClickListener(this);
        mLayoutOpenCourseFailureTime = (LinearLayout) mPopView.findViewById(R.id.layoutOpenCourseFailureTime);
        mLayoutOpenCourseFailureTime.setOnClickListener(this);
        mTvOpenCourseTime = (TextView) mPopView.findViewById(R.id.tvOpenCourseTime);
        mTvOpenCourseFailureTime = (TextView) mPopView.findViewById(R.id.tvOpenCourseFailureTime);
        mTvOpenCourseClassRoom = (TextView) mPopView.findViewById(R.id.tvOpenCourseClassRoom);
        mBtnOpenCourse = (Button) mPopView.findViewById(R.id.btnSubmitOpenCourse);
        mBtnOpenCourse.setOnClickListener(this);

    }

    
    /**
     * 弹出课程教室PopWindow
     */
    public void initClassRoomPop() {
        // A new popup is made on each open, but it reuses the one inflated room view and the
        // adapter, which is cleared and refilled.
        classRoomPop = new PopupWindow(this);
        classRoomPop.setWidth(LayoutParams.MATCH_PARENT);
        classRoomPop.setHeight(LayoutParams.WRAP_CONTENT);
        classRoomPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        classRoomPop.setFocusable(true);
        classRoomPop.setOutsideTouchable(true);
        classRoomPop.setContentView(mClassRoomPop);
        mClassRoomPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        classRoomPop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
        //listView
        mListClassRoom = (ListView) mClassRoomPop.findViewById(R.id.listClassRoom);
        // More than three rows, the cancel row included, fixes the list at 200 dp converted to
        // pixels, which is 400 px at a density of 2.
        if (courseRoomList != null && courseRoomList.size() > 3) {
            int dp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,200,getResources().getDisplayMetrics());
            mListClassRoom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dp));
        }
        mListClassRoom.setOnItemClickListener(this);
        classRoomNameAdapter.clear();
        classRoomNameAdapter.addItem(courseRoomList);
        mListClassRoom.setAdapter(classRoomNameAdapter);
        classRoomNameAdapter.notifyDataSetChanged();
    }

    /**
     * 开课时间Pop
     * @param type  1： PWTime   2： PWTime2
     */
    public void intiOpenCourseTimePop(int type){
       // The start picker opens ten minutes from now, 10*60*1000 ms ahead. The failure picker
       // opens at the chosen start time when there is one, else now.
       if (type==1){
           pwTime.showAtLocation(parView, Gravity.BOTTOM, 0, 0,new Date(new Date().getTime()+10*60*1000));
       }else {
           Date date=new Date();
            if (!TextUtils.isEmpty(mFailTime)){
                date  = DateUtil.strToTime(mFailTime);
            }
           pwTime2.showAtLocation(parView, Gravity.BOTTOM, 0, 0,date);
       }
    }

    /**
     * 初始化课程教室
     */
    public void intiOpenCourseClassRoomPop() {
        initClassRoomPop();
    }

    
    /**
     * Sets the alpha of the whole window; initPop dims it and the dismiss listener sets it back to
     * 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    
    /**
     * Turns focus of the five fields on or off. With false the cover and video views also lose
     * their click listener; passing true does not restore them.
     */
    public void setEditTextfous(boolean falg){
        add_course_name.setFocusable(falg);
        add_course_name.setFocusableInTouchMode(falg);
        add_course_numMin.setFocusable(falg);
        add_course_numMin.setFocusableInTouchMode(falg);
        add_course_numMax.setFocusable(falg);
        add_course_numMax.setFocusableInTouchMode(falg);
        add_course_time.setFocusable(falg);
        add_course_time.setFocusableInTouchMode(falg);
        add_course_fines.setFocusable(falg);
        add_course_fines.setFocusableInTouchMode(falg);
        if (!falg) {
            myCourse_addCoverButton.setOnClickListener(null);
            myCourse_Cover.setOnClickListener(null);
            myCourse_addVideoButton.setOnClickListener(null);
            myCourse_textAddVideo.setOnClickListener(null);
        }
    }
    
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
             backgroundAlpha(1f);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only the room list is handled, and the row ID is used as the adapter index.
        switch (parent.getId()) {
            case R.id.listClassRoom:
                onClickRoom((int)id);
                break;
        }
    }

    /**
     * The room is stored even when it is the cancel row; only a room with an ID changes the label,
     * and the popup closes either way.
     */
    public void onClickRoom(int id) {
        roomId = (CourseRoom) classRoomNameAdapter.getItem(id);
        String rid = roomId.getID();
        if (!TextUtils.isEmpty(rid)){
            String name = roomId.getName();
            mTvOpenCourseClassRoom.setText(name);
        }
        classRoomPop.dismiss();
    }


    /**
     * Builds the emoji menu once with the default group. A picked emoji is appended to the
     * editor's last focused text box, and delete sends a soft-keyboard delete key to it. Both
     * clear isBiaoqing to keep the toolbar from hiding.
     */
    public void initMenu() {
        if(emojiconMenu == null){
            emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
            if(emojiconGroupList == null){
                emojiconGroupList = new ArrayList<>();
                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
            }
            ((EaseEmojiconMenu)emojiconMenu).init(emojiconGroupList);
        }

        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                isBiaoqing = false;
                if(emojicon.getEmojiText() != null){
                    richText.getLastFocusEdit().append(EaseSmileUtils.getSmiledText(AddCourseActivity.this, emojicon.getEmojiText()));
                }
            }
            @Override
            public void onDeleteImageClicked() {
                //DELETE KEY
                isBiaoqing = false;
                if(!TextUtils.isEmpty(richText.getLastFocusEdit().getText())){
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    richText.getLastFocusEdit().dispatchKeyEvent(event);
                }
            }
        });

        emojiconMenuContainer.addView(emojiconMenu);
    }

    /**
     * 编辑器插入公用部分
     */
    private void initRichEdit() {
        // Wires the picture buttons and watches layout changes to show or hide the insert toolbar
        // along with the soft keyboard.
        ImageView img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_addPicture.setOnClickListener(this);
        ImageView img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        img_takePicture.setOnClickListener(this);
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                emojiconMenuContainer.setVisibility(View.GONE);
            }
        });
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap of more than 500 px between the root view and this layout is read as the
                // keyboard being up: root 1920 and layout 1100 differ by 820. When the gap shrinks
                // after that, the toolbar hides unless isBiaoqing was cleared, in which case the
                // pass only sets it back to true.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) {
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else {
                        if (isKeyBoardUp && isBiaoqing) {
                            isKeyBoardUp = false;
                            isEditTouch = false;
                            line_addImg.setVisibility(View.GONE);
                        } else {
                            isBiaoqing = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转拍照
     */
    private void openCamera() {
        // Creates the storage folder if needed and asks the camera to write a time-named file,
        // whose path is inserted when the result arrives. With no camera app the exception is
        // ignored and nothing happens.
        try {
            java.io.File PHOTO_DIR = new java.io.File(mFileUtils.getStorageDirectory());
            if(!PHOTO_DIR.exists()){
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new java.io.File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);

            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 启动相机的Intent
     */
    private Intent getTakePickIntent(java.io.File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }
    
    /**
     * 拍照图片的文件名
     */
    private String getPhotoFileName() {
        // The quoted IMG is literal, so names are IMG_ followed by year, month, day, hour, minute
        // and second with underscores, ending in .jpg.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Back follows the same rule as the back button: close at once in states 1, 2 and 4, ask first
     * in state 0. The method returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//Keycode_back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state == 2 || state == 4 || state == 1) {
                setResult(1);
                finish();
            } else {
                ToolAlert.initLeaveInterface(AddCourseActivity.this, null, new ToolAlert.LeaveCurrentPage() {
                    @Override
                    public void leaveState(boolean leave) {
                        if (leave) {
                            setResult(1);
                            finish();
                        }
                    }
                });
            }
        }
        return false;
    }
}
