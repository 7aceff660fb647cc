/*
 * Lets a coach view, replace, upload and delete a single profile video kept in OSS object storage
 * and registered with a file-record web service. On start it reads the coach from the intent, asks
 * the service for type-5 files, shows the first file's cover, and remembers every file's record ID
 * and both storage keys for later deletion. Picking a video resolves its file path, accepts only
 * mp4 or 3gp, saves a JPEG thumbnail as the cover and enables the upload button. Uploading sends
 * the video and cover through AliYunPathsUtil, and once the listener holds both keys, upLoadOK
 * posts a FileRecord to the add service. Deleting goes through a bottom popup: it removes the
 * records on the server first and, only on success, deletes the stored objects with the client
 * built in initAliyun.
 */
package com.syvavel.landclub.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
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
import com.google.gson.Gson;
import com.syvavel.base.AliYunPaths;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.File;
import com.syvavel.landclub.coach.FileRecord_FileListRoot;
import com.syvavel.landclub.coach.PlayVideoActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.landclub.personalbean.FileRecord_AddRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.AliYunPathsUtil.FileInfo;
import com.syvavel.utils.AliYunPathsUtil.UploadListener;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传教练视频
 */

public class UploadCoachVideoActivity extends BaseActivity implements OnClickListener, PublicWay.uploadResult {

    /**
     * Both service URLs are fixed when the activity instance is constructed, so a service URL
     * changed later in preferences is not seen by this instance.
     */
    private String FileRecord_FileList_url = PreferencesUtil.getServiceUrl() + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_FileList";
    private String FileRecord_DeleteFiles_url = PreferencesUtil.getServiceUrl() + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_DeleteFiles";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; selectVideo
     * uses Video_REQUEST and startPhotoZoom uses PHOTO_REQUEST_CUT.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int Video_REQUEST = 6;// 视频
    /**
     * Local folder where the generated cover JPEG is written; uploadVideo reads the cover back
     * from this folder plus videoImageName.
     */
    private static String COURSE_VIDEOCOVER_PATH = Environment.getExternalStorageDirectory().getPath() + "/ClubApp/None/";// 视频封面缓存路径
    /**
     * Crop output folder: startPhotoZoom writes the cropped image here, and the PHOTO_REQUEST_CUT
     * branch decodes it from the same folder plus imageName.
     */
    private static String COURSE_COVER_PATH = Environment.getExternalStorageDirectory().getPath() + "/ClubApp/CourseImageList/";// 选择图片缓存路径
    private static String COURSR_VIDEO_KEY = "ClubApp/CourseVideo/";// 上传的阿里云路径
    private static String COURSE_VIDEOCOVER_KEY = "ClubApp/None/";// 上传的阿里云路径

    private TextView mTvUploadVideo;// 上传视频
    private TextView mTvChoiceVideo;// 选择视频
    private ImageView mImgVideoImage;// 视频封面
    private ProgressBar progressBar;
    private TextView mTvUploadMsg;
    private TextView mTvUpload;
    private TextView add_course_back;
    private TextView tvDeleteVideo;
    private AlertDialog savedlg;
    private PopupWindow deletePop;
    private View layoutPopView;

    private Coach coach;
    /**
     * Server record IDs sent as fileIds when deleting; filled from the list reply and appended to
     * after each successful add.
     */
    private JSONArray filelds;
    private JSONArray aliyunKeys;// 删除时的阿里云key
    private List<File> fileList;
    private String videoPath;// 视频地址
    private String videoKey;// 阿里云视频结果返回的key值
    private String videoImageKey;// 阿里云图片结果返回的key值
    private String videoName;// 视频名称
    private String videoImageName;// 视频封面图片名称
    /**
     * Set once a picked local mp4 or 3gp is accepted; playVideo then plays videoPath directly
     * instead of treating it as a stored key.
     */
    private boolean isLocalVideo;
    Gson gson = new Gson();
    private String imageName;
    //云存储
    OSS oss;
    String bucketName;
    //获取临时token的类
    OSSCredentialProvider credentialProvider;
    //阿里云的监听类
    UploadListener uploadListener = new UploadListener() {

        @Override
        public void onSuccess(String key, int type) {
            // Type 0 is the cover; every other type is stored as the video key.
            if (type == 0) {//封面
                videoImageKey = key;
            } else {//视频
                videoKey = key;
            }
            // Completion order does not matter, because whichever file finishes second finds both
            // keys set and triggers upLoadOK. uploadVideo clears both keys first, so keys left
            // from an earlier upload cannot satisfy this check.
            if (!TextUtils.isEmpty(videoKey) && !TextUtils.isEmpty(videoImageKey)) {
                upLoadOK(true, "");// 回调
            }
        }

        @Override
        public void onFailure() {
            // Posted with runOnUiThread so the dialog and toast are touched on the UI thread,
            // whatever thread reports the failure.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (savedlg != null) {
                        savedlg.dismiss();
                    }
                    ToolToast.showShort("上传失败");
                }
            });


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_coach_video);
        // Passed as a WeakReference, which by itself does not keep the activity reachable after it
        // finishes.
        MyApplication.getInstance().addActivity(new WeakReference<>(this));
        // The coach extra must be present. Its ID is the relateID used to list existing videos,
        // while delete and add use the logged-in coach ID from SavedData.
        coach = (Coach) getIntent().getExtras().get("coach");

        init();
    }

    /**
     * Binds the views and click handlers, starts the file-list request, then builds the storage
     * client. Delete waits on the list reply, and upload waits on a chosen video.
     */
    public void init() {
        mImgVideoImage = (ImageView) findViewById(R.id.imgVideoImage);
        mImgVideoImage.setOnClickListener(this);
        mTvUploadVideo = (TextView) findViewById(R.id.tvUploadVideo);
        mTvUploadVideo.setOnClickListener(this);
        mTvChoiceVideo = (TextView) findViewById(R.id.tvChoiceVideo);
        mTvChoiceVideo.setOnClickListener(this);
        tvDeleteVideo = (TextView) findViewById(R.id.tvDeleteVideo);
        tvDeleteVideo.setOnClickListener(this);
        layoutPopView = (View) findViewById(R.id.layoutPopView);
        // mTvUpload gets no click listener here; it only becomes clickable after a video or a
        // cropped cover is accepted.
        mTvUpload = (TextView) findViewById(R.id.tvUpload);
        add_course_back = (TextView) findViewById(R.id.add_course_back);
        add_course_back.setOnClickListener(this);
        // The list request is asynchronous, so initAliyun runs before its reply arrives; deleting
        // later needs both the keys from that reply and the client built next.
        getData();
        initAliyun();
    }

    /**
     * 初始化阿里云
     */
    private void initAliyun() {

        // Fixed service endpoint for the OSS client, which is used here for deletions.
        String endpoint = "http://img-cn-hangzhou.aliyuncs.com";

        // Reads temporary STS credentials saved earlier under SavedData.AliYun and parses them
        // with Gson.
        String AliYun = SavedData.getSavedInfo(this, SavedData.AliYun);
        FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
        String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
        String secretKeyId = root.getAliYunAssumeRoleToken().getAccessKeySecret();
        String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
        // bucketName is kept in a field because deleteAliyunVideo builds each DeleteObjectRequest
        // with it.
        bucketName = root.getAliYunAssumeRoleToken().getBucketName();
        // The STS provider signs requests with the access key ID, secret and security token
        // together, so all three come from the same saved token.
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId,secretKeyId,securityToken);
        oss = new OSSClient(this, endpoint, credentialProvider);
    }


    public void getData() {

        // Request body: the user session, the coach ID from the intent as relateID, and file type
        // 5, the same type upLoadOK later sets on new records.
        JSONObject js = new JSONObject();
        try {
            js.put("visitSession", PreferencesUtil.getUserSession());
            js.put("relateID", coach.getID());
            js.put("type", 5);// 文件类型
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        VolleyJsonObject vj = new VolleyJsonObject(FileRecord_FileList_url, js);
        vj.initInterface(new JObjectInterface() {
            @Override
            public void getJsonObject(String json) {

                FileRecord_FileListRoot root = gson.fromJson(json, FileRecord_FileListRoot.class);
                // resultValid turns the parsed reply into a result code, and identityVerification
                // hands a resultType to the callback; only resultType 1 together with IsSuccess
                // counts as success.
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

                    @Override
                    public void run(int resultType) {

                        if (resultType == 1 && root.IsSuccess) {
                            fileList = root.getFileList();
                            // Only the first file is displayed and played, but the loop below
                            // records every file, so a delete removes all of them.
                            if (fileList != null && fileList.size() > 0) {
                                mTvUploadVideo.setVisibility(View.GONE);
                                // 视频封面
                                String yimghw = "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH + "w_" + SysEnv.SCREEN_WIDTH + "h_.jpg";
                                String path = "http://media-storage.example/" + fileList.get(0).getDefaultImagePath() + yimghw;
                                ImageLoader.getInstance().displayImage(path, mImgVideoImage, BlurBuilder.getOptions(R.drawable.pictures_no, R.drawable.pictures_no));
                                // videoPath now holds a storage key rather than a local path,
                                // which playVideo handles while isLocalVideo is still false.
                                videoPath = fileList.get(0).getPath();
                                filelds = new JSONArray();
                                aliyunKeys = new JSONArray();
                                // 保存删除时的id
                                for (int i = 0; i < fileList.size(); i++) {
                                    filelds.put(fileList.get(i).getID());
                                    aliyunKeys.put(fileList.get(i).getPath());
                                    aliyunKeys.put(fileList.get(i).getDefaultImagePath());
                                }
                            } else {// 没有视频
                                // With no video there is nothing to delete, so the delete button
                                // is greyed and its listener removed.
                                tvDeleteVideo.setTextColor(getResources().getColor(R.color.gray));
                                tvDeleteVideo.setOnClickListener(null);
                            }
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * 选择视频
     */
    private void selectVideo(){
        // ACTION_PICK with a video MIME type lets the user choose among videos; the Uri comes back
        // in onActivityResult under Video_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, Video_REQUEST);
    }
    @Override
    public void onClick(View v) {
        // tvChoiceVideo and tvUploadVideo both open the picker; only tvUpload starts the actual
        // upload.
        switch (v.getId()) {
            case R.id.add_course_back:// 返回
                finish();
                break;
            case R.id.tvDeleteVideo:// 删除视频
                deleteVideoPop();
                break;
            case R.id.tvChoiceVideo:// 选择视频
                selectVideo();
                break;
            case R.id.tvUpload:// 上传视频
                uploadVideo();
                break;
            case R.id.tvUploadVideo:// 上传视频
               selectVideo();
                break;
            case R.id.imgVideoImage:// 播放视频
                playVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 上传视频
     */
    public void uploadVideo() {

        // Clearing both keys makes the listener wait for two fresh results from this upload before
        // calling upLoadOK.
        videoKey = null;
        videoImageKey = null;
        List<FileInfo> info = new ArrayList<FileInfo>();
        try {
            // The extension argument keeps the dot: for /sdcard/DCIM/a.mp4, lastIndexOf finds the
            // final dot and substring yields .mp4. Both entries use videoName and videoImageName,
            // which are set only after getRealFilePath accepts a video.
            info.add(new FileInfo(videoPath, videoPath.substring(videoPath.lastIndexOf("."), videoPath.length()), 5,
                    2,AliYunPathsUtil.getAliYunPathsByType(videoName,5,this)));

            // The cover is read from the local JPEG that getRealFilePath saved under
            // COURSE_VIDEOCOVER_PATH with the same videoImageName.
            info.add(new FileInfo(COURSE_VIDEOCOVER_PATH + videoImageName, videoImageName.substring(videoImageName.lastIndexOf("."),
                    videoImageName.length()), 0, 1, AliYunPathsUtil.getAliYunPathsByType(videoImageName,0,this)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Exceptions from building the entries are only printed, so this step still runs with
        // whatever entries were added.
        try {
            // A new AliYunPathsUtil is created per upload and given the shared listener, so
            // results come back through uploadListener.onSuccess or onFailure.
            AliYunPathsUtil  aliYunPathsUtil = AliYunPathsUtil.getNewInstance(this);
            aliYunPathsUtil.initUploadData(info)
                    .setUploadListener(uploadListener)
                    .uploadFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除视频弹窗
     */
    public void deleteVideoPop() {
        // A new PopupWindow is built on each call and replaces deletePop, which the confirm path
        // dismisses after the server reply.
        View pantView = LayoutInflater.from(this).inflate(R.layout.upload_video_delete_pop, null);
        deletePop = new PopupWindow(this);
        deletePop.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        deletePop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable works with setOutsideTouchable so that a touch outside
        // dismisses the popup.
        deletePop.setBackgroundDrawable(new ColorDrawable(0));
        deletePop.setFocusable(true);
        deletePop.setOutsideTouchable(true);
        // The window is dimmed to 0.7 while the popup shows; poponDismissListener restores it to 1
        // on any dismissal, whether cancel, confirm or an outside touch.
        backgroundAlpha(0.7f);
        deletePop.setOnDismissListener(new poponDismissListener());
        deletePop.setContentView(pantView);
        pantView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Anchored at the bottom of the window with no offset.
        deletePop.showAtLocation(pantView, Gravity.BOTTOM, 0, 0);
        // 取消
        final Button btnCancel = (Button) pantView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePop.dismiss();
            }
        });
        // 确定
        final Button btnSubmit = (Button) pantView.findViewById(R.id.btnSubit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss right away; deleteVideo dismisses the popup when the
                // server answers.
                deleteVideo();
            }
        });
    }

    /**
     * 删除视频
     */
    public void deleteVideo() {

        // Request body: the session is sent twice, as visitSession and as session, and
        // qpDeleteParam carries the collected record IDs with the logged-in coach's ID as
        // relateId.
        JSONObject js = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            js.put("visitSession", PreferencesUtil.getUserSession());
            js.put("session", PreferencesUtil.getUserSession());
            param.put("fileIds", filelds);
            param.put("relateId", SavedData.LoginResultRoot.getCoach().getID());
            js.put("qpDeleteParam", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyJsonObject vj = new VolleyJsonObject(FileRecord_DeleteFiles_url, js);
        vj.initInterface(new JObjectInterface() {
            @Override
            public void getJsonObject(String json) {

                FileRecord_FileListRoot root = gson.fromJson(json,FileRecord_FileListRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

                    @Override
                    public void run(int resultType) {

                        // Storage objects are removed only after the server confirms the record
                        // delete, so a failed request leaves both the records and the files in
                        // place.
                        if (resultType == 1 && root.IsSuccess) {

                            ToolToast.showShort(getString(R.string.delete_ok));
                            // The view reverts to the empty state: picker prompt shown, cover
                            // hidden and delete disabled.
                            mTvUploadVideo.setVisibility(View.VISIBLE);
                            mImgVideoImage.setVisibility(View.GONE);
                            tvDeleteVideo.setTextColor(getResources().getColor(R.color.gray));
                            tvDeleteVideo.setOnClickListener(null);
                            //从阿里云删除
                            deleteAliyunVideo(aliyunKeys);
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                        // Dismissed for both outcomes, which also restores window alpha through
                        // the dismiss listener.
                        deletePop.dismiss();
                    }
                });
            }
        });

    }

    /**
     * 从云端删除文件
     */
    private void deleteAliyunVideo(JSONArray keys) {

        // One asynchronous delete is sent per key. Each finishes independently, failures are only
        // logged, and nothing retries or updates the UI.
        for (int i = 0; i < keys.length(); i++) {
            DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, keys.optString(i));
            oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                @Override
                public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                    // Success is only logged, through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("deletealiyunResul/t", getString(R.string.delete_ok));
                        }
                    });
                }

                @Override
                public void onFailure(DeleteObjectRequest request,
                                      ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    // clientExcepion covers local failures such as network errors, and
                    // serviceException covers error replies from the service; either may be null,
                    // so each is checked.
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
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch is matched by the request code given to startActivityForResult.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                if (resultCode == RESULT_OK) {
                    // Camera result: the photo saved under COURSE_COVER_PATH plus imageName is
                    // sent to crop at 480 pixels.
                    startPhotoZoom(Uri.fromFile(new java.io.File(COURSE_COVER_PATH, imageName)), 480, 1);
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 图库图片
                if (resultCode == RESULT_OK) {
                    // Gallery result: the picked image Uri is cropped at 480 pixels, and the last
                    // argument is passed on to the crop intent as AliYunType.
                    if (data != null)
                        startPhotoZoom(data.getData(), 480, 9);// 去裁剪
                }
                break;
            case PHOTO_REQUEST_CUT:// 结果
                // The crop intent wrote its output to this file, so it is decoded from disk rather
                // than from the returned intent; a null bitmap, as when no file was written,
                // leaves the UI unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(COURSE_COVER_PATH + imageName);
                if (bitmap != null) {
                    mImgVideoImage.setImageBitmap(bitmap);
                    mTvUploadVideo.setVisibility(View.GONE);
                    mTvUpload.setTextColor(this.getResources().getColor(R.color.white));
                    mTvUpload.setOnClickListener(this);
                }
                break;
            case Video_REQUEST:// 视频
                // Only data is checked here, not resultCode; a pick that returns no intent is
                // ignored.
                if (data != null) {
                    // 视频路径
                    Uri uri = data.getData();
                    getRealFilePath(this, uri);
                }
                break;
        }
    }
    /**
     * 获取真实路径
     *
     * @param uri     所选视频的Uri
     */
    public void getRealFilePath(final Context context, final Uri uri) {


        // A null Uri returns quietly, without a toast.
        if (null == uri)
            return;
        final String scheme = uri.getScheme();

        String data = null;
        // A Uri with no scheme or with the file scheme already carries the filesystem path.
        // Content Uris are resolved through the MediaStore DATA column, and any other scheme
        // leaves data null.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // Only the first row is read, and a missing column or an empty cursor leaves data
                // null; any cursor obtained is closed.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Every path that yields no file path ends with the same invalid-video toast and keeps the
        // previous value of videoPath.
        if (data == null) {
            ToolToast.showShort("你选择的不是有效视频");
            return;
        }
        // videoPath is replaced before the format check, so a rejected pick still overwrites the
        // previous path.
        videoPath = data;

        // The extension check is case-sensitive: /sdcard/a.mp4 gives mp4 and is accepted, while
        // a.MP4 fails. With no dot, lastIndexOf gives -1, so the whole path is compared.
        String suffix = videoPath.substring(videoPath.lastIndexOf(".") + 1, videoPath.length());
        if (suffix.equals("mp4") || suffix.equals("3gp")) {
            isLocalVideo = true;
            // Random UUID names avoid clashes in storage. The video keeps its original extension
            // with the dot, for example a UUID followed by .mp4, and the cover always ends in
            // .jpg.
            videoName = UUID.randomUUID().toString() + videoPath.substring(videoPath.lastIndexOf("."), videoPath.length());
            videoImageName = UUID.randomUUID().toString() + ".jpg";
            // The thumbnail is requested at 800 by 400 from a full-screen frame. A null result
            // means no frame could be read, so the file is treated as invalid and upload is
            // disabled.
            Bitmap bm = getVidioBitmap(videoPath, 800, 400, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            if (bm == null) {
                ToolToast.showShort("你选择的不是有效视频");
                mTvUpload.setTextColor(this.getResources().getColor(R.color.gray));
                mTvUpload.setOnClickListener(null);
                return;
            }
            mImgVideoImage.setImageBitmap(bm);
            try {
                // The cover JPEG must exist on disk because uploadVideo uploads it from
                // COURSE_VIDEOCOVER_PATH; a write failure is only printed.
                saveFile(bm, (COURSE_VIDEOCOVER_PATH + videoImageName));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // These run once a thumbnail was made, so upload is enabled for the accepted mp4 or
            // 3gp file.
            mImgVideoImage.setVisibility(View.VISIBLE);
            mTvUploadVideo.setVisibility(View.GONE);
            mTvUpload.setTextColor(this.getResources().getColor(R.color.white));
            mTvUpload.setOnClickListener(this);
        }else{
            ToolToast.showShort("你选择的不是有效视频");
        }
    }

    /**
     * 保存文件
     *
     * @param filePath 输出图片路径
     */
    public void saveFile(Bitmap bm, String filePath) throws IOException {

        // Creates the parent folders only when the target file is missing, then writes the bitmap
        // as JPEG at quality 100.
        java.io.File dirFile = new java.io.File(filePath);
        if (!dirFile.exists()) {
            dirFile.getParentFile().mkdirs();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
        try {
            // Compression errors are swallowed, so the stream is still flushed and closed; an
            // IOException from flush or close goes to the caller.
            bm.compress(CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {

        }
        bos.flush();
        bos.close();
    }

    /**
     * 获取视频缩略图
     */
    public Bitmap getVidioBitmap(String filePath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 创建指定大小的视频截图
        bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(filePath, kind), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 裁剪图片
     */
    @SuppressLint("SdCardPath")
    private void startPhotoZoom(Uri uri, int sizes, @AliYunPaths int aliyunType) {
        // Starts the system crop action with a 1:1 aspect and an output of sizes by sizes pixels,
        // which is 480 by 480 for both callers.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", sizes);
        intent.putExtra("outputY", sizes);
        // return-data false makes the crop write to EXTRA_OUTPUT instead of returning a bitmap in
        // the intent, which is why PHOTO_REQUEST_CUT decodes the file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new java.io.File(COURSE_COVER_PATH + imageName)));
        intent.putExtra("outputFormat", CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("AliYunType", aliyunType);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * 播放视频
     */
    public void playVideo() {
        Intent i = new Intent(this, PlayVideoActivity.class);
        // A freshly picked video plays from its local path. A video from the server list plays
        // from a cached copy under SavedData.basePath when that file exists; otherwise the player
        // gets the storage key and the cache path.
        if (isLocalVideo) {
            i.putExtra("myLocalUrl", videoPath);
        } else {
            java.io.File f = new java.io.File(SavedData.basePath + videoPath);
            if (f.exists()) {
                i.putExtra("myLocalUrl", SavedData.basePath + videoPath);
            } else {
                i.putExtra("aliyun_key", videoPath);
                i.putExtra("cache", SavedData.basePath + videoPath);
            }
        }
        startActivity(i);
    }

    /**
     * Sets the whole window's alpha, from 0.0 to 1.0; the delete popup uses 0.7 while shown and 1
     * on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity whenever the delete popup closes, undoing the 0.7 dim set when
     * it opened.
     */
    class poponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1);
        }
    }

    @Override
    public void upLoadOK(boolean ok, String type) {
        // upLoadOK is reached from the upload listener, which AliYunPathsUtil calls on the UI
        // thread; the views and the request are handled there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the list reply found an existing video, its ID is reused on the new record;
                // otherwise the ID stays unset.
                FileRecord f = new FileRecord();
                if (fileList != null && fileList.size() > 0) {
                    f.setID(fileList.get(0).getID());
                }
                // Both keys are set at this point, because the listener calls upLoadOK only once
                // each is non-empty; type 5 matches the type that getData lists.
                f.setPath(videoKey);
                f.setDefaultImagePath(videoImageKey);
                f.setType(5);// 视频
                uploadFile(UploadCoachVideoActivity.this, FileRecord_Add_url, SavedData.LoginResultRoot.getCoach().getID(), f);
            }
        });
    }

    /**
     * Instance field initialisers run before onCreate regardless of their position in the class,
     * so this URL is ready when upLoadOK uses it.
     */
    String FileRecord_Add_url = PreferencesUtil.getServiceUrl() + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_Add";

    /**
     * 添加资源
     */
    public void uploadFile(final Context context, String url, String relateId, FileRecord f) {
        JSONObject jsonObject = new JSONObject();
        JSONObject QP_FileRecord_Add = new JSONObject();
        try {

            // The FileRecord is serialised with Gson and parsed back into a JSONObject, so it
            // nests as an object under FileRecord rather than as a string.
            QP_FileRecord_Add.put("FileRecord", new JSONObject(gson.toJson(f)));
            QP_FileRecord_Add.put("RelateId", relateId);

            jsonObject.put("visitSession", PreferencesUtil.getUserSession());
            jsonObject.put("addRequest", QP_FileRecord_Add);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyJsonObject js = new VolleyJsonObject(url, jsonObject);
        js.initInterface(new JObjectInterface() {
            @Override
            public void getJsonObject(String json) {

                final FileRecord_AddRoot root = gson.fromJson(json, FileRecord_AddRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {

                        // Only resultType is checked here, not IsSuccess; type 3 shows the server
                        // prompt, and other types do nothing.
                        if (resultType == 1) {
                            newAddOK(true);

                            // The arrays may still be null when the list reply found no files, so
                            // they are created on first use.
                            if (filelds == null) {
                                filelds = new JSONArray();
                            }
                            // 保存删除时需要的id
                            if (root != null && root.getFileRecord() != null) {
                                filelds.put(root.getFileRecord().getID());
                            }
                            if (aliyunKeys == null) {
                                aliyunKeys = new JSONArray();
                            }
                            aliyunKeys.put(videoKey);
                            aliyunKeys.put(videoImageKey);
                        } else if (resultType == 3) {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void newAddOK(boolean ok) {
        // After a successful add, the upload button stays disabled until another video is chosen,
        // and delete becomes available.
        ToolToast.showShort(getString(R.string.upload_ok));

        // 禁用上传按钮
        mTvUpload.setTextColor(getResources().getColor(R.color.gray));
        mTvUpload.setOnClickListener(null);

        // 删除按钮设为可点击
        tvDeleteVideo.setTextColor(getResources().getColor(R.color.white));
        tvDeleteVideo.setOnClickListener(this);
        count = 0;
    }

    private int count = 0;
}
