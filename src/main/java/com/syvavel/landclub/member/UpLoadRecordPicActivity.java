/*
 * Lets a member view, add and delete the record pictures tied to
 * PublicWay.FileRecord_FileListRelateID. getData loads the uploaded files of type 8 from the
 * file-record service into a grid, and onRestart puts the local picks from the shared
 * Bimp.tempSelectBitmap list in front of them. Uploading puts each pick into Aliyun OSS with STS
 * credentials, then registers its object key through FileRecord_Add. Once every pick has either
 * failed or been registered, the counters reset, the picks are cleared and the list reloads.
 * Deleting first removes the file records on the server, then deletes the matching storage
 * objects.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.syvavel.adapter.TwoTypesLoadAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.File;
import com.syvavel.landclub.coach.FileRecord_FileListRoot;
import com.syvavel.landclub.loadpic.AlbumActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.member.bean.FileRecord_DeleteFilesRoot;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.landclub.personalbean.FileRecord_AddRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.MyFileUtils;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.Res;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadRecordPicActivity extends Activity implements
		View.OnClickListener {
	TextView upLoadPic_upload, upLoadPic_delete, upLoadPic_select;
	TextView upLoadPic_noUploadedPic;
	GridView upLoadPic_gridview;

	/**
	 * Service endpoints are built from PreferencesUtil.getServiceUrl() once, when the activity
	 * instance is constructed, so a later change of that URL is not seen by this instance.
	 */
	String FileRecord_FileList_url = PreferencesUtil.getServiceUrl()
			+ "FileRecordMobile/FileRecordMobileService.svc/FileRecord_FileList";
	String FileRecord_Add_url = PreferencesUtil.getServiceUrl()
			+ "FileRecordMobile/FileRecordMobileService.svc/FileRecord_Add";
	String FileRecord_DeleteFiles_url = PreferencesUtil.getServiceUrl()
			+ "FileRecordMobile/FileRecordMobileService.svc/FileRecord_DeleteFiles";

	/**
	 * Latest file list returned by the list service; initUploaedPics turns it into grid items.
	 */
	List<File> FileList;

	/**
	 * Grid data handed to the adapter: not-uploaded local picks first, then uploaded files. Index
	 * arithmetic in the click handler and in deletePic relies on that order.
	 */
	ArrayList<ImageItem> ImageItemList;

	TwoTypesLoadAdapter adapter;

	Gson gson = new Gson();
	Context context = this;

	/**
	 * Upload batch counters: successful puts, failed puts, and records registered on the server.
	 * They are only changed inside runOnUiThread runnables or service callbacks, and are reset to
	 * zero when a batch ends.
	 */
	private int UploadedCounts = 0;
	private int unUploadedCounts = 0;
	private int fileSetOK = 0;
	/**
	 * When true, tapping a grid item toggles its selection instead of opening the image viewer.
	 */
	boolean isDeleting;

	TextView mTvUploadMsg;
	private ProgressBar progressBar;
	private AlertDialog savedlg;

	// aliyun
	OSS oss;
	/**
	 * Bucket and client come from the saved STS token in initAliyun; upload and deleleAliyunPic
	 * both need them set first.
	 */
	String bucketName;
	OSSCredentialProvider credentialProvider;
	ProgressBar upload_recordPic_pbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_recordpic);
		MyApplication.getInstance().addActivity(
				new WeakReference<Activity>(this));
		Res.init(this);
		// init must run before getData, because the list callback uses the progress bar, grid and
		// buttons that init looks up.
		init();
		getData();
	}

	private void init() {
		upload_recordPic_pbLoading = (ProgressBar) findViewById(R.id.upload_recordPic_pbLoading);

		TextView upLoadPic_Back = (TextView) findViewById(R.id.upLoadPic_Back);
		upLoadPic_Back.setOnClickListener(this);
		upLoadPic_noUploadedPic = (TextView) findViewById(R.id.upLoadPic_noUploadedPic);
		upLoadPic_noUploadedPic.setOnClickListener(this);
		upLoadPic_select = (TextView) findViewById(R.id.upLoadPic_select);
		upLoadPic_select.setOnClickListener(this);
		upLoadPic_delete = (TextView) findViewById(R.id.upLoadPic_delete);

		upLoadPic_upload = (TextView) findViewById(R.id.upLoadPic_upload);
		// The upload button only reacts when picks already exist; showInfo and modifyButtonState
		// update this later as picks change.
		upLoadPic_upload
				.setOnClickListener(Bimp.tempSelectBitmap.size() > 0 ? this
						: null);

		upLoadPic_gridview = (GridView) findViewById(R.id.upLoadPic_gridview);
		upLoadPic_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		upLoadPic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In delete mode a tap flips the item's selection, and deletePic later acts on
				// every selected item.
				if (isDeleting == true) {
					ImageItemList.get(position).setSelected(
							!ImageItemList.get(position).isSelected());
					adapter.notifyDataSetChanged();
				} else {
					if (!ImageItemList.get(position).isUploaded()) {
						ToolToast.showShort("需要上传才能看大图");
					} else {
						ArrayList<ImageItem> ImageItems = new ArrayList<ImageItem>();
						for (int i = 0; i < ImageItemList.size(); i++) {
							if (ImageItemList.get(i).isUploaded()) {
								ImageItems.add(ImageItemList.get(i));
							}
						}
						// Local picks lead the list, so subtracting their count maps a grid
						// position to an index among uploaded items only. For example, with 2
						// local and 3 uploaded items, tapping position 3 opens image 1 of the 3.
						int unUploaded = ImageItemList.size()
								- ImageItems.size();
						imageBrower(position - unUploaded, ImageItems);
					}
				}
			}

		});
		initAliyun();
	}

	/**
	 * Parses the token JSON saved under SavedData.AliYun to get the access key id, secret,
	 * security token and bucket name. It then builds an OSSClient that signs its requests with
	 * those temporary STS credentials.
	 */
	private void initAliyun() {
		String endpoint = "http://img-cn-hangzhou.aliyuncs.com";
		String AliYun = SavedData.getSavedInfo(context, SavedData.AliYun);

		FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun,
				FileRecord_AssumeRoleTokenRoot.class);
		String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
		String secretKeyId = root.getAliYunAssumeRoleToken()
				.getAccessKeySecret();
		String securityToken = root.getAliYunAssumeRoleToken()
				.getSecurityToken();

		bucketName = root.getAliYunAssumeRoleToken().getBucketName();

		credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId,
				secretKeyId, securityToken);

		oss = new OSSClient(context, endpoint, credentialProvider);
	}

	/**
	 * Prepares the non-cancelable upload dialog; the upload callbacks dismiss it when the batch
	 * count is reached.
	 */
	private void SaveOpenCourseDiaLog() {
		savedlg = ToolAlert.getLoading(this);
		savedlg.setMessage("上传中，请稍等");
		savedlg.setCancelable(false);
	}

	/**
	 * Asks the list service for the files of type 8 under the current relate ID. On result 1 the
	 * grid list is rebuilt from the server's files; on result 3 the server's prompt text is shown.
	 */
	private void getData() {
		JSONObject js = new JSONObject();
		try {
			js.put("visitSession", PreferencesUtil.getUserSession());
			js.put("relateID", PublicWay.FileRecord_FileListRelateID);
			js.put("type", 8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(FileRecord_FileList_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final FileRecord_FileListRoot root = gson.fromJson(json,
						FileRecord_FileListRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int result) {
								upload_recordPic_pbLoading
										.setVisibility(View.GONE);
								if (result == 1) {
									FileList = root.getFileList();
									// The list is cleared rather than replaced, so the instance
									// given to the adapter stays the one that gets refilled.
									if (ImageItemList == null) {
										ImageItemList = new ArrayList<ImageItem>();
									} else {
										ImageItemList.clear();
									}
									initUploaedPics();
									showInfo(ImageItemList);
								} else if (result == 3) {
									ToolToast.showShort(root.getPromptText());
								}
							}
						});
			}
		});
	}

	/**
	 * Each server file becomes an uploaded item whose full-image URL is a fixed base plus the
	 * stored path, which is the object key registered by file_record_add. A null file list leaves
	 * the grid list empty.
	 */
	private void initUploaedPics() {
		if (FileList != null) {
			for (int i = 0; i < FileList.size(); i++) {
				ImageItem imageItem = new ImageItem();
				String url = "http://storage.example/"
						+ FileList.get(i).getPath();// 大图路径
				// The thumbnail URL is the full URL with a fixed suffix appended, so both point at
				// the same stored object.
				String thumbnail_url = url + "@200h_200w_0e";
				imageItem.setImagePath(url);
				imageItem.setThumbnailPath(thumbnail_url);
				imageItem.setUploaded(true);
				// The server file ID is kept so deletePic can send it to the delete service.
				imageItem.setImageId(FileList.get(i).getID());
				ImageItemList.add(imageItem);
			}
		}
	}

	/**
	 * Runs on the UI thread because callers include network callbacks. The upload button is
	 * enabled only when picks exist, and the delete button only when the grid has items.
	 */
	private void showInfo(final ArrayList<ImageItem> ImageItemList) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int count = Bimp.tempSelectBitmap.size();

				if (count > 0) {

					upLoadPic_upload.setOnClickListener(UpLoadRecordPicActivity.this);
					upLoadPic_upload.setTextColor(getResources().getColor(
							R.color.TextColorWhite));
				} else {

					upLoadPic_upload.setTextColor(getResources().getColor(
							R.color.gray));
					upLoadPic_upload.setOnClickListener(null);
				}

				if (ImageItemList.size() > 0) {
					upLoadPic_noUploadedPic.setVisibility(View.GONE);
					upLoadPic_delete.setTextColor(getResources().getColor(
							R.color.TextColorWhite));
					upLoadPic_delete.setOnClickListener(UpLoadRecordPicActivity.this);
				} else {
					upLoadPic_noUploadedPic.setVisibility(View.VISIBLE);
					upLoadPic_delete.setTextColor(getResources().getColor(
							R.color.gray));
					upLoadPic_delete.setOnClickListener(null);
				}

				// The adapter is created once; later calls only notify it, because the list it
				// holds is changed in place.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new TwoTypesLoadAdapter(context, ImageItemList);
					upLoadPic_gridview.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Clears every selection so the next delete mode starts with nothing marked.
	 */
	protected void setDeleteState() {
		for (int i = 0; i < ImageItemList.size(); i++) {
			ImageItemList.get(i).setSelected(false);
		}
	}

	@Override
	protected void onRestart() {
		// Local picks always lead the list, so every leading not-uploaded entry is removed.
		while (!ImageItemList.isEmpty() && !ImageItemList.get(0).isUploaded()) {
			ImageItemList.remove(0);// 删除当前本地的
		}

		// Picks are inserted at index 0 one by one, so they end up in reverse order. Picks [A, B,
		// C] give a grid starting C, B, A, and deletePic's index arithmetic assumes this.
		for (int i = 0, counts = Bimp.tempSelectBitmap.size(); i < counts; i++) {
			ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
			imageItem.setSelected(false);
			ImageItemList.add(0, imageItem);
		}
		showInfo(ImageItemList);
		super.onRestart();
	}

	protected void imageBrower(int position, ArrayList<ImageItem> ImageItems) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		for (int k = 0; k < ImageItems.size(); k++) {
			urls.add(ImageItems.get(k).getImagePath());
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upLoadPic_Back:
			// Back drops all pending picks and finishes the tracked activities as well as this
			// one.
			Bimp.tempSelectBitmap.clear();
			clearData();
			finish();
			break;
		case R.id.upLoadPic_delete:
			deleteOpetate();
			break;
		case R.id.upLoadPic_select:
			Intent intent = new Intent(context, AlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.upLoadPic_upload:
			SaveOpenCourseDiaLog();
			// Each pick gets its own upload; the loop index is passed along as the item's
			// position.
			if (Bimp.tempSelectBitmap.size() > 0) {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					String localPath = Bimp.tempSelectBitmap.get(i)
							.getImagePath();
					Log.d("url", localPath);
					java.io.File dirFile = new java.io.File(localPath);
					String name = dirFile.getName();
					// The object key is a random UUID plus the original extension, e.g. "a.jpg"
					// becomes "<uuid>.jpg". A name without a dot gets no extension.
					String aliyunKey = AliYunPathsUtil.getAliYunPathsByType(
							UUID.randomUUID().toString()
									+ MyFileUtils.fileExtension(name), 8,
							this);
					// Uploads run in parallel, so completion is detected by counting callbacks
					// rather than by the loop ending.
					upload(context, aliyunKey, localPath, i);
				}
			}
			break;
		case R.id.upLoadPic_noUploadedPic:
			Intent no_intent = new Intent(context, AlbumActivity.class);
			startActivity(no_intent);
			break;
		}

	}

	/**
	 * Enters delete mode: upload and select are disabled, the adapter switches state, and the
	 * cancel/confirm bar appears. Its two listeners are reassigned each time this runs.
	 */
	private void deleteOpetate() {
		isDeleting = true;
		modifyButtonState(isDeleting);
		adapter.setState(isDeleting);
		adapter.notifyDataSetChanged();
		final LinearLayout upLoadPic_deleteOperate = (LinearLayout) findViewById(R.id.upLoadPic_deleteOperate);
		upLoadPic_deleteOperate.setVisibility(View.VISIBLE);
		final TextView cancel = (TextView) upLoadPic_deleteOperate
				.findViewById(R.id.upLoadPic_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isDeleting = false;
				modifyButtonState(isDeleting);
				adapter.setState(isDeleting);
				// Cancel also clears the selections, so nothing marked carries over to a later
				// delete.
				setDeleteState();
				adapter.notifyDataSetChanged();
				upLoadPic_deleteOperate.setVisibility(View.GONE);
			}
		});
		final TextView Delete = (TextView) upLoadPic_deleteOperate
				.findViewById(R.id.upLoadPic_confirmDelete);
		Delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm leaves delete mode before deletePic runs; selections are cleared inside
				// deletePic once the outcome is known.
				isDeleting = false;
				modifyButtonState(isDeleting);
				adapter.setState(isDeleting);
				deletePic();
				upLoadPic_deleteOperate.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Finishes every non-null activity held in PublicWay.activityList.
	 */
	private void clearData() {
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
	}

	/**
	 * On leaving delete mode, select is always re-enabled, but upload only when there are picks to
	 * send.
	 */
	private void modifyButtonState(boolean isDeleting) {
		if (isDeleting) {
			upLoadPic_upload.setTextColor(getResources().getColor(R.color.gray));
			upLoadPic_upload.setOnClickListener(null);
			upLoadPic_select.setTextColor(getResources()
					.getColor(R.color.gray));
			upLoadPic_select.setOnClickListener(null);
		} else {
			if (Bimp.tempSelectBitmap.size() > 0) {
				upLoadPic_upload.setTextColor(getResources().getColor(
						R.color.TextColorWhite));
				upLoadPic_upload.setOnClickListener(UpLoadRecordPicActivity.this);
			}
			upLoadPic_select.setTextColor(getResources().getColor(
					R.color.TextColorWhite));
			upLoadPic_select.setOnClickListener(UpLoadRecordPicActivity.this);
		}
	}

	/**
	 * Selected local picks are removed at once from both the grid list and Bimp.tempSelectBitmap.
	 * Selected uploaded items are collected so that their server records and storage objects can
	 * be deleted afterwards.
	 */
	private void deletePic() {

		final ArrayList<String> deletedIds = new ArrayList<String>();

		final ArrayList<String> deletedKeys = new ArrayList<String>();
		final ArrayList<ImageItem> deletedItems = new ArrayList<ImageItem>();
		int size = ImageItemList.size();
		// Walking from the end means a removal never shifts the items still to be visited.
		for (int i = size; i > 0; i--) {
			ImageItem imageitem = ImageItemList.get(i - 1);
			if (imageitem.isSelected()) {

				if (imageitem.isUploaded == false) {
					ImageItemList.remove(i - 1);
					int lastIndex = Bimp.tempSelectBitmap.size();
					// Grid index i-1 holds the pick at index lastIndex-i, because picks are stored
					// reversed. With picks [A, B, C], the grid holds C, B, A; removing A (i=3)
					// takes index 0, and then removing C (i=1) takes index 2-1=1 of [B, C].
					Bimp.tempSelectBitmap.remove(lastIndex - i);
				} else {
					deletedItems.add(imageitem);
					String relatedId = imageitem.getImageId();
					deletedIds.add(relatedId);

					String path = imageitem.getImagePath();
					// The storage key is the part of the image URL from the first occurrence of
					// the fixed marker text onward.
					String deleteKey = path.substring(
							path.indexOf("LantingHui"), path.length());
					deletedKeys.add(deleteKey);
				}
			}
		}

		// With no uploaded items selected, no server call is needed; only the display is
		// refreshed.
		if (deletedIds.size() == 0) {
			setDeleteState();
			showInfo(ImageItemList);
		} else {
			String[] FileIds;
			FileIds = new String[deletedIds.size()];
			deletedIds.toArray(FileIds);
			JSONObject js = new JSONObject();
			JSONObject qpDeleteParam = new JSONObject();
			try {
				js.put("visitSession", PreferencesUtil.getUserSession());
				qpDeleteParam.put("FileIds",
						new JSONArray(gson.toJson(FileIds)));
				qpDeleteParam.put("relateId",
						PublicWay.FileRecord_FileListRelateID);
				js.put("qpDeleteParam", qpDeleteParam);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(
					FileRecord_DeleteFiles_url, js);
			Log.d("ccccccccccccccccccc", qpDeleteParam.toString());
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					final FileRecord_DeleteFilesRoot root = gson.fromJson(json,
							FileRecord_DeleteFilesRoot.class);
					final int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,
							new ServerResultValidate.ResultRunnable() {
								@Override
								public void run(int resultType) {
									// The items leave the grid and the storage objects are deleted
									// only after the server confirms that the records are gone.
									if (result == 1) {
										ImageItemList.removeAll(deletedItems);
										deleleAliyunPic(deletedKeys);
									} else if (result == 3) {
										ToolToast.showShort(root
												.getPromptText());
									}
									// Selections are cleared and the grid refreshed whatever the
									// server answered.
									setDeleteState();
									showInfo(ImageItemList);
								}
							});
				}
			});
		}
	}

	private void deleleAliyunPic(final ArrayList<String> keys) {
		// Successful storage deletes of this batch. A failed delete keeps it below keys.size(), so
		// no toast is shown.
		final AtomicInteger done = new AtomicInteger();

		// One asynchronous delete is issued per key; the shared counter decides when the success
		// toast is shown.
		for (int i = 0; i < keys.size(); i++) {
			DeleteObjectRequest delete = new DeleteObjectRequest(bucketName,
					keys.get(i));
			oss.asyncDeleteObject(delete,
					new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {

						@Override
						public void onSuccess(DeleteObjectRequest request,
								DeleteObjectResult result) {
							Log.d("asyncCopyAndDelObject", "success!");
							if (done.incrementAndGet() == keys.size()) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToolToast.showShort(context, "删除成功");
									}
								});
							}
						}

						@Override
						public void onFailure(DeleteObjectRequest request,
								ClientException clientExcepion,
								ServiceException serviceException) {
							// 请求异常
							if (clientExcepion != null) {
								// 本地异常如网络异常等
								clientExcepion.printStackTrace();
							}
							if (serviceException != null) {
								// 服务异常
								Log.e("ErrorCode",
										serviceException.getErrorCode());
								Log.e("RequestId",
										serviceException.getRequestId());
								Log.e("HostId", serviceException.getHostId());
								Log.e("RawMessage",
										serviceException.getRawMessage());
							}

						}
					});
		}
	}

	/**
	 * Puts one local file into the bucket under objectKey. A success is counted and registered
	 * through file_record_add; a failure is only counted. Either path dismisses the dialog once
	 * puts plus failures equal the number of picks.
	 */
	public void upload(final Context context, final String objectKey,
			String uploadFilePath, final int position) {
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest(bucketName, objectKey,
				uploadFilePath);

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {

			}
		});
		oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						// Runs on an SDK callback thread, so counting happens on the UI thread,
						// where failures are counted too.
						UpLoadRecordPicActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								UploadedCounts++;
								file_record_add(objectKey, position);

								// For example, with 3 picks, the third callback to arrive, whether
								// success or failure, makes the sum 3 and ends the dialog.
								if (UploadedCounts + unUploadedCounts == Bimp.tempSelectBitmap
										.size()) {
									savedlg.dismiss();
									if (unUploadedCounts == 0) {
										ToolToast.showShort("上传完成");
									} else {
										ToolToast.showShort("上传失败"
												+ unUploadedCounts + "张");
									}
								}
							}
						});
					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientException,
							ServiceException serviceException) {
						// 请求异常
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								unUploadedCounts++;
								if (UploadedCounts + unUploadedCounts == Bimp.tempSelectBitmap
										.size()) {
									UpLoadRecordPicActivity.this
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													savedlg.dismiss();
													if (unUploadedCounts > 0) {
														ToolToast.showShort("上传失败"
																+ unUploadedCounts
																+ "张");
													}
													// An all-failed batch, or a final failure after
													// every record was added, ends here. Pending picks
													// are dropped and the grid reloads from the
													// server. Otherwise file_record_add ends it.
													if (fileSetOK == UploadedCounts) {
														UploadedCounts = 0;
														unUploadedCounts = 0;
														fileSetOK = 0;
														Bimp.tempSelectBitmap
																.clear();
														getData();
													}
												}
											});
								}
							}
						});
						if (clientException != null) {
							// 本地异常如网络异常等
							clientException.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode", serviceException.getErrorCode());
							Log.e("RequestId", serviceException.getRequestId());
							Log.e("HostId", serviceException.getHostId());
							Log.e("RawMessage",
									serviceException.getRawMessage());
						}
					}
				});
	}

	/**
	 * Registers one uploaded object with the file-record service, using type 8 and the current
	 * relate ID. The batch ends when registered records plus failed puts equal the number of
	 * picks: with 3 picks and 1 failed put, this happens at the second registration (2+1=3).
	 */
	protected void file_record_add(final String objectKey, final int position) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				FileRecord f = new FileRecord();
				// The object key is stored as the record path; initUploaedPics later prefixes it
				// to form the image URL.
				f.setPath(objectKey);
				f.setType(8);
				JSONObject QP_FileRecord_Add = new JSONObject();
				try {
					QP_FileRecord_Add.put("FileRecord",
							new JSONObject(gson.toJson(f)));
					QP_FileRecord_Add.put("RelateId",
							PublicWay.FileRecord_FileListRelateID);
					jsonObject.put("visitSession",
							PreferencesUtil.getUserSession());
					jsonObject.put("addRequest", QP_FileRecord_Add);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("cccccccccc", QP_FileRecord_Add.toString());
				VolleyJsonObject js = new VolleyJsonObject(FileRecord_Add_url,
						jsonObject);
				js.initInterface(new VolleyJsonObject.JObjectInterface() {
					@Override
					public void getJsonObject(String json) {
						final FileRecord_AddRoot root = gson.fromJson(json,
								FileRecord_AddRoot.class);
						int result = ServerResultValidate.resultValid(root);
						ServerResultValidate.identityVerification(result,
								new ServerResultValidate.ResultRunnable() {
									@Override
									public void run(int result) {
										if (result == 1) {
											fileSetOK++;
											if (fileSetOK + unUploadedCounts == Bimp.tempSelectBitmap
													.size()) {
												UploadedCounts = 0;
												unUploadedCounts = 0;
												fileSetOK = 0;
												// Thumbnails must be deleted before the picks are
												// cleared, since the thumbnail paths are read from
												// that list.
												deleteThumbnailPics();
												Bimp.tempSelectBitmap.clear();
												getData();
											}
										} else if (result == 3) {
											ToolToast
													.showShort(root.PromptText);
										}
									}
								});
					}
				});
			}
		});
	}

	/**
	 * Removes the local thumbnail file made for each pick; the original images are left untouched.
	 */
	private void deleteThumbnailPics() {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			ImageItem imageitem = Bimp.tempSelectBitmap.get(i);
			deleteBitmap(imageitem.getThumbnailPath());// 剪裁后的图片后删除
		}
	}

	public static void deleteBitmap(String path) {
		// Empty or null paths and files that do not exist are skipped.
		if (!TextUtils.isEmpty(path)) {
			java.io.File f = new java.io.File(path);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * The hardware back key does the same as the back button: it clears the picks and finishes the
	 * tracked activities and this one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			clearData();
			finish();
		}
		return false;

	}
}
