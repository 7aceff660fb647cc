/*
 * Plays a video either straight from a local path or by downloading an OSS object into a local
 * cache file and playing that file while it grows. onCreate checks the network type and then
 * either asks the user first or calls initPlay, which picks the source from the launching intent.
 * For remote video, downloadview streams the object to disk inside the SDK's success callback and
 * sends message codes to mHandler. The handler starts playback once enough bytes exist, reloads
 * the file after a player error, and polls the cached percentage each second. curPosition,
 * iserror, isready, readSize and mediaLength are shared by the download callback, the player
 * listeners and the handler.
 */
package com.syvavel.landclub.coach;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.Gson;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolNetwork;
import com.syvavel.utils.ToolToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlayVideoActivity extends Activity {

	Gson gson = new Gson();
	RelativeLayout playVideo_header;
	private VideoView mVideoView;
	private String cacheUrl;
	private String myLocalUrl;
	private String aliyun_key;
	private ProgressDialog progressDialog = null;

	private final static int VIDEO_STATE_UPDATE = 0;
	private final static int CACHE_VIDEO_READY = 1;
	private final static int CACHE_VIDEO_UPDATE = 2;
	private final static int CACHE_VIDEO_END = 3;
	/**
	 * isready flips once, when the first CACHE_VIDEO_READY arrives, and from then on the download
	 * loop uses the smaller CACHE_BUFF step; iserror is set by the player's error listener and
	 * cleared when a later cache message reloads the file.
	 */
	private boolean isready = false;
	private boolean iserror = false;
	/**
	 * Byte thresholds for the download loop: CACHE_BUFF is 512000 bytes and READY_BUFF is
	 * 614400000 bytes (600 * 1024 * 1000).
	 */
	private final static int  CACHE_BUFF = 500 * 1024;
	private final static int  READY_BUFF = 600 * 1024 * 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉手机的顶部状态栏
		getWindow().setFlags(  
                WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, so both window changes come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.playvideo);
		// 判断是否是WiFi环境
		if(!ToolNetwork.getInstance().getNetworkType().equals("WIFI")){
			isNotWifi();
		}else{
			initPlay();
		}
	}
	public void initPlay(){
		mVideoView = (VideoView) findViewById(R.id.bbvideoview);
		Intent intent = this.getIntent();
		if(intent != null){
			// 上一级点开视频判断是不是播本地视频
			cacheUrl = intent.getStringExtra("cache");// 绝对本地地址
			if(TextUtils.isEmpty(cacheUrl)){// 是播放本地视频
				myLocalUrl = intent.getStringExtra("myLocalUrl");
				mVideoView.setMediaController(new MediaController(this));
				mVideoView.setVideoPath(myLocalUrl);
				mVideoView.start();
			}else{
				// For a remote video the player listeners are installed before downloadview
				// starts, so the first prepare or error is already handled.
				aliyun_key = intent.getStringExtra("aliyun_key"); // 云端key
				mVideoView.setMediaController(new MediaController(this));
				initCache();
				downloadview();
			}
		}
	}

	public TextView getTextView(String msg) {
		TextView tv = new TextView(this);
		tv.setText(msg);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		return tv;
	}


	/**
	 * WiFi提示框
	 */
	public void isNotWifi() {
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(
				R.layout.mydialog3, null);
		LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
		// Any children from the inflated layout are removed so the body holds only the WiFi
		// warning text.
		dialog3_detail.removeAllViews();
		dialog3_detail.addView(getTextView(getResources().getString(R.string.not_wifi_massage)));

		final Dialog dialog = ToolAlert.dialog(this, dialogView); // 初始化完成
		// The dialog is not cancelable, so the user must choose either continue (initPlay) or
		// cancel (finish).
		dialog.setCancelable(false);
		/**
		 * 继续播放和取消按钮的回调函数
		 */
		TextView btnOK_text = (TextView) dialogView.findViewById(R.id.dialog3_ok);
		btnOK_text.setText(R.string.jixu_play);
		btnOK_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initPlay();
				dialog.dismiss();
			}
		});
		TextView btnCANCEL_text = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
		btnCANCEL_text.setText(R.string.not_play);
		btnCANCEL_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Playback position in milliseconds; onPrepared restores it whenever the file is reloaded, and
	 * it is reset to 0 when playback completes.
	 */
	private int curPosition = 0;  // 当前位置
	private void initCache() {

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
			public void onPrepared(MediaPlayer mediaplayer) { 
				dismissProgressDialog();				
				// Each setVideoPath starts from 0, so seeking here resumes at the last position
				// saved by the poll.
				mVideoView.seekTo(curPosition);
				mediaplayer.start();   
			}   
		}); 

		// 播放完成回调
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				curPosition = 0;
				mVideoView.pause();
			}
		});

		//设置视频出错回调事件
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			//返回true表示错误已处理，onCompletion 事件将不会被触发。
			public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
				// The flag makes the next CACHE_VIDEO_UPDATE or CACHE_VIDEO_END reload the cache
				// file; the loading dialog stays up until onPrepared closes it.
				iserror = true;
				mVideoView.pause();
				showProgressDialog();
				return true;
			}        	
		}); 
	}

	private void showProgressDialog() {
		// Posting to mHandler keeps dialog work on the thread that created the activity, even when
		// this is called from the download callback.
		mHandler.post(new Runnable() {
			public void run() {
				// Creates the loading dialog only if none is showing; dismissing it clears the field.
				if (progressDialog == null) {
					progressDialog = ToolAlert.getLoading(PlayVideoActivity.this);
				}
			}
		});
	}

	private void dismissProgressDialog() {
		mHandler.post(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	} 

	/**
	 * Bound to the thread that created the activity; every message code it handles is sent by the
	 * download loop in downloadview.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case VIDEO_STATE_UPDATE:
				// The position is kept while the file still grows: after an error the view reports 0.
				if (mVideoView.isPlaying()) {
					curPosition = mVideoView.getCurrentPosition();
				}
				// Example: 512000 of 1024000 bytes read gives 50.00, so the check runs again in
				// 1000 ms; at 100 the complete file is loaded and polling stops.
				double cachepercent = readSize * 100.0 / mediaLength * 1.0;
				String cacheText = String.format("已缓存: [%.2f%%]",cachepercent);
				if(cachepercent == 100 || cachepercent == 100){
					mVideoView.setVideoPath(cacheUrl);
					mVideoView.start();
					cacheText = String.format("已缓存: [%.2f%%]",cachepercent);
				}else{
					mHandler.sendEmptyMessageDelayed(VIDEO_STATE_UPDATE, 1000);
				}
				break;
			// First start of playback, once more than READY_BUFF bytes have been written to the
			// cache file.
			case CACHE_VIDEO_READY:
				isready = true;
				mVideoView.setVideoPath(cacheUrl);
				mVideoView.start();
				break;
			// Only acts after a player error: the longer file is loaded again and onPrepared seeks
			// back to curPosition.
			case CACHE_VIDEO_UPDATE:
				if(iserror){
					mVideoView.setVideoPath(cacheUrl);
					mVideoView.start();
					iserror = false;
				}
				break;
			// The same recovery once the download has finished, so an error near the end is
			// retried on the full file.
			case CACHE_VIDEO_END:
				if(iserror){
					mVideoView.setVideoPath(cacheUrl);
					mVideoView.start();
					iserror = false;
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Download state: mediaLength is the object's content length (-1 when unknown), readSize
	 * counts bytes written so far, and lastReadSize holds readSize at the last ready or update
	 * signal.
	 */
	private InputStream  inputStream;
	private long mediaLength = 0L;
	private long readSize = 0L;// 已读的数据量
	private long lastReadSize = 0L;// 记录上次写入量，用来比较
	private int errorCnt = 0;

	private void downloadview(){

		String	endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
		String AliYun = SavedData.getSavedInfo(this,SavedData.AliYun);
		// Without saved credentials the user is sent to login and the player closes.
		if (TextUtils.isEmpty(AliYun)) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			this.finish();
			ToolToast.showShort(getResources().getString(R.string.pleaste_login_erssage));
			return;
		}
		// The saved value is JSON holding a temporary STS token (key id, secret, security token)
		// and the bucket name used below.
		FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
		String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
		String secretKeyId=root.getAliYunAssumeRoleToken().getAccessKeySecret();
		String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
		String bucketName = root.getAliYunAssumeRoleToken().getBucketName();
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId,
				secretKeyId, securityToken);
		
		OSS oss = new OSSClient(this, endpoint, credentialProvider);

		GetObjectRequest get = new GetObjectRequest(bucketName, aliyun_key);

		// asyncGetObject returns at once; reading and writing the body happen inside onSuccess.
		oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
			@Override
			public void onSuccess(GetObjectRequest request, GetObjectResult result) {
				Log.d("Content-Length", "" + result.getContentLength());
				inputStream = result.getObjectContent();
				mediaLength = result.getContentLength();
				showProgressDialog();
				byte[] buffer = new byte[4096];
				int len;
				FileOutputStream out = null;
				// The path from the intent is used when present; otherwise the file goes under
				// SavedData.basePath, named by the object key.
				if(cacheUrl == null){
					cacheUrl = SavedData.basePath + aliyun_key;
				}
				Log.d("localUrl: ",cacheUrl);
				File cacheFile = new File(cacheUrl);
				if (!cacheFile.exists()) {
					cacheFile.getParentFile().mkdirs();
					try {
						cacheFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// The whole object is downloaded again, so the stream below overwrites any old
				// bytes.
				readSize = 0;

				try {
					out = new FileOutputStream(cacheFile,false);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// With an unknown length (-1) the body is not read at all; the dialog is closed
				// and both streams are released.
				if(mediaLength != -1){
					// Starts the once-a-second progress poll before the first bytes arrive.
					mHandler.sendEmptyMessage(VIDEO_STATE_UPDATE);
					try {
						while ((len = inputStream.read(buffer)) != -1) {
							try {
								out.write(buffer, 0, len);
								readSize += len; // 累计总读取大小
							} catch (Exception e) {
								e.printStackTrace();
								// Rethrown as IOException so the outer catch stops the poll and
								// closes the dialog.
								throw new IOException(e);
							}
							if(!isready){
								// Example: before ready, a signal fires only after more than
								// 614400000 new bytes; after ready, with errorCnt 0, one fires
								// each time more than 512000 new bytes pile up.
								if(readSize - lastReadSize > READY_BUFF){   
									lastReadSize = readSize;
									mHandler.sendEmptyMessage(CACHE_VIDEO_READY);
								}
							}else{
								if(readSize - lastReadSize > CACHE_BUFF * (errorCnt+1)){
									lastReadSize = readSize;
									mHandler.sendEmptyMessage(CACHE_VIDEO_UPDATE);
								}
							}
						}
						// Sent once the stream ends, even if no update fired for the last chunk.
						mHandler.sendEmptyMessage(CACHE_VIDEO_END);
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.removeMessages(VIDEO_STATE_UPDATE);
						dismissProgressDialog();
					} finally {
						if( out != null){
							try {
								out.close();
							} catch (IOException e1) {
							}
						}
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
					}
				}else{
					dismissProgressDialog();
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
					}
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
					}
				}
			}

			@Override
			public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果有需要，可以点击后退关闭播放器
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Back closes any loading dialog and then the activity; returning false leaves the key
			// unconsumed, so default handling still runs.
			dismissProgressDialog();
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Drops pending polls and posted runnables so nothing touches the view after destroy.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
