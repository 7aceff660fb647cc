/*
 * Shows one post (a say-news, an article or an image-text post) as a list header above its paged
 * comments, and lets the user comment or reply, like, follow the author and share. initView reads
 * the type, ArticleId and isHideStr extras, starts the header loader that matches the type, and
 * requests the first comment page. Every server call sends a JSON body with the stored session,
 * and its callback checks the parsed reply through ServerResultValidate before it touches any
 * view. The callbacks share the fields liked, isAttention, associatorID, TargetID and lastTime.
 * The comment popup is rebuilt each time it opens, while the share and follow popups are created
 * once and reused.
 */
package com.syvavel.activity.dynamic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavel.lib.asocial.share.ShareListener;
import com.rallavel.lib.asocial.share.ShareManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.adapter.CommentAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Article;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.ResponseComment;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.bean.dynamic.ResultComment;
import com.syvavel.bean.dynamic.ShareEntity;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;
import com.syvavel.view.utils.DataImageView;
import com.syvavel.view.utils.RoundImageView;
import com.syvavel.view.utils.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复activity
 *
 */
public class CommentActivity extends BaseActivity implements OnClickListener,XListView.IXListViewListener{

	/**
	 * These endpoint strings are static finals, so they are built from
	 * PreferencesUtil.getServiceUrl() once, when the class is initialised, and keep that base URL
	 * for the life of the process.
	 */
	private static final String CommentSelectNewPageUrl = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/CommentSelectNewPage";
	private static final String CommentAddNewUr = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/CommentAddNew";
	private static final String ZanAddNewUrl = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/ZanAddNew";
	private static final String ZanCancelUrl = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/ZanCancel";
	private static final String AttentionAddNewUrl = PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";
	private static final String AttentionCancelUrl = PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";

	/**
	 * Each select endpoint loads the header for one post type, and each takes a different id key
	 * in its body: articleId for articles, id for say-news and dynamicID for image-text.
	 */
	private static final String Dynamic_ArticleSelectUrl = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/Dynamic_ArticleSelect";
	private static final String SayNewsSelectOneUrl = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/SayNewsSelectOne";
	private static final String ImgTextSelectOneUrl = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/ImgTextSelectOne";
	private static final String ShareAddNewUrl  = PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/ShareAddNew";

	/**
	 * Inflated lazily in initMenu and set back to null when the comment popup is dismissed, so
	 * every new popup container gets a newly inflated menu.
	 */
	protected EaseEmojiconMenuBase emojiconMenu;
	/**
	 * Built once from the default emoji data and then kept, so later menus reuse the same group
	 * list.
	 */
	private List<EaseEmojiconGroupEntity> emojiconGroupList;

	private RelativeLayout parView;
	private TextView back,tvBarTitle;								//返回按钮、标题
	private TextView tvNickName,tvCreateTime,tvTitle;			//用户名、时间、标题
	private TextView tvShareCount,tvZhanCount,tvCommentCount;	//评论、分享、赞数量
	private TextView tvJianOne,tvOne;							//-1、+1
	private View viewLine;										//底部颜色线
	private LinearLayout layoutComment,layoutShare,layoutZhan;	//评论、分享、赞布局
	private LinearLayout viewGrod;								//容器
	private ImageView imgZhan,imgIsAttention,imgZhanInTextView;			//赞、是否关注的 imageview
	private RoundImageView imgUserIoc;							//用户头像
	private EditText eTvComment;								//回复、评论输入框
	private LinearLayout tvMessage;								//无评论提示
	private ImageView imgCover,imgComment,imgBiaoqing,imgShare;							//文章封面、评论、表情、分享
	private TextView tvComment;									//评论按钮
	private LinearLayout layoutEditTextComment;					//弹出的输入评论layout
	private LinearLayout layoutTextViewComment;					//没弹出的input评论layout
	/**
	 * Shared by zan and cancelZhan, and reloaded from the same resource on every like or unlike
	 * response.
	 */
	private Animation animation;								//+1-1效果
	/**
	 * pop is replaced on every initpop() call; attention and sharePop are created only on first
	 * use and then reshown with fresh settings.
	 */
	private PopupWindow pop,attention,sharePop;									//底部弹出输入评论、关注、和分享的pop
	private FrameLayout emojiconMenuContainer;					//表情

	private XListView commentListView;
	private CommentAdapter adapter;
	private LinearLayout shareParanView;
	private LinearLayout attentionView;//关注、取消关注布局
	/**
	 * Posts the delayed load-more work onto the main thread.
	 */
	private Handler mHandler;											//下拉刷新、上拉加载更多
	private LayoutInflater layoutInflater;

	/**
	 * Selects which header loader initView runs; it defaults to ResponseDynamic.ImageText when the
	 * extra is absent.
	 */
	private int type;											//类型
	private String articleId;									//动态（文章） id
	private String associatorID;								//会员 id
	/**
	 * Creator id of the comment being replied to. It is set by an item click, sent with the next
	 * comment, and reset to "" when the comment popup closes, which makes the next comment a
	 * top-level one. Before the first dismissal it is null, and Gson leaves null fields out of its
	 * JSON by default.
	 */
	private String TargetID;
	/**
	 * isAttention and liked are first set from the loaded header post and are flipped only when a
	 * follow or like request succeeds.
	 */
	private boolean isAttention;								//是否关注
	private boolean liked;										//是否点赞
	/**
	 * Captured once when the activity is created, so the refresh label always shows that moment,
	 * for example "今天：14:05".
	 */
	private Date reflashDate = new Date();
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	/**
	 * Paging cursor for getCommentData: the create time of the last comment received. While it is
	 * empty, the next request asks for the first page.
	 */
	private String lastTime = "";
	/**
	 * When it equals isHideImage, the activity runs in comments-only mode: the post header is left
	 * out and the bottom comment icon opens the input directly.
	 */
	private int isHide;
	public  static final 	int isNotHide = 0;
	public static final 	int isHideImage = 1;
	public static final 	String isHideStr = "isHideStr";
	private Gson gson = new Gson();

	@Override
	public int bindLayout() {
		return R.layout.activity_dynamic_commnet;
	}

	@Override
	public void initView(View view) {
		layoutInflater = LayoutInflater.from(this);
		// ArticleId is the same id for every post type; only the endpoint and key used to send it
		// vary.
		type = getIntent().getIntExtra("type", ResponseDynamic.ImageText);
		articleId = getIntent().getStringExtra("ArticleId");
		isHide = getIntent().getIntExtra(isHideStr, isNotHide);
		back = (TextView) findViewById(R.id.back);
		tvBarTitle = (TextView) findViewById(R.id.tvBarTitle);
		back.setOnClickListener(this);
		// Inflated with no parent. It becomes the list header only if it is still non-null when
		// the list is built further down.
		View handerView = layoutInflater.inflate(R.layout.activity_dynamic_long, null);
		//动态上层布局
		imgUserIoc = (RoundImageView) handerView.findViewById(R.id.imgUserIoc); imgUserIoc.setOnClickListener(this);
		tvNickName = (TextView) handerView.findViewById(R.id.tvNickName); tvNickName.setOnClickListener(this);
		tvCreateTime = (TextView) handerView.findViewById(R.id.tvCreateTime);
		imgIsAttention = (ImageView) handerView.findViewById(R.id.imgIsAttention);
		tvTitle = (TextView) handerView.findViewById(R.id.tvTitle);

		//动态内容 布局
		viewGrod = (LinearLayout) handerView.findViewById(R.id.viewGrod);
		//分享 评论 赞布局
		tvShareCount = (TextView) handerView.findViewById(R.id.tvShareCount);
		tvZhanCount = (TextView) handerView.findViewById(R.id.tvZhanCount);
		tvCommentCount = (TextView) handerView.findViewById(R.id.tvComnnCount);
		layoutShare = (LinearLayout) handerView.findViewById(R.id.layoutShare); layoutShare.setOnClickListener(this);
		layoutZhan = (LinearLayout) handerView.findViewById(R.id.layoutZhan); layoutZhan.setOnClickListener(this);
		layoutComment = (LinearLayout) handerView.findViewById(R.id.layoutComnn); layoutComment.setOnClickListener(this);
		imgZhan = (ImageView) handerView.findViewById(R.id.imgZhan);
		//赞-1 +1
		tvOne = (TextView) handerView.findViewById(R.id.tvOne);
		tvJianOne = (TextView) handerView.findViewById(R.id.tvJianOne);
		imgIsAttention.setOnClickListener(this);
		imgCover = (ImageView) handerView.findViewById(R.id.imgCover);
		viewLine = (View) handerView.findViewById(R.id.viewLine);
		//判断动态类型 实例化布局
		try{
			// SayNews, Article and the default ImageText fetch header content. Any other type
			// shows no header.
			if(type == ResponseDynamic.SayNews){
				viewLine.setVisibility(View.GONE);
				getSayNEWS();
			}else if(type == ResponseDynamic.Article){
				getArticleData();
			}else if(type == ResponseDynamic.ImageText){
				getImageText();
			}else{
				handerView = null;
				tvBarTitle.setText(R.string.dynamic_title_comment);
			}
			// In comments-only mode the header is dropped after its loader has already been
			// started. That loader's callback still fills the views of the detached header, which
			// are never added to the list.
			if(isHide == isHideImage){
				handerView = null;
				tvBarTitle.setText(R.string.dynamic_title_comment);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		//底部控件
		imgComment = (ImageView) findViewById(R.id.imgComment);imgComment.setOnClickListener(this);
		imgZhanInTextView = (ImageView) findViewById(R.id.imgZhanInTextView);imgZhanInTextView.setOnClickListener(this);
		imgShare = (ImageView) findViewById(R.id.imgShare);imgShare.setOnClickListener(this);

		mHandler = new Handler();
		// Footer shown when the very first page comes back empty; btnSendComment removes it after
		// a comment is posted.
		tvMessage = (LinearLayout) layoutInflater.inflate(R.layout.comment_no_data, null);
		commentListView = (XListView) findViewById(R.id.commentListView);
		// Load-more stays off until getCommentData receives a page of at least 10 comments.
		commentListView.setPullLoadEnable(false);//滑动底部是否可以加载
		commentListView.setPullRefreshEnable(false);//是够可以刷新
		commentListView.setXListViewListener(this);
		//设置刷新时间
		getCommentData();
		commentListView.setRefreshTime("今天："+HourMinuteOfDayFormat.format(reflashDate));
		layoutTextViewComment = (LinearLayout) findViewById(R.id.layoutTextViewComment);
		tvComment = (TextView) findViewById(R.id.tvComment); tvComment.setOnClickListener(this);

		// On ListView before API 19, headers must be added before setAdapter, which is why this
		// step comes before the adapter is attached.
		if(handerView!=null){
			commentListView.addHeaderView(handerView);
		}
		adapter = new  CommentAdapter(this);
		commentListView.setAdapter(adapter);
		//添加评论列表item 监听事件
		commentListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try{
					// The row id is cast to int and used as the adapter index. Any exception, for
					// instance from clicking a row that is not a comment, is swallowed and nothing
					// happens.
					ResponseComment responseComment = (ResponseComment) adapter.getItem((int) id);
					// The popup must open first, because initpop creates a new eTvComment; setting
					// the hint before this would change the previous field or fail on null.
					layoutTextViewComment();
					eTvComment.setHint("回复 " +responseComment.getCreatorName() );
					TargetID = responseComment.getCreatorID();
				}catch (Exception e){}
			}
		});
	}

	/**
	 * Builds a brand-new comment PopupWindow with new content every time, so eTvComment,
	 * emojiconMenuContainer and the send button are all fresh views after each call.
	 */
	public void initpop(){
		pop = new PopupWindow(this);
		parView = (RelativeLayout) layoutInflater.inflate(R.layout.comment_dialog, null);
		layoutEditTextComment = (LinearLayout) parView.findViewById(R.id.layoutEditTextComment);
		eTvComment = (EditText) parView.findViewById(R.id.eTvComment);

		imgBiaoqing = (ImageView) parView.findViewById(R.id.imgBiaoqing);
		emojiconMenuContainer = (FrameLayout) parView.findViewById(R.id.emojicon_menu_container);
		// Must come after emojiconMenuContainer and eTvComment are assigned, because initMenu adds
		// the menu to that container and its listener writes into that input.
		initMenu();//初始化表情
		EmotionKeyboard.with(this)
						.setEmotionView(emojiconMenuContainer)//绑定表情面板
						.bindToContent(parView)//绑定内容view
						.bindToEditText(eTvComment)//判断绑定那种EditView
						.bindToEmotionButton(imgBiaoqing)//绑定表情按钮
						.build();
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText inside can take keyboard input; SOFT_INPUT_ADJUST_RESIZE lets
		// the popup resize when the keyboard opens.
		pop.setFocusable(true);
		// A transparent background drawable is set because PopupWindow's outside-touch dismissal
		// depends on having a background.
		ColorDrawable dw = new ColorDrawable(0x0000);
		pop.setBackgroundDrawable(dw);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setOutsideTouchable(true);
		pop.setContentView(parView);
		// Dismissal restores the bottom bar and the window alpha, clears the reply target, and
		// detaches the emoji menu.
		pop.setOnDismissListener(new poponDismissListener());
		TextView btnSendComment = (TextView) parView.findViewById(R.id.btnSendComment);
		btnSendComment.setOnClickListener(this);
	}

	/**
	 * Binds the five channel rows of the share view. Each row calls share with the same post id
	 * and its own channel. Because sharePop's view is reused, the listeners are replaced on every
	 * call.
	 */
	public void initShare(View paranView,final String id){
		//分享到新浪微博
		LinearLayout layoutShareWeibo = (LinearLayout) paranView.findViewById(R.id.layoutShareWeibo);
		layoutShareWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.WEIBO);
			}
		});
		//分享到微信
		LinearLayout layoutSharWeixin = (LinearLayout) paranView.findViewById(R.id.layoutShareWeiXin);
		layoutSharWeixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.WEIXIN);
			}
		});
		//分享到QQ
		LinearLayout layoutShareQQ = (LinearLayout) paranView.findViewById(R.id.layoutShareQQ);
		layoutShareQQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.QQ);
			}
		});
		//微信 朋友圈
		LinearLayout layoutShareFriendQ = (LinearLayout) paranView.findViewById(R.id.layoutShareFriendQ);
		layoutShareFriendQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.WEIXIN_CIRCLE);
			}
		});
		//分享到空间
		LinearLayout layoutShareKongjian = (LinearLayout) paranView.findViewById(R.id.layoutShareKongjian);
		layoutShareKongjian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.QZONE);
			}
		});
	}

	/**
	 * Creates the menu only when it is null. After a dismissal it is null again, so each popup
	 * gets a new menu.
	 */
	public void initMenu() {
		if (emojiconMenu == null) {
			emojiconMenu = (EaseEmojiconMenu)LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
			if(emojiconGroupList == null){
				emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
				emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
			}
			((EaseEmojiconMenu)emojiconMenu).init(emojiconGroupList);
		}

		// The listener is set on every call, whether the menu is new or not, so it always writes
		// into the current eTvComment.
		emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

			@Override
			public void onExpressionClicked(EaseEmojicon emojicon) {
				if (emojicon.getEmojiText() != null) {
					// Appends the emoji's text code as spannable smiley text; emojis without text
					// are ignored.
					eTvComment.append(EaseSmileUtils.getSmiledText(CommentActivity.this, emojicon.getEmojiText()));
				}
			}

			@Override
			public void onDeleteImageClicked() {
				if (!TextUtils.isEmpty(eTvComment.getText())) {
					// Builds an action-down delete key event and sends it to the input, so the
					// text before the cursor is removed as with a real backspace. Nothing is sent
					// when the input is empty.
					KeyEvent event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0,0, 0, 6);
					eTvComment.dispatchKeyEvent(event);
				}
			}
		});
		// The container is new on each initpop, and the old menu was removed on dismiss, so the
		// menu never has two parents.
		emojiconMenuContainer.addView(emojiconMenu);
	}

	/**
	 * The BaseActivity hooks doBusiness, resume and destroy are left empty; all setup happens in
	 * initView.
	 */
	@Override
	public void doBusiness(Context mContext) {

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
			case R.id.back:
				//返回
				finish();
				break;
			// Commenting needs a stored session. Without one, the login screen opens instead of
			// the input.
			case R.id.tvComment://评论
				if(PreferencesUtil.getUserSession()==null){
					startActivity(new Intent(this,LoginActivity.class));
				}else{
					layoutTextViewComment();
				}
				break;
			// In comments-only mode the icon opens the input here; otherwise it opens another
			// instance of this activity for the same post in comments-only mode.
			case R.id.imgComment://切换到评论
				if(isHide == isHideImage){
					layoutTextViewComment();
				}else{
					Intent intent = new Intent(this, CommentActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("ArticleId", articleId);
					intent.putExtra(isHideStr, isHideImage);
					startActivity(intent);
				}
				break;
			// The bottom share icon and the header share row both open the same share popup for
			// the current post id.
			case R.id.imgShare://分享
				initpop(articleId);
				break;
			case R.id.imgZhanInTextView://赞
				zhan();
				break;
			case R.id.imgUserIoc://会员头像
				gotoMemberDetailActivity(associatorID);
				break;
			case R.id.tvNickName://会员用户名
				gotoMemberDetailActivity(associatorID);
				break;
			// associatorID is set only once a header loader succeeds, so before that the follow
			// request is sent with a null member id.
			case R.id.imgIsAttention://是否关注
				attention(associatorID);
				break;
			// The header comment row always opens a comments-only instance, even when the comments
			// are already shown below.
			case R.id.layoutComnn://评论
				Intent intent = new Intent(this, CommentActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("ArticleId", articleId);
				intent.putExtra(isHideStr, isHideImage);
				startActivity(intent);
				break;
			case R.id.layoutShare://分享布局btn
				initpop(articleId);
				break;
			case R.id.layoutZhan://赞布局btn
				zhan();
				break;
			case R.id.btnSendComment://发送评论按钮
				btnSendComment();
				break;
			default:
				break;

		}
	}
	/**
	 * 关注操作
	 * @param id
	 */
	public void attention(String id){
		// Following is sent straight away. Unfollowing first shows a confirm popup, which calls
		// the two-argument overload with the cancel URL.
		String url = AttentionAddNewUrl;
		if(isAttention){//取消关注
			 url = AttentionCancelUrl;
			initAttentionPop(id,url);
		}else{
			attention(id,url);
		}
	}

	/**
	 * The popup and its view are created on first use; size, focus, background and dismiss
	 * listener are set again on every call. The confirm and cancel handlers are rebound each time
	 * so they capture the current id and url.
	 */
	public void initAttentionPop(final String id,final String url){
		if(attention==null){
			attention = new PopupWindow(this);
			attentionView = (LinearLayout) layoutInflater.inflate(R.layout.user_cancel_att_dialog, null);
		}
		attention.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		attention.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		attention.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		attention.setBackgroundDrawable(dw);
		attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		attention.setOutsideTouchable(true);
		attention.setContentView(attentionView);
		attention.setOnDismissListener(new SharePoponDismissListener());
		attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);
		// Dims the activity window to 70% while the popup is shown; SharePoponDismissListener sets
		// it back to 1 when the popup closes.
		backgroundAlpha(0.7f);

		//取消关注
		TextView tvCancelAtt = (TextView) attentionView.findViewById(R.id.tvCancelAtt);
		tvCancelAtt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				attention(id,url);
				attention.dismiss();
			}
		});
		//取消
		TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				attention.dismiss();
			}
		});
	}

	/**
	 * 根据id，分类网络请求 关注
	 * @param id
	 * @param url
     */
	public void attention(String id,String url){
		// The url decides between follow and unfollow, and this method only sends it. On success
		// the message and icon are chosen from isAttention before it is flipped: true means the
		// request was an unfollow, so the add icon and "取消成功" are shown.
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("associatorID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(url, param);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				// The response handling runs inside the runnable given to
				// ServerResultValidate.identityVerification, together with the code from
				// resultValid; every request in this class follows this pattern.
				ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (root.IsSuccess) {
							String message = "关注成功";
							int resId = R.drawable.have_attentioned;
							if(isAttention){
								resId = R.drawable.add_attention;
								message = "取消成功";
							}
							ToolToast.showShort(message);
							imgIsAttention.setImageResource(resId);
							// Flipped last, after the branch above has read the old value.
							isAttention = !isAttention;
						}else {
							ToolToast.showShort(root.PromptText);
						}
					}
				});

			}
		});
	}
	/**
	 * 判断是否新增赞
	 */
	private void zhan(){
		// Toggles the like using the local liked flag, which comes from the header loader and is
		// flipped after each successful request.
		if(liked){
			cancelZhan(articleId);
		}else{
			zan(articleId);
		}
	}

	/**
	 * 取消赞动 （赞 -1）
	 * @param id
	 */
	private void cancelZhan(String id) {
		// Sends the unlike request with whatever session is stored, without the login check that
		// zan makes. Its only caller is zhan when liked is true.
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("dynamicID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(ZanCancelUrl, param);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (root.IsSuccess) {
								// On success it plays the "-1" animation, hides the label after
								// 1000 ms, and resets the icon to the unliked drawable.
								animation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.zan_jia_yi);//加载动画
								tvJianOne.setVisibility(View.VISIBLE);
								tvJianOne.startAnimation(animation);
								//1秒后 隐藏
								new Handler().postDelayed(new Runnable() {
									public void run() {
										tvJianOne.setVisibility(View.GONE);
									}
								}, 1000);
								imgZhan.setImageResource(R.drawable.dynamic_zhan);
								try {
									JSONObject jsonObject = new JSONObject(json);
									// The new total is read from CurZanNum in the raw JSON rather
									// than from the parsed root. If the key is missing, getString
									// throws and liked, the count and the toast are all skipped,
									// though the icon and animation have already changed.
									String count = jsonObject.getString("CurZanNum");
									liked = !liked;
									// An empty count leaves the old number in place. The leading
									// space matches the " "+getZanNum format the header loaders
									// use.
									if(!TextUtils.isEmpty(count))
										tvZhanCount.setText(" "+count);
									ToolToast.showShort("赞 -1");
								} catch (JSONException e) { e.printStackTrace();}
						} else {
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});
	}

	/**
	 * 赞动 （赞 +1）
	 * @param id
	 */
	private void zan(String id){
		// Liking needs a session: without one the login screen opens and no request is sent.
		JSONObject session = PreferencesUtil.getUserSession();
		if(session==null){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else{
			JSONObject param = new JSONObject();
			try {
				param.put("session", session);
				param.put("dynamicID", id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			VolleyJsonObject request = new VolleyJsonObject(ZanAddNewUrl, param);
			request.initInterface(new JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int resultType) {
							// The animation is loaded before the success check, so it is loaded on
							// failures too but only played on success.
							animation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.zan_jia_yi);
							if (root.IsSuccess) {
								tvOne.setVisibility(View.VISIBLE);
								tvOne.startAnimation(animation);
								//1秒后 隐藏
								new Handler().postDelayed(new Runnable() {
									public void run() {
										tvOne.setVisibility(View.GONE);
									}
								}, 1000);
								imgZhan.setImageResource(R.drawable.dynamic_zhan_green);
								try {
									JSONObject jsonObject = new JSONObject(json);
									String count = jsonObject.getString("CurZanNum");
									liked = !liked;
									if(!TextUtils.isEmpty(count))
										tvZhanCount.setText(" "+count);
									ToolToast.showShort("赞 +1");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else {
								ToolToast.showShort(root.PromptText);
							}
						}
					});
				}
			});
		}
	}


	/**
	 * 发送评论
	 */
	private void btnSendComment(){
		// Builds the comment from the post id, the current reply target and the typed text. Empty
		// text shows a toast and leaves the popup open, so the user can keep typing.
		ResponseComment responseComment = new ResponseComment();
		responseComment.setDynamicID(articleId);
		responseComment.setTargetID(TargetID);
		responseComment.setContent(eTvComment.getText().toString());
		if(TextUtils.isEmpty(responseComment.getContent())){
			ToolToast.showShort(getString(R.string.please_comment_is_null));
		}else{
			// Dismissing first runs poponDismissListener, which resets TargetID to "". That is
			// harmless here because the target was already copied into responseComment above.
			pop.dismiss();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("session", PreferencesUtil.getUserSession());
				// The Gson string is parsed back into a JSONObject, so requestComment is sent as a
				// nested object rather than as a quoted string.
				jsonObject.put("requestComment", new JSONObject(gson.toJson(responseComment)));
			} catch (JSONException e){
				e.printStackTrace();
			}
			VolleyJsonObject request = new VolleyJsonObject(CommentAddNewUr, jsonObject);
			request.initInterface(new JObjectInterface() {
				@Override
				public void getJsonObject(final String json) {
					final ResultComment root = gson.fromJson(json,ResultComment.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int resultType) {
							if(root.IsSuccess){
								// The server's copy of the new comment is placed at index 0, and
								// the no-comments footer is removed because the list is no longer
								// empty.
								adapter.addItem(0,root.getResponseComment());
								commentListView.removeFooterView(tvMessage);
								adapter.notifyDataSetChanged();
								if(tvCommentCount!=null){
									tvCommentCount.setText(root.getCurCommentNum()+"");
								}
								try{
									// setSelection goes to list position 2 when the post header is
									// in the list and 1 in comments-only mode; the difference of
									// one is that header row.
									int j = 2;
									if(isHide == isHideImage){
										j =1;
									}
									commentListView.setSelection(j);
								}catch(Exception e){}
							}else{
								ToolToast.showShort(root.PromptText);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.7 dims it behind a popup and 1
		// restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 显示输入框
	 */
	public void layoutTextViewComment(){
		// Hides the bottom input bar while the popup stands in for it; poponDismissListener shows
		// it again.
		layoutTextViewComment.setVisibility(View.GONE);
		initCommentPop();
	}
	/**
	 * 输入评论的布局
	 */
	public void initCommentPop(){
		// A new popup is built, the window is dimmed, and the popup is shown at the bottom. The
		// focus and keyboard request is posted 20 ms later, so it runs after the popup has been
		// shown. Any exception is printed and the popup stays closed.
		try{
			initpop();
			backgroundAlpha(0.7f);
			pop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
			eTvComment.postDelayed(new Runnable() {
				public void run() {
					eTvComment.requestFocus();
					InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mInputManager.showSoftInput(eTvComment, 0);
				}
			}, 20);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Left empty; pull-to-refresh is disabled in initView, so the list does not trigger it.
	 */
	@Override
	public void onRefresh() { }
	/**
	 * Stops both the refresh and load-more indicators, and sets the label back to the creation
	 * time held in reflashDate.
	 */
	private void onLoad() {
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		commentListView.setRefreshTime("今天："+HourMinuteOfDayFormat.format(reflashDate));
	}
	@Override
	public void onLoadMore() {
		// Waits 1000 ms, then requests the page after lastTime and stops the indicator straight
		// away, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				getCommentData();
				onLoad();
			}
		}, 1000);
	}
	/**
	 * 评论列表
	 */
	public void getCommentData(){
		// Fetches one page of comments older than lastTime and appends it to the adapter. The
		// cursor moves only when a page has items.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("dynamicID", articleId);
			jsonObject.put("lastTime", lastTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject request = new VolleyJsonObject(CommentSelectNewPageUrl, jsonObject);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root= gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(root.IsSuccess){
							List<ResponseComment> commentList = root.getResponseCommentList();
							if (commentList!=null&&commentList.size()>0) {
								// A page of 10 or more turns load-more on, for example a first
								// page of exactly 10. Load-more is only ever turned on here; a
								// later page with fewer than 10 does not turn it off.
								if(commentList.size()>=10){
									commentListView.setPullLoadEnable(true);//滑动底部是否可以加载
								}
								// The next request sends the create time of the last comment in
								// this page, so the server continues from there.
								lastTime = commentList.get(commentList.size()-1).getCreateTime();
								adapter.addItem(commentList);
								adapter.notifyDataSetChanged();
							}else if(TextUtils.isEmpty(lastTime)){
								commentListView.addFooterView(tvMessage);
							}
						}else{
							ToolToast.showShort(root.PromptText);
						}

					}
				});

			}
		});
	}

	/**
	 * 获取文章
	 */
	public void getArticleData(){
		// Fills the article header: author, time, title, counts, like and follow state, a cover
		// image, and a body built from text and image entities in server order.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("articleId", articleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject request = new VolleyJsonObject(Dynamic_ArticleSelectUrl, jsonObject);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root= gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(root.IsSuccess){
							Article obj = root.getArticle();
							// With no avatar path the default icon is set; otherwise ImageLoader
							// loads the avatar with that icon as placeholder and error image.
							if(TextUtils.isEmpty(obj.getCreatorHeadPath())){
								imgUserIoc.setImageResource(R.drawable.user_icon);
							}else{
								String aliyun_url = "http://image-store.example/"+obj.getCreatorHeadPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
								ImageLoader.getInstance().displayImage(aliyun_url,imgUserIoc,BlurBuilder.getOptions(R.drawable.user_icon,R.drawable.user_icon));
							}
							tvNickName.setText(obj.getCreatorName());
							tvCreateTime.setText(DateUtil.friendlyFormat(obj.getCreateTime()));
							tvTitle.setText(EaseSmileUtils.getSmiledText(CommentActivity.this, obj.getTitle()));
							tvCommentCount.setText(obj.getCommentNum()+"");
							tvShareCount.setText(obj.getShareNum()+"");
							tvZhanCount.setText(" "+obj.getZanNum());

							// Seeds the like state that zhan uses to choose between like and
							// unlike.
							liked = obj.isLiked();
							if(obj.isLiked()){
								imgZhan.setImageResource(R.drawable.dynamic_zhan_green);
							}
							associatorID = obj.getCreatorID();
							isAttention = obj.isAttention();
							// The follow button is hidden on the user's own posts; for other
							// authors it shows the followed or add icon.
							if(PreferencesUtil.getUserId().equals(obj.getCreatorID())){
								imgIsAttention.setVisibility(View.GONE);
							}else if(obj.isAttention()){
								imgIsAttention.setImageResource(R.drawable.have_attentioned);
							}else{
								imgIsAttention.setImageResource(R.drawable.add_attention);
							}
							imgCover.setVisibility(View.VISIBLE);
							// Opens the image viewer at index 0 over the article's full image path
							// list.
							imgCover.setOnClickListener(new ImageOnclickListener(0, new ArrayList<String>(obj.getImagesPath())));
							// The size suffix uses half the screen width, for example 540 on a
							// 1080-pixel-wide screen.
							String aliyun_url_cover = "http://image-store.example/"+obj.getCover()+"@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/2+"w_1c_.jpg";
							DrawableTypeRequest<String> request_cover = Glide.with(MyApplication.getInstance()).load(aliyun_url_cover);
							// The extension after the last dot decides the type; for ".gif" Glide
							// uses DiskCacheStrategy.SOURCE, which caches the original file so the
							// animation is kept.
							if(obj.getCover().substring(obj.getCover().lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
								request_cover.diskCacheStrategy(DiskCacheStrategy.SOURCE);
							}
							request_cover.centerCrop().placeholder(R.drawable.pictures_no).crossFade().into(imgCover);
							// Type 1 entities become text blocks and all other types become image
							// blocks. Each added block is followed by a 20-pixel spacer.
							List<Entity> entities = obj.getEntities();
							if(entities!=null&&entities.size()>0){
								int imageCount = 0;//记录每个图片位置
								for(Entity entity :entities){
									if(entity.getType()== 1){
										RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.long_textview, null);
										TextView textView =(TextView)layout.findViewById(R.id.artucleTextView);
										textView.setText(EaseSmileUtils.getSmiledText(CommentActivity.this, entity.getContent()));
										textView.setLineSpacing(3.0f,1.2f);
										viewGrod.addView(layout);
									}else {
										// An image entity with empty content is skipped by
										// continue, so it adds neither an image nor a spacer and
										// does not advance imageCount.
										if(TextUtils.isEmpty(entity.getContent())) continue;
										// Incremented before use, so the first body image opens
										// the viewer at index 1, while the cover opens index 0.
										imageCount++;
										RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.long_imageview, null);
										DataImageView imageView = (DataImageView) layout.findViewById(R.id.edit_imageView);
										imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
										String aliyun_url = "http://image-store.example/" + entity.getContent();
										String fileName = entity.getContent().substring(entity.getContent().lastIndexOf("."));
										if(entity.getSize()!=null){
											// With a known size, the height defaults to three
											// times the image width in pixels. If the width is at
											// least a third of the screen, the height is scaled to
											// the screen width instead: on a 1080 screen a 600x400
											// image passes (600 >= 360) and gets 1080*400/600 =
											// 720 with FIT_XY, while a 200x300 image gets 600 with
											// FIT_CENTER.
											RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, entity.getSize().getWidth()*3);
											if(entity.getSize().getWidth()>=SysEnv.SCREEN_WIDTH/3){
												int imageHeight = SysEnv.SCREEN_WIDTH*entity.getSize().getHeight()/entity.getSize().getWidth();
												lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
												// Only large images get the resize suffix, set to a
												// third of the screen width and height; smaller ones
												// load from the plain path.
												aliyun_url = "http://image-store.example/"+entity.getContent()+ "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/3+"w_" +(SysEnv.SCREEN_HEIGHT/3)+"h_"+fileName;
												imageView.setScaleType(ImageView.ScaleType.FIT_XY);
											}
											imageView.setLayoutParams(lp);
										}
										// The placeholder is shown until Glide replaces it with
										// the loaded image.
										imageView.setImageResource(R.drawable.pictures_no);
										imageView.setOnClickListener(new ImageOnclickListener(imageCount,new ArrayList<String>(obj.getImagesPath())));
										viewGrod.addView(layout);
										DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
										if(fileName.toLowerCase(Locale.ROOT).equals(".gif")){
											request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
										}
										request.into(new GlideDrawableImageViewTarget(imageView) {
											@Override
											public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation anim) {
												super.onResourceReady(glideDrawable, anim);
											}
										});
									}
									LinearLayout view = new LinearLayout(CommentActivity.this);
									// Spacer added after every text block and every non-empty
									// image block.
									LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);//条目之间的间隔
									view.setLayoutParams(params);
									viewGrod.addView(view);

								}
							}
						}else {
							ToolToast.showShort(root.PromptText);
						}

					}
				});

			}
		});
	}

	/**
	 * 文章。 有字有图
	 * 原始数据
	 */
	public void getImageText(){
		// Fills the image-text header in the same way as the article loader, but without the
		// own-post check on the follow button. Images are laid out by count: one, two, or rows of
		// three. A failed response shows no toast here.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("dynamicID", articleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject request = new VolleyJsonObject(ImgTextSelectOneUrl, jsonObject);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root= gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(root.IsSuccess){
							ResponseDynamic obj = root.getResponseImgText();
							if(TextUtils.isEmpty(obj.getCreatorHeadPath())){
								imgUserIoc.setImageResource(R.drawable.user_icon);
							}else{
								String aliyun_url = "http://image-store.example/"+obj.getCreatorHeadPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
								ImageLoader.getInstance().displayImage(aliyun_url,imgUserIoc,BlurBuilder.getOptions(R.drawable.user_icon,R.drawable.user_icon));
							}
							tvNickName.setText(obj.getCreatorName());
							tvCreateTime.setText(DateUtil.friendlyFormat(obj.getCreateTime()));
							tvTitle.setText(EaseSmileUtils.getSmiledText(CommentActivity.this, obj.getTitle()));
							tvCommentCount.setText(obj.getCommentNum()+"");
							tvShareCount.setText(obj.getShareNum()+"");
							tvZhanCount.setText(" "+obj.getZanNum());

							liked = obj.isLiked();
							if(obj.isLiked()){
								imgZhan.setImageResource(R.drawable.dynamic_zhan_green);
							}
							associatorID = obj.getCreatorID();
							isAttention = obj.isAttention();
							if(obj.isAttention()){
								imgIsAttention.setImageResource(R.drawable.have_attentioned);
							}else{
								imgIsAttention.setImageResource(R.drawable.add_attention);
							}
							List<String> pathList = obj.getImagesPath();
							if(pathList!=null&&pathList.size()>0){
								// A single image fills the width with CENTER scaling, and its URL
								// asks for half the screen width.
								if(pathList.size()== 1){
									ImageView img = new ImageView(CommentActivity.this);
									img.setPadding(8, 2, 8, 2);
									img.setScaleType(ImageView.ScaleType.CENTER);
									LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								    img.setLayoutParams(params);
									String aliyun_url = "http://image-store.example/"+pathList.get(0)+ "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/2+"w_1c_"+pathList.get(0).substring(pathList.get(0).lastIndexOf("."));
									img.setOnClickListener(new ImageOnclickListener(0,new ArrayList<String>(pathList)));
									DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
									if(pathList.get(0).substring(pathList.get(0).lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
										request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
									}
									request.into(img);
									viewGrod.addView(img);
								}else if(pathList.size()== 2){
									LinearLayout layout = new LinearLayout(CommentActivity.this);
									layout.setOrientation(LinearLayout.HORIZONTAL);
									viewGrod.addView(layout);
									for(int i = 0 ; i<pathList.size() ; i++){
										String aliyun_url = "http://image-store.example/"+pathList.get(i)+ "@1l_1e_1pr_"+(SysEnv.SCREEN_WIDTH/2 - 16)+"w_400h_1c_"+pathList.get(i).substring(pathList.get(i).lastIndexOf("."));
										ImageView img = new ImageView(CommentActivity.this);
										img.setPadding(8, 2, 8, 2);
										img.setScaleType(ImageView.ScaleType.FIT_XY);
										LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(0, SysEnv.SCREEN_WIDTH/2 - 20,1);
										img.setLayoutParams(params);
										DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
										if(pathList.get(i).substring(pathList.get(i).lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
											request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
										}
										request.into(img);
										img.setOnClickListener(new ImageOnclickListener(i,new ArrayList<String>(pathList)));
										layout.addView(img);
									}
								}else{
									// Three or more images go in rows of three, each one weight 1
									// at a height of SCREEN_WIDTH/3 - 20 (340 on a 1080 screen).
									LinearLayout layout = new LinearLayout(CommentActivity.this);
									layout.setOrientation(LinearLayout.HORIZONTAL);
									viewGrod.addView(layout);
									for(int i = 0 ; i<pathList.size() ; i++){
										String aliyun_url = "http://image-store.example/"+pathList.get(i)+ "@1l_1e_1pr_"+(SysEnv.SCREEN_WIDTH/3 - 16)+"w_300h_1c_"+pathList.get(i).substring(pathList.get(i).lastIndexOf("."));
										ImageView img = new ImageView(CommentActivity.this);
										img.setPadding(8, 8, 8, 8);
										img.setScaleType(ImageView.ScaleType.FIT_XY);
										LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(0, SysEnv.SCREEN_WIDTH/3 - 20,1);
										img.setLayoutParams(params);
										DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
										if(pathList.get(i).substring(pathList.get(i).lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
											request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
										}
										request.into(img);
										img.setOnClickListener(new ImageOnclickListener(i,new ArrayList<String>(pathList)));
										// A new row starts at indices 0, 3, 6 and so on, so five
										// images become rows {0,1,2} and {3,4}.
										if(i%3==0 ){
											//添加一个线性布局
											layout = new LinearLayout(CommentActivity.this);
											layout.setOrientation(LinearLayout.HORIZONTAL);
											viewGrod.addView(layout);
										}
										layout.addView(img);
									}
								}
							}

						}

					}
				});

			}
		});
	}

	/**
	 * 获取说说
	 */
	public void getSayNEWS(){
		// Fills the say-news header. The post body goes into the title view, and images follow the
		// same one, two or grid layout as image-text, with different heights and with centerCrop
		// on all but GIFs.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("id", articleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(SayNewsSelectOneUrl, jsonObject);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root= gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(root.IsSuccess){
							ResponseDynamic obj = root.getResponseSayNews();
							if(TextUtils.isEmpty(obj.getCreatorHeadPath())){
								imgUserIoc.setImageResource(R.drawable.user_icon);
							}else{
								String aliyun_url = "http://image-store.example/"+obj.getCreatorHeadPath()+"@1l_1e_1pr_200w_200h_1c_.jpg";
								ImageLoader.getInstance().displayImage(aliyun_url,imgUserIoc,BlurBuilder.getOptions(R.drawable.user_icon,R.drawable.user_icon));
							}
							tvNickName.setText(obj.getCreatorName());
							tvCreateTime.setText(DateUtil.friendlyFormat(obj.getCreateTime()));
							// Say-news has no separate title, so its content text, with smileys
							// rendered, is shown in the title view.
							tvTitle.setText(EaseSmileUtils.getSmiledText(CommentActivity.this,obj.getContent()));
							tvCommentCount.setText(obj.getCommentNum() + "");
							tvShareCount.setText(obj.getShareNum() + "");
							tvZhanCount.setText(" "+obj.getZanNum());

							liked = obj.isLiked();
							if(obj.isLiked()){
							imgZhan.setImageResource(R.drawable.dynamic_zhan_green);
							}
							associatorID = obj.getCreatorID();
							isAttention = obj.isAttention();
							if(PreferencesUtil.getUserId().equals(obj.getCreatorID())){
								imgIsAttention.setVisibility(View.GONE);
							}else if(obj.isAttention()){
								imgIsAttention.setImageResource(R.drawable.have_attentioned);
							}else{
								imgIsAttention.setImageResource(R.drawable.add_attention);
							}
							List<String> pathList = obj.getImagesPath();
							if(pathList!=null&&pathList.size()>0){
								if(pathList.size()== 1){
									ImageView img = new ImageView(CommentActivity.this);
									img.setPadding(8, 2, 8, 2);
									img.setScaleType(ImageView.ScaleType.FIT_CENTER);
									LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
									img.setLayoutParams(params);
									// A single say-news image asks for the full screen width
									// rather than half.
									String aliyun_url = "http://image-store.example/"+pathList.get(0)+ "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH+"w_1c_"+pathList.get(0).substring(pathList.get(0).lastIndexOf("."));
									img.setOnClickListener(new ImageOnclickListener(0,new ArrayList<String>(pathList)));
									DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
									if(pathList.get(0).substring(pathList.get(0).lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
										request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
									}
									request.into(new GlideDrawableImageViewTarget(img) {
										@Override
										public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation anim) {
											super.onResourceReady(glideDrawable, anim);
										}
									});
									viewGrod.addView(img);
								}else if(pathList.size()== 2){
									LinearLayout layout = new LinearLayout(CommentActivity.this);
									layout.setOrientation(LinearLayout.HORIZONTAL);
									viewGrod.addView(layout);
									for(int i = 0 ; i<pathList.size() ; i++){
										String aliyun_url = "http://image-store.example/"+pathList.get(i)+ "@1l_1e_1pr_"+(SysEnv.SCREEN_WIDTH/2 - 16)+"w_400h_1c_"+pathList.get(i).substring(pathList.get(i).lastIndexOf("."));
										ImageView img = new ImageView(CommentActivity.this);
										img.setPadding(8, 2, 8, 2);
										img.setScaleType(ImageView.ScaleType.FIT_XY);
										// Two images share a row at a height of SCREEN_WIDTH/2 -
										// 150, for example 390 on a 1080 screen.
										LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(0, SysEnv.SCREEN_WIDTH/2 - 150,1);
										img.setLayoutParams(params);
										DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
										if(pathList.get(i).substring(pathList.get(i).lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
											// GIFs keep their original data and are not cropped;
											// other images use centerCrop to fill the fixed-size
											// tile.
											request.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(img) {
												@Override
												public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation anim) {
													super.onResourceReady(glideDrawable, anim);
												}
											});
										}else{
											request.centerCrop().into(new GlideDrawableImageViewTarget(img) {
												@Override
												public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation anim) {
													super.onResourceReady(glideDrawable, anim);
												}
											});
										}
										img.setOnClickListener(new ImageOnclickListener(i,new ArrayList<String>(pathList)));
										layout.addView(img);
									}
								}else{
									LinearLayout layout = new LinearLayout(CommentActivity.this);
									layout.setOrientation(LinearLayout.HORIZONTAL);
									viewGrod.addView(layout);
									for(int i = 0 ; i<pathList.size() ; i++){
										String aliyun_url = "http://image-store.example/"+pathList.get(i)+ "@1l_1e_1pr_"+(SysEnv.SCREEN_WIDTH/3 - 16)+"w_300h_1c_"+pathList.get(i).substring(pathList.get(i).lastIndexOf("."));
										ImageView img = new ImageView(CommentActivity.this);
										img.setPadding(8, 8, 8, 8);
										img.setScaleType(ImageView.ScaleType.FIT_XY);
										// Grid tiles are SCREEN_WIDTH/3 - 100 high, for example
										// 260 on a 1080 screen.
										LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(0, SysEnv.SCREEN_WIDTH/3 - 100,1);
										img.setLayoutParams(params);
										DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(aliyun_url);
										if(pathList.get(i).substring(pathList.get(i).lastIndexOf(".")).toLowerCase(Locale.ROOT).equals(".gif")){
											request.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(img) {
												@Override
												public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation anim) {
													super.onResourceReady(glideDrawable, anim);
												}
											});
										}else{
											request.centerCrop().into(new GlideDrawableImageViewTarget(img) {
												@Override
												public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation anim) {
													super.onResourceReady(glideDrawable, anim);
												}
											});
										}
										img.setOnClickListener(new ImageOnclickListener(i,new ArrayList<String>(pathList)));
										if(i%3==0 ){
											//添加一个线性布局
											layout = new LinearLayout(CommentActivity.this);
											layout.setOrientation(LinearLayout.HORIZONTAL);
											viewGrod.addView(layout);
										}
										layout.addView(img);
										//最后一行不足3个时用空白图片补齐
										if(i == pathList.size()-1  &&  pathList.size()%3!=0){
											for(int j = 0 ; j<3 - pathList.size()%3 ; j++ ){
												ImageView banlkImage = new ImageView(CommentActivity.this);
												banlkImage.setPadding(8, 8, 8, 8);
												banlkImage.setScaleType(ImageView.ScaleType.FIT_XY);
												LinearLayout.LayoutParams banlkImageparams =new LinearLayout.LayoutParams(0, SysEnv.SCREEN_WIDTH/3 - 100,1);
												banlkImage.setLayoutParams(banlkImageparams);
												layout.addView(banlkImage);
											}
										}
									}
								}
							}
						}else {
							ToolToast.showShort(root.PromptText);
						}

					}
				});

			}
		});
	}
		/**
		 * 分享的pop
		 * @param id
         */
		public void initpop(String id){
		// The share popup and its view are created once; size, background, dismiss listener and
		// channel handlers are set again each time it is shown.
		if(sharePop==null){
			sharePop = new PopupWindow(this);
			shareParanView = (LinearLayout) layoutInflater.inflate(R.layout.share_dialog, null);
		}
		sharePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		sharePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePop.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		sharePop.setBackgroundDrawable(dw);
		sharePop.setOutsideTouchable(true);
		// Dimmed before showing; SharePoponDismissListener brings the alpha back to 1 on dismiss.
		backgroundAlpha(0.7f);
		sharePop.setContentView(shareParanView);
		sharePop.setOnDismissListener(new SharePoponDismissListener());
		sharePop.showAtLocation(shareParanView, Gravity.BOTTOM, 0, 0);
		// Rebinds the channel rows to this id each time, since the reused view still holds the
		// previous listeners.
		initShare(shareParanView, id);//显示弹出框，添加分享事件
		// 取消按钮消失事件
		TextView btnCancel = (TextView) shareParanView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePop.dismiss();
			}
		});
	}
	/**
	 * 分享点击背景消失监听
	 */
	class SharePoponDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Used by both the share and follow popups; all it does is undim the window.
		 */
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * 点击黑色地方消失监听
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Runs on any dismissal of the comment popup, whether after a send or a tap outside. It
		 * restores the bottom bar and alpha, clears the reply target, and detaches the emoji menu.
		 */
		@Override
		public void onDismiss() {
			layoutTextViewComment.setVisibility(View.VISIBLE);
			backgroundAlpha(1f);
			TargetID = "";
			removeEmojiconMenu();//关闭表情
		}
		private void removeEmojiconMenu(){
			emojiconMenuContainer.removeView(emojiconMenu);
			// Nulled so that initMenu inflates a new menu for the next popup's new container,
			// instead of adding one view to two parents.
			emojiconMenu = null;
		}
	}

	/**
	 * 到会员详情
	 * @param id
     */
	public void gotoMemberDetailActivity(String id){
		// Opens the author's profile, passing the id as the memberId extra; from the header this
		// is associatorID.
		Intent intent = new Intent(this, MemberDetailActivity.class);
		intent.putExtra("memberId",id);
		startActivity(intent);
	}

	/**
	 * 分享
	 * @param id
	 * @param channel
     */
	public void  share(String id,final ShareManager.ShareChannel channel){
		// First records the share on the server, which returns the link, title, description,
		// optional image path and new share count. Only then does it hand these to ShareManager
		// for the chosen channel, and the progress dialog is dismissed in both the success and
		// failure branches.
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("dynamicID", id);
			param.put("versionCode",SysEnv.getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ProgressDialog progressDialog = ToolAlert.getLoading(this);
		VolleyJsonObject request = new VolleyJsonObject(ShareAddNewUrl, param);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ShareEntity root = gson.fromJson(json, ShareEntity.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (root.IsSuccess) {
							// The image URL stays empty when the server returns no image path, and
							// it is passed to ShareManager as empty.
							String imgUrl = "";
							if(!TextUtils.isEmpty(root.getImgPath())){
								imgUrl = "http://image-store.example/"+root.getImgPath();
							}
							ShareManager.getInstance(CommentActivity.this).share(root.getUrl(),root.getTitle(),root.getDescribe(),imgUrl, channel, new ShareListener() {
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
							},false);
							progressDialog.dismiss();
							// The count comes from the server's recorded total right after the
							// share starts, not after the share listener reports success.
							tvShareCount.setText(""+root.getCurShareNum());
						} else{
							ToolToast.showShort(root.PromptText);
							progressDialog.dismiss();
						}
					}
				});
			}
		});
	}
	/**
	 * 点击图片查看大图监听
	 */
	public class ImageOnclickListener implements View.OnClickListener {
		/**
		 * Holds the index of the tapped image and the full path list. A click opens
		 * ImageDynamicActivity with them as the image_urls and image_index extras.
		 */
		private int position;
		private ArrayList<String> imgs;

		public ImageOnclickListener(int position, ArrayList<String> imgs) {
			this.position = position;
			this.imgs = imgs;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CommentActivity.this, ImageDynamicActivity.class);
			intent.putExtra("image_urls", imgs);
			intent.putExtra("image_index", position);
			startActivity(intent);
		}
	}
}
