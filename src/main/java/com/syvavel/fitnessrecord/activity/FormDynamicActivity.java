/*
 * Lets a gym member compose a post from text, photos taken with the camera or picked in the album,
 * and the current location, then submits it to the fitness service. When the view is built,
 * getData reads the intent extras (text, record id, images already in the object store),
 * initAliyun builds an OSS client from saved temporary credentials, and the location client starts
 * writing address and coordinates into fields. On save, initDataAndUpload splits the selected
 * images: stored ones are copied to new keys and local files are uploaded, and each resulting key
 * goes into selectFsrImages. Counter fields decide when every transfer has finished, and
 * setDataToInterface then posts the JSON request. New photos arrive through the shared
 * Bimp.tempSelectBitmap list, which onRestart merges into ImageItemList.
 */
package com.syvavel.fitnessrecord.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.syvavel.adapter.TwoTypesLoadAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.bean.FsrImage;
import com.syvavel.fitnessrecord.bean.FsrRecordToSayNewsRoot;
import com.syvavel.fitnessrecord.bean.RequestSayNews;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loadpic.AlbumActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.utils.AlbumHelper;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.MyFileUtils;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.Res;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.NoScrollGridView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  健身房成员发表健身动态
 *  1、连接阿里云图片操作接口
 * @function: 发布动态Activity
 */
public class FormDynamicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        BDLocationListener {
    private EditText formDynamic_edittext;
    private NoScrollGridView formDynamic_gridview;

    private String content;
    private TwoTypesLoadAdapter adapter;
    /**
     * Request code for the camera intent started in photo(); onActivityResult matches on it.
     */
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * Backs the grid adapter. Stored images from the intent come first, and camera or album items
     * are appended in onRestart. Tapping a cell toggles isSelected, and only selected items are
     * sent when saving.
     */
    private ArrayList<ImageItem> ImageItemList;
    /**
     * Created anew by SaveOpenCourseDiaLog on each save tap. Every copy, upload and submit
     * completion path dismisses it.
     */
    private AlertDialog savedlg;
    /**
     * Set at construction to the activity itself. It is used as an Activity in the upload failure
     * callbacks.
     */
    private Context context = this;
    /**
     * Taken unchanged from the intent extras and sent back with the request.
     */
    private String fsrRecordID;
    /**
     * Holds the stored images passed in for editing, as object keys rather than full addresses.
     * initDataAndUpload reads it by the same position as ImageItemList.
     */
    private List<FsrImage> FsrImages;  //存放已经上传到阿里云上的图片
    /**
     * Built once, at construction, from the service URL saved in preferences.
     */
    private String FsrRecordToSayNews_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordToSayNews";
    private Gson gson = new Gson();
    /**
     * Collects the object keys of copied and uploaded images during a save. It is sent as the
     * post's images and cleared after a response or a failure.
     */
    private List<FsrImage> selectFsrImages = new ArrayList<>();
    /**
     * AddrStr, latitude and lontitude are overwritten by each location callback. Before the first
     * fix they stay null and 0.
     */
    private String AddrStr;
    private double latitude;
    private double lontitude;
    private ProgressBar formDynamic_pbLoading;

    /**
     * Created in initView and stopped in destroy.
     */
    public LocationClient mLocationClient = null;

    private OSS oss;
    /**
     * Comes from the saved token. It is used as both source and destination bucket, so copies stay
     * inside one bucket.
     */
    private String bucketName;
    private OSSCredentialProvider credentialProvider;
    /**
     * copySuccessCount counts finished copies against needUploadNetPicCount, the number of
     * selected stored images. needUploadLocalPicCount is the number of selected local files that
     * have an upload path. All three are reset by clearInitData, and by a copy failure.
     */
    private int copySuccessCount = 0;
    private int needUploadNetPicCount = 0;
    private int needUploadLocalPicCount = 0;

    @Override
    public int bindLayout() {
        return R.layout.form_dynamic;
    }

    /**
     * getData runs after the edit text and grid are found, because it writes text into the editor
     * and may attach the adapter. initLocation runs after mLocationClient exists, because it
     * configures and starts it.
     */
    @Override
    public void initView(View view) {

        // Registers a weak reference to this activity with the application object.
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(this));
        Res.init(this);

        TextView formDynamic_back = (TextView) view.findViewById(R.id.formDynamic_back);//返回上一个
        TextView formDynamick_save = (TextView) view.findViewById(R.id.formDynamick_save);//获取完成
        formDynamic_pbLoading = (ProgressBar) view.findViewById(R.id.formDynamic_pbLoading);//获取进度

        ImageView formDynamic_photo = (ImageView) view.findViewById(R.id.formDynamic_photo);//照相
        ImageView formDynamic_pics = (ImageView) view.findViewById(R.id.formDynamic_pics);//相册
        formDynamic_photo.setOnClickListener(this);
        formDynamic_pics.setOnClickListener(this);
        formDynamic_back.setOnClickListener(this);
        formDynamick_save.setOnClickListener(this);

        formDynamic_edittext = (EditText) view.findViewById(R.id.formDynamic_edittext);
        formDynamic_gridview = (NoScrollGridView) view.findViewById(R.id.formDynamic_gridview);
        //把默认按下的背景屏蔽掉
        formDynamic_gridview.setSelector(new ColorDrawable(0));
        // Cell taps go to onItemClick, which toggles selection.
        formDynamic_gridview.setOnItemClickListener(this);

        //获取和编辑状态下都需要
        getData();
        //初始化阿里云
        initAliyun();

        // The location client gets the application context, and this activity is its listener
        // through onReceiveLocation.
        mLocationClient = new LocationClient(this.getApplicationContext());
        mLocationClient.registerLocationListener(this);    //注册监听函数

        initLocation();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Undoes the listener registration and the start done in initView.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.formDynamic_back:
                // Asks for confirmation before leaving. On confirm it drops pending picks,
                // finishes every activity in PublicWay.activityList, then finishes this one.
                // onKeyDown does the same for the back key.
                ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {

                    public void leaveState(boolean isLeave) {
                        if (isLeave) {
                            Bimp.tempSelectBitmap.clear();
                            clearData();  //clearData()处理所有的Activity退出操作。
                            finish();
                        }
                    }
                });
                break;
            case R.id.formDynamick_save:
                // The dialog is created before uploading starts because every completion path
                // calls savedlg.dismiss().
                SaveOpenCourseDiaLog();
                initDataAndUpload();  //判断图片的上传类型,并调用不同的方法进行阿里云图片操作
                break;
            case R.id.formDynamic_photo:
                photo();
                break;
            case R.id.formDynamic_pics:
                // Album picks come back through Bimp.tempSelectBitmap, which onRestart reads when
                // this activity returns.
                Intent intent = new Intent(context, AlbumActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化数据并上传到阿里云
     */
    private void initDataAndUpload() {
        //判断是否有图片
        if (ImageItemList.size() == 0) {
            //没有图片,直接提交数据
            setDataToInterface();
        } else {
            //定义list,保存已上传到阿里云的图片的数据
            List<ImageItem> ImageItems1 = new ArrayList<ImageItem>();
            //保存需要本地上传的图片数据集合-imageItem中uploadImagePath是图片的存储地址
            List<ImageItem> ImageItems2 = new ArrayList<ImageItem>();
            //判断哪些已经上传到阿里云，哪些没有
            for (int j = 0; j < ImageItemList.size(); j++) {
                // Partitions the grid items. Unselected items are skipped. Selected stored items
                // go to ImageItems1 with their stored key. Selected local items go to ImageItems2
                // only if they have an upload path. For example, 2 selected stored images, 1
                // selected camera shot and 1 unselected stored image give a net count of 2 and a
                // local count of 1.
                ImageItem imageItem = ImageItemList.get(j);
                //判断是否选中
                if (imageItem.isSelected) {
                    //判断是否图片已经上传到阿里云
                    if (imageItem.isUploaded) {
                        //选取已经上传到阿里云的图片
                        ImageItem imageItem1 = new ImageItem();
                        //不需要设置uploadImagePath
                        imageItem1.setImagePath(FsrImages.get(j).getPath());
                        ImageItems1.add(imageItem1);
                        // These counts add to whatever the fields already hold. They return to
                        // zero only through clearInitData or a copy failure.
                        needUploadNetPicCount++;
                    } else {
                        //选取需要上传的本地图片
                        ImageItem imageItem2 = new ImageItem();
                        //只需要选择需要上传的，把本地图片地址添加到上传对象中
                        String uploadPath=ImageItemList.get(j).getUploadImagePath();
                        // A selected local item without an upload path is left out of both lists
                        // and both counts.
                        if(uploadPath!=null){
                            imageItem2.uploadImagePath = uploadPath;
                            ImageItems2.add(imageItem2);
                            needUploadLocalPicCount++;
                        }
                    }
                }
            }
            //判断已经上传阿里云图片有多少，进行分类型处理
            if(needUploadNetPicCount > 0 ){
                //进行已经上传到阿里云服务器的图片执行拷贝
                for (int i = 0; i < ImageItems1.size(); i++) {
                    // Copies each stored image to a fresh key. Local uploads wait until every copy
                    // has succeeded; the copy callback starts them. The destination name is a
                    // random UUID plus the source extension, so "x/y.jpg" becomes UUID + ".jpg"
                    // before AliYunPathsUtil builds the full key. A key without a dot makes
                    // substring(-1) throw.
                    ImageItem imageItem = ImageItems1.get(i);
                    //获得阿里云图片地址
                    String srcKey = imageItem.getImagePath();
                    //获取拷贝图片最后路径
                    String destKey = AliYunPathsUtil.getAliYunPathsByType(UUID.randomUUID().toString() + srcKey.substring(srcKey.lastIndexOf(".")), 12, this);
                    //进行拷贝
                    copyAliyunData(srcKey, destKey, ImageItems2);
                }
            }else if(needUploadLocalPicCount>0){
                //直接上传到阿里云
                for (int k = 0; k < ImageItems2.size(); k++) {
                    // Only local files are selected here, so each file is uploaded by its own
                    // AliYunPathsUtil instance. All of them report to uploadListener, which counts
                    // completions.
                    ImageItem imageItem = ImageItems2.get(k);
                    //获取本地图片地址
                    String localPath = imageItem.getUploadImagePath();
                    //通过文件路径获得文件
                    File dirFile = new File(localPath);
                    //得到文件名
                    String name = dirFile.getName();
                    //生成阿里云上的存储路径
                    String aliyunKey = AliYunPathsUtil.getAliYunPathsByType(UUID.randomUUID().toString() + name.substring(name.lastIndexOf(".")), 12, this);
                    //做图片上传阿里云操作
                    List<AliYunPathsUtil.FileInfo> info = new ArrayList<AliYunPathsUtil.FileInfo>();
                    // Passes the local path, its extension from the last dot, and the generated
                    // key.
                    info.add(new AliYunPathsUtil.FileInfo(localPath, localPath.substring(localPath.lastIndexOf("."), localPath.length()), 12, 1,aliyunKey));
                    try {
                        //进行上传阿里云操作
                        AliYunPathsUtil.getNewInstance(this)
                                .initUploadData(info)
                                .setIsLoading(false)
                                .setUploadListener(uploadListener)
                                .uploadFiles();
                    } catch (Exception e) {
                        // An exception while starting an upload is only printed. The key is still
                        // added below.
                        e.printStackTrace();
                    }
                    //进行阿里云图片上传之后数据处理
                    FsrImage ri = new FsrImage();
                    // The key is added when the upload starts, not when it ends. selectFsrImages
                    // therefore already holds every key when the listener sees the last
                    // completion, and the failure paths clear it.
                    ri.setPath(aliyunKey);
                    //将图片相关信息添加到开始定义的集合中
                    selectFsrImages.add(ri);
                }
            }else{
                // Reached when no selected item was usable, for example when nothing is selected.
                // The text and location are then posted with no images.
                setDataToInterface();
            }
        }
    }

    //统计判断图片上传是否完成
    private AliYunPathsUtil.UploadListener uploadListener = new AliYunPathsUtil.UploadListener() {
        // Each success raises UploadedCounts. When successes plus failures reach
        // needUploadLocalPicCount, the UI thread dismisses the dialog, then submits if nothing
        // failed or shows a toast and drops the keys, and finally resets the counters. With 3
        // files, 2 successes and 1 failure, the third callback sees 2 + 1 == 3 and shows the
        // toast.
        @Override
        public void onSuccess(String key, int mAttachType) {
            UploadedCounts++;
            if ((UploadedCounts + unUploadedCounts) == needUploadLocalPicCount) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savedlg.dismiss();
                        if (unUploadedCounts == 0) {
                            //进行数据交互
                            setDataToInterface();
                        } else {
                            ToolToast.showShort("上传失败");
                            selectFsrImages.clear();
                        }
                        clearInitData();
                    }
                });
            }
        }
        // A failure is counted on the UI thread and runs the same completion check. Once every
        // file has reported, the dialog closes, the counters reset and the collected keys are
        // dropped.
        @Override
        public void onFailure() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unUploadedCounts++;
                    if ((UploadedCounts + unUploadedCounts) == needUploadLocalPicCount) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                savedlg.dismiss();
                                if (unUploadedCounts > 0) {
                                    ToolToast.showShort("发布失败");
                                }
                                clearInitData();
                                selectFsrImages.clear();

                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Success and failure tallies for local uploads, compared against needUploadLocalPicCount and
     * reset by clearInitData.
     */
    private int UploadedCounts = 0;
    private int unUploadedCounts = 0;
    private int fileSetOK = 0;

    private void copyAliyunData(String srcKey, final String destKey, final List<ImageItem> ImageItems2) {
                //创建阿里云复制图片请求
                CopyObjectRequest copyObjectRequest = new CopyObjectRequest(bucketName, srcKey, bucketName, destKey);
                // Asks the server to copy the object within bucketName, so the stored image is not
                // downloaded.
                oss.asyncCopyObject(copyObjectRequest, new OSSCompletedCallback<CopyObjectRequest, CopyObjectResult>() {
                    @Override
                    public void onSuccess(CopyObjectRequest copyObjectRequest, CopyObjectResult result) {
                        Log.d("copyObject", "copy success!");
                        final boolean allCopied;
                        // Copy callbacks can arrive on different SDK threads. The count, the list
                        // append and the comparison happen under one lock. Each callback compares
                        // only after its own increment, so the count meets the fixed target at
                        // exactly one callback, and only that one starts the next stage.
                        synchronized (FormDynamicActivity.this) {
                            //进行拷贝工作,拷贝成功之后,进行数据交互
                            copySuccessCount = copySuccessCount += 1;
                            //拷贝完成之后,将destKey给selectFsrImages集合
                            FsrImage fsrImage = new FsrImage();
                            fsrImage.setPath(destKey);
                            //添加到集合中用于统一添加到接口的数据
                            selectFsrImages.add(fsrImage);
                            allCopied = copySuccessCount == needUploadNetPicCount;
                        }
                        if (allCopied) {
                            //说明全部拷贝完成,进行数据交互
                            if (ImageItems2.size() == 0) {
                                //直接进行数据交互
                                savedlg.dismiss();
                                clearInitData();
                                setDataToInterface();
                            } else {
                                //重复上面方法set数据和上传
                                for (int k = 0; k < ImageItems2.size(); k++) {
                                    ImageItem imageItem = ImageItems2.get(k);
                                    //获取本地图片地址
                                    String localPath = imageItem.getUploadImagePath();
                                    //通过文件路径获得文件
                                    File dirFile = new File(localPath);
                                    //得到文件名
                                    String name = dirFile.getName();
                                    //生成阿里云上的存储路径
                                    String aliyunKey = AliYunPathsUtil.getAliYunPathsByType(UUID.randomUUID().toString() + name.substring(name.lastIndexOf(".")), 12, FormDynamicActivity.this);
                                    //做图片上传阿里云操作
                                    List<AliYunPathsUtil.FileInfo> info = new ArrayList<AliYunPathsUtil.FileInfo>();
                                    info.add(new AliYunPathsUtil.FileInfo(localPath, localPath.substring(localPath.lastIndexOf("."), localPath.length()), 12, 1,aliyunKey));
                                    try {
                                        //进行上传阿里云操作
                                        AliYunPathsUtil.getNewInstance(FormDynamicActivity.this)
                                                .initUploadData(info)
                                                .setIsLoading(false)
                                                .setUploadListener(uploadListener)
                                                .uploadFiles();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //将数据存入集合中
                                    FsrImage ri = new FsrImage();
                                    ri.setPath(aliyunKey);
                                    //将图片相关信息添加到开始定义的集合中
                                    selectFsrImages.add(ri);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CopyObjectRequest copyObjectRequest, ClientException e, ServiceException e1) {
                        // 请求异常
                        synchronized (FormDynamicActivity.this) {
                            // Zeroing the target means copies that finish later never reach
                            // allCopied, because their count is at least 1.
                            copySuccessCount = 0;
                            needUploadNetPicCount = 0;
                            needUploadLocalPicCount = 0;
                            selectFsrImages.clear();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                savedlg.dismiss();
                                ToolToast.showShort("发布失败");
                            }
                        });
                        // A client exception is printed. For a service exception, the error code,
                        // request id, host id and raw message are logged.
                        if (e != null) {
                            // 本地异常如网络异常等
                            e.printStackTrace();
                        }
                        if (e1 != null) {
                            // 服务异常
                            Log.e("ErrorCode", e1.getErrorCode());
                            Log.e("RequestId", e1.getRequestId());
                            Log.e("HostId", e1.getHostId());
                            Log.e("RawMessage", e1.getRawMessage());
                        }
                    }
                });
    }

    private void SaveOpenCourseDiaLog() {
        // Not cancelable, so the user cannot dismiss it while transfers are still running.
        savedlg = ToolAlert.getLoading(this);
        savedlg.setMessage("发布中，请稍等!");
        savedlg.setCancelable(false);
    }

    /**
     * 提交图片到阿里云上的方法
     *
     * @param objectKey      objectKey表示您上传文件到OSS后在存储空间中的文件名称。
     * @param uploadFilePath uploadFilePath表示本地文件的完整路径，例如/sdcard/sampleFile.jpg。
     */
    public void upload(final Context context, String objectKey, String uploadFilePath) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // Uploads one file with a direct put request and the same counters as uploadListener. On a
        // mixed result, success completion only shows a toast and leaves selectFsrImages as it is.
        // The context argument is cast to Activity on failure, so it must be an Activity.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UploadedCounts++;
                if ((UploadedCounts + unUploadedCounts) == needUploadLocalPicCount) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savedlg.dismiss();
                            if (unUploadedCounts == 0) {
                                //进行数据交互
                                setDataToInterface();
                            } else {
                                ToolToast.showShort("上传失败");
                            }
                            clearInitData();
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unUploadedCounts++;
                        if ((UploadedCounts + unUploadedCounts) == needUploadLocalPicCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    savedlg.dismiss();
                                    if (unUploadedCounts > 0) {
                                        ToolToast.showShort("发布失败");
                                    }
                                    clearInitData();
                                    selectFsrImages.clear();

                                }
                            });
                        }
                    }
                });
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务端异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 清空数据
     */
    private void clearInitData() {
        // Zeroes every progress counter so the next save starts its counts from zero.
        // selectFsrImages is left alone.
        this.UploadedCounts = 0;
        this.unUploadedCounts = 0;
        this.fileSetOK = 0;
        copySuccessCount = 0;
        needUploadNetPicCount = 0;
        needUploadLocalPicCount = 0;
    }

    /**
     * 将数据传输到服务器
     */
    private void setDataToInterface() {
        // Assembles the request body: the last location fix (null address and 0 coordinates if
        // none arrived), the current editor text, and the keys collected in selectFsrImages.
        JSONObject js = new JSONObject();
        RequestSayNews rsn = new RequestSayNews();
        //定位信息
        rsn.setAddress(AddrStr);
        rsn.setLatitude(latitude);
        rsn.setLongitude(lontitude);
        //把edittext里面的文字拿来
        content = formDynamic_edittext.getText().toString();
        rsn.setContent(content);
        //以上为拷贝组装数据
        rsn.setImages(selectFsrImages);
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("fsrRecordID", fsrRecordID);
            // The bean is serialized by Gson and reparsed, so it nests as a JSON object rather
            // than a quoted string.
            js.put("requestSayNews", new JSONObject(gson.toJson(rsn)));
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever was put
            // before it.
            e.printStackTrace();
        }
        //提交请求并解析返回结果
        VolleyJsonObject vj = new VolleyJsonObject(FsrRecordToSayNews_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String result) {
                // resultValid turns the parsed root into resultType. identityVerification then
                // decides whether the runnable runs.
                FsrRecordToSayNewsRoot root = gson.fromJson(result, FsrRecordToSayNewsRoot.class);
                int resultType = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        savedlg.dismiss();
                        // When IsSuccess is true, resultType 1 opens the success page with the
                        // returned id as DynamicID and finishes this page, and resultType 3 shows
                        // the server prompt.
                        if (!root.IsSuccess) {
                            ToolToast.showShort(root.PromptText);
                        } else {
                            if (resultType == 1) {
                                ToolToast.showShort("发布成功");
                                Intent intent = new Intent(FormDynamicActivity.this, LaunchDynamicSuccessActivity.class);
                                String id = root.getReturnData();
                                intent.putExtra("DynamicID", id);
                                startActivity(intent);
                                finish();
                            } else if (resultType == 3) {
                                ToolToast.showShort(root.PromptText);
                            }
                        }
                    }
                });
                // The keys are cleared once the response is handled, so a retry builds the list
                // again.
                selectFsrImages.clear();
            }
        });
    }

    private void clearData() {

        // Finishes every non-null activity in the shared PublicWay list.
        for (int i = 0; i < PublicWay.activityList.size(); i++) {
            if (null != PublicWay.activityList.get(i)) {
                PublicWay.activityList.get(i).finish();
            }
        }
    }

    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size shot to a fixed image.jpg at the external storage root,
        // so each shot replaces the previous one. onActivityResult reads the same path.
        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A successful shot is decoded at reduced size, turned upright, and saved under a
                // UUID name in MyFileUtils.SDPATH. It is then queued in Bimp.tempSelectBitmap with
                // both its display and upload paths set to that saved file, and onRestart merges
                // it.
                if (resultCode == Activity.RESULT_OK) {
                    //上传用唯一的字符串
                    String fileName = UUID.randomUUID().toString();
                    //拍照保存的文件
                    String loadFilename = Environment.getExternalStorageDirectory() + "/image.jpg";
                    //适配机型得到文件返回来并进行旋转操作
                    Bitmap bmp = getAdapterDeviceBitmap(loadFilename);
                    if (bmp != null) {
                        //调用saveBitmap方法保存文件
                        MyFileUtils.saveBitmap(bmp, fileName);
                        //获得完整路径
                        String path = MyFileUtils.SDPATH + fileName + ".jpg";
                        ImageItem takePhoto = new ImageItem();
                        //设置图片的路径
                        takePhoto.setImagePath(path);
                        //设置需要上传的本地路径
                        takePhoto.setUploadImagePath(path);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        //图片已保存,释放内存
                        bmp.recycle();
                    }
                }
                /**
                 * 解决拍摄的图片,刷新图片没有显示正确旋转过来的图片的问题
                 */
                if (AlbumActivity.contentList == null) {
                    // Runs whatever the result code was. It fills the static album list only while
                    // that list is still null.
                    AlbumHelper helper = AlbumHelper.getHelper();
                    /**
                     * 把上下文context传进去并初始化一个图片ImageBucket
                     */
                    helper.init(getApplicationContext());
                    //初始化contentList并进行赋值
                    AlbumActivity.contentList = helper.getImagesBucketList(false);
                }
                break;
        }
    }

    /**
     * 适配机型旋转的方法
     * @param bmpFilename
     * @return
     */
    private Bitmap getAdapterDeviceBitmap(String bmpFilename) {

        // Decodes in two passes. The bounds-only pass reads the size, the size and screen give a
        // sample size, and the second pass decodes the file by path at that sample size. It then
        // rotates the bitmap to match its EXIF orientation.
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        /**
         * 在为true的情况下解析图片不会占内存,只是得到宽高信息
         */
        BufferedInputStream infile = null;

        Bitmap bitmap = null;

        try {
            // This stream serves only the bounds pass. The full decode reopens the file by path.
            infile = new BufferedInputStream(new FileInputStream(
                    new File(bmpFilename)));
            /**
             * 把图片加进去进行一次操作读,没有占用内存，但是已经把信息存储到BitmapFactory.Options中,再把BitmapFactory中的信息设置给BitmapFactory.Options
             */
            BitmapFactory.decodeStream(infile, null, opts);

            Point myScreenSize = getDeviceScreenSize();

            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            /**
             * 根据图片宽高和屏幕宽高计算采样率
             */
            opts2.inSampleSize = calculateInSampleSize(opts, myScreenSize.x,
                    myScreenSize.y);

            opts2.inJustDecodeBounds = false;

            // A nonzero angle rotates the decoded bitmap and recycles the unrotated one.
            int angle = readPictureDegree(bmpFilename);

            if (angle == 0) {
                bitmap = BitmapFactory.decodeFile(bmpFilename, opts2);
            } else {
                bitmap = BitmapFactory
                        .decodeFile(bmpFilename, opts2);
                bitmap = rotateBitmapByDegree(bitmap, angle);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (infile != null) {
                    infile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still exceed the
     * target. For a 3000x4000 image on a 720x1280 screen the halves are 1500 and 2000. At 1, 2000
     * > 1280 and 1500 > 720, so it becomes 2. At 2, 1000 is not above 1280, so the loop stops at
     * 2. The result is always a power of two. Zero bounds from a failed decode give 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // 按2的倍数增大inSampleSize,直到缩小后的一半宽高不再都大于目标宽高
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns the display's current pixel size, which follows the screen orientation.
     */
    private Point getDeviceScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return new Point(dm.widthPixels, dm.heightPixels);

    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF rotate-90, rotate-180 and rotate-270 tags to degrees. Any other
        // orientation, a missing tag or a read error gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:

                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:

                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /*
     * 旋转图片
     * @param bm
     * @param degree
     * @return Bitmap
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Makes a filtered, rotated copy of bm, which must not be null. If memory runs out the
        // original is returned. The original is recycled only when a new bitmap replaced it.
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection decides which items initDataAndUpload sends.
        ImageItemList.get(position).setSelected(
                !ImageItemList.get(position).isSelected());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same leave confirmation as the back button. The method returns
        // false for every key, leaving the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {

                public void leaveState(boolean isLeave) {
                    if (isLeave) {
                        Bimp.tempSelectBitmap.clear();
                        clearData();  //clearData()处理所有的Activity退出操作。
                        finish();
                    }
                }
            });
        }
        return false;
    }

    public void getData() {

        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            // A non-empty Content extra marks edit mode and fills the editor with the cursor at
            // the end. Images may be absent, leaving FsrImages null.
            if (b != null) {
                //这里传的是动态的内容:区分编辑状态和添加状态
                content = b.getString("Content");
                //隐藏域
                fsrRecordID = b.getString("fsrRecordID");
                /**
                 * 此处进行编辑保存数据的修改
                 */
                FsrImages = (ArrayList<FsrImage>) b.getSerializable("Images");
                //从上一个页面把内容拿过来如果是编辑状态,如果是添加状态就配置为null---看content这个字段
                if (!TextUtils.isEmpty(content)) {
                    formDynamic_edittext.setText(content);
                    formDynamic_edittext.setSelection(content.length());
                }
            }
        }
        //这里直接new一个
        ImageItemList = new ArrayList<ImageItem>();
        /**
         * 添加到图片对象集合
         */
        initUploaedPics();
    }

    private void initUploaedPics() {
        //说明是编辑状态传入过来已经加载过的已经上传到阿里云的图片文件
        if (FsrImages != null) {
            // Each stored image becomes a preselected, already-uploaded item. Its display address
            // is a fixed base plus its key, and its thumbnail address adds a fixed suffix.
            // FsrImages keeps the bare key for copying.
            for (int i = 0; i < FsrImages.size(); i++) {
                //在这进行操作把path加入到imagePath中
                ImageItem imageItem = new ImageItem();
                //阿里云上的图片路径
                String url = "http://image-storage.example/" + FsrImages.get(i).getPath();
                String thumbnail_url = url + "@200h_200w_0e";
                imageItem.setImagePath(url);
                imageItem.setThumbnailPath(thumbnail_url);
                //把选中状态强制设置为true
                imageItem.setSelected(true);
                //同样不用修改uploadImagePath,因为它有默认配置
                //表示已经上传到阿里云,在点击保存之后直接设置数据不用进行上传操作
                imageItem.setUploaded(true);
                //把ID放入到对象中
                imageItem.setImageId(FsrImages.get(i).getID());
                //把对象放入到ImageItemList中
                ImageItemList.add(imageItem);
            }
        }
        //判断有没有图片对象,有的话就展示在页面上
        if (ImageItemList.size() > 0) {
            showInfo(ImageItemList);
        }
    }

    private void initAliyun() {
        String endpoint = "http://img-cn-hangzhou.aliyuncs.com";
        /**
         * 获取保存的阿里云临时授权信息
         */
        String AliYun = SavedData.getSavedInfo(context, SavedData.AliYun);
        // Requires the temporary credentials to have been saved earlier. If SavedData has no
        // value, root is null and these calls fail.
        FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
        String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
        String secretKeyId = root.getAliYunAssumeRoleToken().getAccessKeySecret();
        String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
        bucketName = root.getAliYunAssumeRoleToken().getBucketName();
        /**
         * 调用阿里云工具
         */
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, secretKeyId, securityToken);
        // The client signs every copy and upload with the temporary key pair and security token.
        oss = new OSSClient(context, endpoint, credentialProvider);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        /**
         * Hight_Accuracy表示高精度定位模式，这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        /**
         * 定位请求的间隔时间,以毫秒为单位
         */
        int span = 1000;
        option.setScanSpan(span);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用GPS
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，设置定位时是否需要返回位置描述
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否返回POI结果
        option.setIsNeedLocationPoiList(true);
        //可选，设置stop时是否杀死定位服务进程
        option.setIgnoreKillProcess(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * The adapter is bound on the first call to the list passed in. Later calls only notify it, so
     * that same list instance must be the one that changes.
     */
    private void showInfo(final ArrayList<ImageItem> imageItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new TwoTypesLoadAdapter(context, imageItems);
                    adapter.setState(true);
                    formDynamic_gridview.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Merges pending picks as clones marked selected, then clears the shared list so returning
        // again adds nothing twice. An item that cannot be cloned is skipped.
        int counts = Bimp.tempSelectBitmap.size();
        //添加到当前对象中
        for (int i = 0; i < counts; i++) {
            ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
            ImageItem _imageItem = new ImageItem();
            try {
                _imageItem = (ImageItem) imageItem.clone();
                //把这个对象保存
                _imageItem.setSelected(true);
                ImageItemList.add(_imageItem);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        Bimp.tempSelectBitmap.clear();
        if (ImageItemList.size() > 0) {
            showInfo(ImageItemList);
        }
        super.onRestart();
    }

    /**
     * Treats Double.MIN_VALUE as no coordinate and stores 0 instead, and stores an empty string
     * for a null address.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

        //获取详细地址信息
        AddrStr = location.getAddrStr() != null ? location.getAddrStr() : "";
        //获取纬度信息
        latitude = location.getLatitude() != Double.MIN_VALUE ? location.getLatitude() : 0;
        //获取经度信息
        lontitude = location.getLongitude() != Double.MIN_VALUE ? location.getLongitude() : 0;
    }
}
