/*
 * Offers an app update in a non-cancelable dialog, downloads the APK from a URL on a background
 * thread into external storage while a horizontal progress dialog shows the percentage, then hands
 * the file to the system installer. checkUpdateInfo and checkUpdateNoInfo build a notice dialog
 * whose OK button, like update(), calls showDownloadDialog, which shows progress and starts
 * DownApkRunnable. The worker posts DOWN_UPDATE, DOWN_OVER or DOWN_FAILED to UpdateApkHandler. The
 * handler updates or dismisses the static progress dialog, and on completion installs the file
 * named by the static saveFileName that the worker set. Both statics are replaced by each new
 * manager or download.
 */
package com.syvavel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.landclub.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateVersionManager {

	/**
	 * Message codes that the worker sends and that UpdateApkHandler switches on.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	private WeakReference<Activity> mContext;
	/**
	 * Static so the static handler class can reach it; it is assigned and shown before the worker
	 * starts, so handler messages find it set.
	 */
	private static ProgressDialog downloadDialog;

	// 服务器更新文件地址
	private String apkUrl;

	// SD卡路径
	private static final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Set by the worker just before writing the file; installApk reads it after DOWN_OVER.
	 */
	private static String saveFileName = null;

	/**
	 * Last computed percentage; it keeps its previous value when the content length is unknown.
	 */
	private int progress;
	private Thread downLoadThread;
	// 标志下载过程是否被中断
	private boolean interceptFlag = false;

	/**
	 * Replaced on every constructor call; the worker reads this field each time it sends, so
	 * messages go to the current handler.
	 */
	private static UpdateApkHandler handler;
	private LayoutInflater layoutInflater;
	private Dialog dialog;

	public UpdateVersionManager(Activity context, String updateUrl) {

		mContext = new WeakReference<Activity>(context);
		apkUrl = updateUrl;
		layoutInflater = context.getLayoutInflater();
		// A Handler built this way binds to the constructing thread's Looper, so the constructor
		// must run on a thread with a Looper, such as the UI thread, for handleMessage to touch
		// the dialog.
		handler = new UpdateApkHandler(context);
	}

	/**
	 * 外部接口
	 */
	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	/**
	 * mContext.get() yields null once the activity has been garbage-collected.
	 */
	public TextView getTextView(String msg) {
		TextView tv = new TextView(mContext.get());
		tv.setText(msg);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		return tv;
	}

	/**
	 * 直接下载更新
	 */
	public void update() {
		showDownloadDialog("");
	}

	/**
	 * 无更新入口更新接口
	 */
	public void checkUpdateNoInfo() {
		showUpdateNoticeDialog();
	}

	/**
	 * 加载最新版本更新
	 */
	@SuppressLint("InflateParams")
	private void showUpdateNoticeDialog() {

		final RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog3,
				null);

		final LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);

		// dialog3_detail 中添加文本用于区别
		dialog3_detail.removeAllViews();
		// Differs from showNoticeDialog only in this message and in what Cancel does.
		dialog3_detail.addView(getTextView(mContext.get().getString(R.string.service_verion_no_update)));

		dialog = ToolAlert.dialog(mContext.get(), dialogView);
		dialog.setCancelable(false);

		TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
		btnOK.setText(R.string.update);
		btnOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDownloadDialog("");
			}
		});

		TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 记录已取消提示并关闭对话框
				PreferencesUtil.savePreference("serviceveriondialogtype", "serviceveriondialogkey", "1");
				dialog.dismiss();
			}
		});

	}

	/**
	 * 提示更新
	 */
	@SuppressLint("InflateParams")
	private void showNoticeDialog() {

		final RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog3,
				null);

		final LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);

		// dialog3_detail 中添加文本用于区别
		dialog3_detail.removeAllViews();
		dialog3_detail.addView(getTextView(mContext.get().getString(R.string.service_verion_update)));

		dialog = ToolAlert.dialog(mContext.get(), dialogView);
		dialog.setCancelable(false);

		TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
		btnOK.setText(R.string.update);
		btnOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDownloadDialog("");
			}
		});

		TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 不更新则退出应用
				MyApplication.getInstance().removeAll();
				mContext.get().finish();

			}
		});

	}

	/**
	 * 下载最新版本APK
	 */
	private void showDownloadDialog(String serverVersion) {

		// The range 0–100 matches the percentages the worker computes.
		downloadDialog = new ProgressDialog(new ContextThemeWrapper(mContext.get(),
				CommonDialogFragment.getDialogTheme()));
		downloadDialog.setMessage(mContext.get().getString(R.string.downloadNewVersion));
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setProgress(0);
		downloadDialog.setMax(100);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// serverVersion only fills the saved file name; every caller here passes "".
		downloadApk(serverVersion);
	}

	/**
	 * 下载apk
	 */
	private void downloadApk(String serverVersion) {

		downLoadThread = new Thread(new DownApkRunnable(serverVersion));

		// A freshly built thread is in the NEW state, so this check passes and the thread starts.
		if ((downLoadThread != null) && (downLoadThread.getState() != Thread.State.RUNNABLE))
			downLoadThread.start();

	}

	private class DownApkRunnable implements Runnable {

		private String serverApkVersion;

		public DownApkRunnable(String serverVersion) {
			serverApkVersion = serverVersion;
		}

		public void run() {

			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;

			try {

				URL url = new URL(apkUrl);

				conn = (HttpURLConnection) url.openConnection();

				conn.connect();

				// Returns -1 when the server sends no length, which leaves progress unchanged.
				int length = conn.getContentLength();

				is = conn.getInputStream();

				File file = new File(savePath);

				if (!file.exists()) {

					file.mkdir();
				}

				// The update_version resource serves as a String.format pattern that receives
				// serverApkVersion, placed under the storage root.
				saveFileName = String.format(savePath + "/" + mContext.get().getString(R.string.update_version),
						serverApkVersion);

				String apkFile = saveFileName;

				File ApkFile = new File(apkFile);

				fos = new FileOutputStream(ApkFile);

				int count = 0;

				byte buf[] = new byte[1024 * 8];

				do {

					// read returns -1 at end of stream; any value of zero or less is treated as
					// completion.
					int numread = is.read(buf);

					if (numread <= 0) {

						// 下载完成通知安装

						handler.sendEmptyMessage(DOWN_OVER);

						break;

					}

					count += numread;

					// The float division avoids integer truncation: count 4096 of length 16384
					// gives 0.25 * 100 = 25.
					if (length > 0)
						progress = (int) (((float) count / length) * 100);

					// 更新进度

					Message msg = handler.obtainMessage(DOWN_UPDATE, progress, 0);

					// arg1 carries the percentage; it is posted after every chunk.
					handler.sendMessage(msg);

					fos.write(buf, 0, numread);

				} while (!interceptFlag);

				fos.close();

				is.close();

			} catch (MalformedURLException e) {

				e.printStackTrace();
				// Every failure becomes DOWN_FAILED, which dismisses the dialog and shows a toast.
				handler.sendEmptyMessage(DOWN_FAILED);

			} catch (IOException e) {

				e.printStackTrace();
				handler.sendEmptyMessage(DOWN_FAILED);

			} finally {

				// These closes also run on error paths, releasing the file, stream and connection.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}

			}

		}

	}

	/**
	 * Static nested class, so it holds no reference to the manager; it reaches the context only
	 * weakly.
	 */
	private static class UpdateApkHandler extends Handler {

		private WeakReference<Context> mContext;

		public UpdateApkHandler(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case DOWN_UPDATE:
				downloadDialog.setProgress(msg.arg1);
				break;

			case DOWN_OVER:
				downloadDialog.dismiss();
				// installApk throws IllegalArgumentException if the context has been collected.
				installApk(mContext.get());
				break;

			case DOWN_FAILED:
				downloadDialog.dismiss();
				// The toast is skipped when the context has been collected.
				if (mContext.get() != null)
					Toast.makeText(mContext.get(), "Download failed", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;

			}

		}
	}

	/** 安装APK */
	private static void installApk(Context context) {

		if (context == null)
			throw new IllegalArgumentException("context");

		File apkfile = new File(saveFileName);

		// A missing file returns silently, with no installer launched.
		if (!apkfile.exists()) {

			return;

		}

		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

		context.startActivity(i);

	}

}
