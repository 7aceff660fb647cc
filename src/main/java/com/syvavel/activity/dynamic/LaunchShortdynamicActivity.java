/*
 * Lets the user write a short post of text and emoji, attach photos and publish it with the
 * device's latest location. Photos come from the camera or the album screen and sit in the shared
 * Bimp.tempSelectBitmap list. reInitData copies that list into ImageItemList for the preview strip
 * and into RequestFileRecordList for upload. On publish, each file is uploaded under a random key
 * and its record's path is replaced by that key. Once the success count reaches the record count,
 * sayNewsAdd posts the text, keys and location as JSON. The location client runs from initView
 * until destroy, overwriting the address and coordinates on every fix.
 */
package com.syvavel.activity.dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase.EaseEmojiconMenuListener;
import com.syvavel.adapter.SayNewsAddNewAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.RequestFileRecord;
import com.syvavel.bean.dynamic.RequestSayNews;
import com.syvavel.bean.dynamic.SayNewsAddNewRoot;
import com.syvavel.fitnessrecord.activity.LaunchDynamicSuccessActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loadpic.AlbumActivity;
import com.syvavel.utils.AlbumHelper;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.AliYunPathsUtil.FileInfo;
import com.syvavel.utils.AliYunPathsUtil.UploadListener;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.MyFileUtils;
import com.syvavel.utils.MyHorizontalScrollView;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.Res;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolAlert.LeaveCurrentPage;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;
import com.syvavel.view.utils.RichTextEditor;
import com.syvavel.view.utils.RichTextEditor.LayoutClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布短动态
 */
public class LaunchShortdynamicActivity extends BaseActivity implements
		OnClickListener, SayNewsAddNewAdapter.deleteImageCallback,
		BDLocationListener {

	@Override
	public int bindLayout() {
		// The window resizes when the keyboard opens, so the bottom toolbar and emoji panel stay
		// visible; the keyboard starts hidden.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return R.layout.short_dynamic;
	}

	private AlertDialog savedlg;
	private SayNewsAddNewAdapter mAdapter;
	/**
	 * Built once per instance from the stored service URL, so a URL change takes effect only in a
	 * new instance of this screen.
	 */
	private String SayNewsAddNew_url = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/SayNewsAddNew";
	Context context = LaunchShortdynamicActivity.this;
	LinearLayout addImgLayout;
	/**
	 * Request code matched in onActivityResult to pick out the camera result.
	 */
	private static final int TAKE_PICTURE = 1;
	RichTextEditor richText;
	/**
	 * Upload records, one for each selected image that has an upload path; before upload each
	 * holds a local path, and afterwards the remote key.
	 */
	ArrayList<RequestFileRecord> RequestFileRecordList;

	/**
	 * Every selected image, including any without an upload path, shown in the horizontal preview
	 * strip.
	 */
	ArrayList<ImageItem> ImageItemList;
	
	private MyHorizontalScrollView mHorizontalScrollView;

	public LocationClient mLocationClient = null;

	/**
	 * Last address from the location listener; it stays null until the first fix arrives.
	 */
	private String AddrStr;
	/**
	 * Latitude and longitude stay 0 until a fix arrives and are sent as-is with the post.
	 */
	private double latitude = 0;
	private double lontitude = 0;

	@Override
	public void initView(View view) {
		// Res.init runs first, before any view lookups.
		Res.init(this);

		RequestFileRecordList = new ArrayList<RequestFileRecord>();

		ImageItemList = new ArrayList<ImageItem>();
		

		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.shortdynamic_horizontalScrollView);
		

		addImgLayout = (LinearLayout) view
				.findViewById(R.id.shortdynamic_addImgLayout);
		TextView shortdynamic_back = (TextView) view
				.findViewById(R.id.shortdynamic_back);
		TextView shortdynamic_finish = (TextView) view
				.findViewById(R.id.shortdynamic_finish);
		ImageView shortdynamic_photo = (ImageView) view
				.findViewById(R.id.shortdynamic_photo);
		ImageView shortdynamic_pics = (ImageView) view
				.findViewById(R.id.shortdynamic_pics);
		ImageView shortdynamic_biaoqing = (ImageView) view
				.findViewById(R.id.shortdynamic_biaoqing);
		
		richText = (RichTextEditor) view
				.findViewById(R.id.shortdynamic_inputContent);

		addImgLayout.setOnClickListener(this);
		shortdynamic_back.setOnClickListener(this);
		shortdynamic_finish.setOnClickListener(this);
		shortdynamic_photo.setOnClickListener(this);
		shortdynamic_pics.setOnClickListener(this);
		shortdynamic_biaoqing.setOnClickListener(this);

		emojiconMenuContainer = (FrameLayout) findViewById(R.id.s_emojicon_menu_container);

		// The emoji menu needs emojiconMenuContainer, which is looked up just above.
		initRichEdit();
		initMenu();

		// 定位初始化
		mLocationClient = new LocationClient(this.getApplicationContext());
		// This activity is the listener, so onReceiveLocation updates the location fields; destroy
		// unregisters it.
		mLocationClient.registerLocationListener(this); // 注册监听函数

		// initLocation also starts the client, so fixes begin arriving from here on.
		initLocation();

		shortdynamic_editTextLayout = (LinearLayout) findViewById(R.id.shortdynamic_editTextLayout);
		shortdynamic_editTextLayout.setOnClickListener(this);
	}
	
	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	protected void onRestart() {
		// Rebuilds the image lists from the shared selection when the user comes back from another
		// screen, such as the album picker.
		reInitData();
		super.onRestart();
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {
		// Unregisters and stops the client so no more fixes reach this activity after it is
		// destroyed.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	private LinearLayout shortdynamic_editTextLayout;

	private void initRichEdit() {
		// Tapping the editor area closes the emoji panel.
		richText.setLayoutClickListener(new LayoutClickListener() {
			@Override
			public void layoutClick() {
				emojiconMenuContainer.setVisibility(View.GONE);
			}

		});
	}

	private FrameLayout emojiconMenuContainer;
	protected EaseEmojiconMenuBase emojiconMenu;
	private List<EaseEmojiconGroupEntity> emojiconGroupList;

	public void initMenu() {
		// The menu is inflated and filled only once; a later call reuses it.
		if (emojiconMenu == null) {
			emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(this)
					.inflate(R.layout.ease_layout_emojicon_menu, null);
			if (emojiconGroupList == null) {
				emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
				// A single group holding the default emoji set, with ee_1 as its tab icon.
				emojiconGroupList.add(new EaseEmojiconGroupEntity(
						R.drawable.ee_1,
						Arrays.asList(EaseDefaultEmojiconDatas.getData())));
			}
			((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
		}

		emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuListener() {

			@Override
			public void onExpressionClicked(EaseEmojicon emojicon) {
				if (emojicon.getEmojiText() != null) {
					// Appends at the end of whichever edit field last had focus, not at the
					// cursor; the emoji text becomes a smiley span.
					richText.getLastFocusEdit().append(
							EaseSmileUtils.getSmiledText(
									LaunchShortdynamicActivity.this, emojicon
											.getEmojiText()));
				}
			}

			@Override
			public void onDeleteImageClicked() {
				if (!TextUtils.isEmpty(richText.getLastFocusEdit().getText())) {
					// Simulates a soft-keyboard DEL key-down, so the edit field removes one
					// character or emoji span as if typed; nothing is sent when the field is
					// empty.
					KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
							KeyEvent.FLAG_SOFT_KEYBOARD
									| KeyEvent.FLAG_KEEP_TOUCH_MODE);
					richText.getLastFocusEdit().dispatchKeyEvent(event);
				}
			}

		});
		// Added to the container on every call, so calling initMenu again would add the same view
		// a second time.
		emojiconMenuContainer.addView(emojiconMenu);
	}

	// 定位参数初始化
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 高精度定位模式
		option.setCoorType("bd09ll");// 返回的定位结果坐标系
		int span = 1000;
		// With a 1000 ms span the client keeps reporting, so the fields always hold the most
		// recent fix.
		option.setScanSpan(span);// 发起定位请求的间隔，单位ms
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// stop的时候杀死定位服务进程
		option.SetIgnoreCacheException(false);// 收集CRASH信息
		option.setEnableSimulateGps(false);// 过滤gps仿真结果
		mLocationClient.setLocOption(option);
		// Starting here means fixes can arrive before the user taps publish.
		mLocationClient.start();

	}

	public void reInitData() {
		// Both lists are cleared first, so repeated calls never duplicate entries.
		ImageItemList.clear();
		RequestFileRecordList.clear();
		for (int i = 0, counts = Bimp.tempSelectBitmap.size(); i < counts; i++) {
			ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
			ImageItemList.add(imageItem);
			// Only images with an upload path become records; others are shown but not uploaded.
			if (imageItem.getUploadImagePath() != null) {
				RequestFileRecord rfr = new RequestFileRecord();
				rfr.setPath(imageItem.getUploadImagePath());
				RequestFileRecordList.add(rfr);
			}
		}

		showInfo(ImageItemList);
	}

	private void showInfo(final ArrayList<ImageItem> items) {
		// Posted to the UI thread, so this can be reached from non-UI callbacks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (items.size() > 0) {
					mHorizontalScrollView.setVisibility(View.VISIBLE);
					// A new adapter is built on each refresh and bound to this activity for delete
					// callbacks through index().
					mAdapter = new SayNewsAddNewAdapter(
							LaunchShortdynamicActivity.this, items);
					mHorizontalScrollView.initDatas(mAdapter);
					mAdapter.initInterface(LaunchShortdynamicActivity.this);
				}else {
					// With no images the strip is hidden and the old adapter is left unused.
					mHorizontalScrollView.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortdynamic_back:
			ToolAlert.initLeaveInterface(this, null,
					new LeaveCurrentPage() {

						@Override
						public void leaveState(boolean isLeave) {
							// Only a confirmed leave clears the shared selection and closes the
							// activities in PublicWay.activityList together with this one.
							if (isLeave) {
								Bimp.tempSelectBitmap.clear();
								clearData();
								finish();
							}
						}
					});

			break;

		case R.id.shortdynamic_finish:
			// Records are rebuilt from the local paths so every publish uploads device files.
			reInitData();
			// With no images, publishing needs non-blank text in the first rich-edit entity;
			// otherwise a toast asks for content and nothing is sent.
			if (RequestFileRecordList.size() == 0) {
				if (richText.getRichEditData() != null
						&& richText.getRichEditData().size() != 0
						&& !((Entity) richText.getRichEditData().get(0)).getContent()
								.trim().equals("")) {
					SaveSayNewsDiaLog();
					sayNewsAdd();
				} else {
					ToolToast.showShort(getString(R.string.please_longwen));
				}

			} else {
				// The loading dialog is prepared before any upload starts, since both upload
				// callbacks and sayNewsAdd dismiss it.
				SaveSayNewsDiaLog();
				// Reset per publish; each upload success adds one, and the post goes out when the
				// count equals the number of records.
				uploadFilshCount = 0;
				// 逐个上传图片，全部上传成功后再发布
				for (int i = 0; i < RequestFileRecordList.size(); i++) {
					String localPath = RequestFileRecordList.get(i).getPath();
					File dirFile = new File(localPath);

					String name = dirFile.getName();
					// A name without a dot gets no extension.
					String extension = MyFileUtils.fileExtension(name);
					// A random name keeps uploads from colliding; for example "IMG_1.jpg" becomes
					// a UUID followed by the ".jpg" that fileExtension returns.
					String uuidName = UUID.randomUUID().toString()
							+ extension;
					String aliyunKey = AliYunPathsUtil.getAliYunPathsByType(
							uuidName, 12, LaunchShortdynamicActivity.this);

					// The record now holds the remote key, which sayNewsAdd sends; the local path
					// is kept only in this FileInfo.
					RequestFileRecordList.get(i).setPath(aliyunKey);
					List<FileInfo> info = new ArrayList<FileInfo>();
					info.add(new FileInfo(localPath, extension, 12, 1,
							aliyunKey));

					try {
						// Each image gets its own uploader and listener, so callbacks for
						// different files can arrive in any order.
						AliYunPathsUtil
								.getNewInstance(LaunchShortdynamicActivity.this)
								.initUploadData(info)
								.setIsLoading(false)
								.setUploadListener(new UploadListener() {

									@Override
									public void onSuccess(String address,
											int code) {
										uploadFilshCount++;
										// For example, with three records the third success makes
										// the count 3 and triggers the single post.
										if (uploadFilshCount == RequestFileRecordList
												.size()) {
											// The post is run on the UI thread because it touches
											// views and the dialog.
											runOnUiThread(new Runnable() {
												public void run() {
													sayNewsAdd();
												}
											});
										}
									}

									@Override
									public void onFailure() {
										runOnUiThread(new Runnable() {
											public void run() {
												ToolToast
														.showShort(getString(R.string.save_dynamic_error));
												// A failed file dismisses the dialog, and the count
												// never reaches the total, so the post is not sent.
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
			break;
		case R.id.shortdynamic_editTextLayout:
			// The 20 ms delay lets the layout settle before the last edit field takes focus and
			// the keyboard is shown.
			richText.getLastFocusEdit().postDelayed(new Runnable() {
				@Override
				public void run() {
					richText.getLastFocusEdit().requestFocus();
					InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mInputManager.showSoftInput(richText.getLastFocusEdit(),
							0);
				}
			}, 20);
			break;
		case R.id.shortdynamic_photo:
			photo();
			break;
		case R.id.shortdynamic_pics:
			// The album screen adds picks to Bimp.tempSelectBitmap, which onRestart reads back.
			Intent intent = new Intent(context, AlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.shortdynamic_biaoqing:
			// Opening the emoji panel hides the keyboard first; closing it toggles the keyboard
			// back.
			if (emojiconMenuContainer.getVisibility() == View.GONE) {
				richText.hideKeyBoard();
				emojiconMenuContainer.setVisibility(View.VISIBLE);
				addImgLayout.setVisibility(View.VISIBLE);
			} else {

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

				emojiconMenuContainer.setVisibility(View.GONE);

			}
			break;
		default:
			break;
		}
	}

	private void SaveSayNewsDiaLog() {
		// 获取加载窗口，不可取消
		savedlg = ToolAlert.getLoading(this);
		savedlg.setMessage("发布中，请稍等");
		savedlg.setCancelable(false);
	}

	Gson gson = new Gson();
	RequestSayNews rsn;

	private void sayNewsAdd() {
		// A fresh request object on each call, filled with the latest location fields.
		rsn = new RequestSayNews();
		rsn.setAddress(AddrStr);
		rsn.setLatitude(latitude);
		rsn.setLongitude(lontitude);
		if (richText.getRichEditData() != null
				&& richText.getRichEditData().size() != 0
				&& !((Entity) richText.getRichEditData().get(0)).getContent().trim()
						.equals("")) {
			// Only the first rich-edit entity's content is sent, trimmed.
			rsn.setContent(((Entity) richText.getRichEditData().get(0)).getContent()
					.trim());
		} else {
			rsn.setContent("");
		}
		// Images are attached only when records exist; each path is then a remote key set during
		// upload.
		if (RequestFileRecordList.size() > 0) {
			rsn.setImages(getRequestFileRecordList());
		}

		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			// The request is serialized with Gson and parsed back into a JSONObject so it nests as
			// an object, not a string; Gson leaves out null fields such as an unset address.
			js.put("requestSayNews", new JSONObject(gson.toJson(rsn)));
		} catch (JSONException e) {
			// On a JSON error the request is still sent with whatever was put before the failure.
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(SayNewsAddNew_url, js);
		vj.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String rss) {

				final SayNewsAddNewRoot root = gson.fromJson(rss,
						SayNewsAddNewRoot.class);
				int result = ServerResultValidate.resultValid(root);

				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int result) {
								// The dialog is dismissed before any result branch, so it closes
								// even on an unhandled result code.
								savedlg.dismiss();
								if (result == 1) {
									// 发布成功
									ToolToast.showShort(getResources()
											.getString(
													R.string.launchImageTextSuccess));
									// On success the shared selection is cleared and the other
									// listed activities are finished before the success screen
									// opens with the new post's ID.
									Bimp.tempSelectBitmap.clear();
									clearData();
									Intent intent = new Intent(
											LaunchShortdynamicActivity.this,
											LaunchDynamicSuccessActivity.class);
									String id = root.getResponseSayNews()
											.getID();
									intent.putExtra("DynamicID", id);
									startActivity(intent);
									finish();

								} else if (result == 3) {
									// For result 3 the server's PromptText is shown and the user
									// stays on this screen.
									ToolToast.showShort(root.PromptText);
								}
							}
						});

			};
		});
	}

	private List<RequestFileRecord> getRequestFileRecordList() {
		// Builds a new list over the same record objects, whose paths already hold remote keys.
		List<RequestFileRecord> result = new ArrayList<RequestFileRecord>();
		for (int i = 0; i < RequestFileRecordList.size(); i++) {
			RequestFileRecord rfr = RequestFileRecordList.get(i);
			String aliyunKey = rfr.getPath();
			rfr.setPath(aliyunKey);
			result.add(rfr);
		}
		return result;
	}

	/*
	 * 拍照
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to one fixed file in external storage, so each capture overwrites the
		// previous one.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "image.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
		// This flag is set here but not read anywhere in this class.
		uploadSuccess = true;
	}

	int uploadFilshCount = 0;
	private boolean uploadSuccess = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 is Activity.RESULT_OK; a cancelled capture adds nothing.
			if (resultCode == -1) {
				String fileName = UUID.randomUUID().toString();

				Bitmap bmp = null;
				String loadFilename = Environment.getExternalStorageDirectory()
						+ "/image.jpg";
				// Decoded scaled to the screen and turned upright, so the saved copy is smaller
				// and correctly oriented.
				bmp = getAdapterDeviceBitmap(loadFilename);
				if (bmp != null) {

				// Saved under a random name so each photo gets its own file; the path below is
				// built from the same name.
				MyFileUtils.saveBitmap(bmp, fileName);
				String path = MyFileUtils.SDPATH + fileName + ".jpg";

				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(path);
				// The same local path is used for display and upload, so reInitData will make an
				// upload record for it.
				takePhoto.setUploadImagePath(path);
				Bimp.tempSelectBitmap.add(takePhoto);
				// The bitmap is recycled once saved; the item refers to the file, not the bitmap.
				bmp.recycle();
				}

			}
			// Runs for every camera result, cancelled or not, and loads the album bucket list only
			// if it is still null.
			if (AlbumActivity.contentList == null) {
				AlbumHelper helper = AlbumHelper.getHelper();
				helper.init(getApplicationContext());

				AlbumActivity.contentList = helper.getImagesBucketList(false);
			}
		}
	}

	private Bitmap getAdapterDeviceBitmap(String bmpFilename) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(new File(
					bmpFilename)));

			// 只读取图片尺寸
			BitmapFactory.decodeStream(bis, null, options);

			Point deviceScreenSize = getDeviceScreenSize();
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = calculateInSampleSize(options,
					deviceScreenSize.x, deviceScreenSize.y);
			decodeOptions.inJustDecodeBounds = false;

			int bigRotateDegree = readPictureDegree(bmpFilename);
			if (bigRotateDegree == 0) {
				// Pixels are decoded from the file again rather than from the stream, which the
				// bounds pass has already read.
				bitmap = BitmapFactory.decodeFile(bmpFilename, decodeOptions);
			} else {
				Bitmap unrotatedBitmap = BitmapFactory.decodeFile(bmpFilename,
						decodeOptions);
				bitmap = rotateBitmapByDegree(unrotatedBitmap, bigRotateDegree);
			}
		} catch (FileNotFoundException e) {
			// A missing file leaves bitmap null, and the caller then skips saving.
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Stays 1 when the image already fits within the target on both sides.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// The loop compares half the size, so the result keeps the decoded image at least as
			// large as the target. For example, 3000x4000 against 1080x1920: halves are 1500 and
			// 2000; at 1 both exceed, so it becomes 2; 2000/2 = 1000 is not above 1920, so 2 is
			// returned.
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 取最大的2的幂作为inSampleSize，且宽高的一半除以它后仍大于目标的宽和高
			while (heightRatio / inSampleSize > reqHeight
					&& widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	private Point getDeviceScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The display size in pixels is used as the target for sampling.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotation tags map to angles; any other value, including the
			// flip tags, gives 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			// An unreadable file yields 0, so the image is decoded without rotation.
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param bm
	 * @param degree
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// If createBitmap throws OutOfMemoryError, returnBm stays null and the original is
		// returned unrotated.
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		// The source is recycled only when a separate rotated bitmap came back, so the returned
		// bitmap is never recycled.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	private void clearData() {
		// Finishes every non-null activity in the shared list; the list itself is not emptied
		// here.
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same leave dialog as the back button; the method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToolAlert.initLeaveInterface(this, null,
					new LeaveCurrentPage() {

						@Override
						public void leaveState(boolean isLeave) {
							if (isLeave) {
								Bimp.tempSelectBitmap.clear();
								clearData();
								finish();
							}
						}
					});
		}
		return false;
	}

	@Override
	public void index(int index) {
		// The adapter reports the position of the deleted image; it is removed from the shared
		// selection and both lists are rebuilt from it.
		Bimp.tempSelectBitmap.remove(index);
		reInitData();
	}

	// 定位SDK监听函数
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Each fix overwrites the fields; a null address becomes "" and a coordinate equal to
		// Double.MIN_VALUE becomes 0.
		AddrStr = bdLocation.getAddrStr() != null ? bdLocation.getAddrStr()
				: "";
		latitude = bdLocation.getLatitude() != Double.MIN_VALUE ? bdLocation
				.getLatitude() : 0;
		lontitude = bdLocation.getLongitude() != Double.MIN_VALUE ? bdLocation
				.getLongitude() : 0;

	}

}
