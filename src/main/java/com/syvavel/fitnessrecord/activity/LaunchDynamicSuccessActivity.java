/*
 * Screen shown after a post is published, offering to go back, open the user's own post list, or
 * share the post. Sharing opens a bottom popup of channels; picking one calls share, which asks
 * the server for share content tied to the post ID. On success, share hands the URL, title,
 * description and cover image to ShareManager for the chosen channel. While the popup is up the
 * window is dimmed to 0.7 alpha, and the dismiss listener restores full opacity.
 */
package com.syvavel.fitnessrecord.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallavel.lib.asocial.share.ShareListener;
import com.rallavel.lib.asocial.share.ShareManager;
import com.google.gson.Gson;
import com.syvavel.activity.dynamic.MyDynamicActivity;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.ShareEntity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import org.json.JSONObject;

/**
 * 发布动态成功页  （有统计体测分享）
 * 
 */
public class LaunchDynamicSuccessActivity extends BaseActivity implements OnClickListener {

	/**
	 * ID of the new post, taken from the DynamicID intent extra and sent with each share request.
	 */
	private String dynamicID;
	private LinearLayout parView;
	/**
	 * Created on first use and reused; parView is its content, inflated at the same time.
	 */
	private PopupWindow pop;
	Gson gson = new Gson();
	/**
	 * Built once when the class loads, from the service base URL stored at that moment.
	 */
	private static final String ShareAddNewUrl = (PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/ShareAddNew");

	@Override
	public int bindLayout() {
		return R.layout.launch_dynamic_success;
	}

	@Override
	public void initView(View rootView) {
		dynamicID = getIntent().getStringExtra("DynamicID");
		TextView launchSuccess_back = (TextView) rootView.findViewById(R.id.launchSuccess_back);
		TextView launchSuccess_share = (TextView) rootView.findViewById(R.id.launchSuccess_share);
		TextView launchSuccess_mydynamic = (TextView) rootView.findViewById(R.id.launchSuccess_mydynamic);
		TextView launchSuccess_back2 = (TextView) rootView.findViewById(R.id.launchSuccess_back2);
		launchSuccess_back.setOnClickListener(this);
		launchSuccess_share.setOnClickListener(this);
		launchSuccess_mydynamic.setOnClickListener(this);
		launchSuccess_back2.setOnClickListener(this);
	}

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
		case R.id.launchSuccess_back://去看看首页
			finish();
			break;
		case R.id.launchSuccess_share:// 分享我的训练记录
			initpop(dynamicID);
			break;
		case R.id.launchSuccess_mydynamic://我的运动圈
			Intent intent = new Intent(this, MyDynamicActivity.class);
			startActivity(intent);
			break;
		case R.id.launchSuccess_back2:// 返回
			finish();
			break;
		}
	}
	/**
	 * 分享
	 */
	private void initpop(final String id) {
		// The popup and its content view are made only once; later calls just reconfigure and
		// reshow them.
		if (pop == null) {
			pop = new PopupWindow(this);
			parView = (LinearLayout) getLayoutInflater().inflate(R.layout.share_dialog, null);
		}
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A transparent background lets touches outside the popup dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		// Dimming happens before showing; poponDismissListener undoes it however the popup closes.
		backgroundAlpha(0.7f);
		pop.setContentView(parView);
		pop.setOnDismissListener(new poponDismissListener());
		pop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
		//微博
		LinearLayout layoutShareWeibo = (LinearLayout) parView.findViewById(R.id.layoutShareWeibo);
		// Each call sets fresh listeners, replacing the ones from the previous showing, so they
		// use the current id.
		layoutShareWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.WEIBO);
			}
		});
		//微信好友
		LinearLayout layoutSharWeixin = (LinearLayout) parView.findViewById(R.id.layoutShareWeiXin);
		layoutSharWeixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.WEIXIN);
			}
		});
		//QQ好友
		LinearLayout layoutShareQQ = (LinearLayout) parView.findViewById(R.id.layoutShareQQ);
		layoutShareQQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.QQ);
			}
		});
		//朋友圈
		LinearLayout layoutShareFriendQ = (LinearLayout) parView.findViewById(R.id.layoutShareFriendQ);
		layoutShareFriendQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.WEIXIN_CIRCLE);
			}
		});
		//QQ空间
		LinearLayout layoutShareKongjian = (LinearLayout) parView.findViewById(R.id.layoutShareKongjian);
		layoutShareKongjian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(id,ShareManager.ShareChannel.QZONE);
			}
		});
		//取消
		TextView btnCancel = (TextView) parView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			// Restores full opacity after the dim set in initpop.
			backgroundAlpha(1.0f);
		}
	}
	public void backgroundAlpha(float bgAlpha) {
		// alpha applies to the whole activity window, which gives the dim behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * 分享
	 */
	public void share(final String id, final ShareManager.ShareChannel channel) {
		// The request body carries the stored session, the post ID and the app version code; a put
		// failure is only logged and the request still goes out.
		JSONObject param= new JSONObject();
		try {
			param.put("session",PreferencesUtil.getUserSession());
			param.put("dynamicID",id);
			param.put("versionCode",SysEnv.getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ProgressDialog progressDialog=ToolAlert.getLoading(this);
		VolleyJsonObject volleyJsonObject=new VolleyJsonObject(ShareAddNewUrl,param);
		volleyJsonObject.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String jsobj) {
				ShareEntity root = gson.fromJson(jsobj, ShareEntity.class);
				// The parsed result passes through ServerResultValidate, whose callback runs with
				// the result code before IsSuccess is checked.
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int result) {
						if(root.IsSuccess){
							String covurl = "";
							// Without an image path the cover stays empty; otherwise the path is
							// appended to the fixed image host prefix.
							if(!TextUtils.isEmpty(root.getImgPath())){
								covurl =  "http://images.example/"+root.getImgPath();
							}
							// Success and error from the share library are reported by toast; a
							// cancel shows nothing.
							ShareManager.getInstance(LaunchDynamicSuccessActivity.this).share(
									root.getUrl(),
									root.getTitle(),
									root.getDescribe(),
									covurl,
									channel,
									new ShareListener() {
										@Override
										public void onSuccess(Object response, ShareManager.ShareChannel channel) {
											ToolToast.showShort("分享成功");
										}
										@Override
										public void onError(String errorCode, String msg) {
											ToolToast.showShort(msg);
										}
										@Override
										public void onCancel() {
										}
									},
									false);
							// The loading dialog is closed right after the share is started, not
							// when it finishes.
							progressDialog.dismiss();
						}else{
							// On a failed result the server's prompt text is shown and the dialog
							// closed.
							ToolToast.showShort(root.PromptText);
							progressDialog.dismiss();
						}
					}
				});
			}
		});
	}
}
