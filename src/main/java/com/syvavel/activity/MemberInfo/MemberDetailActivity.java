/*
 * Shows one member's profile: a header with background, avatar, nickname, grade and coach badge,
 * plus four tabs (profile, news, following, fans) in a ViewPager. initView reads the member id
 * from the launching intent and binds the views, and doBusiness builds the pager and, when the id
 * is non-empty, requests the member record from the server. The response fills the header, sets
 * the follow state and fan count, and stores the image paths that the enlarge overlay and the chat
 * button use later. The follow button posts to an add or cancel endpoint, asks for confirmation
 * before unfollowing, and adjusts the shown fan count locally instead of reloading it.
 */
package com.syvavel.activity.MemberInfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.bean.memberdtail.AssociatorSelectAssoInfoRoot;
import com.syvavel.bean.memberdtail.ResponseAssociator;
import com.syvavel.landclub.R;
import com.syvavel.landclub.myappoint.AppointDetailActivity;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built once per instance from the configured service root; getAssociatorInfo posts the member
	 * lookup here.
	 */
	private String AssociatorSelectAssoInfo_url=PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectAssoInfo";
	private String Coach_Select_url=PreferencesUtil.getServiceUrl()+"CoachMobile/CoachMobileService.svc/Coach_Select";
	private ImageView memberInfo_background;
	ImageView memberInfo_attentionBtn;
	private CircleImageView memberInfo_icon;
	private TextView memberInfo_nickname,memberInfo_isCoach, memberInfo_memberType;
	Gson gson=new Gson();
	/**
	 * Static, so every instance shares these: initView and resume overwrite memberId from their
	 * own intent, and sifnature is filled only after the member response arrives.
	 */
	public static String memberId,sifnature;
	private ArrayList<Fragment> fragmentsList; //装Fragement的集合
	private LinearLayout layoutTitleBar;
	private ProgressBar mPbLading;//进度条
	/**
	 * Index of the highlighted tab label, kept in step with the ViewPager page; valid pages are 0
	 * to 3.
	 */
	private int currIndex = 0; //当前页的卡号
	/**
	 * Indexed like fragmentsList: 0 profile, 1 news, 2 following, 3 fans; label 3 is rewritten
	 * whenever the fan count changes.
	 */
	private TextView[] textViews; //装Fragment文本的数组
	
	/**
	 * Null until initmemberInfo copies the flag from the server response.
	 */
	public static Boolean sex;

	@Override
	public int bindLayout() {
		return R.layout.my_appoint_fragment;
	}

	@Override
	public void initView(View view) {
		// Must be read before InitTextView, which compares it with the logged-in user's id to
		// decide whether the follow button is shown.
		memberId=getIntent().getStringExtra("memberId");
		InitTextView(view);
	}

	@Override
	public void doBusiness(Context mContext) {
		// The pager is built even when no id was passed; in that case no request is sent and the
		// progress bar is never hidden.
		InitViewPager();
		if(!TextUtils.isEmpty(memberId)){
			getAssociatorInfo();
		}
	}

	@Override
	public void resume() {
		// Re-reads the id on resume so the shared static value matches this activity again if
		// another instance replaced it meanwhile.
		memberId=getIntent().getStringExtra("memberId");
	}

	@Override
	public void destroy() {
		
	}

	private ViewPager my_appoint_viewPager;
	private LinearLayout my_appoint_info;// 个人资料
	private LinearLayout my_appoint_news;// 动态
	private LinearLayout my_appoint_fans;// 粉丝
	private LayoutInflater layoutInflater;
	BitmapCache bitmapCache;
	ImageLoader imageLoader;
	RelativeLayout memberInfo_icon_parent;
	ImageView memberInfo_bigIcon;
	Resources resources;
	 Fragment myFragment1, myFragment2,myFragment3,myFragment4;
	private LinearLayout my_appoint_attention;// 关注数
	
	/**
	 * 初始化控件
	 */
	private void InitTextView(View view) {
		layoutInflater=LayoutInflater.from(this);
		memberInfo_background=(ImageView) view.findViewById(R.id.memberInfo_background);
		memberInfo_icon=(CircleImageView)view.findViewById(R.id.memberInfo_icon);
		memberInfo_icon_parent=(RelativeLayout) view.findViewById(R.id.memberInfo_icon_parent);
		memberInfo_icon_parent.setOnClickListener(this);
		memberInfo_bigIcon=(ImageView) view.findViewById(R.id.memberInfo_bigIcon);
		memberInfo_background.setOnClickListener(this);
		memberInfo_nickname=(TextView) view.findViewById(R.id.memberInfo_nickname);
		memberInfo_isCoach=(TextView) view.findViewById(R.id.memberInfo_isCoach);
		memberInfo_memberType=(TextView) view.findViewById(R.id.memberInfo_memberType);
		memberInfo_attentionBtn=(ImageView) view.findViewById(R.id.memberInfo_attentionBtn);
		// 查看自己的资料时不显示关注按钮
		if(TextUtils.equals(memberId, PreferencesUtil.getUserId())) {
			memberInfo_attentionBtn.setVisibility(View.GONE);
		}else{
			memberInfo_attentionBtn.setOnClickListener(this);
		}
		ImageView member_chat_button=(ImageView) view.findViewById(R.id.member_chat_button);
		ImageView member_detail_back=(ImageView) view.findViewById(R.id.member_detail_back);
		member_detail_back.setOnClickListener(this);
		member_chat_button.setOnClickListener(this);
		
		mPbLading= (ProgressBar) view.findViewById(R.id.member_pbLoading);
        //得到颜色变化	
		resources=getResources();
		textViews = new TextView[4]; //初始化文本数组
		textViews[0] = (TextView) view.findViewById(R.id.my_appoint_infoText); //个人资料
		textViews[1] = (TextView) view.findViewById(R.id.my_appoint_newsText); // 动态
		textViews[2] = (TextView) view.findViewById(R.id.my_appoint_attentionText); // 关注
		textViews[3] = (TextView) view.findViewById(R.id.my_appoint_fansText); // 粉丝
		// Tab 0 is green from the start; later changes come only from MyOnPageChangeListener.
		textViews[currIndex].setTextColor(resources.getColor(R.color.green_1));
		
		my_appoint_info = (LinearLayout) view.findViewById(R.id.my_appoint_info); // 个人资料
		my_appoint_news = (LinearLayout) view.findViewById(R.id.my_appoint_news); // 动态
		my_appoint_attention= (LinearLayout) view
				.findViewById(R.id.my_appoint_attention);//关注数
		
		my_appoint_fans = (LinearLayout) view.findViewById(R.id.my_appoint_fans); // 粉丝

		//设置监听器
		my_appoint_info.setOnClickListener(new MyOnClickListener(0));
		my_appoint_news.setOnClickListener(new MyOnClickListener(1));
		my_appoint_attention.setOnClickListener(new MyOnClickListener(2));
		my_appoint_fans.setOnClickListener(new MyOnClickListener(3));

	
		my_appoint_viewPager = (ViewPager) view.findViewById(R.id.my_appoint_viewPager);
		
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Insertion order defines page positions and must mirror the textViews indices.
		fragmentsList = new ArrayList<Fragment>(); //定义一个ArrayList集合来装Fragement
		myFragment1=new MFragmentData(); //个人资料
		myFragment2=new MFragmentNews(); //消息
		myFragment3=new MframentAttention(); //关注
		
		myFragment4=new MFragmentFans(); // 粉丝
		
		fragmentsList.add(myFragment1);
		fragmentsList.add(myFragment2);
		fragmentsList.add(myFragment3);
		fragmentsList.add(myFragment4);
		
		my_appoint_viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList)); //为ViewPager设置适配器
		my_appoint_viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); //为ViewPager的改变状态设置监听器
		// The initial green highlight of tab 0 is set in InitTextView, so the label colours do not
		// depend on this call.
		my_appoint_viewPager.setCurrentItem(0); //让第一个选项卡加载fragment布局，默认当前页为第1页


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.memberInfo_background:
			// backgroundurl stays null until the response has a background path, so tapping before
			// then does nothing.
			if(!TextUtils.isEmpty(backgroundurl)){
				Glide.with(MyApplication.getInstance()).load(backgroundurl).into(memberInfo_bigIcon);
				memberInfo_icon_parent.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.member_detail_back:
			finish();
			break;
		case R.id.memberInfo_attentionBtn://点击关注按钮
			attention(memberId);
			break;
		// This listener is registered only in initmemberInfo when the member has a head path, so a
		// default avatar never opens the overlay.
		case R.id.memberInfo_icon:
			if(!TextUtils.isEmpty(iconUrl)){
				Glide.with(MyApplication.getInstance()).load(iconUrl).into(memberInfo_bigIcon);
				memberInfo_icon_parent.setVisibility(View.VISIBLE);
			}
			break;
		// Only coaches get this button's listener, registered in initmemberInfo.
		case R.id.member_appoint_button:
			Intent appointIntent=new Intent(MemberDetailActivity.this,AppointDetailActivity.class);
			appointIntent.putExtra("memberId", memberId);
			startActivity(appointIntent);
			
			break;
		case R.id.member_chat_button:
			Intent intent=new Intent(this,ChatActivity.class);
			intent.putExtra("userId", memberId);
			intent.putExtra("nickName", memberInfo_nickname.getText().toString());
			// photo is the head path stored by getAssociatorInfo; a fixed suffix is appended to
			// request a sized variant for the chat screen.
			String aliyun_url= "http://media-bucket.example/" + photo + "@1l_1e_1pr_200w_200h_1c_.jpg";
			intent.putExtra("photo", aliyun_url);
			startActivity(intent);
			break;
		// Tapping the enlarged image overlay hides it again.
		case R.id.memberInfo_icon_parent:
			memberInfo_icon_parent.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			my_appoint_viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		/**
		 * Darkens the previously highlighted label, greens the new one, then records the position.
		 * Example: moving from page 0 to page 2 sets textViews[0] black, textViews[2] green and
		 * currIndex to 2. Any other position changes no colours but still updates currIndex.
		 */
		@Override
		public void onPageSelected(int position) {
			
			switch (position) {
			case 0:
				if (currIndex != 0) {
					textViews[currIndex].setTextColor(resources
							.getColor(R.color.black));
				}
				textViews[0].setTextColor(resources.getColor(R.color.green_1));
				break;
			case 1:
				if (currIndex != 1) {
					textViews[currIndex].setTextColor(resources
							.getColor(R.color.black));
				}
				textViews[1].setTextColor(resources.getColor(R.color.green_1));
				break;
			case 2:
				if (currIndex != 2) {
					textViews[currIndex].setTextColor(resources
							.getColor(R.color.black));
				}
				textViews[2].setTextColor(resources.getColor(R.color.green_1));
				break;
			case 3:
				if (currIndex != 3) {
					textViews[currIndex].setTextColor(resources
							.getColor(R.color.black));
				}
				textViews[3].setTextColor(resources.getColor(R.color.green_1));
				break;
				
			
			default:
				break;
			}
			
			currIndex = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	}
	/**
	 * The popup and its inflated view are created on first use and reused for later unfollow
	 * confirmations.
	 */
	private PopupWindow attention;
	private LinearLayout attentionView;
	private int fansNum;
	/**
	 * Whether the current user follows this member; set from the lookup response and flipped after
	 * each successful toggle.
	 */
	private boolean isAttention;
	private static final String AttentionAddNewUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";
	private static final String AttentionCancelUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";

	/**
	 * 关注或取消关注，取消前先弹出确认框
	 * 
	 * @param id
	 */
	public void attention(final String id) {
		String url;
		if (isAttention) {
			url = AttentionCancelUrl;
			initAttentionPop(id, url);
		} else {
			url = AttentionAddNewUrl;
			attention(id, url);
		}
	}

	public void initAttentionPop(final String id, final String url){
		if (attention == null) {
			attention = new PopupWindow(MemberDetailActivity.this);
			attentionView = (LinearLayout) layoutInflater.inflate(R.layout.user_cancel_att_dialog, null);
		}
		// Size, focus and background are reapplied every time the popup is shown, not only on
		// creation.
		attention.setWidth(ViewPager.LayoutParams.MATCH_PARENT);
		attention.setHeight(ViewPager.LayoutParams.WRAP_CONTENT);
		attention.setFocusable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		attention.setBackgroundDrawable(new ColorDrawable(0));
		attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		attention.setOutsideTouchable(true);
		attention.setContentView(attentionView);
		attention.setOnDismissListener(new SharePoponDismissListener());
		attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);
		// Dims the window while the popup is open; SharePoponDismissListener restores full opacity
		// however the popup is dismissed.
		backgroundAlpha(0.7f);

		TextView tvCancelAtt = (TextView) attentionView
				.findViewById(R.id.tvCancelAtt);
		// Listeners are replaced on each show so that they use the id and url of the current call.
		tvCancelAtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, in the range 0.0 to 1.0.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class SharePoponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			
			backgroundAlpha(1f);
		}

	}

	/**
	 * Posts the session and target member id; the reply is parsed as ResponseDynamicList only to
	 * read IsSuccess and PromptText.
	 */
	public void attention(final String id, String url) {
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("associatorID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(url, param);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json,ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					
					@Override
					public void run(int resultType) {
						if (root.IsSuccess) {
							String str = "关注成功";
							int resId = R.drawable.atentionedicon;
							// isAttention is still the state before this request. For a follow, 10
							// fans becomes 11. For an unfollow the increment is undone and one
							// more is removed, so 10 becomes 11 and then 9.
							fansNum++;
							if (isAttention) {
								resId = R.drawable.addatentionicon;
								str = "取消成功";
								fansNum = fansNum - 2;
							}
							ToolToast.showShort(str);
							textViews[3].setText("粉丝(" + fansNum + ")");
							memberInfo_attentionBtn.setImageResource(resId);
							// Flipped last, so the next button press chooses the opposite
							// endpoint.
							isAttention = !isAttention;
						} else {
							ToolToast.showShort(root.PromptText);
						}
						
					}
				});
				
			}
		});
	}

	// 根据id获取头像和背景图片

	private void getAssociatorInfo() {
		// Same session and associatorID payload as the follow request, sent for the profiled
		// member.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("associatorID", memberId);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelectAssoInfo_url,js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final AssociatorSelectAssoInfoRoot root = gson.fromJson(json, AssociatorSelectAssoInfoRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int resultType) {
						// Result 1 fills the header and follow state; result 3 shows the server
						// prompt but leaves the progress bar visible; any other result only hides
						// the bar.
						if (resultType == 1) {
							ResponseAssociator responseAssociator = root.getResponseAssociator();
							initmemberInfo(responseAssociator);
							mPbLading.setVisibility(View.GONE);
							isAttention = root.getIsAttention();
							memberInfo_attentionBtn.setImageResource(isAttention? R.drawable.atentionedicon: R.drawable.addatentionicon);
							// Kept for the chat button, which builds the partner's avatar link
							// from it.
							photo=root.getResponseAssociator().getHeadPath();
						} else if (resultType == 3) {
							ToolToast.showShort(root.PromptText);
						} else {
							mPbLading.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * All three stay null until a successful member response; onClick checks backgroundurl and
	 * iconUrl before enlarging.
	 */
	private String backgroundurl,photo,iconUrl;
	/**
	 * 显示会员信息
	 * 
	 * @param associator
	 */
	private void initmemberInfo(ResponseAssociator associator) {
		
		// An empty grade name keeps whatever text the layout already shows.
		if(!TextUtils.isEmpty(associator.getGradeName())){
			memberInfo_memberType.setText(associator.getGradeName());
		}
		// The appointment button and coach badge are only ever made visible here, never hidden
		// again.
		if (associator.getIsCoach()) {
			ImageView member_appoint_button=(ImageView) findViewById(R.id.member_appoint_button);
			member_appoint_button.setVisibility(View.VISIBLE);
			member_appoint_button.setOnClickListener(this);
			memberInfo_isCoach.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(associator.getBackgroundPath())){
			memberInfo_background.setOnClickListener(this);
			// The full link is kept for the enlarge overlay, and a Volley request shows
			// my_background until it loads or fails.
			backgroundurl="http://media-bucket.example/"+associator.getBackgroundPath();
			loadBackgroundPicByUrl(memberInfo_background,backgroundurl);
		}
		// With a head path, a sized thumbnail loads into the circle view and the full link is kept
		// for enlarging; without one, the default icon shows and the avatar gets no click
		// listener.
		if (!TextUtils.isEmpty(associator.getHeadPath())) {
			memberInfo_icon.setOnClickListener(this);
			getBitmap(associator.getHeadPath());
			iconUrl="http://media-bucket.example/"+associator.getHeadPath();
		}else {
			memberInfo_icon.setImageResource(R.drawable.user_icon);
		}
		
		if(associator.getNickName()!=null){
			memberInfo_nickname.setText(associator.getNickName());
		}
		
		// The following count is shown once; the fan count is also stored in fansNum so follow
		// toggles can adjust it without reloading.
		textViews[2].setText("关注(" + associator.getAttentionNum() + ")");
		fansNum = associator.getFansNum();
		textViews[3].setText("粉丝(" + fansNum + ")");
		sifnature=associator.getSignature();
		sex=associator.getIsMale();
	}

	private void getBitmap(String path) {
		// Appends a fixed suffix to the stored path to request a sized avatar variant, loaded with
		// the application context.
		String icob_url= "http://media-bucket.example/" + path + "@1l_1e_1pr_200w_200h_1c_.jpg";
		Glide.with(MyApplication.getInstance())
        .load(icob_url)
        .into(memberInfo_icon);
        String s= "http://media-bucket.example/" + path + "@1l_1e_1pr_800w_600h_1c_9-6bl.jpg";
	}
	/**
	 * 通过Volley加载图片
	 * 
	 * @param img
	 * @param path
	 */
	private void loadPicByUrl(ImageView img, String path) {
		// The cache and loader are created lazily and shared with loadBackgroundPicByUrl, so both
		// reuse one bitmap cache.
		if(bitmapCache==null){
			bitmapCache=new BitmapCache();
		}
		if(imageLoader==null){
			imageLoader=new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
		}
		// user_icon is used both while loading and when the request fails.
		imageLoader.get(path,ImageLoader.getImageListener(img, R.drawable.user_icon, R.drawable.user_icon))  ;
	}
/**
 * 通过Volley加载图片
 * 
 * @param img
 * @param path
 */
private void loadBackgroundPicByUrl(ImageView img, String path) {
	if(bitmapCache==null){
		bitmapCache=new BitmapCache();
	}
	if(imageLoader==null){
		imageLoader=new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
	}
	// Same shared loader as loadPicByUrl, but my_background is shown while loading and on failure.
	imageLoader.get(path,ImageLoader.getImageListener(img, R.drawable.my_background, R.drawable.my_background))  ;
}
}
