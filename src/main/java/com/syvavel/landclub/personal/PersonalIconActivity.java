/*
 * Lets the user replace a displayed image by taking a photo or picking one from the gallery,
 * cropping it square with the system crop activity and uploading it. Control runs from onClick to
 * a camera or gallery activity, then onActivityResult, startPhotoZoom, the crop result, an
 * AliYunPathsUtil upload and uploadListener, which registers the file with the FileRecord_Add
 * service and on success sets a result code and finishes. File paths pass between these steps
 * through the shared preference keys REP_USER_HEAD_KEY and CUT_OUTPUT_FILENAME, not through
 * fields. current_operation, read from the launching intent, picks the request and result codes,
 * while PublicWay.isIcon picks folders, the image shown at start and which static record ID is
 * read and updated.
 */
package com.syvavel.landclub.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syvavel.base.AliYunPaths;
import com.syvavel.fragment.PersonalCenterFragment;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.landclub.personalbean.FileRecord_AddRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.UrlUtil;
import com.syvavel.utils.VolleyJsonObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalIconActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;
    /**
     * Local path of the cropped file being uploaded; set in the crop result branches and returned
     * to the caller as the "UserIcon" extra after a successful save.
     */
    private String uploadFilePath = "";
    public static final String OPERATION_ACTION = "Operation_Action";
    public static final int INVALID_OPERATION = -1;
    public static final int USERHEAD_IMAGE_OPERATION = 16;
    public static final int BACKGROUND_IMAGE_OPERATION = 17;
    /**
     * Read once in onCreate from the OPERATION_ACTION extra; INVALID_OPERATION (-1) when the extra
     * is absent, in which case the save still finishes the activity but sets no result code.
     */
    private int current_operation;

    /**
     * Request codes for startActivityForResult; each of the six values from 1 to 6 is distinct, so
     * onActivityResult can tell camera, gallery and crop results apart for both head and
     * background flows.
     */
    private static final int PHOTO_REQUEST_USERHEAD_TAKEPHOTO = 2;
    private static final int PHOTO_REQUEST_USERHEAD_GALLERY = 3;
    private static final int PHOTO_REQUEST_BACKGROUND_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_BACKGROUND_GALLERY = 4;

    /**
     * Crop request codes, chosen in startPhotoZoom from its aliyunType argument: 7 maps to 5 and 2
     * maps to 6.
     */
    private static final int PHOTO_REQUEST_USERHEAD_CUT = 6;
    private static final int PHOTO_REQUEST_BACKGROUND_CUT = 5;
    /**
     * Preference key holding the full path the camera was asked to write to, read back when the
     * camera returns.
     */
    public static final String REP_USER_HEAD_KEY = "camera_capture_key";
    private static final int UPDATE_NICK = 7;

    /**
     * Result codes handed to the caller through setResult: 2 after a head image save and 5 after a
     * background image save.
     */
    public static int ModifyUserIconOK = 2;
    public static int ModifyUserBackOK = 5;

    RelativeLayout personal_iconParent;
    LinearLayout personal_icon_button;
    ImageView personal_icon_image;

    /**
     * Static, so it keeps the last screen width measured by any instance of this activity.
     */
    static double screenWidth;
    /**
     * Created lazily in getBitmapByUrl together with bitmapCache and reused for later loads.
     */
    ImageLoader loader;
    BitmapCache bitmapCache;
    String FileRecord_Modify_url = PreferencesUtil.getServiceUrl()
            + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_Modify";

    /**
     * Endpoint that receives the file record once the image is uploaded; the base comes from
     * PreferencesUtil.getServiceUrl() when the activity is constructed.
     */
    String FileRecord_Add_url = PreferencesUtil.getServiceUrl()
            + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_Add";

    Gson gson = new Gson();
    TextView mTvUploadMsg;
    /**
     * Progress bar inside the save dialog; null until SaveOpenCourseDiaLog has run, which is why
     * the handler checks it.
     */
    private ProgressBar p;
    /**
     * Save dialog; created only in uploadListener.onSuccess, so it is still null if the upload
     * fails first.
     */
    private AlertDialog savedlg;

    /**
     * Builds and shows a non-cancelable progress dialog from R.layout.save_open_course_dialog,
     * keeping its progress bar and message view in fields; each call replaces savedlg with a new
     * dialog.
     */
    private void SaveOpenCourseDiaLog() {
        savedlg = new AlertDialog.Builder(this).create();
        savedlg.show();
        // With cancel disabled, the dialog goes away only through the dismiss calls in the upload
        // and record callbacks.
        savedlg.setCancelable(false);
        // 注意此处要放在show之后 否则会报异常
        Window window = savedlg.getWindow();
        View root = LayoutInflater.from(this).inflate(
                R.layout.save_open_course_dialog, null);
        window.setContentView(root);
        p = (ProgressBar) root.findViewById(R.id.uploadProgressBar);
        mTvUploadMsg = (TextView) root.findViewById(R.id.tvUploadMsg);
        mTvUploadMsg.setText("图片修改中....");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_icon);
        // Registers a weak reference with the application object, which does not keep this
        // activity from being garbage-collected.
        MyApplication.getInstance().addActivity(new WeakReference<>(this));
        current_operation = getIntent().getIntExtra(OPERATION_ACTION,
                INVALID_OPERATION);    //根据用户操作类型，确定当修改完毕是否切换显示背景图像

        init();
    }

    private void init() {
        TextView personal_icon_title = (TextView) findViewById(R.id.personal_icon_title);
        // When PublicWay.isIcon is false the title text is replaced, and the image below comes
        // from SavedData.CoachMienUrl instead of SavedData.SavedPath.
        if (!PublicWay.isIcon)
            personal_icon_title.setText("教练风采");

        TextView personal_icon_back = (TextView) findViewById(R.id.personal_icon_back);// 返回按钮
        personal_icon_back.setOnClickListener(this);

        TextView personal_icon_set = (TextView) findViewById(R.id.personal_icon_set);
        personal_icon_set.setOnClickListener(this);

        TextView personal_icon_camera = (TextView) findViewById(R.id.personal_icon_camera);
        personal_icon_camera.setOnClickListener(this);

        TextView personal_icon_Photo = (TextView) findViewById(R.id.personal_icon_Photo);
        personal_icon_Photo.setOnClickListener(this);

        TextView personal_icon_cancel = (TextView) findViewById(R.id.personal_icon_cancel);
        personal_icon_cancel.setOnClickListener(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        personal_icon_image = (ImageView) findViewById(R.id.personal_icon_image);
        ViewGroup.LayoutParams lp = personal_icon_image
                .getLayoutParams();

        // Makes the image view square and as wide as the screen; on a 1080-pixel-wide display it
        // becomes 1080 × 1080. The sizes take effect through setLayoutParams at the end of this
        // method.
        lp.width = (int) metric.widthPixels;
        lp.height = (int) metric.widthPixels;
        screenWidth = metric.widthPixels;
        if (PublicWay.isIcon) {
            // Tries the local file at basePath + SavedPath first; decodeFile returns null when the
            // file is missing or unreadable, and only then is the image fetched over the network
            // from the path resolved by UrlUtil.
            if (SavedData.SavedPath != null) {
                String path = SavedData.basePath + SavedData.SavedPath;
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    personal_icon_image.setImageBitmap(bitmap);
                } else {
                    getBitmapByUrl(personal_icon_image, UrlUtil.getAliYunFileAbsolutePath(SavedData.SavedPath));
                }
            }
        } else {
            getBitmapByUrl(personal_icon_image, SavedData.CoachMienUrl);
        }
        personal_icon_image.setLayoutParams(lp);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_icon_back:
                finish();
                break;
            case R.id.personal_icon_set:
                // The option panel and its parent are looked up on the first "set" click, and the
                // parent then also closes the panel when tapped; the camera, gallery, cancel and
                // parent cases use personal_icon_button, so they expect that click to have
                // happened.
                if (personal_icon_button == null) {
                    personal_iconParent = (RelativeLayout) findViewById(R.id.personal_iconParent);
                    personal_iconParent.setOnClickListener(this);
                    personal_icon_button = (LinearLayout) findViewById(R.id.personal_icon_button);
                }
                // The "set" button toggles the panel: GONE becomes VISIBLE and any other state
                // becomes GONE.
                if (personal_icon_button.getVisibility() == View.GONE)
                    personal_icon_button.setVisibility(View.VISIBLE);
                else
                    personal_icon_button.setVisibility(View.GONE);
                break;
            case R.id.personal_iconParent:
                personal_icon_button.setVisibility(View.GONE);
                break;
            case R.id.personal_icon_camera:// 拍照
                personal_icon_button.setVisibility(View.GONE);
                Intent capture_i = new Intent("android.media.action.IMAGE_CAPTURE");
                // A random UUID name keeps each capture from overwriting an earlier one, for
                // example "<uuid>.jpg" placed in the head or the alternate folder depending on
                // PublicWay.isIcon.
                UUID customFileName = java.util.UUID.randomUUID();
                String cameraFileName = String.format("%s.jpg", customFileName.toString());
                String fileName = "";
                if (PublicWay.isIcon) {
                    fileName = SavedData.ConstantIconPath + cameraFileName;
                } else {
                    fileName = SavedData.CoachMienIconRelativePath + cameraFileName;
                }

                // The camera writes straight to this file, so the result path is stored in
                // preferences and read back in onActivityResult.
                capture_i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
                capture_i.putExtra("UserIcon", cameraFileName);
                // 保存当前Uri对应的文件路径
                SavedData.writeSharedPreferences(context, REP_USER_HEAD_KEY, fileName);

                int flag;
                // Only BACKGROUND_IMAGE_OPERATION takes the background code (1); every other
                // value, INVALID_OPERATION included, takes the head code (2).
                if (current_operation == BACKGROUND_IMAGE_OPERATION) {
                    flag = PHOTO_REQUEST_BACKGROUND_TAKEPHOTO;
                } else {
                    flag = PHOTO_REQUEST_USERHEAD_TAKEPHOTO;
                }

                startActivityForResult(capture_i, flag);// 采用ForNewResult
                // 以便在获取到照片之后对其进行剪切
                break;
            case R.id.personal_icon_Photo:// 相册
                personal_icon_button.setVisibility(View.GONE);
                Intent gallery_i = new Intent(
                        "android.intent.action.PICK",
                        null);
                gallery_i
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");// 相片类型
                // Same choice as for the camera: 4 for background, 3 for anything else.
                if (current_operation == BACKGROUND_IMAGE_OPERATION) {
                    flag = PHOTO_REQUEST_BACKGROUND_GALLERY;
                } else {
                    flag = PHOTO_REQUEST_USERHEAD_GALLERY;
                }
                startActivityForResult(gallery_i, flag);
                break;
            case R.id.personal_icon_cancel:// 取消
                personal_icon_button.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获得的相片的真实路径
     */
    private static String getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the DATA column of the first row to turn a content Uri into a file path; the
        // finally block closes the cursor on both the return and the exception paths, and
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            String photoPath = "";
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            photoPath = cursor.getString(column_index);
            return photoPath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {   //当修改完毕返回数据时触发该事件
        // Results arrive in two stages: camera or gallery results start a crop through
        // startPhotoZoom, and crop results decode the cropped file and start the upload.
        switch (requestCode) {
            case PHOTO_REQUEST_USERHEAD_CUT: {//头像剪切图片后Result处理
                // 打开剪切出来的照片
                String filename = SavedData.readSharedPreferences(context,
                        "CUT_OUTPUT_FILENAME");
                // The crop branches do not check resultCode; they rely on decodeFile returning
                // null when the crop produced no file, which skips the upload.
                Bitmap bitmap = BitmapFactory.decodeFile(filename);
                if (bitmap != null) {
                    personal_icon_image.setImageBitmap(bitmap);
                    uploadFilePath = filename;
                    List<AliYunPathsUtil.FileInfo> info = new ArrayList<AliYunPathsUtil.FileInfo>();
                    // Takes the extension including the dot from the file name startPhotoZoom
                    // created, so "<uuid>.png" gives ".png".
                    String type = filename.substring(filename.lastIndexOf("."), filename.length());
                    info.add(new AliYunPathsUtil.FileInfo(filename, type, 2, 1, ""));
                    try {
                        // Builds a fresh uploader for this single file; its callbacks go to
                        // uploadListener, and any exception thrown while starting is only printed,
                        // leaving the dialog unopened.
                        AliYunPathsUtil.getNewInstance(this)
                                .initUploadData(info)
                                .setUploadListener(uploadListener)
                                .uploadFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case PHOTO_REQUEST_USERHEAD_TAKEPHOTO://调用相机
                if (resultCode == RESULT_OK) {
                    String filename = SavedData.readSharedPreferences(context,
                            REP_USER_HEAD_KEY);
                    // An empty stored path means the camera was not given a known output file, so
                    // the path is taken from the result intent's data Uri instead.
                    if (filename == null || filename.equals("")) {
                        // 没有key 则创建了一个Uri 需要获取其真实地址
                        Uri data = intent.getData();
                        filename = getRealPathFromUri(context, data);
                    }
                    // 启动系统裁剪程序
                    startPhotoZoom(Uri.fromFile(new File(filename)), 360, 2);
                }
                break;
            case PHOTO_REQUEST_USERHEAD_GALLERY://调用相册
                if (resultCode == RESULT_OK) {
                    // Gallery results carry the picked image as the intent's data Uri, which goes
                    // to the crop activity without being resolved to a file path.
                    if (intent != null) {
                        Uri data = intent.getData();
                        // 启动系统裁剪程序
                        startPhotoZoom(data, 360, 2);
                    }
                }
                break;
            case PHOTO_REQUEST_BACKGROUND_TAKEPHOTO:
                //选择背景调用相机
                if (resultCode == RESULT_OK) {
                    String filename = SavedData.readSharedPreferences(context,
                            REP_USER_HEAD_KEY);
                    if (filename == null || filename.equals("")) {
                        // 没有key 则创建了一个Uri 需要获取其真实地址
                        Uri data = intent.getData();
                        filename = getRealPathFromUri(context, data);
                    }
                    // 启动系统裁剪程序
                    startPhotoZoom(Uri.fromFile(new File(filename)), 360, 7);
                }
                break;
            case PHOTO_REQUEST_BACKGROUND_GALLERY:
                //选择背景调用相册
                if (resultCode == RESULT_OK && intent != null) {
                    Uri data = intent.getData();
                    // 启动系统裁剪程序
                    startPhotoZoom(data, 360, 7);
                }
                break;
            case PHOTO_REQUEST_BACKGROUND_CUT: {//背景剪切图片后Result处理
                // 打开剪切出来的照片
                String filename = SavedData.readSharedPreferences(context,
                        "CUT_OUTPUT_FILENAME");
                // Same steps as the head crop branch; the upload arguments are identical, and only
                // the request code that led here differs.
                Bitmap bitmap = BitmapFactory.decodeFile(filename);
                if (bitmap != null) {
                    personal_icon_image.setImageBitmap(bitmap);
                    uploadFilePath = filename;
                    List<AliYunPathsUtil.FileInfo> info = new ArrayList<AliYunPathsUtil.FileInfo>();
                    String type = filename.substring(filename.lastIndexOf("."), filename.length());
                    info.add(new AliYunPathsUtil.FileInfo(filename, type, 2, 1, ""));
                    try {
                        AliYunPathsUtil.getNewInstance(this)
                                .initUploadData(info)
                                .setUploadListener(uploadListener)
                                .uploadFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        // Passed on to BaseActivity for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }



    private void beginupload(String uploadFilePath, @AliYunPaths int aliyunType) {


        // The handler shows the dialog's progress bar for any message; arg1 is not read there.
        Message msg = new Message();
        msg.arg1 = 1;
        handler.sendMessage(msg);

        String endpoint = "http://img-cn-hangzhou.aliyuncs.com";

        // Credentials come from a JSON token saved under SavedData.AliYun and are parsed with Gson
        // into access key, secret, security token and bucket name for an STS credential provider.
        String AliYun = SavedData.getSavedInfo(this,
                SavedData.AliYun);

        FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun,
                FileRecord_AssumeRoleTokenRoot.class);

        String AccessKeyId = root.getAliYunAssumeRoleToken()
                .getAccessKeyId();

        String secretKeyId = root.getAliYunAssumeRoleToken()
                .getAccessKeySecret();

        String securityToken = root.getAliYunAssumeRoleToken()
                .getSecurityToken();

        String bucketName = root.getAliYunAssumeRoleToken()
                .getBucketName();

        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                AccessKeyId, secretKeyId, securityToken);
        OSS oss = new OSSClient(context, endpoint, credentialProvider);
        String path = "";

        File file = new File(uploadFilePath);
        if (file.exists()) {
            String name = file.getName();
            // The object name is a new UUID plus the local file's extension, so "/dir/a.png" gives
            // "<uuid>.png", which AliYunPathsUtil turns into a full path for the given type; that
            // path is also saved under the "UserIcon" preference.
            String uuidName = UUID.randomUUID().toString() + name.substring(name.lastIndexOf("."));
            path = AliYunPathsUtil.getAliYunPathsByType(uuidName, aliyunType, this);
            SavedData.writeSharedPreferences(context, "UserIcon", path);
        }

        String objectKey = path;

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey,
                uploadFilePath);

        // The put runs asynchronously, and its callbacks arrive off the UI thread, so the failure
        // branch moves dialog and toast work onto the UI thread with runOnUiThread.
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {

                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientException,
                                          ServiceException serviceException) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                savedlg.dismiss();
                                ToolToast
                                        .showLong(context, "上传失败，请重新尝试！");
                            }
                        });
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                        }
                        // A service-side failure triggers a fresh token request when a session
                        // exists, and the new token is saved so a retry uses new credentials.
                        if (serviceException != null) {

                            // The token refresh runs only when a user session is stored; the new
                            // token is saved under the same key that this method reads at its
                            // start.
                            if (PreferencesUtil.getUserSession() != null) {
                                BaseActivity.requestAliYunInfo(context, PreferencesUtil.getUserSession().toString(), new BaseActivity.OnAssumeResponse() {
                                    @Override
                                    public void onResponse(String response) {
                                        SavedData.saveInfo(context, SavedData.AliYun, response);
                                    }
                                });
                            }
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
     * Declared as an anonymous Handler without an explicit Looper, so it is bound to the looper of
     * the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (p != null) {
                p.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 请求上传图片信息回调
     */
    private AliYunPathsUtil.UploadListener uploadListener = new AliYunPathsUtil.UploadListener() {

        // AliYunPathsUtil reports on the UI thread, where all view and dialog work below runs.
        @Override
        public void onSuccess(String key, int type) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Creates savedlg. It is not cancelable, so the record response below closes
                    // it whatever the result, and onFailure closes it too.
                    SaveOpenCourseDiaLog();

                    JSONObject jsonObject = new JSONObject();

                    FileRecord f = new FileRecord();

                    // An ID already known from an earlier save is put on the record; without one
                    // the ID stays unset. Which static holds it depends on PublicWay.isIcon.
                    if (PublicWay.isIcon) {
                        if (PersonalCenterFragment.FileRecordIconId != null)
                            f.setID(PersonalCenterFragment.FileRecordIconId);
                    } else {
                        if (MyInfoActivity.coachMeinIconId != null)
                            f.setID(MyInfoActivity.coachMeinIconId);
                    }

                    f.setPath(key);
                    f.setType(type);
                    // Request body shape: {"visitSession": session, "addRequest": {"FileRecord":
                    // record, "RelateId": userId}}. A JSONException is only printed, and the
                    // request is still sent with whatever fields were added.
                    JSONObject QP_FileRecord_Add = new JSONObject();

                    try {
                        QP_FileRecord_Add.put("FileRecord",
                                new JSONObject(gson.toJson(f)));
                        QP_FileRecord_Add.put("RelateId",
                                PreferencesUtil.getUserId());

                        jsonObject.put("visitSession",
                                PreferencesUtil.getUserSession());

                        jsonObject.put("addRequest", QP_FileRecord_Add);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    VolleyJsonObject js = new VolleyJsonObject(
                            FileRecord_Add_url, jsonObject);

                    js.initInterface(new VolleyJsonObject.JObjectInterface() {

                        @Override
                        public void getJsonObject(String json) {

                            // The response is parsed into FileRecord_AddRoot; ServerResultValidate
                            // turns it into a result code and passes that code to the runnable
                            // below.
                            final FileRecord_AddRoot root = gson.fromJson(
                                    json, FileRecord_AddRoot.class);

                            int result = ServerResultValidate
                                    .resultValid(root);

                            ServerResultValidate.identityVerification(result,
                                    new ServerResultValidate.ResultRunnable() {
                                        @Override
                                        public void run(int result) {
                                            // 1 is success and 3 shows the server's prompt text.
                                            // Any value other than 1 closes the save dialog.
                                            if (result == 1) {

                                                // The returned record ID is kept in the same static
                                                // that the next save reads, so later saves send that
                                                // ID.
                                                if (PublicWay.isIcon)
                                                    PersonalCenterFragment.FileRecordIconId = root
                                                            .getFileRecord()
                                                            .getID();
                                                else
                                                    MyInfoActivity.coachMeinIconId = root
                                                            .getFileRecord()
                                                            .getID();

                                                ToolToast
                                                        .showShort("上传成功");

                                                savedlg.dismiss();

                                                Intent intent = new Intent();

                                                // The caller gets the local cropped file path and
                                                // the operation code back, alongside the result code
                                                // set below.
                                                intent.putExtra("UserIcon", uploadFilePath);
                                                intent.putExtra(OPERATION_ACTION,
                                                        current_operation);
                                                // The result code follows current_operation, not
                                                // PublicWay.isIcon. Head saves store the server path
                                                // in SavedData.SavedPath, and background saves build
                                                // SavedData.CoachMienUrl from a fixed prefix plus
                                                // the upload key.
                                                if (current_operation == USERHEAD_IMAGE_OPERATION) {    //头像修改
                                                    SavedData.SavedPath = root
                                                            .getFileRecord()
                                                            .getPath();
                                                    PersonalIconActivity.this
                                                            .setResult(
                                                                    ModifyUserIconOK,
                                                                    intent);
                                                } else if (current_operation == BACKGROUND_IMAGE_OPERATION) {   //背景图像修改
                                                    SavedData.CoachMienUrl = "http://bucket.example/" + key;
                                                    PersonalIconActivity.this
                                                            .setResult(
                                                                    ModifyUserBackOK,
                                                                    intent);
                                                }

                                                // Runs for every result of 1, so an
                                                // INVALID_OPERATION launch finishes with no result
                                                // code set.
                                                finish();
                                            } else if (result == 3) {

                                                ToolToast
                                                        .showShort(root.PromptText);
                                            }
                                            if (result != 1) {
                                                savedlg.dismiss();
                                            }
                                        }
                                    });

                        }
                    });
                }
            });

        }

        @Override
        public void onFailure() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // savedlg exists only once an upload has succeeded, so a failure before that
                    // finds it null.
                    if (savedlg != null) {
                        savedlg.dismiss();
                    }
                    ToolToast.showLong(context, "上传失败，请重新尝试！");
                }
            });

        }
    };

    /**
     * 裁剪图片
     */
    @SuppressLint("SdCardPath")
    private void startPhotoZoom(Uri uri, int size, @AliYunPaths int aliyunType) {
        // Requests a square crop through the system crop action; "return-data" is false so the
        // image is written to the EXTRA_OUTPUT file instead of being returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // 宽高比 1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 魅族手机输出大小固定写240
        if (Build.BRAND.equals("Meizu")) {
            intent.putExtra("outputX", 240);
            intent.putExtra("outputY", 240);
        } else {
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("return-data", false);

        String dirPath = "";
        if (PublicWay.isIcon) {
            dirPath = SavedData.ConstantIconPath;
        } else {
            dirPath = SavedData.CoachMienIconRelativePath;
        }
        // The output folder is created if it is missing, because the crop activity writes into it.
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The folder path and file name are joined with no separator added, so dirPath must
        // already end with one; an example result is dirPath + "<uuid>.png".
        String filename = String.format("%s%s.png", dirPath, UUID.randomUUID().toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filename)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // 不让用户人脸检测
        intent.putExtra("noFaceDetection", true);

        // 保存输出文件的filename
        SavedData.writeSharedPreferences(context, "CUT_OUTPUT_FILENAME",
                filename);
        /**
         * 利用隐式调用 寻找系统的裁剪程序
         */
        if (aliyunType == 7) {

            startActivityForResult(intent, PHOTO_REQUEST_BACKGROUND_CUT);
        } else if (aliyunType == 2) {

            startActivityForResult(intent, PHOTO_REQUEST_USERHEAD_CUT);
        }
    }

    /**
     * Skips null or empty paths; otherwise Volley loads the URL into the view, leaving the current
     * image while loading (default resource 0) and showing pictures_no on error. The cache and
     * loader are created on first use and reused afterwards.
     */
    private void getBitmapByUrl(ImageView imageView, String path) {
        if (imageView != null && path != null && !path.equals("")) {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, R.drawable.pictures_no);
            if (bitmapCache == null) {
                bitmapCache = new BitmapCache();
            }
            if (loader == null) {
                loader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
            }
            loader.get(path, listener);
        }
    }

}
