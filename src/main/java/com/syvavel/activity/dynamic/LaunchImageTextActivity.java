/*
 * Lets the user compose an image-text post: a title plus a list of RequestFileRecord rows, each of
 * which must get a picked image before publishing. Tapping finish checks the input, uploads every
 * image under a fresh object key, and counts upload successes in uploadFilshCount. When that count
 * reaches the row count, it calls ImgTextAddNew, which sends the title, the latest Baidu location
 * fix and the object keys to the ImgTextAddNew service, then opens LaunchDynamicSuccessActivity on
 * success. The row list, the key array and the counter are shared by the click handler, the upload
 * callbacks and the request builder, all indexed by row position.
 */
package com.syvavel.activity.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.syvavel.adapter.ImageTextAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.ImgTextAddNewRoot;
import com.syvavel.bean.dynamic.RequestFileRecord;
import com.syvavel.bean.dynamic.RequestImgText;
import com.syvavel.fitnessrecord.activity.LaunchDynamicSuccessActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.FileUtils;
import com.syvavel.utils.MyFileUtils;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.ScrollListViewM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表图文动态
 */
public class LaunchImageTextActivity extends BaseActivity implements
		View.OnClickListener, ImageTextAdapter.imageTextCallBack,BDLocationListener {

	/**
	 * Request code for the image picker; onActivityResult only accepts a result that carries this
	 * code together with RESULT_OK.
	 */
	private static  int IMAGETEXT_COVER=1;
	private EditText image_text_inputTitle;
	ImageView image;
	ImageTextAdapter adapter;
	ScrollListViewM image_text_listview;
	/**
	 * Rows shown by the adapter; public and static, and replaced with a new list each time
	 * initView runs, so it holds the rows of the latest instance.
	 */
	public static List<RequestFileRecord>RequestFileRecordList;
	/**
	 * Built once when the instance is created, from the service base URL stored in preferences at
	 * that moment.
	 */
	private String ImgTextAddNew_url=PreferencesUtil.getServiceUrl()+"DynamicMobile/DynamicMobileService.svc/ImgTextAddNew";
	Gson gson=new Gson();
	private AlertDialog savedlg;
	private FileUtils mFileUtils;
	/**
	 * Row index of the last image pick, set on click and read in onActivityResult to decide which
	 * record gets the chosen path.
	 */
	int _position;
	/**
	 * Object keys parallel to RequestFileRecordList: entry i is the remote key of row i's image,
	 * filled while uploading and read by ImgTextAddNew.
	 */
	private String[] uploadObjectKeys;
	private ProgressBar p;
	public LocationClient mLocationClient = null;
	/**
	 * Address and coordinates from the most recent location callback; they stay null and 0 until
	 * the first fix arrives, and are read when the post is sent.
	 */
	private String AddrStr;
	private double latitude;
	private double lontitude;
	@Override
	public int bindLayout() {
		return R.layout.image_text;
	}
	@Override
	public void initView(final View view) {
		mFileUtils=new FileUtils(this);
		TextView imageText_back=(TextView) view.findViewById(R.id.imageText_back);
		TextView imageText_finish=(TextView) view.findViewById(R.id.imageText_finish);
		image_text_listview=(ScrollListViewM) view.findViewById(R.id.image_text_listview);
		RequestFileRecordList=new ArrayList<RequestFileRecord>();
		image_text_inputTitle=(EditText) view.findViewById(R.id.image_text_inputTitle);
		LinearLayout imageText_addLayout=(LinearLayout) view.findViewById(R.id.imageText_addLayout);
		imageText_back.setOnClickListener(this);
		imageText_finish.setOnClickListener(this);
		imageText_addLayout.setOnClickListener(this);
		// Seeds the list with one empty row before the adapter is built, so the screen starts with
		// a single image-text entry.
		getData();
		adapter=new ImageTextAdapter(RequestFileRecordList, LaunchImageTextActivity.this, this);
		image_text_listview.setAdapter(adapter);
		mLocationClient = new LocationClient(getApplicationContext());
		//声明LocationClient类
		mLocationClient.registerLocationListener( this );
		//注册监听函数
		initLocation();
	}

	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
		);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		// A 1000 ms interval makes the client report repeatedly, so onReceiveLocation keeps
		// overwriting the stored address and coordinates while the screen is open.
		int span=1000;
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
		mLocationClient.start();//开启定位
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {
		// Clears temporary images and stops location updates; the listener is removed before
		// stopping so that no fix arrives after teardown.
		mFileUtils.deleteRichTextImage();
		if(mLocationClient!=null){
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	/**
	 * Number of finished uploads for the current publish; compared with the row count to decide
	 * when the post request can go out.
	 */
	int uploadFilshCount=0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageText_back:
			ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {
				@Override
				public void leaveState(boolean boo) {
					if(boo){
						finish();
					}
				}
			});
			break;
		case R.id.imageText_finish:
			// Only an empty title is rejected; a title made only of spaces is not equal to "" and
			// passes.
			if(image_text_inputTitle.getText().toString().equals("")){
				ToolToast.showShort("请输入标题");
				return;
			}
			int RequestFileRecordListSize=RequestFileRecordList.size();
			// Walks the rows from last to first and returns at the first row that lacks an image,
			// so nothing is uploaded unless every row has a path.
			for (int i=RequestFileRecordListSize;i>0;--i) {
				if(RequestFileRecordList.get(i-1).getPath()==null){
					ToolToast.showShort("亲，每条图文处请添加相应图片喔！");
					return;
				}
			}
			// With zero rows, nothing is uploaded, no dialog is built and no request is sent.
			if(RequestFileRecordList.size()>0){
				SaveOpenCourseDiaLog();
				// The counter is reset and the key array is sized for each publish; for example,
				// three rows give an array of length 3, and the post fires on the third success.
				uploadFilshCount=0;
				uploadObjectKeys=new String[RequestFileRecordList.size()];
				for (int i = 0;  i < RequestFileRecordList.size();i++) {
					String path=RequestFileRecordList.get(i).getPath();
					if(path!=null){
						File file=new File(path);
						String modelName=file.getName();
						// The stored name is a random UUID plus the original extension, so "photo.jpg"
						// becomes "<uuid>.jpg". A name without a dot gets no extension.
						String extension=MyFileUtils.fileExtension(modelName);
						String imgsName=UUID.randomUUID()+""+extension;
						// Type 13 is passed both here and in the FileInfo below, so the key and
						// the upload description use the same category.
						String objectKey=AliYunPathsUtil.getAliYunPathsByType(imgsName,13,LaunchImageTextActivity.this);//获得图片在阿里云上的地址
						// The remote object key is kept beside the record, and ImgTextAddNew
						// sends it to the server. The record keeps the local file path, which
						// also goes into FileInfo.
						uploadObjectKeys[i]=objectKey;
						
						List<AliYunPathsUtil.FileInfo>info =new ArrayList<AliYunPathsUtil.FileInfo>();
						info.add(new AliYunPathsUtil.FileInfo(path,extension,13,1,objectKey));
						try {
							AliYunPathsUtil.getNewInstance(this).initUploadData(info).
							setIsLoading(false)
							.setUploadListener(new AliYunPathsUtil.UploadListener() {
								
								@Override
								public void onSuccess(String returnPathType, int type) {
									// Each successful image adds one. Only the success that makes
									// the count equal the row count triggers the post: with two
									// rows, the first success does nothing and the second sends
									// the request.
									uploadFilshCount++;
									if(uploadFilshCount==RequestFileRecordList.size()){
										// AliYunPathsUtil reports on the UI thread, and
										// ImgTextAddNew, which reads the title EditText and works
										// with the dialog, is posted there as well.
										LaunchImageTextActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ImgTextAddNew();
											}
										});
									}
								}
								@Override
								public void onFailure() {
									// A failed image shows the error toast and closes the progress
									// dialog on the UI thread; it does not add to the counter.
									LaunchImageTextActivity.this.runOnUiThread(new Runnable() {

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
					}
				}
			}
			break;
		case R.id.imageText_addLayout:
			addData();
			break;
		default:
			break;
		}
	}
	private void getData(){
		RequestFileRecordList.add(new RequestFileRecord());
	}
	private void addData(){
		RequestFileRecordList.add(new RequestFileRecord());
		adapter.notifyDataSetChanged();
	}
	/**
	 * Adapter callback for each row's image view. A click opens the system picker for any image
	 * type and remembers which row and view asked, so only the latest pick target is kept.
	 */
	@Override
	public void setitem(final ImageView img,final int position) {
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//添加图片
				Intent intent=new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, IMAGETEXT_COVER);
				image=img;
				_position=position;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result from another request code, leaves every row unchanged.
		if(requestCode==IMAGETEXT_COVER&&resultCode==RESULT_OK){
			// The image is decoded at screen size only to check that the picked file is readable.
			// The path is stored only when decoding yields a bitmap, and it is resolved from the
			// URI again below.
			Bitmap bitmap=EaseImageUtils.decodeScaleImage(mFileUtils.getFilePathFromUri(data.getData()), SysEnv.SCREEN_WIDTH, SysEnv.SCREEN_HEIGHT);
			if(bitmap!=null){
				String path=mFileUtils.getFilePathFromUri(data.getData());
				RequestFileRecordList.get(_position).setPath(path);
				// The refresh lets the adapter redraw the row with its new path.
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Builds and sends the post request. Paths are swapped to object keys only while the request
	 * is turned into JSON, and then the local paths are put back, so the rows point at files on
	 * the device again afterwards.
	 */
	private void ImgTextAddNew(){
		RequestImgText rit=new RequestImgText();
		rit.setAddress(AddrStr);
		rit.setTitle(image_text_inputTitle.getText().toString());
		rit.setLongitude(lontitude);
		rit.setLatitude(latitude);
		List<String> localPaths=new ArrayList<String>();
		for (int i = 0; i < RequestFileRecordList.size(); i++) {
			localPaths.add(RequestFileRecordList.get(i).getPath());
			// A row without a stored key keeps its local path in the request; the bounds check
			// covers a list that has grown past the key array.
			if(uploadObjectKeys!=null&&i<uploadObjectKeys.length&&uploadObjectKeys[i]!=null){
				RequestFileRecordList.get(i).setPath(uploadObjectKeys[i]);
			}
		}
		// getRequestFileRecordList returns the same record objects, so the key swap above is what
		// the images list carries into the JSON.
		rit.setImages(getRequestFileRecordList());
		JSONObject js=new JSONObject();
		try {
			js.put("session",PreferencesUtil.getUserSession());
			// gson.toJson runs here, while the paths still hold keys, so the restore loop below
			// must come after it. A JSONException is only logged, and the request still goes out
			// with whatever fields were put.
			js.put("requestImgText",new JSONObject(gson.toJson(rit)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < localPaths.size(); i++) {
			RequestFileRecordList.get(i).setPath(localPaths.get(i));
		}
		VolleyJsonObject vj=new VolleyJsonObject(ImgTextAddNew_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(final String json) {
				final ImgTextAddNewRoot root =gson.fromJson(json, ImgTextAddNewRoot.class);
				// resultValid turns the response into a code that identityVerification hands to
				// run. Code 1 publishes and opens the result screen, code 3 shows the server's
				// prompt text, and any other code only closes the dialog.
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int startType) {
						savedlg.dismiss();
						switch (startType) {
						case 1:
							ToolToast.showShort(LaunchImageTextActivity.this, getString(R.string.launchImageTextSuccess));
							//发布动态后需要显示结果的动态详情界面
							Intent intent =new Intent(LaunchImageTextActivity.this,LaunchDynamicSuccessActivity.class);
							//传入所需参数DynamicID
							String dynamicID=root.getResponseImgText().getID();
							// The server-assigned ID of the new post goes to the result screen,
							// and this screen finishes so that back does not return to the editor.
							intent.putExtra("DynamicID", dynamicID);
							startActivity(intent);
							finish();
							break;
						case 3:
							ToolToast.showShort(LaunchImageTextActivity.this, root.PromptText);
							break;
						default:
							break;
						}
					}
				});

			}
		});
	}
	/**
	 * Keeps only rows that have a path, reusing the same record objects; setPath writes back the
	 * value it just read. After the finish check, every row qualifies.
	 */
	private List<RequestFileRecord> getRequestFileRecordList(){
		List<RequestFileRecord>_RequestFileRecordList=new ArrayList<RequestFileRecord>();
		for (int i = 0; i< RequestFileRecordList.size(); i++) {
			RequestFileRecord rfr=RequestFileRecordList.get(i);
			if (RequestFileRecordList.get(i).getPath() != null) {
				rfr.setPath(RequestFileRecordList.get(i).getPath());
				_RequestFileRecordList.add(rfr);
			}
		}
		return _RequestFileRecordList;
	}
	/**
	 * Creates the non-cancelable loading dialog kept in savedlg. The upload failure handlers and
	 * the response handler dismiss it, so it must exist before any upload starts.
	 */
	private void SaveOpenCourseDiaLog(){
		savedlg = ToolAlert.getLoading(this);
		savedlg.setMessage("发布中，请稍等");
		savedlg.setCancelable(false);
	}

	/**
	 * Uploads straight to OSS using the temporary STS credentials saved in SavedData under AliYun.
	 * It shares uploadFilshCount with the click handler and sends the post once every row has
	 * uploaded. The context must be an Activity, because the failure path casts it.
	 */
	public void upload(final Context context,String objectKey,String uploadFilePath,final int position)
	{
		String endpoint = "https://img-cn-hangzhou.aliyuncs.com";
		String AliYun=SavedData.getSavedInfo(context, SavedData.AliYun);
		FileRecord_AssumeRoleTokenRoot root=gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
		String AccessKeyId=root.getAliYunAssumeRoleToken().getAccessKeyId();
		String secretKeyId=root.getAliYunAssumeRoleToken().getAccessKeySecret();
		String securityToken=root.getAliYunAssumeRoleToken().getSecurityToken();
		String bucketName=root.getAliYunAssumeRoleToken().getBucketName();
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
				AccessKeyId, secretKeyId,securityToken);
		OSS oss = new OSSClient(context, endpoint, credentialProvider);
		/** 上传文件请求类参数：第一个为阿里云上的bucket，第二个为阿里云上的仓库名字(文件夹+图片名字)*/
		PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

			}
		});
		// Both callbacks move their UI work, the post request and the error toast, onto the UI
		// thread through runOnUiThread.
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// 上传成功
				uploadFilshCount++;
				if(uploadFilshCount==RequestFileRecordList.size()){
					// In this path, the counter is reset once all rows finish, so a later publish
					// starts from zero.
					uploadFilshCount=0;
					LaunchImageTextActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImgTextAddNew();
						}
					});
				}
			}
			@Override
			public void onFailure(PutObjectRequest request,
					ClientException clientExcepion, ServiceException serviceException) {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToolToast.showShort(getString(R.string.save_dynamic_error));
						savedlg.dismiss();
					}
				});

				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				// Service errors log the OSS error code, request ID, host ID and raw message;
				// client errors print their stack trace.
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());

				}
			}
		});
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Missing values fall back to defaults: a null address becomes an empty string, and a
		// coordinate equal to Double.MIN_VALUE becomes 0.
		AddrStr=location.getAddrStr()!=null?location.getAddrStr():"";
		latitude=location.getLatitude()!=Double.MIN_VALUE?location.getLatitude():0;
		lontitude=location.getLongitude()!=Double.MIN_VALUE?
					location.getLongitude():0;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key shows the same leave prompt as the on-screen back button, and the
		// screen finishes only when the user confirms.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToolAlert.initLeaveInterface(this, null, new ToolAlert.LeaveCurrentPage() {
				@Override
				public void leaveState(boolean boo) {
					if(boo){
						finish();
					}
				}
			});
		}
		return false;
	}
}
