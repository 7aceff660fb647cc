/*
 * Shows one fitness record in a two-tab pager and lets the user finish or delete it from a bottom
 * popup. initView resets the static flags shared with FitnessSummaryFragment and
 * FitnessDetailFragment and reads the record, plan and appointment ids from the launching intent
 * into static fields. It then posts the record id with the user session to the select-one service,
 * and the reply's raw JSON builds both fragments. Finishing first checks the summary fragment's
 * static memo, evaluation and picture flags, then asks for confirmation before sending the finish
 * request. Leaving checks both fragments' datasHasChanged flags, and Bimp.tempSelectBitmap is
 * cleared whenever this screen closes itself after a confirmed leave, finish or delete.
 */
package com.syvavel.fitnessrecord.activity;

import static com.syvavel.utils.ServerResultValidate.identityVerification;
import static com.syvavel.utils.ServerResultValidate.resultValid;
import static com.syvavel.utils.ToolAlert.initLeaveInterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.bean.FitnessRecord_DeleteRoot;
import com.syvavel.fitnessrecord.bean.FitnessRecord_FinishRoot;
import com.syvavel.fitnessrecord.bean.FsrImage;
import com.syvavel.fitnessrecord.bean.NEWFsrEvaluate;
import com.syvavel.fitnessrecord.bean.NEWFsrItem;
import com.syvavel.fitnessrecord.bean.NEWFsrRecordSelectOneRoot;
import com.syvavel.fitnessrecord.widget.FitnessDetailFragment;
import com.syvavel.fitnessrecord.widget.FitnessSummaryFragment;
import com.syvavel.landclub.R;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.Res;
import com.syvavel.utils.ServerResultValidate.ResultRunnable;
import com.syvavel.utils.ToolAlert.LeaveCurrentPage;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  健身记录 详情
 *
 */

public class FitnessrecordDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * Static ids taken from the intent in initTextView; fsrRecordID is the key sent by getData,
	 * finishRecord and deleteRecord, so it holds the most recently opened record.
	 */
	public static String fsrRecordID;
	public static String appointmentID;
	public static String planID;
	
	/**
	 * Action codes passed to ToastNotice; they decide which request the confirm dialog's OK button
	 * sends.
	 */
	private static int FINISH = 1;
	private static int DELETE = 2;

	Context context=this;
	Resources resources;
	Gson gson = new Gson();
	View parentView;
	
	/**
	 * Service endpoints, built from PreferencesUtil.getServiceUrl() when the activity instance is
	 * created.
	 */
	private String FsrRecordFinish_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordFinish";
	private String FsrRecordDelete_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordDelete";
	private String FsrRecordSelectOne_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordSelectOne";

	PopupWindow pop;
	LinearLayout select_operateType;
	
	TextView tab1, tab2;
	ViewPager viewPager;
	private int currIndex = 0;// 当前页卡编号
	private static final int num = 2;
	/**
	 * Raw reply of the select-one request, handed unparsed to both fragments' newInstance.
	 */
	private String jsonData;
	
	ArrayList<Fragment> fragments;
	Fragment fragment1;
	Fragment fragment2;
	
	/**
	 * Filled from the parsed reply in getData once the load succeeds.
	 */
	List<NEWFsrEvaluate> NEWFsrEvaluateList;
	List<FsrImage> FsrImageList;
	List<NEWFsrItem> NEWFsrItemList;

	@Override
	public int bindLayout() {
		return R.layout.fitnessrecord;
	}

	@Override
	public void initView(View view) {
		// Kept as the anchor the operation popup is shown against in onClick.
		parentView = view;
		resources = this.getResources();
		
		// The fragment flags are static and would otherwise keep the values from the previous
		// opening of this screen, so they are reset before any fragment is built.
		clearStaticDatas();
		Res.init(this);
		
		initPop();

		// Must run before getData, because getData sends fsrRecordID, which is read from the
		// intent here; otherwise the request would carry the previous record's static id.
		initTextView();

		getData();
	}
	
	/**
	 * Returns every static field that onClick, continueJudge and confirmLeave read to its empty
	 * state.
	 */
	private void clearStaticDatas() {
		FitnessSummaryFragment.memo = null;
		FitnessSummaryFragment.etChange = false;
		FitnessSummaryFragment.stateHasBlank = false;
		FitnessSummaryFragment.stateNoFinish = false;
		FitnessSummaryFragment.picCount = 0;
		FitnessSummaryFragment.hasUploadpicCount = 0;
		FitnessSummaryFragment.hasNewPics = false;
		FitnessSummaryFragment.datasHasChanged = false;
		FitnessSummaryFragment.isSummaryJump = false;
		FitnessDetailFragment.datasHasChanged = false;
	}

	/**
	 * Loads the record: the session and fsrRecordID go to the select-one service. The reply is
	 * parsed into NEWFsrRecordSelectOneRoot, resultValid turns it into a code, and
	 * identityVerification calls run with a resultType. A reply with IsSuccess false shows its
	 * PromptText, and only resultType 1 stores the data and builds the pager.
	 */
	private void getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("fsrRecordID", fsrRecordID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(FsrRecordSelectOne_url, jsonObject);
		vj.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(final String json) {
				final NEWFsrRecordSelectOneRoot root = gson.fromJson(json,NEWFsrRecordSelectOneRoot.class);
				int result = resultValid(root);
				identityVerification(result, new ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(!root.IsSuccess)
							ToolToast.showShort(root.PromptText);
						if (resultType == 1) {

							// Stored before initViewPager, which passes it to both fragments.
							jsonData = json;
							NEWFsrEvaluateList = root.getFsrRecord().getFsrEvaluates();
							FsrImageList = root.getFsrRecord().getFsrImages();
							NEWFsrItemList = root.getFsrRecord().getFsrItems();
							
							initViewPager();

						} else if (resultType == 1) {
							ToolToast.showShort(root.PromptText);
						}
					}
				});

			}
		});
	}

	/**
	 * Builds the full-screen operation popup once; onClick only shows and dismisses it. The
	 * transparent ColorDrawable(0) background lets the screen behind show through the blank area.
	 */
	private void initPop() {
		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		
		View popView = getLayoutInflater().inflate(R.layout.select_operatetypelayout, null);

		select_operateType = (LinearLayout) popView.findViewById(R.id.select_operateType);
		LinearLayout select_operateTypeBlank = (LinearLayout) popView.findViewById(R.id.select_operateTypeBlank);
		
		TextView finish = (TextView) popView.findViewById(R.id.select_operateFinish);
		TextView delete = (TextView) popView.findViewById(R.id.select_operateDelete);
		TextView cancel = (TextView) popView.findViewById(R.id.select_cancel);


		// The blank area covers the rest of the screen, so tapping it closes the popup through
		// onClick, as cancel does.
		select_operateTypeBlank.setOnClickListener(this);
		finish.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);

		pop.setContentView(popView);
	}

	/**
	 * Reads appointmentID directly from the intent and planID and fsrRecordId from its extras
	 * bundle, then wires the back button, the operation icon and the two tabs (indexes 0 and 1).
	 */
	private void initTextView() {
		if (getIntent() != null) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();

			appointmentID = getIntent().getStringExtra("appointmentID");
			planID = bundle.getString("planID");
			fsrRecordID = bundle.getString("fsrRecordId");
			fsrRecordID = bundle.getString("fsrRecordId");
			
			Log.d("planID/fsrRecordId", "planID : " + planID + "    ,   fsrRecordId: " + bundle.getString("fsrRecordId"));
		}

		// ** 以下为控件顺序 **//
		// 1.顶部控件 , 顶部返回按钮
		TextView fitnessRecord_back = (TextView) findViewById(R.id.fitnessRecord_back);
		ImageView fitnessRecord_opreate = (ImageView) findViewById(R.id.fitnessRecord_opreate);
		// 2.选项控件
		tab1 = (TextView) findViewById(R.id.fitnessRecord_tab1);
		tab2 = (TextView) findViewById(R.id.fitnessRecord_tab2);

		fitnessRecord_back.setOnClickListener(this);
		fitnessRecord_opreate.setOnClickListener(this);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * Runs only after a successful load, so until then viewPager is null, which MyOnClickListener
	 * checks. Page 0 holds the summary fragment and page 1 the detail fragment.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.fitnessrecord_viewPager);
		fragments = new ArrayList<Fragment>();
		fragment1 = FitnessSummaryFragment.newInstance(jsonData);
		fragment2 = FitnessDetailFragment.newInstance(jsonData);
		fragments.add(fragment1);
		fragments.add(fragment2);

		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
		// Colours tab1 directly so the first tab looks selected at once; after this, only
		// MyOnPageChangeListener changes tab colours.
		tab1.setTextColor(resources.getColor(R.color.TextColorBlack));
	}

	/**
	 * Reloads the summary fragment's pictures each time the activity comes back from being
	 * stopped.
	 */
	@Override
	protected void onRestart() {
		// 数据未加载完成时 fragment1 尚未创建
		if (fragment1 != null) {
			((FitnessSummaryFragment)fragment1).initPic();
		}
		super.onRestart();
	}
	
	@Override
	public void doBusiness(Context mContext) {

	}
	
	@Override
	public void destroy() {
		
	}

	@Override
	public void resume() {
	}

	/**
	 * Dispatches the clicks from the top bar and the popup; both tabs use MyOnClickListener
	 * instead.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.fitnessRecord_back:
			confirmLeave();
			break;
		case R.id.fitnessRecord_opreate:
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			
			// The slide-in animation is attached to the sheet each time before the popup appears,
			// and every dismiss path clears it.
			select_operateType.setAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.select_cancel:
			pop.dismiss();
			select_operateType.clearAnimation();
			break;
		case R.id.select_operateTypeBlank:
			pop.dismiss();
			select_operateType.clearAnimation();
			break;
		case R.id.select_operateFinish:
			pop.dismiss();
			// 完成
			if (TextUtils.isEmpty(FitnessSummaryFragment.memo)) {
				if (!TextUtils.isEmpty(FitnessSummaryFragment.getGoalFeel())) { 
					ToolToast.showLong(getString(R.string.pleaseSaveGoalSuggestFeel));
				} else { 
					ToolToast.showLong(getString(R.string.goalSuggestFeelCannotBeNull));
				}
			} else {
				// 内容与已保存的数据不同，则判断是否要保存再提交
				if (!FitnessSummaryFragment.memo.equals(FitnessSummaryFragment.getGoalFeel())) {
					RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog4, null);
					TextView content = (TextView) layout.findViewById(R.id.dialog4_content);
					content.setText("训练目的、建议、体会内容已改变，是否要先去保存？");
					TextView btnOK = (TextView) layout.findViewById(R.id.dialog4_ok);
					TextView btnCancel = (TextView) layout.findViewById(R.id.dialog4_cancel);

					btnOK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							FitnessSummaryFragment.memo = FitnessSummaryFragment.getGoalFeel();
							continueJudge();
						}
					});
					// Assigned before the user can click, so both button listeners find the dialog
					// through this field.
					dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, CommonDialogFragment.getDialogTheme())).create();
					dialog.show();
					// The custom layout is set after show(), replacing the dialog window's default
					// content.
					dialog.getWindow().setContentView(layout);
				} else {
					continueJudge(); 
				}
			}
			break;
		case R.id.select_operateDelete:
			pop.dismiss();
			ToastNotice("删除", DELETE); 
			break;
		}
	}

	// 完成前校验: 评估已填写并保存, 健身记录至少添加1张图片并已保存
	private void continueJudge() {
		// Checks run in order, and the first one that fails shows its toast and stops: an unfilled
		// evaluation, then an unsaved evaluation, then the pictures. Example: hasUploadpicCount 2
		// with hasNewPics false passes every check and opens the finish confirmation.
		if (FitnessSummaryFragment.stateHasBlank) {
			ToolToast.showLong(getString(R.string.PleaseFinishWholeEvaluationAndSave));
		} else if (FitnessSummaryFragment.stateNoFinish) {
			ToolToast.showLong(getString(R.string.PleaseSaveWholeEvaluation));
		} else {
			if (FitnessSummaryFragment.hasUploadpicCount == 0) { // 之前一张图也没上传成功过
				if (FitnessSummaryFragment.picCount == 0) {  // 用户一张也没添加
					ToolToast.showLong(getString(R.string.pleaseAddFitnessPhotosAndSave));
					return;
				} else if (FitnessSummaryFragment.picCount > 0) { // 用户添加了图但未保存
					ToolToast.showLong(getString(R.string.pleaseSaveFitnessPhotos));
					return;
				}
			} else {
				// 用户虽上传过图了,但新添加的图没有保存
				if (FitnessSummaryFragment.hasNewPics) {
					ToolToast.showLong(getString(R.string.pleaseSaveNewAddPics));
					return;
				}
			}
			ToastNotice("完成", FINISH);
		}
	}
	
	/**
	 * Sends the finish request for fsrRecordID. On resultType 1 it clears the temporary bitmaps,
	 * opens FRDetailActivity with the same id as recordID, and closes this screen. On resultType 3
	 * it shows the server prompt.
	 */
	private void finishRecord() {
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("fsrRecordID", fsrRecordID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(FsrRecordFinish_url, js);
		vj.initInterface(new JObjectInterface() {

			@Override
			public void getJsonObject(final String json) {
                final FitnessRecord_FinishRoot root = gson.fromJson(json,FitnessRecord_FinishRoot.class);
				int result = resultValid(root);
				identityVerification(result, new ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(!root.IsSuccess)
							ToolToast.showShort(root.PromptText);
						
						if (resultType == 1) {
							ToolToast.showShort(getString(R.string.saveSuccess));
							Bimp.tempSelectBitmap.clear();
							Intent intent=new Intent(FitnessrecordDetailActivity.this.context,FRDetailActivity.class);
							intent.putExtra("recordID", fsrRecordID);
							startActivity(intent);
							finish();
						} else if (resultType == 3) {
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});

		// Runs right after the request is queued, without waiting for the reply.
		pop.dismiss();
		select_operateType.clearAnimation();
	}
	
	/**
	 * Sends the delete request for fsrRecordID. On resultType 1 it closes the screen and clears
	 * the temporary bitmaps, and on resultType 3 it shows the prompt; the popup is dismissed right
	 * after queuing.
	 */
	private void deleteRecord() {
		JSONObject _js = new JSONObject();
		try {
			_js.put("session", PreferencesUtil.getUserSession());
			_js.put("fsrRecordID", fsrRecordID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject _vj = new VolleyJsonObject(FsrRecordDelete_url, _js);
		_vj.initInterface(new JObjectInterface() {

			@Override
			public void getJsonObject(final String json) {
                final FitnessRecord_DeleteRoot root = gson.fromJson(json,FitnessRecord_DeleteRoot.class);
				int result = resultValid(root);
				identityVerification(result, new ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(!root.IsSuccess)
							ToolToast.showShort(root.PromptText);
						
						if (resultType == 1) {
							ToolToast.showShort(getString(R.string.deleteSuccess));
							finish();
							Bimp.tempSelectBitmap.clear();
						} else if (resultType == 3) {
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});

		pop.dismiss();
		select_operateType.clearAnimation();
	}

	/**
	 * dialog belongs to the memo-changed prompt in onClick, and _dialog and the dialog3 views to
	 * ToastNotice, which rebuilds them on every call.
	 */
	private AlertDialog dialog;
	Dialog _dialog;
	RelativeLayout layout3;
	TextView dialog3_cancel, dialog3_ok;
	LinearLayout dialog3_detail;
	/**
	 * Builds a confirmation dialog whose message embeds the action name. For example,
	 * ToastNotice("删除", DELETE) asks to confirm deletion, and its OK button calls deleteRecord.
	 */
	private void ToastNotice(String joinedNames, final int type) {
		layout3 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog3, null);
		dialog3_cancel = (TextView) layout3.findViewById(R.id.dialog3_cancel);
		dialog3_ok = (TextView) layout3.findViewById(R.id.dialog3_ok);
		dialog3_detail = (LinearLayout) layout3.findViewById(R.id.dialog3_detail);

		TextView tv = new TextView(this);
		tv.setText("你确定要" + joinedNames + "该健身记录？");
		tv.setTextSize(12);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
		dialog3_detail.addView(tv);

		_dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, CommonDialogFragment.getDialogTheme())).create();

		
		dialog3_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (type == FINISH) {
					finishRecord();
				} else if (type == DELETE) {
					deleteRecord();
				}
				
				// The dialog closes as soon as the request has been queued; the result arrives
				// later through the request callback.
				_dialog.dismiss();
				
			}
		});

		dialog3_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_dialog.dismiss();
			}
		});

		_dialog.show();
		_dialog.getWindow().setContentView(layout3);
	}

	/**
	 * The back key is routed to confirmLeave. The superclass handler is not called, and false is
	 * returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //点击返回按钮跳转之前的页面（如果有）
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmLeave();
        }
		return false;
	}
	
	/**
	 * Asks before leaving only when a fragment reports unsaved changes. The summary fragment is
	 * checked first, so if both changed, only its message appears. The callback leaves only when
	 * bool is true.
	 */
	private void confirmLeave() {
		String reminder = null;
		if (FitnessSummaryFragment.datasHasChanged) {
			reminder = "你修改了基本信息尚未保存\n确定返回吗？";
		} else if (FitnessDetailFragment.datasHasChanged) {
			reminder = "你修改了健身项目信息尚未保存\n确定返回吗？";
		}
		if (reminder != null) {
			initLeaveInterface(context, reminder, new LeaveCurrentPage() {
				@Override
				public void leaveState(boolean bool) {
					if (bool) {
						Bimp.tempSelectBitmap.clear();
						finish();
					}
				}
			});
		} else {
			Bimp.tempSelectBitmap.clear();
			finish();
		}
	}
	
	/**
	 * Moves the pager to the tab's fixed index and ignores clicks until the pager has been built.
	 */
	public class MyOnClickListener implements OnClickListener { 
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (viewPager != null) {
				viewPager.setCurrentItem(index);
			}
		}
	}
	
	/**
	 * Colours the selected tab black and greys the tab that was selected before, using currIndex.
	 * Example: moving from page 0 to page 1 greys tab1, blackens tab2, and sets currIndex to 1.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					tab2.setTextColor(resources.getColor(R.color.gray_13));
				}
				tab1.setTextColor(resources.getColor(R.color.TextColorBlack));
				
				break;
			case 1:
				if (currIndex == 0) {
					tab1.setTextColor(resources.getColor(R.color.gray_13));
				}
				tab2.setTextColor(resources.getColor(R.color.TextColorBlack));
				
				break;
			}
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

}
