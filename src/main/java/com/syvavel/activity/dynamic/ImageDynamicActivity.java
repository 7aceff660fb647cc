/*
 * Shows a full-screen, swipeable image pager in one of two modes, chosen by the "type" extra. In
 * plain mode it pages through the URL list passed in the intent and keeps a "current / total"
 * indicator in step with the page. In image-text mode it fetches one post by its id, builds the
 * image list and a caption for each page, and records the like and follow state that the header
 * and bottom-bar actions then read and flip: liking, following or unfollowing behind a
 * confirmation popup, a comment popup with an emoji panel, a share popup with five channels, and
 * opening CommentActivity. Each server call sends a JSON body holding the user session and handles
 * its reply inside a ServerResultValidate callback, changing local flags only when the reply
 * reports success. Each popup dims the window through backgroundAlpha, and its dismiss listener
 * sets the alpha back to 1.
 */
package com.syvavel.activity.dynamic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavel.lib.asocial.share.ShareListener;
import com.rallavel.lib.asocial.share.ShareManager;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.syvavel.bean.dynamic.KeyValue;
import com.syvavel.bean.dynamic.ResponseComment;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.bean.dynamic.ResponseImgText;
import com.syvavel.bean.dynamic.ShareEntity;
import com.syvavel.fragment.ImagePagerFragment;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.member.HackyViewPager;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolNetwork;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own header and comment-bar clicks through onClick; the popup rows use anonymous
 * listeners instead.
 */
public class ImageDynamicActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Intent keys read in onCreate: the start page, the URL list (used only in plain mode), the
     * display mode, and the post id (read only when the mode equals ResponseDynamic.ImageText).
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String TYPE = "type";
    public static final String DYNAMICID = "dynamicID";

    /**
     * Bundle key for the pager's current page, written in onSaveInstanceState and read back once
     * the pager has an adapter.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Each endpoint string is built once, when the class is initialised, from the value
     * PreferencesUtil.getServiceUrl() returns at that moment; a later change to that value does
     * not reach these constants.
     */
    private static final String CommentAddNewUr = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/CommentAddNew";//评论提交
    private static final String ZanAddNewUrl = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/ZanAddNew";  //点赞
    private static final String ZanCancelUrl = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/ZanCancel";  //取消点赞
    private static final String AttentionAddNewUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";
    //关注
    private static final String AttentionCancelUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";
    //取消关注
    private static final String ShareAddNewUrl = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/ShareAddNew";
    //分享
    private static final String ImgTextSelectOneUrl = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/ImgTextSelectOne";
    //查看图文
    private Gson gson = new Gson();
    /**
     * Set in onCreate and used by every popup builder, so no popup can be built before onCreate
     * has run.
     */
    private LayoutInflater layoutInflater;


    /**
     * Header and comment bar are made visible only in image-text mode; plain mode hides both and
     * shows the indicator.
     */
    RelativeLayout header;
    private ImageView imgIsAttention;  //关注
    private ImageView imgZhan;//点赞
    private TextView tvOne;  //点赞数
    private TextView tvJianOne;//减一
    private TextView tvComment;//评论
    private TextView tvBack;//返回
    private ImageView imgShare;//分享
    private ImageView imgComment;//评论



    /**
     * The comment popup and every view inside it are rebuilt on each open by initpop(), so these
     * references always point at the newest instance.
     */
    private PopupWindow pop;
    private RelativeLayout parView;
    private LinearLayout layoutEditTextComment;
    private EditText eTvComment;
    private ImageView imgBiaoqing;
    private LinearLayout layoutTextViewComment;
    private FrameLayout emojiconMenuContainer;
    /**
     * Set to null when the comment popup closes, so the next open inflates a new menu; the group
     * list below is built once and reused.
     */
    protected EaseEmojiconMenuBase emojiconMenu;
    private List<EaseEmojiconGroupEntity> emojiconGroupList;

    /**
     * Created on first use and reused; its content view is inflated only once.
     */
    private PopupWindow sharePop;
    private LinearLayout shareParanView;

    /**
     * Stays null in plain mode, because only the image-text branch of onCreate reads it.
     */
    private String dynamicID;

    /**
     * Unfollow confirmation popup, also created lazily and reused.
     */
    private PopupWindow attention;
    private LinearLayout attentionView;

    /**
     * Compared with ResponseDynamic.ImageText to pick the mode; it is also passed to every page
     * fragment.
     */
    private int type;

    private HackyViewPager mPager;
    /**
     * Starts as the intent's index (default 0) and is replaced by the saved page when the activity
     * is restored.
     */
    private int pagerPosition;
    private TextView indicator;
    /**
     * Starts false, is set from the server reply in getImageText, and is flipped only after a like
     * or unlike request succeeds, so it decides which of the two requests zhan sends.
     */
    private boolean liked;//是否点过赞
    /**
     * Id of the post's creator, filled from the server reply; it is the id the follow requests
     * send.
     */
    private String userId;
    /**
     * Mirrors the server's follow state; attention() reads it to choose between a direct follow
     * and the unfollow confirmation.
     */
    private boolean isAttention;
    /**
     * Key/value pairs from the server: each key is an image path and each value is an optional
     * caption.
     */
    private List<KeyValue> imgTextList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_dynamic_pager);
        layoutInflater = LayoutInflater.from(this);
        // Default index 0 when the caller passes none.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        type = getIntent().getIntExtra(TYPE, 0);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        header = (RelativeLayout) findViewById(R.id.header);
        indicator = (TextView) findViewById(R.id.indicator);
        layoutTextViewComment = (LinearLayout) findViewById(R.id.layoutTextViewComment);

        if (type==ResponseDynamic.ImageText){
            indicator.setVisibility(View.GONE);
            dynamicID = getIntent().getStringExtra(DYNAMICID);
            header.setVisibility(View.VISIBLE);
            layoutTextViewComment.setVisibility(View.VISIBLE);
            imgIsAttention = (ImageView) findViewById(R.id.imgIsAttention);
            imgIsAttention.setOnClickListener(this);
            imgZhan = (ImageView) findViewById(R.id.imgZhan);
            imgZhan.setOnClickListener(this);
            tvOne = (TextView) findViewById(R.id.tvOne);
            tvJianOne = (TextView) findViewById(R.id.tvJianOne);
            tvComment = (TextView) findViewById(R.id.tvComment);
            tvComment.setOnClickListener(this);
            tvBack = (TextView) findViewById(R.id.back);
            tvBack.setOnClickListener(this);
            imgShare = (ImageView) findViewById(R.id.imgShare);
            imgShare.setOnClickListener(this);
            imgComment = (ImageView) findViewById(R.id.imgComment);
            imgComment.setOnClickListener(this);
            // The post is loaded asynchronously, so the pager has no adapter until the reply
            // arrives; savedInstanceState is passed along so the restored page can be applied only
            // after the adapter exists.
            getImageText(savedInstanceState);

        }else {
            header.setVisibility(View.GONE);
            layoutTextViewComment.setVisibility(View.GONE);
            // A null caption list makes the adapter give every page an empty caption.
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls,null);
            mPager.setAdapter(mAdapter);
            indicator.setVisibility(View.VISIBLE);
            // The indicator string is formatted with a one-based page and the total, e.g. the
            // first of 5 pages gets the arguments 1 and 5.
            CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
            indicator.setText(text);
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {


                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // The listener receives a zero-based index, so page 0 is shown with the
                    // argument 1.
                    CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                    indicator.setText(text);

                }

            });
            // A saved page takes priority over the index from the intent.
            if (savedInstanceState != null) {
                pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            }

            // Runs only after setAdapter; without an adapter the pager could not move to that
            // page.
            mPager.setCurrentItem(pagerPosition);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whichever page is showing, so a recreated activity returns to it instead of the
        // intent's start index.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Ids come both from the activity layout and from the comment popup layout;
        // R.id.btnSendComment reaches here only because initpop() registers this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvComment:
                initCommentPop();
                break;
            case R.id.imgComment:
                // Opens the full comment list for this post; isHideStr is passed as 1.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("type", ResponseDynamic.ImageText);  //图文
                intent.putExtra("ArticleId", dynamicID);
                intent.putExtra("isHideStr", 1);
                startActivity(intent);
                break;
            case R.id.imgShare:
                initpop(dynamicID);
                break;
            case R.id.imgIsAttention:
                attention(userId);
                break;
            case R.id.imgZhan:
                zhan();
                break;
            case R.id.btnSendComment:
                btnSendComment();
                break;
        }

    }

    /**
     * 分享popupwindow
     */
    public void initpop(final String id) {
        // The popup and its view are created once, but size, focus, background and dismiss
        // listener are set again on each open.
        if (sharePop == null) {
            sharePop = new PopupWindow(this);
            shareParanView = (LinearLayout) layoutInflater.inflate(R.layout.share_dialog, null);
        }
        sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePop.setFocusable(true);
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // tap outside the popup close it, which in turn fires the dismiss listener that undoes the
        // dimming.
        sharePop.setBackgroundDrawable(new ColorDrawable(0));
        sharePop.setOutsideTouchable(true);
        // Dims the activity window to 70% while the popup is open; SharePoponDismissListener
        // restores it.
        backgroundAlpha(0.7f);
        sharePop.setContentView(shareParanView);
        sharePop.setOnDismissListener(new SharePoponDismissListener()); //添加pop窗口关闭事件
        sharePop.showAtLocation(shareParanView, Gravity.BOTTOM, 0, 0);
        // The rows are rebound on every open, so every click shares the id given to this call.
        initShare(shareParanView, id);

        TextView btnCancel = (TextView) shareParanView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {  //取消分享
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
            }
        });
    }

    /**
     * Binds the five share rows in the given view, each to the same post id and its own
     * ShareManager channel.
     */
    public void initShare(View paranView, final String id) {
        LinearLayout layoutShareWeibo = (LinearLayout) paranView.findViewById(R.id.layoutShareWeibo);
        layoutShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(id, ShareManager.ShareChannel.WEIBO);
            }
        });

        LinearLayout layoutSharWeixin = (LinearLayout) paranView.findViewById(R.id.layoutShareWeiXin);
        layoutSharWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(id, ShareManager.ShareChannel.WEIXIN);
            }
        });
        LinearLayout layoutShareQQ = (LinearLayout) paranView.findViewById(R.id.layoutShareQQ);
        layoutShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(id, ShareManager.ShareChannel.QQ);
            }
        });
        LinearLayout layoutShareFriendQ = (LinearLayout) paranView.findViewById(R.id.layoutShareFriendQ);
        layoutShareFriendQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(id, ShareManager.ShareChannel.WEIXIN_CIRCLE);
            }
        });
        LinearLayout layoutShareKongjian = (LinearLayout) paranView.findViewById(R.id.layoutShareKongjian);
        layoutShareKongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(id, ShareManager.ShareChannel.QZONE);
            }
        });

    }
    /**
     * Sends an unlike request when liked is true and a like request otherwise; before the post has
     * loaded, liked is false, so a like request is sent.
     */
    private void zhan() {

        if(liked){
            cancelZhan(dynamicID);
        }else{
            zan(dynamicID);
        }

    }

    /**
     * Sends the session and the post id; no local state changes until the reply reports success.
     */
    private void cancelZhan(final String dynamicID) {
        JSONObject param = new JSONObject();
        try {
            param.put("session", PreferencesUtil.getUserSession());
            param.put("dynamicID", dynamicID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(ZanCancelUrl, param);  //取消点赞
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String str) {
                final ResponseDynamicList root = gson.fromJson(str, ResponseDynamicList.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            // Flipping only on success keeps liked in step with the server when a
                            // request fails.
                            liked=!liked;
                            ToolToast.showShort("赞 -1");
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }
    /**
     * Without a stored session no request is sent; the user is taken to the login screen instead.
     */
    private void zan(final String dynamicID) {
        JSONObject session = PreferencesUtil.getUserSession();
        if (session == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            JSONObject param = new JSONObject();
            try {
                param.put("session", session);
                param.put("dynamicID", dynamicID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            VolleyJsonObject request = new VolleyJsonObject(ZanAddNewUrl, param);
            request.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String str) {
                    final ResponseDynamicList root = gson.fromJson(str, ResponseDynamicList.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {
                            if (root.IsSuccess) {

                                // Flipped only on success, as in cancelZhan, so the next tap sends
                                // the opposite request.
                                liked=!liked;
                                ToolToast.showShort("赞 +1");
                            } else {
                                ToolToast.showShort(root.PromptText);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the post and, on success, fills the image and caption lists, the like and follow state
     * and the creator id, then attaches the pager adapter; a failed reply leaves the pager without
     * an adapter.
     */
    public void getImageText(final Bundle savedInstanceState) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("dynamicID", dynamicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(ImgTextSelectOneUrl, jsonObject);  //获取图文
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String str) {
                final ResponseDynamicList root = gson.fromJson(str, ResponseDynamicList.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            final ResponseImgText obj = root.getResponseImgText();
                            imgTextList = obj.getImageTextList();
                            final ArrayList<String> imgList = new ArrayList<>();
                            final ArrayList<String> textList = new ArrayList<>();
                            // An empty or null list leaves both lists empty, so the pager shows no
                            // pages.
                            if (imgTextList != null && imgTextList.size() > 0) {
                                int i=0;
                                for (KeyValue map : imgTextList) {
                                    i++;
                                    // Each caption starts with the formatted position, and the
                                    // item's own value replaces the post title when it is not
                                    // empty; e.g. with three items where the second has an empty
                                    // value and the title is "T", the second caption is "(" +
                                    // indicator(2, 3) + ") T".
                                    String str="("+getString(R.string.viewpager_indicator, i, imgTextList.size())+") "+obj.getTitle();
                                    imgList.add(map.getKey());
                                    if(!TextUtils.isEmpty(map.getValue())){
                                        str="("+getString(R.string.viewpager_indicator, i, imgTextList.size())+") "+map.getValue();

                                    }
                                    textList.add(str);
                                }
                            }
                            // Like state, creator id and follow state are stored here because
                            // zhan, attention and the confirmation popup all read them later.
                            liked = obj.isLiked();
                            userId = obj.getCreatorID();
                            isAttention = obj.isAttention();
                            // The follow button is hidden on the user's own post; otherwise its
                            // icon reflects the server's follow state.
                            if (PreferencesUtil.getUserId().equals(obj.getCreatorID())) {
                                imgIsAttention.setVisibility(View.GONE);
                            } else {
                                if (obj.isAttention()) {
                                    imgIsAttention.setImageResource(R.drawable.have_attentioned);
                                } else {
                                    imgIsAttention.setImageResource(R.drawable.add_attention);
                                }
                            }
                            // The image and caption lists are built in one pass, so they always
                            // have the same length and the adapter uses the captions.
                            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imgList,textList);
                            mPager.setAdapter(mAdapter);
                            // The saved page is applied only here, once the adapter exists.
                            if (savedInstanceState != null) {
                                pagerPosition = savedInstanceState.getInt(STATE_POSITION);
                            }

                            mPager.setCurrentItem(pagerPosition);

                        }

                    }
                });

            }
        });

    }

    /**
     * 评论popupwindow
     */
    public void initpop() {
        // The popup and its layout are inflated anew on every open; the emoji menu from an earlier
        // open has already been detached and cleared by poponDismissListener.
        pop = new PopupWindow(this);
        parView = (RelativeLayout) layoutInflater.inflate(R.layout.comment_dialog, null);
        layoutEditTextComment = (LinearLayout) parView.findViewById(R.id.layoutEditTextComment);
        eTvComment = (EditText) parView.findViewById(R.id.eTvComment);
        imgBiaoqing = (ImageView) parView.findViewById(R.id.imgBiaoqing);
        emojiconMenuContainer = (FrameLayout) parView.findViewById(R.id.emojicon_menu_container);
        // Must run after the container and the EditText above are looked up, since initMenu adds
        // the menu to that container and its listener writes into that EditText.
        initMenu();
        EmotionKeyboard.with(this)
                .setEmotionView(emojiconMenuContainer)//绑定表情面板
                .bindToContent(parView)//绑定内容view
                .bindToEditText(eTvComment)//绑定EditText
                .bindToEmotionButton(imgBiaoqing)//绑定表情按钮
                .build();

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        // Resize mode makes the popup shrink above the soft keyboard instead of being covered by
        // it.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setOutsideTouchable(true);
        pop.setContentView(parView);
        pop.setOnDismissListener(new poponDismissListener()); //添加pop窗口关闭事件
        TextView btnSendComment = (TextView) parView.findViewById(R.id.btnSendComment);
        // Clicks on send go to this activity's onClick, which calls btnSendComment.
        btnSendComment.setOnClickListener(this);

    }

    /**
     * Builds the emoji menu only when none exists, from the single default emoji group created on
     * first use, then rebinds its listener and adds it to the current container.
     */
    public void initMenu() {
        if (emojiconMenu == null) {
            emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
            if (emojiconGroupList == null) {
                emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
            }
            ((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
        }
        // The listener is set on every call, so it always writes into the EditText of the latest
        // popup.
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Emojis without text are ignored; the rest are appended as smiley-rendered text
                // at the end of the comment.
                if (emojicon.getEmojiText() != null) {
                    eTvComment.append(EaseSmileUtils.getSmiledText(ImageDynamicActivity.this, emojicon.getEmojiText()));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                // Nothing is sent when the field is empty. Action 0 is a key-down, which is what
                // the EditText responds to by deleting one character before the cursor.
                if (!TextUtils.isEmpty(eTvComment.getText())) {
                    // simulated backspace from the soft keyboard
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
                    eTvComment.dispatchKeyEvent(event);
                }
            }
        });
        // Attaches the menu to the container of the freshly inflated layout; the dismiss listener
        // removes it again.
        emojiconMenuContainer.addView(emojiconMenu);
    }

    /**
     * Builds, dims and shows the comment popup, then focuses the input; any exception while doing
     * so is only printed.
     */
    public void initCommentPop() {
        try {
            initpop();
            backgroundAlpha(0.7f);
            pop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
            // The 20 ms delay lets the popup's window be shown before the field requests focus and
            // the soft keyboard is asked for.
            eTvComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eTvComment.requestFocus();
                    InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputManager.showSoftInput(eTvComment, 0);
                }
            }, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the alpha of the whole activity window; popups call it with 0.7 when they open and
     * with 1 when they close.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Only restores the window alpha; the unfollow confirmation popup uses it as well.
     */
    class SharePoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }

    /**
     * Comment-popup cleanup: shows the bottom comment bar, undoes the dimming and detaches the
     * emoji menu so the next open starts with a new one.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        // 在dismiss中恢复透明度
        @Override
        public void onDismiss() {
            layoutTextViewComment.setVisibility(View.VISIBLE);
            backgroundAlpha(1f);
            removeEmojiconMenu();
        }

        /**
         * Clearing the field makes initMenu inflate a new menu on the next open rather than
         * reusing this one.
         */
        private void removeEmojiconMenu() {
            emojiconMenuContainer.removeView(emojiconMenu);
            emojiconMenu = null;
        }
    }

    /**
     * Supplies one ImagePagerFragment per path; a state adapter keeps only nearby pages' fragments
     * alive.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;
        private List<String> textList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList,List<String> textList) {
            super(fm);
            this.fileList = fileList;
            this.textList = textList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            // Requests a third of the screen size by default, e.g. a 1080x1920 screen and path
            // "a/b.jpg" give "@1l_1e_1pr_360w_640h_.jpg"; each path must contain a '.', since the
            // suffix ends with the text from its last dot.
            String yimghw = "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH / 3 + "w_" + SysEnv.SCREEN_HEIGHT / 3 + "h_" + url.substring(url.lastIndexOf("."));
            // On a WIFI connection the full screen width and height replace the thirds.
            if (ToolNetwork.getInstance().getNetworkType().equals("WIFI")) {
                yimghw = "@1l_1e_1pr_" + SysEnv.SCREEN_WIDTH + "w_" + SysEnv.SCREEN_HEIGHT + "h_" + url.substring(url.lastIndexOf("."));
            }
            url = "http://images.example/" + url + yimghw;
            String text="";
            // Captions are used only when the two lists have the same length; otherwise each page
            // gets an empty caption.
            if(textList!=null&&textList.size()==fileList.size()){
                text=textList.get(position);
            }
            // The activity's mode travels to each fragment with its URL and caption.
            return ImagePagerFragment.newInstance(url,text,type);
        }
    }




    /**
     * Closes the popup first, then reads the text from the EditText, which still holds what was
     * typed; empty text shows a hint and sends nothing.
     */
    private void btnSendComment() {
        pop.dismiss();
        ResponseComment comment = new ResponseComment();
        comment.setDynamicID(dynamicID);
        comment.setContent(eTvComment.getText().toString());
        if (TextUtils.isEmpty(comment.getContent())) {
            ToolToast.showShort(getString(R.string.please_comment_is_null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("session", PreferencesUtil.getUserSession());
                // The comment object is serialised with Gson and nested as a JSON object under
                // "requestComment" next to the session.
                jsonObject.put("requestComment", new JSONObject(gson.toJson(comment)));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject request = new VolleyJsonObject(CommentAddNewUr, jsonObject);  //评论提交
            request.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String str) {
                    final ResponseDynamicList root = gson.fromJson(str, ResponseDynamicList.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {
                            // Success only shows a toast; no local count or list is updated here.
                            if (root.IsSuccess) {
                                ToolToast.showShort(getString(R.string.comment_ok));
                            } else {
                                ToolToast.showShort(root.PromptText);
                            }

                        }
                    });

                }
            });
        }
    }


    /**
     * Following happens at once, while unfollowing first asks for confirmation through a popup
     * that is given the cancel endpoint.
     */
    public void attention(String userId) {
        String url = AttentionAddNewUrl;
        if (isAttention) {
            url = AttentionCancelUrl;
            initAttentionPop(userId, url);
        } else {

            attention(userId, url);
        }
    }

    /**
     * The popup and view are created once; the listeners are bound again on each call so they use
     * this call's id and endpoint.
     */
    public void initAttentionPop(final String id, final String url) {

        if (attention == null) {
            attention = new PopupWindow(this);
            attentionView = (LinearLayout) layoutInflater.inflate(R.layout.user_cancel_att_dialog, null);
        }
        attention.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        attention.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        attention.setFocusable(true);
        attention.setBackgroundDrawable(new ColorDrawable(0));
        attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        attention.setOutsideTouchable(true);
        attention.setContentView(attentionView);
        attention.setOnDismissListener(new SharePoponDismissListener()); //添加pop窗口关闭事件
        attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
        TextView tvCancelAtt = (TextView) attentionView.findViewById(R.id.tvCancelAtt);
        tvCancelAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request first and then closes the popup, whose dismiss listener undoes
                // the dimming.
                attention(id, url);
                attention.dismiss();
            }
        });
        TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention.dismiss();
            }
        });

    }

    /**
     * Sends the session and the target user id to either the follow or the unfollow endpoint; the
     * reply handling is the same for both.
     */
    public void attention(final String userId, String url) {
        JSONObject param = new JSONObject();
        try {
            param.put("session", PreferencesUtil.getUserSession());
            param.put("associatorID", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(url, param);  //关注或取消关注
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String str) {
                final ResponseDynamicList root = gson.fromJson(str, ResponseDynamicList.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {

                            String str = "关注成功";
                            int resId = R.drawable.have_attentioned;
                            // The message and icon are chosen from the state before the change and
                            // the flag is flipped afterwards, so following shows the followed icon
                            // and unfollowing shows the add icon.
                            if (isAttention) {
                                str = "取消成功";
                                resId = R.drawable.add_attention;
                            }
                            ToolToast.showShort(str);
                            imgIsAttention.setImageResource(resId);
                            isAttention = !isAttention;
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }

                    }
                });


            }
        });
    }


    /**
     * Asks the server for share content for this post (sending session, id and app version code),
     * then passes the returned url, title, description and image to ShareManager for the chosen
     * channel.
     */
    public void share(String id, final ShareManager.ShareChannel channel) {
        JSONObject param = new JSONObject();
        try {
            param.put("session", PreferencesUtil.getUserSession());
            param.put("dynamicID", id);
            param.put("versionCode", SysEnv.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both reply branches once the reply has been handled.
        final ProgressDialog progressDialog = ToolAlert.getLoading(this);

        VolleyJsonObject request = new VolleyJsonObject(ShareAddNewUrl, param); //分享
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String str) {
                final ShareEntity root = gson.fromJson(str, ShareEntity.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            String imgUrl = "";
                            // With no image path, an empty image URL is passed to ShareManager.
                            if (!TextUtils.isEmpty(root.getImgPath())) {
                                imgUrl = "http://images.example/" + root.getImgPath();
                            }

                            // The outcome of the share arrives later through the listener;
                            // cancelling shows nothing.
                            ShareManager.getInstance(ImageDynamicActivity.this).share(root.getUrl(), root.getTitle(), root.getDescribe(), imgUrl, channel, new ShareListener() {
                                @Override
                                public void onSuccess(Object o, ShareManager.ShareChannel shareChannel) {
                                    ToolToast.showShort("分享成功");
                                }

                                @Override
                                public void onError(String errCode, String errMsg) {
                                    ToolToast.showShort(errMsg);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, false);

                            progressDialog.dismiss();
                        } else {
                            ToolToast.showShort(root.PromptText);
                            progressDialog.dismiss();
                        }

                    }
                });


            }
        });

    }


}
