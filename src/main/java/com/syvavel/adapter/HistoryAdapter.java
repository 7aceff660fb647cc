/*
 * Adapts a list of exercise appointment records into list rows, and runs the flows that cancel an
 * appointment from a row. getView binds each ExerciseInfo to a recycled row through a ViewHolder.
 * For rows that are still open and start in the future, it adds a cancel action that follows one
 * of two server paths. Coach appointments go through CancelOnClickListener, which first asks the
 * server which cancel options apply and then opens one of three dialogs. Other appointments first
 * fetch a penalty price, then confirm, then call apptcancel. Every request posts a session plus an
 * id, and each success callback rewrites the row's state and calls notifyDataSetChanged.
 */
package com.syvavel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.base.BaseAdapter;
import com.syvavel.fragment.jointcoachbean.CoachApptMobileDisplay;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.FitnessRecord_PlaceSelectRoot;
import com.syvavel.landclub.courseBean.Price;
import com.syvavel.landclub.fitnessrecords.RD_FitnessRecordSelectByCondition;
import com.syvavel.landclub.member.ExerciseInfo;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends BaseAdapter {
	
	/**
	 * State codes from the server, matched one value at a time by getStateStr. Canceled is 1<<15,
	 * which is 32768, and that is the literal the coach cancel callbacks write back into a record.
	 */
	public static final int appointmentState_Init=0;
	public static final int appointmentState_Normal=1;
	public static final int appointmentState_Completed=2;
	public static final int appointmentState_BreachCanceled=4;
	public static final int appointmentState_AdministratorCanceled=8;
	public static final int appointmentState_Signed=16;
	public static final int appointmentState_Canceled=1<<15;
	
	
	/**
	 * Both URLs are static final, so the base address is read from PreferencesUtil once, when this
	 * class is first loaded; a later change to the service URL does not reach them.
	 */
	public static  final String APPTCANCELURL=PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/ApptCancel";
	public static  final String APPTCANCELBREACHPRICEURL=PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/ApptCancelBreachPrice";
	
	
	
	/**
	 * Created in the constructor and only stored and handed out through the getter and setter;
	 * nothing else in this adapter reads it.
	 */
	private RD_FitnessRecordSelectByCondition rd_FitnessRecordSelectByCondition;

	
	public RD_FitnessRecordSelectByCondition getRd_FitnessRecordSelectByCondition() {
		return rd_FitnessRecordSelectByCondition;
	}

	public void setRd_FitnessRecordSelectByCondition(
			RD_FitnessRecordSelectByCondition rd_FitnessRecordSelectByCondition) {
		this.rd_FitnessRecordSelectByCondition = rd_FitnessRecordSelectByCondition;
	}

	private Gson gson=new Gson();//线程安全
	private transient Context mContext;
	private transient LayoutInflater layoutInflater;
	
	
	/**
	 * isUser decides whether rows ever get a cancel action; only the value 1 enables it in
	 * getView.
	 */
	public HistoryAdapter(Context mContext,int isUser) {
		super();
		this.mContext = mContext;
		this.isUser=isUser;
		// The inflater stays null for a null context. The dialog code uses this field, while
		// getView inflates rows through LayoutInflater.from(mContext) instead.
		if(mContext != null)
			layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rd_FitnessRecordSelectByCondition=new RD_FitnessRecordSelectByCondition();
	}

	private int isUser;
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		// getItem comes from BaseAdapter; the cast assumes every item is an ExerciseInfo.
		final ExerciseInfo info = (ExerciseInfo) getItem(position);
		ViewHolder holder = null;
		// Standard row recycling: a new row is inflated and its views are cached in a ViewHolder
		// tag only when no recycled view is passed in. Otherwise the cached holder is reused and
		// only the data below is rebound.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.exercise_record_item, null);
			
			final TextView tvExerciseDate = (TextView) view.findViewById(R.id.exercise_date);
			final TextView tvExerciseTime = (TextView) view.findViewById(R.id.exercie_time);
			final TextView tvExercisePosition = (TextView) view.findViewById(R.id.exercise_position);
			final TextView tvCoachPosition = (TextView) view.findViewById(R.id.tvCoachPosition);
			 final TextView tvState = (TextView) view.findViewById(R.id.tvState);
			final TextView tvCancelReservation=(TextView) view.findViewById(R.id.tvCancelReservation);

			
			
			holder = new ViewHolder(tvExerciseDate, tvExerciseTime, tvExercisePosition,tvCoachPosition,tvState,tvCancelReservation);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvCoachPosition.setText(info.getCoachPosition());
		// The coach text is split on a tab. The part before it is shown as the contact, and the
		// part after it is used as the phone number, so the text must contain a tab for strings[1]
		// to exist. For example, "Li\t123" gives contact "Li" and dials "tel:123".
		holder.tvCoachPosition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				String[] strings = tv.getText().toString().split("\t");
				final String num = strings[1];
				RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
						R.layout.mydialog3, null);
				LinearLayout dialog3_detail = (LinearLayout) layout
						.findViewById(R.id.dialog3_detail);
				dialog3_detail.removeAllViews();
				dialog3_detail.addView(getTextView(String.format(mContext.getString(R.string.call_contract), strings[0])));
				dialog3_detail.addView(getTextView(String.format(mContext.getString(R.string.call_phone_number), num)));
				
				// Stored in the shared dialog field. Both buttons below read that field when
				// clicked, so they dismiss whichever dialog was assigned to it last.
				dialog = ToolAlert.dialog(mContext, layout);
				
				TextView btnOK = (TextView) layout.findViewById(R.id.dialog3_ok);
				btnOK.setText(R.string.call);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent=new Intent();
						// ACTION_CALL dials at once rather than opening the dialer. Starting it
						// from mContext needs the app to hold call permission.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+num));
						mContext.startActivity(intent);
					}
				});
				TextView btnCancel = (TextView) layout.findViewById(R.id.dialog3_cancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
			}
		});
		holder.tvExerciseDate.setText(info.getDate());
		holder.tvExerciseTime.setText(info.getDateTime());
		holder.tvExercisePosition.setText(info.getExercisePosition());
		int state = info.getState();
		holder.tvState.setText(getStateStr(state));
		// The cancel action is offered only when all three hold: the state is 1 (Normal), a start
		// time exists, and that start time is later than now. For example, a Normal booking that
		// started an hour ago gets no cancel action and its view is hidden.
		if(isUser==1){
				if(state==1&&info.getStartTime()!=null&&info.getStartTime().getTime()>new Date().getTime()){
					holder.mTvCancelReservation.setVisibility(View.VISIBLE);
					// Coach bookings use the multi-step coach flow. All other bookings first ask
					// the server for the penalty price of cancelling this appointment id.
					if(info.isCoachAppt()){//为 教练预约
						holder.mTvCancelReservation.setOnClickListener(new CancelOnClickListener(info));
					}else{
						holder.mTvCancelReservation.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								apptcancelbreachpriceurl(info.getAppID(),position);
							}
						});
					}
				}else{
					holder.mTvCancelReservation.setVisibility(View.GONE);
				}
		}
		
		return view;
	}
	
	
	/**
	 * 取消课程
	 */
	 public class CancelOnClickListener implements View.OnClickListener{
		
		 private Gson gson = new Gson();
		 /**
		  * Unlike the adapter's static URLs, these are built again for every listener instance
		  * from the current base URL.
		  */
		 private final String CoachApptCancle_url = PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/CoachApptCancle";
		 private final String CoachApptCancleApplyOperate_url = PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/CoachApptCancleApplyOperate";
		 private final String CoachApptApplyCancel_url = PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/CoachApptApplyCancel";
		 private final String CoachApptCancelSelect_url=PreferencesUtil.getServiceUrl()+"AssociatorMobile/AssociatorMobileService.svc/CoachApptCancelSelect";
		 private ExerciseInfo info;

			 public CancelOnClickListener(ExerciseInfo info) {
				this.info = info;
			}

			@Override
			public void onClick(View arg0) {
				
					// A JSONException from put is only printed, so the request still goes out with
					// whatever keys were added before the failure.
					JSONObject paramObj = new JSONObject();
					try {
						paramObj.put("session", PreferencesUtil.getUserSession());
						paramObj.put("coachApptID", info.getCoachApptId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancelSelect_url, paramObj);
					vj.initInterface(new VolleyJsonObject.JObjectInterface() {
						@Override
						public void getJsonObject(String json) {
							
							final CoachApptMobileDisplay root = gson.fromJson(json, CoachApptMobileDisplay.class);
							// identityVerification turns the validated result into resultType.
							// Only resultType 1 together with IsSuccess counts as a usable answer;
							// anything else ends in the "cannot cancel" toast.
							int result = ServerResultValidate.resultValid(root);
							ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
								@Override
								public void run(int resultType) {
									if (resultType != 1 || !root.IsSuccess) {
										ToolToast.showShort("您不能取消此次预约");
									}else{ 
											//有操作取消申请
											if(root.isNeedOperateCancelApplay()){//有操作取消申请
												String reason = root.getCancelApplyReason();
												showTongyiDiaLog(R.layout.tongyi_cancel_user_joint_dialog, reason, root);
											}else{//没有操作取消申请，取消时也没有取消申请
												// Decision table. If direct cancel and a cancel
												// request are both allowed, the invitation dialog
												// offers both. If only direct cancel is allowed, the
												// direct-cancel dialog opens. If direct cancel is
												// not allowed, cancelling is refused whatever the
												// request flag says.
												if(root.isCanCancel() && root.isCanApplyCancel()){
													showYaoQingDiaLog(R.layout.cancel_user_joint_dialog, root);
												}else if(root.isCanCancel() && !root.isCanApplyCancel()){
													showZhieDiaLog(R.layout.zhijie_cancel_user_joint_dialog, root);
												}else{
													ToolToast.showShort("您不能取消此次预约");
												}
											}
									}
								}
							});
						}
					});
			 }
			 
			/**
			 * 显示邀请取消对话框
			 */
			public AlertDialog showYaoQingDiaLog(int resId, CoachApptMobileDisplay root) {
					  // The layout is inflated twice. One copy goes to setView before show(), and
					  // the window content is then replaced with dialogView after show(). So only
					  // dialogView's widgets are visible, and every listener below is bound to
					  // them. The cast to Activity requires mContext to be an Activity.
					  RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(resId, null);
					  AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme()));
					  final AlertDialog mDialog=builder.create();
					  mDialog.setView(((Activity)mContext).getLayoutInflater().inflate(resId,null));
					  mDialog.show();
					  mDialog.getWindow().setContentView(dialogView);
					
					  ImageView mImgClose=(ImageView) dialogView.findViewById(R.id.imgClose);
					  TextView mZhijieCancelMessage =(TextView) dialogView.findViewById(R.id.tvZhijieCancelMessage);
					  // The message view is optional in the layout. The penalty is cut to an int
					  // before the check, so 0.5 becomes 0 and the no-penalty text is shown, while
					  // 30.9 shows as 30 with the hour limit.
					  if(	mZhijieCancelMessage != null){
						  int amount=(int) root.getBreachAmount();
						  CharSequence text=mContext.getString(R.string.zhijie_cancel_no_breachamount_message);
						  if(amount > 0){
							  text=mContext.getString(R.string.zhijie_cancel_message,root.getCancelHoursBeforeBegin(),(int)root.getBreachAmount());
						  }
						  mZhijieCancelMessage.setText(text);
					  }
					  
					  mImgClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
					  
					  TextView mTvZhijieCancel=(TextView) dialogView.findViewById(R.id.tvZhijieCancel);
					 final EditText mEtReason=(EditText) dialogView.findViewById(R.id.etReason);
					  mTvZhijieCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								zhijieCancel(mDialog);
							}
						});
					  
					  TextView mTvYaoqingCancel=(TextView) dialogView.findViewById(R.id.tvYaoqingCancel);
					  // An invitation needs a reason: empty text only shows a toast and leaves the
					  // dialog open.
					  mTvYaoqingCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String reason = mEtReason.getText().toString();
								if(TextUtils.isEmpty(reason)){
									ToolToast.showShort(mContext.getString(R.string.reason_isnull_message));
								}else{
									yaoqingCancel(mDialog, reason);
								}
							}
					  });
				return mDialog;
			 }
			 
			 /**
			  * 显示对方已申请通过对话框
			  */
			public AlertDialog showTongyiDiaLog(int resId, String reason, final CoachApptMobileDisplay root) {
				  RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(resId, null);
				  AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme()));
				  final AlertDialog mDialog=builder.create();
				  mDialog.setView(((Activity)mContext).getLayoutInflater().inflate(resId,null));
				  mDialog.show();
				  mDialog.getWindow().setContentView(dialogView);
				  
				  TextView tvCancelReason=(TextView) dialogView.findViewById(R.id.tvCancelReason);
				  // The reason comes from the select response's cancel-apply reason and is shown
				  // with a fixed prefix.
				  tvCancelReason.setText("【对方的取消原因】" + reason);
				  
				  ImageView mImgClose=(ImageView) dialogView.findViewById(R.id.imgClose);
				  mImgClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				  // Refusing and agreeing both go to tongyiCancel; only the isAgree flag differs.
				  TextView mTvIsNotAgree=(TextView) dialogView.findViewById(R.id.tvIsNotAgree);
				  mTvIsNotAgree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tongyiCancel(mDialog,false,root);
						}
					});
				  
				  TextView mTvIsAgree=(TextView) dialogView.findViewById(R.id.tvIsAgree);
				  mTvIsAgree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tongyiCancel(mDialog,true,root);
						}
					});
			 return mDialog;
		    }
			
			/**
			 * 只提醒取消有违约金对话框
			 */
			public AlertDialog showZhieDiaLog(int resId, CoachApptMobileDisplay root) {
					  RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(resId, null);
					  AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(mContext, CommonDialogFragment.getDialogTheme()));
					  final AlertDialog mDialog=builder.create();
					  mDialog.setView(((Activity)mContext).getLayoutInflater().inflate(resId,null));
					  mDialog.show();
					  mDialog.getWindow().setContentView(dialogView);
						
					  // Same penalty message rule as in the invitation dialog, with the amount cut
					  // to an int before it is compared with 0.
					  TextView mZhijieCancelMessage =(TextView) dialogView.findViewById(R.id.tvZhijieCancelMessage);
					  if(	mZhijieCancelMessage != null){
						  int amount=(int) root.getBreachAmount();
						  CharSequence text=mContext.getString(R.string.zhijie_cancel_no_breachamount_message);
						  if(amount > 0){
							  text=mContext.getString(R.string.zhijie_cancel_message,root.getCancelHoursBeforeBegin(),(int)root.getBreachAmount());
						  }
						  mZhijieCancelMessage.setText(text);
					  }

					  ImageView mImgClose=(ImageView) dialogView.findViewById(R.id.imgClose);
					  mImgClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
					  TextView mTvNotCancel=(TextView) dialogView.findViewById(R.id.tvNotCancel);
					  mTvNotCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					  
					  TextView mTvCancel=(TextView) dialogView.findViewById(R.id.tvCancel);
					  mTvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							zhijieCancel(mDialog);
						}
					});
			return mDialog;
		}
			
		/**
		 * Answers the other party's cancel request by its cancelApplyId. Only an accepted
		 * agreement marks the record 32768 (Canceled) and refreshes the list. A successful refusal
		 * changes nothing but closes the dialog, and any failure shows cancel_fail followed by the
		 * server's prompt text.
		 */
		public void tongyiCancel(final AlertDialog mDialog,final boolean isAgree,final  CoachApptMobileDisplay root) {
			JSONObject paramObj = new JSONObject();
			try {
				paramObj.put("session", PreferencesUtil.getUserSession());
				paramObj.put("cancelApplyId", root.getCancelApplyId());
				paramObj.put("isAgreeCancel", isAgree);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancleApplyOperate_url, paramObj);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					
					// This local root hides the root parameter; from here on the response object
					// is used, not the select result.
					final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json, FitnessRecord_PlaceSelectRoot.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int resultType) {
							if (resultType == 1 && root.getIsSuccess()) {
								if(isAgree){
									ToolToast.showShort(mContext.getString(R.string.cancel_success));
									info.setState(32768);
									HistoryAdapter.this.notifyDataSetChanged();
								}
							}else{
								ToolToast.showShort(mContext.getString(R.string.cancel_fail) + root.getPromptText());
							}
							
							// The dialog is closed in every outcome that reaches this callback,
							// success or failure, and only if it is still showing.
							if(mDialog!=null && mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
					});
				}
			});
		 }
			 
		/**
		 * Cancels the coach appointment outright. On success the record is set to 32768 (Canceled)
		 * and the list is redrawn, so getView hides its cancel action because the state is no
		 * longer 1.
		 */
		public void zhijieCancel(final AlertDialog mDialog) {
					JSONObject paramObj = new JSONObject();
					try {
						paramObj.put("session", PreferencesUtil.getUserSession());
						paramObj.put("coachApptId", info.getCoachApptId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					VolleyJsonObject vj = new VolleyJsonObject(CoachApptCancle_url, paramObj);
					vj.initInterface(new VolleyJsonObject.JObjectInterface() {
						@Override
						public void getJsonObject(String json) {
							
							final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json, FitnessRecord_PlaceSelectRoot.class);
							int result = ServerResultValidate.resultValid(root);
							ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
								@Override
								public void run(int resultType) {
									if (resultType == 1 && root.getIsSuccess()) {
										
										ToolToast.showShort(mContext.getString(R.string.cancel_success));
										info.setState(32768);
										HistoryAdapter.this.notifyDataSetChanged();
									}else{
										ToolToast.showShort(mContext.getString(R.string.cancel_fail) + root.getPromptText());
									}
									
									if(mDialog!=null && mDialog.isShowing()){
										mDialog.dismiss();
									}
								}
							});
						}
					});
		 }
		
		/**
		 * Sends a cancel request with the user's reason to the other party. The record's state is
		 * left as it is, so the row keeps its cancel action after a successful invitation.
		 */
		public void yaoqingCancel(final AlertDialog mDialog,String reason){
			JSONObject paramObj = new JSONObject();
			try {
				paramObj.put("session", PreferencesUtil.getUserSession());
				paramObj.put("coachApptId", info.getCoachApptId());
				paramObj.put("reason", reason);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(CoachApptApplyCancel_url, paramObj);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					
					final FitnessRecord_PlaceSelectRoot root = gson.fromJson(json, FitnessRecord_PlaceSelectRoot.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int resultType) {
							if (resultType == 1 && root.getIsSuccess()) {
								ToolToast.showShort(mContext.getString(R.string.yaoqing_success));
							}else{
								ToolToast.showShort(mContext.getString(R.string.yaoqing_fail) + root.getPromptText()); 
							}
							
							if(mDialog!=null && mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
					});
				}
			});
		}
		 
		 
	}

	
	
	/**
	 * Final cancel step for bookings that are not coach bookings. The item is looked up by
	 * position only when the response arrives, so the row at that position when the reply comes is
	 * the one marked appointmentState_Canceled.
	 */
	public void apptcancel(String appID,final int position){
		JSONObject js=new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("appointmentID", appID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj=new VolleyJsonObject(APPTCANCELURL, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			
			@Override
			public void getJsonObject(String json) {
				final Price root=gson.fromJson(json, Price.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int resultType) {
						// On failure the raw PromptText from the server is shown without a prefix.
						if(resultType == 1 &&root.IsSuccess){
							ExerciseInfo exerciseInfo= (ExerciseInfo)getItem(position);
							exerciseInfo.setState(HistoryAdapter.appointmentState_Canceled);
							notifyDataSetChanged();
						}else{
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});
	}
	
	
	/**
	 * Shared by the coach-call dialog and the penalty confirmation dialog. Each new dialog
	 * overwrites it, and the button listeners read it when clicked.
	 */
	private Dialog dialog;
	/**
	 * First of two steps: fetches the penalty for cancelling, shows a confirmation that lists the
	 * penalty only when it is above 0, and calls apptcancel only when OK is pressed. A failed
	 * price request shows the server prompt and opens no dialog.
	 */
	public void apptcancelbreachpriceurl(final String appID,final int position){
		JSONObject js=new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("appointmentID", appID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj=new VolleyJsonObject(APPTCANCELBREACHPRICEURL, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			
			@Override
			public void getJsonObject(String json) {
				
				final Price root = gson.fromJson(json, Price.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if(resultType == 1 && root.IsSuccess){
							
							RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog3, null);
							LinearLayout dialog3_detail=(LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
							
							double price=0;
							// A price that is not a number counts as 0. For example, "abc"
							// gives 0, and the penalty line is then left out.
							try {
								price = Double.parseDouble(root.getPrice());
							} catch (Exception e) {
							}
							dialog3_detail.removeAllViews();
							dialog3_detail.addView(getTextView(mContext.getString(R.string.is_determine_cancel)));
							if(price > 0){
								// The penalty line shows the server's price string as it came in,
								// not the parsed number.
								dialog3_detail.addView(getTextView(mContext.getString(R.string.breach_of_contract)+root.getPrice() + " 元"));
							}
							
							dialog = ToolAlert.dialog(mContext, dialogView);
							TextView btnOK=(TextView) dialogView.findViewById(R.id.dialog3_ok);
							btnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The cancel request starts before the dialog closes. Its
									// result arrives later through apptcancel's own callback.
									apptcancel(appID, position);
									dialog.dismiss();
								}
							});
							
							TextView btnCancel=(TextView) dialogView.findViewById(R.id.dialog3_cancel);
							btnCancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							
						}else{
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});
	}

	/**
	 * Builds a centred line for the dialog detail area. setTextSize(float) takes scaled pixels, so
	 * 14 means 14sp.
	 */
	public TextView getTextView(String msg){
		TextView tv = new TextView(mContext);
		tv.setText(msg);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		return tv;
	}
	
	/**
	 * Returns a string resource id, not text. Matching is by exact value, so a code with no case,
	 * such as 32 or a combination like 17 (Signed plus Normal bits), falls back to the Init label.
	 */
	public int getStateStr(int state){
		int stateStr=R.string.appointmentState_Init;
		switch (state) {
		case appointmentState_Init:
			stateStr=R.string.appointmentState_Init;
			break;
		case appointmentState_Normal:
			stateStr=R.string.appointmentState_Normal;
			break;
		case appointmentState_Completed:
			stateStr=R.string.appointmentState_Completed;
			break;
		case appointmentState_BreachCanceled:
			stateStr=R.string.appointmentState_BreachCanceled;
			break;
		case appointmentState_AdministratorCanceled:
			stateStr=R.string.appointmentState_AdministratorCanceled;
			break;
		case appointmentState_Signed:
			stateStr=R.string.appointmentState_Signed;
			break;
		case appointmentState_Canceled:
			stateStr=R.string.appointmentState_Canceled;
			break;

		default:
			break;
		}
		return stateStr;
	}

	
	
	
	
	/**
	 * Caches a row's views so that recycled rows skip findViewById. mTvCancelReservation is bound
	 * in getView only when isUser is 1.
	 */
	public class ViewHolder {
		public TextView tvCoachPosition;
		public TextView tvExerciseDate;
		public TextView tvExerciseTime;
		public TextView tvExercisePosition;
		public TextView tvState;
		public TextView mTvCancelReservation;
		
		/**
		 * The parameter order differs from the field order, with the date first and the coach view
		 * fourth. Callers must pass the views in this order.
		 */
		public ViewHolder(TextView tvExerciseDate, TextView tvExerciseTime, TextView tvExercisePosition,
				TextView tvCoachPosition,TextView tvState,TextView mTvCancelReservation) {
			super();
			this.tvCoachPosition = tvCoachPosition;
			this.tvExerciseDate = tvExerciseDate;
			this.tvExerciseTime = tvExerciseTime;
			this.tvExercisePosition = tvExercisePosition;
			this.tvState = tvState;
			this.mTvCancelReservation=mTvCancelReservation;
		}

	}

}
