/*
 * Edits and saves the summary part of a fitness record, which has a free-text goal note, a list of
 * evaluations that each offer options to pick one from, and a grid of photos. initView parses the
 * JSON argument into the evaluation and image lists, fills the note, builds OSS credentials from
 * saved token data and shows both lists. Saving first uploads each locally picked bitmap in
 * Bimp.tempSelectBitmap and appends an FsrImage per upload. It posts the record to the save
 * service only when the batch ends with no failures; otherwise it trims the appended images again.
 * Static flags expose the edit state to other classes.
 */
package com.syvavel.fitnessrecord.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.activity.FitnessrecordDetailActivity;
import com.syvavel.fitnessrecord.bean.FsrImage;
import com.syvavel.fitnessrecord.bean.NEWFsrEvaluate;
import com.syvavel.fitnessrecord.bean.NEWFsrRecordSaveBasicRoot;
import com.syvavel.fitnessrecord.bean.NEWFsrRecordSelectOneRoot;
import com.syvavel.fitnessrecord.bean.NEWRequestFsrRecord;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loadpic.AlbumActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.MyFileUtils;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.NoScrollGridView;
import com.syvavel.view.utils.ScrollListViewM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FitnessSummaryFragment extends BaseFragmentV4 implements
		View.OnClickListener {
	public static final String TAG = FitnessSummaryFragment.class
			.getSimpleName();
	/**
	 * Built once when the field is initialised, from the service URL in preferences at that
	 * moment.
	 */
	private String FsrRecordSaveBasic_url = PreferencesUtil.getServiceUrl()
			+ "FitnessMobile/FitnessMobileService.svc/FsrRecordSaveBasic";
	private ScrollListViewM listview;
	private NoScrollGridView fitnessPicGridview;
	private List<NEWFsrEvaluate> NEWFsrEvaluateList = new ArrayList<NEWFsrEvaluate>();
	private List<FsrImage> FsrImageList = new ArrayList<FsrImage>();
	private CommonAdapter<NEWFsrEvaluate> adapter;
	/**
	 * Static, so it holds the view of whichever instance ran initView last; getGoalFeel reads it.
	 */
	public static EditText summary_et;
	/**
	 * Shared by all instances. etChange makes only the first edit after a reset mark
	 * datasHasChanged. stateHasBlank and stateNoFinish are raised when an evaluation has no
	 * selection.
	 */
	public static boolean etChange, hasNewPics, isSummaryJump, datasHasChanged,
			stateHasBlank, stateNoFinish;
	private List<ImageItem> picDataList = new ArrayList<ImageItem>();
	private CommonAdapter<ImageItem> picAdapter;
	/**
	 * Number of grid items minus the trailing add-button slot.
	 */
	public static int picCount;
	/**
	 * Number of server images, set at load and after a successful save.
	 */
	public static int hasUploadpicCount;
	public static String memo;

	// OSS上传图片工具类对象
	private OSS oss;
	private String bucketName;
	private OSSCredentialProvider credentialProvider;
	private AlertDialog savedlg;
	/**
	 * Both counters are compared against Bimp.tempSelectBitmap.size() to detect the end of a
	 * batch, and are reset to zero when it ends.
	 */
	private int UploadedCounts = 0; // 已上传成功文件数量
	private int unUploadedCounts = 0; // 上传失败个数
	/**
	 * How many local picks sit at the end of picDataList, so initPic can remove exactly those
	 * before re-adding the whole pick list.
	 */
	private int currentLocalCount;
	/**
	 * Example: with 3 server images and 2 new picks the start is 3, new entries land at 3 and 4,
	 * and discardPendingImages clears indices 3 to 4.
	 */
	private int pendingImageStart; // 本次保存新增图片在FsrImageList中的起始位置

	/**
	 * The JSON is kept in the arguments bundle under "json" so that it survives fragment
	 * recreation; initView reads it back.
	 */
	public static Fragment newInstance(String json) {
		FitnessSummaryFragment f = new FitnessSummaryFragment();
		Bundle args = new Bundle();
		args.putString("json", json);
		f.setArguments(args);
		return f;

	}

	@Override
	public int bindLayout() {
		return R.layout.fitnessrecord_summary;
	}

	@Override
	public void initView(View view) {
		String json = getArguments().getString("json");
		NEWFsrRecordSelectOneRoot root = gson.fromJson(json,
				NEWFsrRecordSelectOneRoot.class);
		summary_et = (EditText) view.findViewById(R.id.summary_et);
		summary_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Later edits do nothing until a successful save clears etChange again.
				if (!etChange) {
					etChange = true;
					datasHasChanged = true;
				}
			}
		});

		// Without a record, both lists stay empty as initialised and the note stays blank.
		if (root.getFsrRecord() != null) {
			NEWFsrEvaluateList = root.getFsrRecord().getFsrEvaluates();
			// The server may omit either list; an empty list keeps later size() and add() calls
			// working.
			if (NEWFsrEvaluateList == null) {
				NEWFsrEvaluateList = new ArrayList<NEWFsrEvaluate>();
			}
			FsrImageList = root.getFsrRecord().getFsrImages();
			if (FsrImageList == null) {
				FsrImageList = new ArrayList<FsrImage>();
			}
			hasUploadpicCount = FsrImageList.size();
			memo = root.getFsrRecord().getAimPropose();
			// etChange is set around setText so the watcher skips the change and loading the
			// stored note doesn't count as an edit; it is reset afterwards so the first real edit
			// does count.
			etChange = true;
			summary_et.setText(!TextUtils.isEmpty(memo) ? memo : "");
			etChange = false;
		}

		TextView summary_addPic = (TextView) view
				.findViewById(R.id.summary_addPic);
		TextView summary_save = (TextView) view.findViewById(R.id.summary_save);

		summary_addPic.setOnClickListener(this);
		summary_save.setOnClickListener(this);
		listview = (ScrollListViewM) view.findViewById(R.id.summary_listview);
		fitnessPicGridview = (NoScrollGridView) view
				.findViewById(R.id.summary_fitnessPic);
		fitnessPicGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 初始化阿里云配置
		initAliyun();
		// The evaluation adapter is only created when there are evaluations; otherwise the list
		// view gets no adapter here.
		if (NEWFsrEvaluateList.size() > 0)
			showInfo();
		// 初始化已上传照片
		initUploaedPics();

	}

	/**
	 * 初始化阿里云配置
	 */
	private void initAliyun() {

		String endpoint = "https://img-cn-hangzhou.aliyuncs.com";

		String AliYun = SavedData.getSavedInfo(getActivity(),
				SavedData.AliYun);
        FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);

		String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
		String secretKeyId = root.getAliYunAssumeRoleToken()
				.getAccessKeySecret();
		String securityToken = root.getAliYunAssumeRoleToken()
				.getSecurityToken();
		bucketName = root.getAliYunAssumeRoleToken().getBucketName();
		credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId,
				secretKeyId, securityToken);
		oss = new OSSClient(getActivity(), endpoint, credentialProvider);
	}

	/**
	 * Each server image becomes an uploaded ImageItem: its path is a fixed base plus the stored
	 * path, its thumbnail is that path plus a fixed suffix, and it carries the server ID so a
	 * delete can match FsrImageList. One empty item is appended last as the add button. Two server
	 * images give three items and a picCount of 2.
	 */
	private void initUploaedPics() {
		picDataList.clear();
		for (int i = 0; i < FsrImageList.size(); i++) {
			ImageItem imageItem = new ImageItem();
			String url = "http://fitness-storage.example/"
					+ FsrImageList.get(i).getPath();
			String thumbnail_url = url + "@200h_200w_0e";
			imageItem.setImagePath(url);
			imageItem.setThumbnailPath(thumbnail_url);
			imageItem.setUploaded(true);
			imageItem.setImageId(FsrImageList.get(i).getID());
			picDataList.add(imageItem);
		}
		// 添加按钮位置
		ImageItem imageItem = new ImageItem();
		picDataList.add(imageItem);
		showInfoPic();
	}

	/**
	 * Posted to the UI thread. The first call creates the adapter over NEWFsrEvaluateList; later
	 * calls only notify, because the adapter holds that same list. stateHasBlank is reset first so
	 * that convert recomputes it from the rows it draws.
	 */
	private void showInfo() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stateHasBlank = false;
				if (adapter != null)
					adapter.notifyDataSetChanged();
				else {
					adapter = new CommonAdapter<NEWFsrEvaluate>(getActivity(),
							NEWFsrEvaluateList,
							R.layout.fitnessrecord_summaryitem) {
						@Override
						public void convert(
								ViewHolder helper,
								NEWFsrEvaluate item, final int position) {
							helper.setText(R.id.fs_name,
									item.getFsEvaluateName());
							LinearLayout fs_linearLayout = (LinearLayout) helper
									.getConvertView().findViewById(
											R.id.fs_linearLayout);
							// Row views are recycled, so the old option views are removed before
							// new ones are added; otherwise options would pile up.
							if (fs_linearLayout != null) {
								fs_linearLayout.removeAllViews();
							}
							final String SelectedID = item.getSelectedID();
							// stateNoFinish is raised here but never cleared here; only saveData
							// clears it.
							if (TextUtils.isEmpty(SelectedID)) {
								stateHasBlank = true;
								stateNoFinish = true;
							}

							for (int i = 0; i < item.getOptions().size(); i++) {
								String key = item.getOptions().get(i).getKey();
								String level = item.getOptions().get(i)
										.getText();

								TextView tv = new TextView(getActivity());
								// The selected option is drawn green and the others gray; with no
								// selection, all are gray.
								if (!TextUtils.isEmpty(SelectedID)) {
									tv.setBackgroundColor(SelectedID
											.equals(key) ? getActivity()
											.getResources().getColor(
													R.color.mygreen1)
											: getActivity().getResources()
													.getColor(
															R.color.gray_mine8));
								} else {
									tv.setBackgroundColor(getActivity()
											.getResources().getColor(
													R.color.gray_mine8));
								}
								tv.setText(level);
								tv.setTextColor(getResources().getColor(
										R.color.white));
								tv.setTextSize(13);
								tv.setGravity(Gravity.CENTER);
								// Equal weight 1.0 shares the row width among all options, and the
								// 1px right margin separates them.
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.MATCH_PARENT,
										1.0f);
								layoutParams.setMargins(0, 0, 1, 0);
								tv.setLayoutParams(layoutParams);
								// The listener captures the row position and the option index so
								// that a click can set that row's selection.
								tv.setOnClickListener(new MyOnClicklistener(
										position, i));
								fs_linearLayout.addView(tv);
							}
						}
					};
					listview.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Needs initView to have run on some instance, since it reads the static field.
	 */
	public static String getGoalFeel() {
		return summary_et.getText().toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.summary_addPic:

			// The current pick count is recorded so that initPic, after the album returns, removes
			// just these local items before re-adding.
			isSummaryJump = true;
			// 记录 此时本地已有的图片数
			currentLocalCount = Bimp.tempSelectBitmap.size();
			Intent intent = new Intent(getActivity(), AlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.summary_save:
			// memo takes the trimmed note before saving.
			memo = summary_et.getText().toString().trim();
			// Creates the loading dialog in savedlg; the upload and save callbacks dismiss it.
			SaveOpenCourseDiaLog();
			if (Bimp.tempSelectBitmap.size() > 0) {
				// Recorded before appending, so that discardPendingImages drops only this save's
				// entries.
				pendingImageStart = FsrImageList.size();
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					String localPath = Bimp.tempSelectBitmap.get(i)
							.getImagePath();
					Log.d("url", localPath);
					File dirFile = new File(localPath);
					String name = dirFile.getName();
					// The object key is a random UUID plus the original extension, dot included,
					// e.g. "a.jpg" gives "<uuid>.jpg". A name without a dot gets no extension.
					String aliyunKey = AliYunPathsUtil.getAliYunPathsByType(
							UUID.randomUUID().toString()
									+ MyFileUtils.fileExtension(name), 8,
							getActivity());
					FsrImage ri = new FsrImage();
					ri.setPath(aliyunKey);
					// The entry carries only the key path; saveData sends the list after the whole
					// batch has uploaded.
					FsrImageList.add(ri);
					upload(aliyunKey, name, localPath);
				}
			} else {
				// With no new picks, the record is saved directly.
				saveData();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Wraps one file as a FileInfo with its extension and starts its own upload. The end of the
	 * batch is found through the shared counters reaching Bimp.tempSelectBitmap.size(). Example:
	 * with 3 picks, 2 successes and 1 failure, the last callback brings the sum to 3, so the
	 * dialog is dismissed, a failure toast shows and the pending images are dropped.
	 */
	private void upload(final String aliyunKey, String name,
			final String localPath) {
		List<AliYunPathsUtil.FileInfo> info = new ArrayList<AliYunPathsUtil.FileInfo>();
		info.add(new AliYunPathsUtil.FileInfo(localPath, MyFileUtils.fileExtension(name),
				8, 1, aliyunKey));
		try {
			AliYunPathsUtil.getNewInstance(getActivity())
					.initUploadData(info)
					.setIsLoading(false)
					.setUploadListener(
							new AliYunPathsUtil.UploadListener() {
								@Override
								public void onSuccess(String key, int type) {
									// Counted even when the fragment is detached, before the
									// activity check returns.
									UploadedCounts += 1;
									if (getActivity() == null) {
										return;
									}
									if ((UploadedCounts + unUploadedCounts) == Bimp.tempSelectBitmap
											.size())
										// 全上传完
										getActivity()
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														savedlg.dismiss();
														// Only a batch with no failures goes on to save; the
														// counters are reset before saveData runs.
														if (unUploadedCounts == 0) {
															UploadedCounts = 0;
															unUploadedCounts = 0;
															saveData();
														} else {
															// Drops the entries appended for this batch so that
															// the failed paths are not sent.
															discardPendingImages();
															UploadedCounts = 0;
															unUploadedCounts = 0;
															ToolToast
																	.showShort("保存失败");
														}
													}
												});
								}

								@Override
								public void onFailure() {
									if (getActivity() == null) {
										return;
									}
									// Failures are counted on the UI thread, like successes.
									getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													unUploadedCounts += 1;
													if ((UploadedCounts + unUploadedCounts) == Bimp.tempSelectBitmap
															.size())
														getActivity()
																.runOnUiThread(
																		new Runnable() {
																			@Override
																			public void run() {
																				savedlg.dismiss();
																				// This path is reached after a failure was counted,
																				// so the toast shows and the pending images are
																				// always discarded.
																				if (unUploadedCounts > 0)
																					ToolToast
																							.showShort("保存失败");
																				discardPendingImages();
																				UploadedCounts = 0;
																				unUploadedCounts = 0;
																			}
																		});
												}
											});
								}
							}).uploadFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the trimmed note, the image list and the evaluations, with the session and
	 * FitnessrecordDetailActivity.fsrRecordID. The callback dismisses the dialog and validates the
	 * result. stateNoFinish is cleared first and set again from the response.
	 */
	private void saveData() {
		stateNoFinish = false;
		JSONObject js = new JSONObject();
		NEWRequestFsrRecord rfr = new NEWRequestFsrRecord();
		rfr.setAimPropose(summary_et.getText().toString().trim());
		rfr.setFsrImages(FsrImageList);
		rfr.setFsrEvaluates(NEWFsrEvaluateList);
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("fsrRecordID", FitnessrecordDetailActivity.fsrRecordID);
			js.put("fsrRecord", new JSONObject(gson.toJson(rfr)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(FsrRecordSaveBasic_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				savedlg.dismiss();
				final NEWFsrRecordSaveBasicRoot root = gson.fromJson(json,
						NEWFsrRecordSaveBasicRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								// A server failure shows its prompt text, resultType 1 applies the
								// saved state, and resultType 3 shows the prompt text.
								if (!root.IsSuccess) {
									ToolToast.showShort(root.PromptText);
								} else if (resultType == 1) {
									ToolToast.showShort("保存成功");
									// The picks are now server images, so they are cleared and
									// currentLocalCount drops to 0; the next initPic then removes
									// no local items.
									Bimp.tempSelectBitmap.clear();
									currentLocalCount = 0;
									etChange = false;
									hasNewPics = false;
									datasHasChanged = false;
									isSummaryJump = false;

									if (root.getFsrRecord() != null) {
										memo = root.getFsrRecord()
												.getAimPropose();

										if (root.getFsrRecord().getFsrImages() != null) {
											List<FsrImage> FsrImages = root
													.getFsrRecord()
													.getFsrImages();
											if (FsrImages != null
													&& FsrImages.size() > 0) {
												hasUploadpicCount = root
														.getFsrRecord()
														.getFsrImages().size();
												// clear plus addAll replaces the contents in place,
												// then the grid is rebuilt from the server list. An
												// empty server list leaves the count and the grid
												// unchanged.
												FsrImageList.clear();
												FsrImageList
														.addAll(FsrImages);
												initUploaedPics();
											}
										} else
											hasUploadpicCount = 0;
										List<NEWFsrEvaluate> NEWFsrEvaluates = root
												.getFsrRecord()
												.getFsrEvaluates();
										// Unfinished when the list is absent or any selection is
										// null; note that convert tests for empty rather than
										// null.
										if (NEWFsrEvaluates == null)
											stateNoFinish = true;
										else {
											for (int i = 0; i < NEWFsrEvaluates
													.size(); i++) {
												if (NEWFsrEvaluates.get(i)
														.getSelectedID() == null) {
													stateNoFinish = true;
												}
											}
										}
									}
								} else if (resultType == 3) {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}
		});
	}

	private void showInfoPic() {
		// Example: three images plus the add slot give a picCount of 3.
		picCount = picDataList.size() - 1;
		if (picAdapter != null)
			picAdapter.notifyDataSetChanged();
		else {
			picAdapter = new CommonAdapter<ImageItem>(getActivity(),
					picDataList, R.layout.fitnessrecord_pic_item) {
				@Override
				public void convert(ViewHolder helper,
						ImageItem item, final int position) {

					// The last position is always the add-button slot.
					if (picDataList.size() == position + 1) {
						helper.setImageResource(R.id.summary_pic,
								R.drawable.add_fitness);
						helper.setCanVisible(R.id.summary_picDelete, View.GONE);
						helper.setOnClick(R.id.summary_pic,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 记录 此时本地已有的图片数
										currentLocalCount = Bimp.tempSelectBitmap
												.size();
										startActivity(new Intent(
												getActivity(),
												AlbumActivity.class));
										isSummaryJump = true;
									}
								});
					} else {
						helper.setCanVisible(R.id.summary_picDelete,
								View.VISIBLE);
						helper.setOnClick(R.id.summary_pic, null);
						// Uploaded images load their thumbnail by URL; local picks show their
						// bitmap.
						if (item.isUploaded)
							helper.setImageByUrl(R.id.summary_pic,
									item.getThumbnailPath());
						else
							helper.setImageBitmap(R.id.summary_pic,
									item.getBitmap());
						helper.setOnClick(R.id.summary_picDelete,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A delete drops picks and server images whose ID matches,
										// then removes the grid item. An item without an ID is
										// removed from the grid only.
										String imageId = picDataList.get(
												position).getImageId();
										if (imageId != null) {
											for (int j = 0; j < Bimp.tempSelectBitmap
													.size(); j++) {
												if (imageId.equals(Bimp.tempSelectBitmap
														.get(j).getImageId())) {
													Bimp.tempSelectBitmap
															.remove(j);
												}
											}
											for (int k = 0; k < FsrImageList
													.size(); k++) {
												if (imageId
														.equals(FsrImageList
																.get(k).getID())) {
													FsrImageList.remove(k);
												}
											}
										}
										picDataList.remove(position);
										picAdapter.notifyDataSetChanged();
									}
								});
					}
				}
			};
			fitnessPicGridview.setAdapter(picAdapter);
		}
	}

	/**
	 * Removes the add slot and the currentLocalCount local items last added, then appends every
	 * pick and a new add slot. Example: [s1,s2,l1,add] with a count of 1 and 3 picks now becomes
	 * [s1,s2] and then six items, picCount 5 and currentLocalCount 3.
	 */
	public void initPic() {
		if (picDataList.size() > 0) {
			picDataList.remove(picDataList.size() - 1);
			for (int i = currentLocalCount; i > 0; i--) {
				picDataList.remove(picDataList.size() - 1);
			}
		}
		if (Bimp.tempSelectBitmap.size() > 0) {
			// hasNewPics is set only when the album was opened from this fragment.
			if (isSummaryJump)
				hasNewPics = true;
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
				picDataList.add(imageItem);
			}
		} else
			hasNewPics = false;
		ImageItem imageItem = new ImageItem();
		picDataList.add(imageItem);
		showInfoPic();
		datasHasChanged = true;
		currentLocalCount = Bimp.tempSelectBitmap.size();
	}

	private void discardPendingImages() {
		// The subList view removes from pendingImageStart to the end in place; when nothing was
		// appended the range is empty.
		FsrImageList.subList(pendingImageStart, FsrImageList.size()).clear();
	}

	private void SaveOpenCourseDiaLog() {
		savedlg = ToolAlert.getLoading(getActivity());
		savedlg.setMessage("保存中，请稍等");
		// Not cancelable, so the user cannot close the dialog while the upload and save run.
		savedlg.setCancelable(false);
	}

	/**
	 * linePosition is the evaluation row; rowposition is the option clicked within it.
	 */
	private class MyOnClicklistener implements View.OnClickListener {
		int linePosition;
		int rowposition;

		private MyOnClicklistener(int position, int i) {
			this.linePosition = position;
			rowposition = i;
		}

		@Override
		public void onClick(View view) {
			// Any pick marks the record unfinished until saveData re-derives the flag from the
			// response.
			stateNoFinish = true;
			int count = NEWFsrEvaluateList.get(linePosition).getOptions()
					.size();
			// Sets the row's SelectedID to the key of the option at rowposition. Example: option 1
			// in row 2 stores that option's key; showInfo then redraws it green.
			for (int j = 0; j < count; j++) {
				if (rowposition == j) {
					NEWFsrEvaluateList.get(linePosition).setSelectedID(
							NEWFsrEvaluateList.get(linePosition).getOptions()
									.get(rowposition).getKey());
				}
			}
			showInfo();
			datasHasChanged = true;
		}
	}

	@Override
	public void doBusiness(Context mContext) {

	}
}
