/*
 * Shows today's fitness record for the appointment in PublicWay.AppointmentID as a two-level list,
 * and lets the user add or delete sets for each action. getData posts a query and copies the first
 * returned record's places into FitnessRecordPlaceList. It builds a parallel maplist of expand
 * flags, then showInfo shows either the empty add view or the outer place list, whose rows each
 * build an inner list of action templates and their sets. Clicks store outer_position and
 * inner_position before opening the picker popup, the delete dialog or the remark screen. The
 * confirm handler, the delete response and onActivityResult later read these two fields to find
 * the template they change.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.fitnessrecords.FitnessRecordItem_AddSportProjectSetRoot;
import com.syvavel.landclub.fitnessrecords.FitnessRecordItem_DeleteSportProjectSetRoot;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlace;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate;
import com.syvavel.landclub.fitnessrecords.RD_FitnessRecordSelectByCondition;
import com.syvavel.landclub.fitnessrecords.SportProjectSet;
import com.syvavel.landclub.fitnessrecords.SportProjectTemplate;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ServerResultValidate.ResultRunnable;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.PickerView;
import com.syvavel.view.utils.ScrollListView;
import com.syvavel.view.utils.ScrollListView.IReflashListener;
import com.syvavel.view.utils.ScrollListViewM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the empty-view add buttons, the footer add button and the popup's
 * blank area, cancel and confirm. It also acts as the IReflashListener that the outer list calls
 * on pull-to-refresh.
 */
public class TodayFragment extends Fragment implements OnClickListener,
		IReflashListener {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the three started screens apart.
	 */
	private static int ClickPlaceTequestCode = 2;
	private static int addRequestCode = 3;
	private static int RecordRemark = 4;
	/**
	 * Kept from onCreateView because the footer, each set row and the delete dialog are inflated
	 * later with it.
	 */
	LayoutInflater _inflater;
	/**
	 * Outer adapter; null until the first non-empty load, after which showInfo only notifies it,
	 * and its convert rebuilds every inner adapter.
	 */
	CommonAdapter<FitnessRecordPlace> adapter;
	/**
	 * 动作组的适配器对象
	 */
	CommonAdapter<FitnessRecordPlaceTemplate> adapter_0;
	/**
	 * Shown when the loaded record has places; today_addView is shown instead when it has none.
	 */
	ScrollListView today_listview;
	LinearLayout today_addView;
	/**
	 * Root of the fragment layout, also the anchor view the popup is shown against.
	 */
	View parentView;
	View popView;
	// 弹出框布局
	RelativeLayout dialogView;

	// Dialog
	Dialog dialog;

	/**
	 * 第一个外层listview中的第几项动作
	 */
	int outer_position;
	/**
	 * 第二个listview中的第几项动作
	 */
	int inner_position;
	/**
	 * 底部有新增项目
	 */
	View footView;
	/**
	 * 弹出部分
	 */
	LinearLayout member_pop;
	/**
	 * popUpWindow
	 */
	PopupWindow pop;

	/**
	 * 第一个数据选择框
	 */
	PickerView count_pv;
	/**
	 * 第二个数据选择框
	 */

	PickerView unit_pv;
	/**
	 * 第一个数据选择框的数据
	 */
	int UnitValue1;
	/**
	 * 第二个数据选择框的数据
	 */
	int UnitValue2;

	/**
	 * gson 解析数据对象
	 */
	Gson gson = new Gson();

	// 联网用的url
	String FitnessRecord_SelectByCondition_url = PreferencesUtil
			.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_SelectByCondition";
	/**
	 * These URLs are built by field initializers when the fragment object is created, so a service
	 * URL changed afterwards is not picked up by this instance.
	 */
	String FitnessRecord_AddPlace_url = PreferencesUtil.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_AddPlace";
	String FitnessRecordItem_AddSportProjectSet_url = PreferencesUtil
			.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecordItem_AddSportProjectSet";
	String FitnessRecordItem_DeleteSportProjectSet_url = PreferencesUtil
			.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecordItem_DeleteSportProjectSet";

	/**
	 * 获取动作部位的数据
	 */
	List<FitnessRecordPlace> FitnessRecordPlaceList = new ArrayList<FitnessRecordPlace>();

	/**
	 * 每个部位中各动作的展开状态
	 */
	List<Map<Integer, Boolean>> maplist = new ArrayList<Map<Integer, Boolean>>();

	/**
	 * Inflates the layout and the popup content, wires the refresh callback, then builds the popup
	 * and starts the first load through init.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_inflater = inflater;
		parentView = inflater.inflate(R.layout.today_fragment, null);
		today_listview = (ScrollListView) parentView
				.findViewById(R.id.today_listview);
		// The list handles its own scroll events; setInterface lets it call back onReflash.
		today_listview.setOnScrollListener(today_listview);
		today_listview.setInterface(this);
		// Must be inflated before init(), because initPop sets popView as the popup content and
		// looks up the pickers inside it.
		popView = inflater.inflate(R.layout.member_pop, null);
		member_pop = (LinearLayout) popView.findViewById(R.id.member_pop);
		init();
		initDialoag(inflater);
		return parentView;
	}

	private void initDialoag(LayoutInflater inflater) {

	}

	/**
	 * Wires the add buttons of the empty view, prepares the footer, and then starts loading;
	 * initPop runs before getData so the popup exists before any row can open it.
	 */
	private void init() {
		today_addView = (LinearLayout) parentView
				.findViewById(R.id.today_addView);
		ImageView today_imageAddBtn = (ImageView) parentView
				.findViewById(R.id.today_imageAddBtn);
		today_imageAddBtn.setOnClickListener(this);
		TextView today_textAddBtn = (TextView) parentView
				.findViewById(R.id.today_textAddBtn);
		today_textAddBtn.setOnClickListener(this);

		// Inflated here but only attached to the list in showInfo, on the first load that has
		// places.
		footView = _inflater.inflate(R.layout.add_place, null);
		ImageView add_placeBtn = (ImageView) footView
				.findViewById(R.id.add_placeBtn);
		add_placeBtn.setOnClickListener(this);

		initPop();
		getData();
	}

	// 初始化弹出数据
	private void initPop() {
		// Full-screen popup; the dimmed blank area, cancel and confirm views inside it all route
		// to onClick.
		pop = new PopupWindow(getActivity());
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// Transparent background (color value 0), so only the popup's own layout is visible.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setContentView(popView);
		LinearLayout member_popblank = (LinearLayout) popView
				.findViewById(R.id.member_popblank);
		TextView member_pop_cancel = (TextView) popView
				.findViewById(R.id.member_pop_cancel);
		TextView member_pop_confirm = (TextView) popView
				.findViewById(R.id.member_pop_confirm);

		member_popblank.setOnClickListener(this);
		member_pop_cancel.setOnClickListener(this);
		member_pop_confirm.setOnClickListener(this);

		count_pv = (PickerView) popView.findViewById(R.id.count_pv);

		unit_pv = (PickerView) popView.findViewById(R.id.unit_pv);

		// Fills the picker lists once here; each opening of the popup refills them again.
		initPopData();

	}

	// 时数据初始化
	private void initPopData() {
		// Clearing first keeps repeated calls from appending duplicates. In every list the index
		// equals the number in the label, so a picker index is also the value, e.g. gradeList
		// index 20 is "20KG" and restTime index 3 is "休息3分钟".
		gradeList.clear();
		counts.clear();
		time.clear();
		restTime.clear();

		// 201 entries, values 0 through 200 inclusive, for weight and repetition count.
		for (int i = 0; i < 201; i++) {
			gradeList.add(i + "KG");
		}
		for (int i = 0; i < 201; i++) {
			counts.add("*" + i + "次");
		}
		// 121 entries, values 0 through 120 minutes, for duration and rest time.
		for (int i = 0; i < 121; i++) {
			time.add(i + "分钟");
		}
		for (int i = 0; i < 121; i++) {
			restTime.add("休息" + i + "分钟");
		}

	}

	/*
	 * 获取数据显示
	 */
	private void getData() {
		/*
		 * 先清空原来的映射数据
		 */
		PublicWay.placeMap.clear();
		// The body is {"session": ..., "param": {"AppointmentID": ...}}; placeMap is emptied
		// before the request, so it stays empty until a successful response refills it.
		JSONObject js = new JSONObject();
		JSONObject js_1 = new JSONObject();

		try {
			js_1.put("AppointmentID", PublicWay.AppointmentID);
			js.put("session", PreferencesUtil.getUserSession());
			js.put("param", js_1);
			VolleyJsonObject vj = new VolleyJsonObject(
					FitnessRecord_SelectByCondition_url, js);
			// 测试用
			Log.d("ddddddddd", FitnessRecord_SelectByCondition_url);
			Log.d("ddddddddd", js_1.toString());
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {

				@Override
				public void getJsonObject(String json) {
					// The response is parsed with Gson, then resultValid turns it into a code that
					// identityVerification hands to run: 1 is success, 3 shows the server's prompt
					// text, and other codes do nothing here.
					final RD_FitnessRecordSelectByCondition root = gson
							.fromJson(json,
									RD_FitnessRecordSelectByCondition.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,
							new ResultRunnable() {

								public void run(int result) {
									// Only the first FitnessRecord of the response is used; if
									// there is none, or it has no places, the empty view is shown
									// and the old lists are left as they are, only hidden.
									if (result == 1) {
										List<FitnessRecord> FitnessRecordList = root
												.getFitnessRecords();
										if (FitnessRecordList != null
												&& FitnessRecordList.size() > 0) {
											// Stored in PublicWay so that other screens can read
											// the current record.
											PublicWay.fitnessRecord = FitnessRecordList
													.get(0);
											List<FitnessRecordPlace> _FitnessRecordPlaceList = FitnessRecordList
													.get(0)
													.getFitnessRecordPlaceList();
											if (_FitnessRecordPlaceList != null
													&& _FitnessRecordPlaceList
															.size() > 0) {
												// Both lists are refilled in place rather than
												// replaced, and maplist is rebuilt alongside so
												// index i of each refers to the same place.
												maplist.clear();
												FitnessRecordPlaceList.clear();
												for (int k = 0; k < _FitnessRecordPlaceList
														.size(); k++) {
													FitnessRecordPlaceList
															.add(_FitnessRecordPlaceList
																	.get(k));
													// 先整理第一层
												}
												for (int i = 0; i < FitnessRecordPlaceList
														.size(); i++) {
													FitnessRecordPlace frp = FitnessRecordPlaceList
															.get(i);
													// 将部位ID和部位记录对应
													PublicWay.placeMap.put(frp
															.getPlace().getID(),
															frp);
													List<FitnessRecordPlaceTemplate> PlaceTemplateList = FitnessRecordPlaceList
															.get(i)
															.getFitnessRecordPlaceTemplateList();
													// Every action of a place starts collapsed. A map is
													// added for every place, empty when its template list
													// is null. The adapter reads maplist.get(position),
													// which assumes one entry per place at the same
													// index.
													Map<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();
													if (PlaceTemplateList != null) {
														for (int j = 0; j < PlaceTemplateList
																.size(); j++) {
															isChecked.put(j,
																	false);
														}
													}
													maplist.add(isChecked);
												}
												// Reached only after maplist has one map per place,
												// which convert relies on when it reads
												// maplist.get(position).
												showInfo(true);
											} else {
												showInfo(false);
											}

										} else {
											showInfo(false);
										}

									} else if (result == 3) {
										// The server's prompt text is shown as a short toast.
										ToolToast.showShort(root.PromptText);
									}
								}
							});
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggles between the empty add view and the list. The first call with data attaches the
	 * footer and creates the adapter; later calls only notify it. On older Android versions the
	 * footer must be added before setAdapter.
	 */
	private void showInfo(boolean haveDatas) {
		if (!haveDatas) {
			today_addView.setVisibility(View.VISIBLE);
			today_listview.setVisibility(View.GONE);
		} else {
			today_addView.setVisibility(View.GONE);
			today_listview.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				today_listview.addFooterView(footView);

				today_listview
						.setAdapter(adapter = new CommonAdapter<FitnessRecordPlace>(
								getActivity(), FitnessRecordPlaceList,
								R.layout.exercise_podition_detail_item) {

							// Binds one place row: its name, a circle that opens
							// SelectActionActivity with the Place, and an inner list of the
							// place's action templates.
							@Override
							public void convert(ViewHolder helper,
									final FitnessRecordPlace item,
									final int position) {
								helper.setText(R.id.epdt_exercisePosition, item
										.getPlace().getName());
								helper.setOnClick(R.id.hollow_circle,
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														SelectActionActivity.class);
												Bundle b = new Bundle();
												b.putSerializable("Place", item
														.getPlace());
												intent.putExtras(b);
												// A successful return from SelectActionActivity
												// triggers a full reload in onActivityResult.
												startActivityForResult(intent,
														ClickPlaceTequestCode);
											}
										});
								/*
								 * 子项
								 */
								ScrollListViewM listview = (ScrollListViewM) helper
										.getConvertView().findViewById(
												R.id.exercisePlace_listview);

								// When the template list is null the inner list is hidden and
								// nothing below is bound for this row.
								final List<FitnessRecordPlaceTemplate> FitnessRecordPlaceTemplateList = item
										.getFitnessRecordPlaceTemplateList();
								if (FitnessRecordPlaceTemplateList != null) {

									// A new inner adapter is created on every outer bind;
									// adapter_0 only holds the most recently created one.
									listview.setAdapter(adapter_0 = new CommonAdapter<FitnessRecordPlaceTemplate>(
											getActivity(),
											FitnessRecordPlaceTemplateList,
											R.layout.exerciseplace_item) {

										@Override
										public void convert(ViewHolder helper,
												final FitnessRecordPlaceTemplate itemT,
												final int _position) {
											// Binds one action: sport name, its memo (or "备注：无"
											// when the memo is empty), its sets, the add-set
											// button and the expand toggle.
											helper.setText(
													R.id.epdt_exerciseName,
													itemT
															.getSportProjectTemplate()
															.getSportName());
											helper.setText(
													R.id.epdt_exerciseRemark,
													itemT.getMemo().equals("") ? "备注：无"
															: itemT.getMemo());
											helper.setOnClick(
													R.id.epdt_remarkView,
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// Positions are saved before RecordRemarkActivity
															// starts, so onActivityResult knows which template
															// receives the returned memo.
															outer_position = position;
															inner_position = _position;
															// 添加备注
															Intent intent = new Intent(
																	getActivity(),
																	RecordRemarkActivity.class);
															intent.putExtra(
																	"id",
																	itemT.getID());
															intent.putExtra(
																	"memo",
																	itemT
																			.getMemo());
															startActivityForResult(
																	intent,
																	RecordRemark);
														}
													});
											// 获取动作组
											final List<SportProjectSet> SportProjectSetList = itemT
													.getSportProjectSetList();
											// The inner row view may be reused for another action,
											// so old set rows must be removed before rebuilding,
											// or they would pile up.
											LinearLayout expt_addGroupParent = (LinearLayout) helper
													.getConvertView()
													.findViewById(
															R.id.expt_addGroupParent);
											// 删除之前所有的，重新添加
											expt_addGroupParent
													.removeAllViews();
											final String unit1 = itemT
													.getSportProjectTemplate()
													.getUnit1();
											final String unit2 = itemT
													.getSportProjectTemplate()
													.getUnit2();
											if (SportProjectSetList != null) {
												for (int k = 0; k < SportProjectSetList
														.size(); k++) {
													// Captured per iteration because each close button
													// must delete the set at its own index k of
													// SportProjectSetList.
													final int set_position = k;
													LinearLayout ll = (LinearLayout) _inflater
															.inflate(
																	R.layout.add_group,
																	null);
													final SportProjectSet sp = SportProjectSetList
															.get(k);
													TextView addGroupText = (TextView) ll
															.findViewById(R.id.addGroupText);
													ImageView addGroupClose = (ImageView) ll
															.findViewById(R.id.addGroupClose);
													// deleteRecord only opens a dialog, so the positions
													// set right after it are in place before OK is
													// pressed and before the delete response arrives.
													addGroupClose
															.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	deleteRecord(
																			sp.getID(),
																			set_position);
																	outer_position = position;
																	inner_position = _position;
																}
															});
													// 如果是按照分钟的话
													if (unit1.equals("分钟")) {
														addGroupText
																.setText(sp.getUnitValue1()
																		+ sp.getUnit1()
																		+ " "
																		+ "休息"
																		+ sp.getUnitValue2()
																		+ sp
																				.getUnit2());
													} else {// 如果是按照KG计数的话
														addGroupText
																.setText(sp.getUnitValue1()
																		+ sp.getUnit1()
																		+ "*"
																		+ sp.getUnitValue2()
																		+ sp.getUnit2());
													}
													expt_addGroupParent
															.addView(ll);
												}
											}
											// 添加组按钮
											LinearLayout expt_addGroupButton = (LinearLayout) helper
													.getConvertView()
													.findViewById(
															R.id.expt_addGroupButton);
											// The template's default values set the starting
											// picker positions when the popup opens.
											final int DefaultValue1 = itemT
													.getSportProjectTemplate()
													.getDefaultValue1();
											final int DefaultValue2 = itemT
													.getSportProjectTemplate()
													.getDefaultValue2();
											expt_addGroupButton
													.setOnClickListener(new OnClickListener() {

														// Lower bound for the starting picker values: a
														// default of 0 starts at 5 ("5KG"), while a default
														// of 40 starts at 40 ("40KG").
														int i = 5;

														@Override
														public void onClick(
																View v) {
															// 添加PopupWindow
															// 的动画效果
															member_pop
																	.startAnimation(AnimationUtils
																			.loadAnimation(
																					getActivity(),
																					R.anim.activity_translate_in));
															// 显示到界面
															pop.showAtLocation(
																	parentView,
																	Gravity.BOTTOM,
																	0, 0);
															/*
															 * 记录下标
															 */
															outer_position = position;
															inner_position = _position;
															// 初始化数据
															initPopData();
															/*
															 * 设置初始化数据的数据源
															 */
															if (unit1
																	.equals("KG")) {
																// 权重
																count_pv.setData(
																		gradeList,
																		DefaultValue1 >= i ? DefaultValue1
																				: i);
																unit_pv.setData(
																		counts,
																		DefaultValue2 >= i ? DefaultValue2
																				: i);
															} else {
																// 计时动作
																count_pv
																		.setData(
																				time,
																				DefaultValue1 >= i ? DefaultValue1
																						: i);
																unit_pv.setData(
																		restTime,
																		DefaultValue2 >= i ? DefaultValue2
																				: i);
															}

															// 设置初始值
															UnitValue1 = DefaultValue1 >= i ? DefaultValue1
																	: i;
															UnitValue2 = DefaultValue2 >= i ? DefaultValue2
																	: i;
															// 初始化事件监听
															initPopSelectData(
																	unit1,
																	unit2);

														}
													});
											// The expand flag for this action is read by place
											// index and action index: true shows the up arrow and
											// the detail area, false shows the down arrow and
											// hides it.
											if (maplist.get(position) != null) {
												if (maplist.get(position).get(
														_position)) {
													helper.setImageResource(
															R.id.epdt_image_openOrDown,
															R.drawable.up);
													helper.setCanVisible(
															R.id.epdt_exerciseDetail,
															View.VISIBLE);
												} else {
													helper.setImageResource(
															R.id.epdt_image_openOrDown,
															R.drawable.down);
													helper.setCanVisible(
															R.id.epdt_exerciseDetail,
															View.GONE);
												}
											}
											// Flips the stored flag and notifies the outer
											// adapter, which rebinds every row and so redraws the
											// arrow and the detail area from the new flag.
											helper.setOnClick(
													R.id.epdt_detailOpenOrClose,
													new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															if (maplist
																	.get(position) != null) {
																if (maplist
																		.get(position)
																		.get(_position)) {
																	maplist.get(
																			position)
																			.put(_position,
																					false);
																} else {
																	maplist.get(
																			position)
																			.put(_position,
																					true);
																}
																adapter.notifyDataSetChanged();
															}
														}
													});
										}
									});
								} else {
									listview.setVisibility(View.GONE);
								}

							}
						});

			}
		}
	}

	/**
	 * 弹出确认对话框，确认后根据【编号】删除【训练组信息】
	 */
	private void deleteRecord(final String deleteId, final int k) {
		// 弹出对话框，确认删除还是不删除
		dialogView = (RelativeLayout) _inflater.inflate(R.layout.mydialog2,
				null);
		// The layout is inflated afresh on each call, so the dialog's texts and listeners are set
		// again for this set.
		TextView dialog2_content = (TextView) dialogView
				.findViewById(R.id.dialog2_content);
		dialog2_content.setText(R.string.confirm_delete);
		TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog2_ok);
		btnOK.setText(R.string.delete);
		// OK sends the delete request for this set and closes the dialog; the set's row only
		// disappears once the server answers with success.
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击确定
				deleteGroup(deleteId, k);
				dialog.dismiss();
			}

		});
		TextView dialog2_cancel = (TextView) dialogView
				.findViewById(R.id.dialog2_cancel);
		dialog2_cancel.setText(R.string.cancel);
		dialog2_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消
				dialog.dismiss();
			}
		});

		// A new dialog is built on every call; both button listeners read the dialog field when
		// clicked, which by then holds this dialog.
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(
				getActivity(), CommonDialogFragment.getDialogTheme()))
				.create();

		dialog.show();

		// The content is replaced after show(), because AlertDialog builds its own layout when
		// first shown and would overwrite content set earlier.
		dialog.getWindow().setContentView(dialogView);

	}

	/**
	 * 根据【编号】删除【训练组信息】
	 * 
	 * @param deleteId
	 * @param k
	 */
	private void deleteGroup(final String deleteId, final int k) {
		// The body carries only the session and the ID of the set to delete.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("sportProjectSetID", deleteId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(
				FitnessRecordItem_DeleteSportProjectSet_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final FitnessRecordItem_DeleteSportProjectSetRoot root = gson
						.fromJson(json,
								FitnessRecordItem_DeleteSportProjectSetRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							public void run(int result) {
								if (result == 1) {
									// On success the set at index k is removed from the template
									// found through outer_position and inner_position, using the
									// values those fields hold when the response arrives.
									FitnessRecordPlaceList.get(outer_position)
											.getFitnessRecordPlaceTemplateList()
											.get(inner_position)
											.getSportProjectSetList().remove(k);
									adapter.notifyDataSetChanged();
								} else if (result == 3) {
									ToolToast.showShort(root.getPromptText());
								}
							}
						});
			}
		});

	}

	/*
	 * 初始化弹出框中的数据选择监听
	 */
	private void initPopSelectData(final String unit1, final String unit2) {
		// Turns the selected label back into a number using the label formats built in
		// initPopData, e.g. "20KG" with unit1 "KG" gives substring(0, 2) = "20", and "15分钟" gives
		// 15.
		count_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				String index = text.substring(0, text.indexOf(unit1));
				UnitValue1 = Integer.parseInt(index);
			}
		});
		unit_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// "*12次" drops the leading "*" (substring(1, 3) = "12"); "休息3分钟" drops the
				// two-character prefix (substring(2, 3) = "3"). For any other unit2, UnitValue2
				// keeps its earlier value.
				if (unit2.equals("次")) {
					String index = text.substring(1, text.indexOf(unit2));

					UnitValue2 = Integer.parseInt(index);
				} else if (unit2.equals("分钟")) {
					String index = text.substring(2, text.indexOf(unit2));
					UnitValue2 = Integer.parseInt(index);
				}
			}
		});
	}

	/**
	 * 下面是pop中中用到的数据，和自定义pickview有关
	 */

	List<String> gradeList = new ArrayList<String>();
	List<String> counts = new ArrayList<String>();
	List<String> time = new ArrayList<String>();
	List<String> restTime = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The footer button, the empty-view image and the empty-view text all open
		// ExercisePositionActivity with addRequestCode, so each leads to the same reload.
		case R.id.add_placeBtn:
			Intent add_intent = new Intent(getActivity(),
					ExercisePositionActivity.class);
			startActivityForResult(add_intent, addRequestCode);
			break;
		// Tapping the dimmed area outside the popup content closes it the same way as cancel.
		case R.id.member_popblank:
			// 隐藏popupwindow
			pop.dismiss();
			member_pop.clearAnimation();
			break;
		case R.id.member_pop_cancel:
			pop.dismiss();
			member_pop.clearAnimation();
			break;
		// Builds a new set from the template at outer_position and inner_position, the picker
		// values, the place and the logged-in coach, and posts it together with the appointment ID
		// and the template relation ID.
		case R.id.member_pop_confirm:// 这里加一个添加的，设置数据到后台
			pop.dismiss();
			member_pop.clearAnimation();
			// 同时获取动作点击时那一项的对应项，从而获取ID等值//通过创建新的组信息，中的属性设置来完成
			final FitnessRecordPlaceTemplate frpt = FitnessRecordPlaceList.get(
					outer_position).getFitnessRecordPlaceTemplateList()
					.get(inner_position);
			final SportProjectTemplate spt = frpt.getSportProjectTemplate();
			final SportProjectSet sp = new SportProjectSet();// 创建新的组信息对象
			sp.setSportProjectTemplate(spt);
			sp.setUnitValue1(UnitValue1);
			sp.setUnitValue2(UnitValue2);
			sp.setUnit1(spt.getUnit1());
			sp.setUnit2(spt.getUnit2());
			sp.setCategory(spt.getCategory());
			sp.setSportName(spt.getSportName());
			sp.setPlace(FitnessRecordPlaceList.get(outer_position).getPlace());
			sp.setCoach(SavedData.LoginResultRoot.getCoach());
			JSONObject js = new JSONObject();
			try {
				js.put("session", PreferencesUtil.getUserSession());
				js.put("appointmentID", PublicWay.AppointmentID);
				js.put("fitnessRecordPlaceTemplateRelationID", frpt.getID());
				// The Gson output is parsed back into a JSONObject, so the set is nested as an
				// object and not as a quoted string.
				js.put("serviceSportProjectSet", new JSONObject(gson
						.toJson(sp)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(
					FitnessRecordItem_AddSportProjectSet_url, js);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {

				@Override
				public void getJsonObject(String json) {
					final FitnessRecordItem_AddSportProjectSetRoot root = gson
							.fromJson(json,
									FitnessRecordItem_AddSportProjectSetRoot.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,
							new ResultRunnable() {

								public void run(int result) {
									// The set object returned by the server is appended, not the
									// locally built one, so the list holds whatever the server
									// sent back.
									if (result == 1) {
										SportProjectSet set = root
												.getSportProjectSet();
										FitnessRecordPlaceList.get(
												outer_position)
												.getFitnessRecordPlaceTemplateList()
												.get(inner_position)
												.getSportProjectSetList()
												.add(set);
										// getActivity() is null once the fragment is detached;
										// then the list is not refreshed.
										Activity activity = getActivity();
										if (activity != null) {
											activity.runOnUiThread(
													new Runnable() {
														@Override
														public void run() {
															adapter.notifyDataSetChanged();
														}
													});
										}

									} else if (result == 3) {
										Activity activity = getActivity();
										if (activity != null) {
											Toast.makeText(
													activity,
													root.PromptText,
													Toast.LENGTH_LONG).show();
										}
									}
								}
							});
				}
			});
			break;

		case R.id.today_imageAddBtn:
			Intent image_intent = new Intent(getActivity(),
					ExercisePositionActivity.class);
			startActivityForResult(image_intent, addRequestCode);
			break;
		case R.id.today_textAddBtn:
			Intent text_intent = new Intent(getActivity(),
					ExercisePositionActivity.class);
			startActivityForResult(text_intent, addRequestCode);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the action-selection and the add-place results reload everything, and both are
		// compared against SelectActionActivity.UpdateActiionOk.
		if (requestCode == ClickPlaceTequestCode) {
			if (resultCode == SelectActionActivity.UpdateActiionOk) {
				getData();
			}
		}else if (requestCode == addRequestCode) {
			if (resultCode == SelectActionActivity.UpdateActiionOk) {
				getData();
			}
		} else if (requestCode == RecordRemark) {
			if (resultCode == RecordRemarkActivity.modifyRemarkOk) {
				// Only the memo of the template at the saved positions is updated locally, and no
				// reload is made.
				String memo = data.getStringExtra("remark");
				if (memo != null) {
					FitnessRecordPlaceList.get(outer_position)
							.getFitnessRecordPlaceTemplateList()
							.get(inner_position).setMemo(memo);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Pull-to-refresh: after a 1000 ms delay, a new load is started, and the list is told the
	 * refresh is complete right away, without waiting for the response.
	 */
	@Override
	public void onReflash() {
		// 总listview的刷新
		if (ScrollListView.reflash) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getData();
					today_listview.reflashComplete();
				}
			}, 1000);
		}
	}

	@Override
	public void onReflashMore() {

	}

}
