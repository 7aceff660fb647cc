/*
 * Screen for writing and publishing a long article made of a title, a cover image and a rich-text
 * body of text and pictures, with an emoji panel. initView wires the views, builds the emoji panel
 * and starts a repeating location client whose callback keeps the latest address and coordinates
 * in fields. Cover and body images come back through onActivityResult as local paths. saveLongWen
 * checks the cover, title and body, then starts one upload per image and swaps each local path in
 * the article for its remote path. Each upload success bumps a shared counter, and when it equals
 * the started count, UploadFinshSaveData posts the article JSON and opens the success screen.
 */
package com.syvavel.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Article;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.ImageSize;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.fitnessrecord.activity.LaunchDynamicSuccessActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.FileUtils;
import com.syvavel.utils.MyFileUtils;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.InterceptLinearLayout;
import com.syvavel.view.utils.RichTextEditor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's SimpleDateFormat warning is suppressed because getPhotoFileName builds its format without
 * an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class LaunchLongDynamicActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {

    private TextView tv_ok;
    private TextView tv_back;
    private EditText et_name;
    private RichTextEditor richText;
    private InterceptLinearLayout line_intercept;
    private LinearLayout line_addImg, line_rootView;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell camera,
     * gallery body-image and cover results apart.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private final int REQUEST_COVER_IMAGE = 400;
    private final int ADDR_ACTIVITY = 300;
    /**
     * Target file for a camera shot; set in openCamera and read back in onActivityResult, so it
     * must hold its value until the camera returns.
     */
    private File mCameraImageFile;
    // 文件工具类
    private FileUtils mFileUtils;
    /**
     * Set when the rich-text area is clicked and cleared when the title gains focus or the
     * keyboard closes; the global-layout listener reacts to keyboard changes only while it is
     * true.
     */
    private boolean isEditTouch;
    /**
     * Records that a keyboard-up layout was seen, so that a later smaller height difference can be
     * read as the keyboard closing.
     */
    private boolean isKeyBoardUp;
    private ImageView imgBiaoqing;
    protected EaseEmojiconMenuBase emojiconMenu;
    private FrameLayout emojiconMenuContainer;
    private List<EaseEmojiconGroupEntity> emojiconGroupList;
    private TextView tvAddLongWen;
    /**
     * The flag is false between an emoji-panel action and the next layout pass, which resets it,
     * so that the keyboard hiding for the panel does not also hide the image toolbar.
     */
    private boolean isBiaoqing = true;//用来判断是否是点击表情导致的软键盘的消失与显现

    private ImageView imgCover;
    private LinearLayout layoutCoverUpload;
    private TextView mTvUploadMsg;
    private Article article;
    private Gson gson = new Gson();
    private LinearLayout uploadCover;
    private AlertDialog savedlg;
    /**
     * Local path of the chosen cover; it stays empty until a cover is picked, and saveLongWen
     * refuses to publish while it is empty.
     */
    private String cverStr;
    /**
     * Sent as the article's shareAddress flag; starts false.
     */
    private boolean isAddr = false;
    /**
     * Latest address and coordinates from onReceiveLocation, copied into the article at save time;
     * the coordinates stay 0 until a fix arrives.
     */
    private String AddrStr;
    private double latitude;
    private double lontitude;

    @Override
    public int bindLayout() {
        // ADJUST_RESIZE makes the root layout shrink when the keyboard opens, which the
        // height-difference check in initRichEdit depends on; STATE_HIDDEN keeps the keyboard
        // closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.richtext;
    }

    @Override
    public void initView(View view) {
        mFileUtils = new FileUtils(this);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_back = (TextView) findViewById(R.id.tvBack);
        tv_back.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tvAddLongWen);
        tv_ok.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        richText = (RichTextEditor) findViewById(R.id.richText);
        imgBiaoqing = (ImageView) findViewById(R.id.imgBiaoqing);
        imgBiaoqing.setOnClickListener(this);
        emojiconMenuContainer = (FrameLayout) findViewById(R.id.emojicon_menu_container);
        // These calls need line_addImg, line_rootView, et_name, richText and emojiconMenuContainer
        // already found, because they attach listeners to those views and add the menu to them.
        initRichEdit();
        initMenu();
        //初始化定位类
        mLocationClient = new LocationClient(getApplicationContext()); // 声明定位类对象
        mLocationClient.registerLocationListener(this); // 注册回调监听函数，定位结果将会在该监听函数中返回
        // initLocation must run after the client exists, because it sets options on that client
        // and starts it.
        initLocation();

        layoutCoverUpload = (LinearLayout) findViewById(R.id.layoutCoverUpload);
        layoutCoverUpload.setOnClickListener(this);
        imgCover = (ImageView) findViewById(R.id.imgCover);
        uploadCover = (LinearLayout) findViewById(R.id.uploadCover);
        tvAddLongWen = (TextView) findViewById(R.id.tvAddLongWen);
        tvAddLongWen.setOnClickListener(this);
    }

    /**
     * Created in initView and stopped in destroy.
     */
    public LocationClient mLocationClient = null;

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // setScanSpan takes an interval in milliseconds, so the client keeps reporting about once
        // a second while it runs, and each report overwrites the stored address and coordinates.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    public void initMenu() {
        // The menu and its single default emoji group are built only once; the listener below is
        // attached on every call.
        if (emojiconMenu == null) {
            emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
            if (emojiconGroupList == null) {
                emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
            }
            ((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
        }
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                isBiaoqing = false;//判断是否是点击了表情
                if (emojicon.getEmojiText() != null) {
                    // The emoji text is converted by EaseSmileUtils.getSmiledText and appended to
                    // whichever rich-text edit had focus last.
                    richText.getLastFocusEdit().append(EaseSmileUtils.getSmiledText(LaunchLongDynamicActivity.this, emojicon.getEmojiText()));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                isBiaoqing = false;//判断是否是点击了表情
                // Only when the focused edit has text, a delete key event is dispatched to it, so
                // it removes a character as a delete key press would.
                if (!TextUtils.isEmpty(richText.getLastFocusEdit().getText())) {
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                    richText.getLastFocusEdit().dispatchKeyEvent(event);
                }
            }

        });

        // The inflated menu is placed in the container, which onClick and the focus listeners show
        // or hide.
        emojiconMenuContainer.addView(emojiconMenu);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Removes the images FileUtils stored for the rich text and stops location updates.
        mFileUtils.deleteRichTextImage();
        mLocationClient.stop();
    }

    private void saveLongWenDiaLog() {
        // Creates the non-cancelable loading dialog that the upload and save callbacks dismiss.
        savedlg = ToolAlert.getLoading(LaunchLongDynamicActivity.this);
        savedlg.setMessage("发布中，请稍等");
        savedlg.setCancelable(false);

    }

    /**
     * Built once, when the class is initialized, from the service URL stored at that moment.
     */
    private final static String Dynamic_ArticleAddUrl = PreferencesUtil.getServiceUrl()
            + "DynamicMobile/DynamicMobileService.svc/Dynamic_ArticleAdd";

    public void UploadFinshSaveData() {
        JSONObject jsonObject = new JSONObject();
        // The article is serialized by Gson and reparsed into a JSONObject so it is nested as an
        // object rather than a quoted string; a JSONException is only logged and the request is
        // still sent.
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("article", new JSONObject(gson.toJson(article)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(Dynamic_ArticleAddUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String result) {
                // The response is parsed as an Article; ServerResultValidate checks it and then
                // calls run, where IsSuccess picks the success or failure branch.
                final Article obj = gson.fromJson(result, Article.class);
                int resultValid = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(resultValid, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (obj.IsSuccess) {
                            ToolToast.showShort(getString(R.string.save_ok));
                            savedlg.dismiss();
                            // On success the new article's ID goes to the success screen as the
                            // DynamicID extra, and this screen closes.
                            Intent intent = new Intent(LaunchLongDynamicActivity.this, LaunchDynamicSuccessActivity.class);
                            String id = obj.getArticle().getID();
                            intent.putExtra("DynamicID", id);
                            startActivity(intent);
                            finish();
                        } else {
                            ToolToast.showShort(getString(R.string.save_dynamic_error));
                            savedlg.dismiss();
                        }
                    }
                });
            }
        });
    }

    public void saveLongWen() {
        // A new Article is built on each attempt. The checks run cover, then title, then body, and
        // the first missing piece stops the save with its own toast.
        article = new Article();
        if (TextUtils.isEmpty(cverStr)) {
            ToolToast.showShort(getString(R.string.please_cover));
        } else {
            article.setCover(cverStr);
            // Cover dimensions are read from the local file before its path is replaced; if no
            // two-element width-height array comes back, both stay 0.
            int[] imageWidthHeight = FileUtils.getImageWidthHeight(article.getCover());
            int h = 0;
            int w = 0;
            if (imageWidthHeight != null && imageWidthHeight.length == 2) {
                h = imageWidthHeight[1];
                w = imageWidthHeight[0];
            }
            ImageSize s = new ImageSize();
            s.setHeight(h);
            s.setWidth(w);
            article.setSize(s);
            String title = et_name.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ToolToast.showShort(getString(R.string.please_title));
            } else {
                article.setTitle(title);
                // The body must hold at least one entity. Its entities are copied into the article
                // together with the latest location values.
                if (richText.getRichEditData() != null && richText.getRichEditData().size() != 0) {
                    article.setCategory(ResponseDynamic.Article);
                    article.getEntities().clear();
                    article.getEntities().addAll(richText.getRichEditData());
                    article.setLatitude(latitude);
                    article.setLongitude(lontitude);
                    article.setAddress(AddrStr);
                    article.setShareAddress(isAddr);
                    saveLongWenDiaLog();
                    // The counters are reset so that finished uploads are compared only against
                    // the uploads started in this attempt.
                    uploadFilshCount = 0;
                    uploadCount = 0;
                    // saveLongWen is reached from the click handler on the UI thread, so this
                    // runnable runs immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 上传封面文件
                            String uuid = UUID.randomUUID().toString();
                            String filePath1 = article.getCover();
                            // The remote name is a random UUID plus the local extension; for
                            // example, a local photo.png becomes <uuid>.png. getAliYunPathsByType
                            // then turns that name into the remote path for type 14.
                            String filePath = uuid + filePath1.substring(filePath1.lastIndexOf("."));

                            String cover = AliYunPathsUtil.getAliYunPathsByType(filePath, 14, LaunchLongDynamicActivity.this);//14封面
                            final List<AliYunPathsUtil.FileInfo> coverinfo = new ArrayList<AliYunPathsUtil.FileInfo>();
                            // FileInfo pairs the local path with the remote path's extension and
                            // the full remote path.
                            coverinfo.add(new AliYunPathsUtil.FileInfo(article.getCover(), cover.substring(cover.lastIndexOf("."), cover.length()), 14, 1, cover));
                            try {
                                AliYunPathsUtil.getNewInstance(LaunchLongDynamicActivity.this).initUploadData(coverinfo).setIsLoading(false).setUploadListener(new AliYunPathsUtil.UploadListener() {
                                    @Override
                                    public void onSuccess(String key, int i) {
                                        // Finished uploads are counted, and UploadFinshSaveData
                                        // fires when the finished count equals the started count.
                                        // For example, with a cover and two body images
                                        // uploadCount reaches 3, and the third success triggers
                                        // the save.
                                        uploadFilshCount++;
                                        if (uploadFilshCount == uploadCount) UploadFinshSaveData();
                                    }

                                    @Override
                                    public void onFailure() {
                                        // A failure shows an error and closes the dialog on the UI
                                        // thread; this branch does not call UploadFinshSaveData.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToolToast.showShort(getString(R.string.save_dynamic_error));
                                                savedlg.dismiss();
                                            }
                                        });
                                    }
                                }).uploadFiles();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After the cover upload is started, the article's cover becomes the
                            // remote path the server will receive, and the cover counts as one
                            // started upload.
                            article.setCover(cover);
                            uploadCount++;
                            final List<Entity> entities = article.getEntities();
                            for (int i = 0; i < entities.size(); i++) {
                                Entity entity = entities.get(i);
                                // Entities of any type other than 1 hold a local image path and
                                // are uploaded under type 15; type 1 entities are sent unchanged.
                                if (entity.getType() != 1) {
                                    // 上传图片文件
                                    String uuid2 = UUID.randomUUID().toString();
                                    String filePath2 = entities.get(i).getContent();
                                    String filePath3 = uuid2 + filePath2.substring(filePath2.lastIndexOf("."));
                                    String aliYunPathsByType = AliYunPathsUtil.getAliYunPathsByType(filePath3, 15, LaunchLongDynamicActivity.this);//15长文照片
                                    List<AliYunPathsUtil.FileInfo> info = new ArrayList<AliYunPathsUtil.FileInfo>();
                                    info.add(new AliYunPathsUtil.FileInfo(entity.getContent(), aliYunPathsByType.substring(aliYunPathsByType.lastIndexOf("."), aliYunPathsByType.length()), 15, 1, aliYunPathsByType));
                                    try {
                                        AliYunPathsUtil.getNewInstance(LaunchLongDynamicActivity.this).initUploadData(info).setIsLoading(false).setUploadListener(new AliYunPathsUtil.UploadListener() {
                                            @Override
                                            public void onSuccess(String key, int i) {
                                                uploadFilshCount++;
                                                if (uploadFilshCount == uploadCount) UploadFinshSaveData();
                                            }

                                            @Override
                                            public void onFailure() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToolToast.showShort(getString(R.string.save_dynamic_error));
                                                        savedlg.dismiss();
                                                    }
                                                });
                                            }
                                        }).uploadFiles();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The size must be read from the local file before the content
                                    // is overwritten with the remote path a few lines below.
                                    int[] imageWidthHeight2 = FileUtils.getImageWidthHeight(entity.getContent());
                                    int h2 = 0;
                                    int w2 = 0;
                                    if (imageWidthHeight2 != null && imageWidthHeight2.length == 2) {
                                        h2 = imageWidthHeight2[1];
                                        w2 = imageWidthHeight2[0];
                                    }
                                    ImageSize size = new ImageSize();
                                    size.setHeight(h2);
                                    size.setWidth(w2);
                                    entities.get(i).setSize(size);
                                    entities.get(i).setContent(aliYunPathsByType);
                                    // Each body image adds one started upload.
                                    uploadCount++;
                                }
                            }
                        }
                    });
                } else {
                    // With an empty body nothing is uploaded.
                    ToolToast.showShort(getString(R.string.please_longwen));
                }
            }
        }
    }

    /**
     * Shared by saveLongWen and every upload callback; together they decide when all images have
     * finished uploading.
     */
    private int uploadFilshCount = 0;
    private int uploadCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera and gallery icons sit in the image toolbar line_addImg; their results are
            // inserted into the rich text by onActivityResult.
            case R.id.img_takePicture:
                openCamera();
                break;
            case R.id.img_addPicture:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                break;
            case R.id.imgBiaoqing:
                isBiaoqing = false;//判断是否是点击了表情
                // The emoji button toggles the panel. Opening hides the keyboard and shows both
                // the panel and the toolbar; closing toggles the soft keyboard and hides the
                // panel.
                if (emojiconMenuContainer.getVisibility() == View.GONE) {
                    richText.hideKeyBoard();
                    emojiconMenuContainer.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    emojiconMenuContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.tvBack:
                // The back arrow opens the leave dialog and finishes the screen only when leaving
                // is confirmed.
                ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {
                    @Override
                    public void leaveState(boolean isLeave) {
                        if (isLeave) {
                            finish();
                        }
                    }
                });

                break;
            case R.id.tvAddLongWen:
                //保存到服务器
                saveLongWen();
                break;
            // The cover picker uses its own request code, so its result sets the cover instead of
            // inserting an image into the body.
            case R.id.layoutCoverUpload:
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("image/*");
                startActivityForResult(intent2, REQUEST_COVER_IMAGE);
                break;
            // Any other view id hides the emoji panel.
            default:
                emojiconMenuContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void initRichEdit() {
        // The toolbar icons are looked up inside line_addImg and routed to onClick.
        ImageView img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_addPicture.setOnClickListener(this);
        ImageView img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        img_takePicture.setOnClickListener(this);
        // 监听文本框获取焦点事件
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the title gains focus, the body-touch state is cleared and the toolbar
                // hidden, since images go only into the body; the emoji panel hides on any focus
                // change of the title.
                if (hasFocus) {
                    isEditTouch = false;
                    isBiaoqing = true;//判断是否是点击了表情
                    line_addImg.setVisibility(View.GONE);
                }
                emojiconMenuContainer.setVisibility(View.GONE);
            }
        });
        // 监听富文本编辑器点击事件回调
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                // A click on the body turns on the keyboard tracking below and shows the toolbar.
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                emojiconMenuContainer.setVisibility(View.GONE);
            }
        });
        // 通过根布局高度差判断软键盘状态
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This is the gap between the window root's height and this layout's
                        // height; with ADJUST_RESIZE it grows by about the keyboard height while
                        // the keyboard is open.
                        int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                        if (isEditTouch) {
                            // A gap over 500 pixels counts as keyboard up. When the gap drops, the
                            // toolbar is hidden only if the keyboard was up and the change was not
                            // caused by the emoji panel; otherwise the flag is reset. For example,
                            // pressing the emoji button hides the keyboard but leaves the toolbar
                            // showing.
                            if (heightDiff > 500) {// 说明键盘是弹出状态

                                isKeyBoardUp = true;
                                line_addImg.setVisibility(View.VISIBLE);
                            } else if (isKeyBoardUp && isBiaoqing) {
                                isKeyBoardUp = false;
                                isEditTouch = false;
                                line_addImg.setVisibility(View.GONE);
                            } else {
                                isBiaoqing = true;
                            }
                        }
                    }
                });
    }

    /**
     * 开启相机拍照
     */
    private void openCamera() {
        try {
            // The photo directory from FileUtils is created if it is missing, and a timestamped
            // file inside it becomes the camera's output target.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 调用系统照相机
     *
     * @param f
     * @return
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file URI, which
        // onActivityResult then inserts.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 用当前时间给取得的图片命名
     *
     * @return
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal, so names are IMG_ followed by year, month, day, hour, minute
        // and second joined by underscores, plus .jpg; two shots in the same second get the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // 相册
                Uri uri = data.getData();
                // The gallery URI is turned into a file path and inserted into the body as an
                // image.
                richText.insertImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // 相机
                richText.insertImage(mCameraImageFile.getAbsolutePath());
            } else if (requestCode == REQUEST_COVER_IMAGE) {
                // The picked cover is decoded by Bimp.revitionImageSize, shown in place of the
                // upload prompt and saved under a random name in MyFileUtils.SDPATH; that saved
                // JPEG becomes the cover path.
                String picPath = mFileUtils.getFilePathFromUri(data.getData());
                Bitmap bitmap = null;
                try {
                    bitmap = Bimp.revitionImageSize(picPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    imgCover.setImageBitmap(bitmap);
                    imgCover.setVisibility(View.VISIBLE);
                    uploadCover.setVisibility(View.GONE);
                    String fileThumn = UUID.randomUUID().toString();
                    MyFileUtils.saveBitmap(bitmap, fileThumn);
                    String filePathCover = MyFileUtils.SDPATH + fileThumn + ".jpg";
                    // The extension is compared case-insensitively. For a file such as anim.GIF,
                    // the original path is kept as the cover instead of the re-saved JPEG.
                    if (picPath.substring(picPath.lastIndexOf("."), picPath.length()).toLowerCase(Locale.ROOT).equals(".gif")) {
                        // 此处为上传的文件为 GIF 小图处理
                        filePathCover = picPath;
                    }
                    cverStr = filePathCover;
                }
            }
        }
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        // The update is posted to the UI thread, so these fields are written on the same thread
        // from which saveLongWen reads them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddrStr = location.getAddrStr();    //获取详细地址信息
                // A coordinate equal to Double.MIN_VALUE is stored as 0.
                latitude = location.getLatitude() != Double.MIN_VALUE ? location.getLatitude() : 0;
                lontitude = location.getLongitude() != Double.MIN_VALUE ? location.getLongitude() : 0;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the same leave confirmation as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {
                @Override
                public void leaveState(boolean isLeave) {
                    if (isLeave) {
                        finish();
                    }
                }
            });
        }
        return false;
    }
}
