/*
 * Shows the signed-in user's type 3 pictures in a grid and lets the user pick new ones, upload
 * them, view them full screen and delete them. getData fetches the stored file list,
 * initUploaedPics turns it into ImageItems, and showInfo binds them to the grid and enables or
 * greys out the upload and delete buttons. Local picks live in the shared Bimp.tempSelectBitmap
 * list, which onRestart merges into the grid and which upload, file_record_add and deletePic read
 * and clear. Each finished upload is registered with the server, and when every pick is accounted
 * for the counters reset and getData reloads. Deletion removes server records first, then the
 * matching objects in the OSS bucket set up by initAliyun.
 */
package com.syvavel.landclub.personal;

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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.google.gson.Gson;
import com.syvavel.adapter.TwoTypesLoadAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.File;
import com.syvavel.landclub.coach.FileRecord_FileListRoot;
import com.syvavel.landclub.loadpic.AlbumActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.member.ImagePagerActivity;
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

/**
 * Handles its own button clicks in onClick; a button is made inert by setting its listener to null
 * rather than disabling the view.
 */
public class CoachPicIntroduceActivity extends Activity implements View.OnClickListener{

    /**
     * The three service URLs are built once, when the activity instance is created, so a service
     * URL changed later reaches only a new instance.
     */
    String FileRecord_FileList_url = PreferencesUtil.getServiceUrl()+"FileRecordMobile/FileRecordMobileService.svc/FileRecord_FileList";
    String FileRecord_Add_url = PreferencesUtil.getServiceUrl()+"FileRecordMobile/FileRecordMobileService.svc/FileRecord_Add";
    String FileRecord_DeleteFiles_url = PreferencesUtil.getServiceUrl()+"FileRecordMobile/FileRecordMobileService.svc/FileRecord_DeleteFiles";
    Gson gson = new Gson();
    TwoTypesLoadAdapter adapter; //GridView数据适配器
	
    Context  context = this;
    TextView coach_pic_select;
    TextView coach_pic_upload;
    TextView coach_pic_delete;
    TextView coach_pic_noUploadedPic;
    GridView coach_pic_gridview;//图片展示区域
    
    /**
     * Stays null until the first successful getData response; local picks sit at the front and
     * uploaded pictures follow, an order that the grid click handler and deletePic both rely on.
     */
    ArrayList<ImageItem> ImageItemList;//GridView 填充的数据
    
    /**
     * bucketName and oss are set in initAliyun and used only by deleleAliyunPic.
     */
    private String bucketName ;
    OSSCredentialProvider credentialProvider;
    OSS oss;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_pictures_introduce);
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(this));
        Res.init(this);
        // init must run before getData, because the response callback touches the progress bar,
        // the buttons and the grid that init looks up.
        init();
        getData();
    }
    
    ProgressBar coach_picture_pbLoading;
    
    private void init() {
    	coach_picture_pbLoading = (ProgressBar) findViewById(R.id.coach_picture_pbLoading);
    	//返回键
    	TextView coach_pic_Back = (TextView) findViewById(R.id.coach_pic_Back);
    	coach_pic_Back.setOnClickListener(this);
    	
    	coach_pic_noUploadedPic = (TextView) findViewById(R.id.coach_pic_noUploadedPic);
    	coach_pic_noUploadedPic.setOnClickListener(this);
    	coach_pic_select = (TextView) findViewById(R.id.coach_pic_select);
    	coach_pic_select.setOnClickListener(this);
    	
    	
    	coach_pic_delete = (TextView) findViewById(R.id.coach_pic_delete);
	   
    	coach_pic_upload = (TextView) findViewById(R.id.coach_pic_upload);

    	// Upload is clickable only while at least one local pick is waiting.
    	coach_pic_upload.setOnClickListener(Bimp.tempSelectBitmap.size()>0?this:null);
    	
    	coach_pic_gridview = (GridView) findViewById(R.id.coach_pic_gridview);
    	//去掉选择GridView的点击时出来的灰色背景
    	coach_pic_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	
    	coach_pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// In delete mode a tap only flips the item's selection flag; the viewer opens only
				// outside that mode.
				if (isDeleting) {
					ImageItemList.get(position).setSelected(!ImageItemList.get(position).isSelected());
					adapter.notifyDataSetChanged();
				}else{

					if(!ImageItemList.get(position).isUploaded()){
						ToolToast.showShort("需要上传才能看大图");
						return;
					}
					ArrayList<ImageItem>ImageItems = new ArrayList<ImageItem>();
					for (int i = 0; i < ImageItemList.size(); i++) {
						if (ImageItemList.get(i).isUploaded()) {
							ImageItems.add(ImageItemList.get(i));
						}
					}
					
					
					// Local picks sit in front of the uploaded pictures, so subtracting their
					// count turns a grid position into an index in the uploaded-only list: with 2
					// local picks and 3 uploaded, tapping position 3 opens index 1, the second
					// uploaded picture.
					int unUploaded =ImageItemList.size()-ImageItems.size();
					imageBrower(position - unUploaded,ImageItems);
				}
		}
    	});
    	// The OSS client is built in init, so it reuses whatever STS token was saved earlier under
    	// SavedData.AliYun.
    	initAliyun();
    }
    /**
     * aliyun oss 初始化 
     */
	private void initAliyun() {
		String endpoint = "http://img-cn-hangzhou.aliyuncs.com";
		 // 移动端建议使用STS方式初始化OSSClient
		String AliYun = SavedData.getSavedInfo(context,SavedData.AliYun);
		// Reads the saved STS token JSON; the access key, secret, security token and bucket name
		// all come from this one saved record.
		FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun,FileRecord_AssumeRoleTokenRoot.class);
		String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
		String secretKeyId= root.getAliYunAssumeRoleToken().getAccessKeySecret();
		String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
		bucketName = root.getAliYunAssumeRoleToken().getBucketName();
		credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, secretKeyId, securityToken);
		 oss = new OSSClient(context, endpoint, credentialProvider);
	}
    
    private AlertDialog savedlg;
    private void SaveOpenCourseDiaLog() {
        // A fresh non-cancellable dialog is built on every upload tap and is dismissed by the
        // upload callbacks once every pick has finished.
        savedlg = ToolAlert.getLoading(this);
        savedlg.setMessage("上传中，请稍等");
        savedlg.setCancelable(false);
    }
    
    
    /** 获取教练图片数据*/
    private void getData() {
		JSONObject js = new JSONObject();
	      try {
	        js.put("visitSession", PreferencesUtil.getUserSession());
	        js.put("relateID", PreferencesUtil.getUserId());
	        // Type 3 is the same type that file_record_add writes, so the list holds the records
	        // this screen creates.
	        js.put("type", 3);
	      } catch (JSONException e) {
	        e.printStackTrace();
	      }
	      
	      VolleyJsonObject vj = new VolleyJsonObject(FileRecord_FileList_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
          @Override
          public void getJsonObject(String json) {
            final FileRecord_FileListRoot root = gson.fromJson(json, FileRecord_FileListRoot.class);
            int result = ServerResultValidate.resultValid(root);
            ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
              @Override
              public void run(int result) {
              	coach_picture_pbLoading.setVisibility(View.GONE);
                if (result == 1) {
                	
                  	FileList = root.getFileList();
          			// The existing list object is cleared rather than replaced, because the
          			// adapter was built around this exact instance and would keep showing a stale
          			// list otherwise.
          			if (ImageItemList ==null) {
          				ImageItemList = new ArrayList<ImageItem>();
					}else{
						ImageItemList.clear();
					}
          			initUploaedPics();//展示已上传图片
          			// The list rebuilt here holds only uploaded pictures; local picks return to
          			// the grid only through onRestart.
          			showInfo(ImageItemList);
                }//身份切换
                else if (result == 3) {
                  	ToolToast.showShort(root.getPromptText());
                }
              }
            });
          }
        });
    }
    List<File> FileList;
    TextView mTvUploadMsg;
	/** 添加之前展示已上传的图片 */
    private void initUploaedPics() {
    	
		if (FileList != null) {
			for (int i = 0; i < FileList.size(); i++) {
				ImageItem imageItem = new ImageItem();
				// deletePic later strips this same host prefix to recover the object key, so the
				// prefix must match in both places.
				String url = "http://images.storage.example/"+FileList.get(i).getPath();
				String thumbnail_url = url+"@200h_200w_0e";//缩略图
				imageItem.setImagePath(url);
				imageItem.setThumbnailPath(thumbnail_url);
				imageItem.setUploaded(true);
				// The server record ID is kept so that deletePic can send it to the delete
				// service.
				imageItem.setImageId(FileList.get(i).getID());
				ImageItemList.add(imageItem);
			}
		}
	}
    /** 展示教练图片数据*/
    private void showInfo(final ArrayList<ImageItem> ImageItemList){
		// Posted to the UI thread because this method is called from network and upload callbacks
		// as well as from lifecycle methods.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int count = Bimp.tempSelectBitmap.size();
				if (count > 0) {
					coach_pic_upload.setOnClickListener(CoachPicIntroduceActivity.this);
					coach_pic_upload.setTextColor(getResources().getColor(R.color.TextColorWhite));
				}else{
					coach_pic_upload.setTextColor(getResources().getColor(R.color.gray));
					coach_pic_upload.setOnClickListener(null);
				}
				
				// Delete mode can only be entered when the grid has at least one item; an empty
				// grid shows the "no pictures" view, which also opens the album.
				if (ImageItemList.size()>0) {
					coach_pic_noUploadedPic.setVisibility(View.GONE);
					coach_pic_delete.setTextColor(getResources().getColor(R.color.TextColorWhite));
					coach_pic_delete.setOnClickListener(CoachPicIntroduceActivity.this);
				}
				else{
					coach_pic_noUploadedPic.setVisibility(View.VISIBLE);
					coach_pic_delete.setTextColor(getResources().getColor(R.color.gray));
					coach_pic_delete.setOnClickListener(null);
				}
				
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}else{
					// The adapter is created once, on the first call, and afterwards it is only
					// notified, so it always points at the same list.
					coach_pic_gridview.setAdapter(adapter = new TwoTypesLoadAdapter(context,ImageItemList));
				}
				
			}
		});
    }
    
    /**
     * 恢复删除状态
     */
    protected void setDeleteState() {
    	// Only clears the flags; callers must notify the adapter or call showInfo themselves to
    	// redraw.
    	for (int i = 0; i < ImageItemList.size(); i++) {
			ImageItemList.get(i).setSelected(false);
		}
	}
    
    @Override
    protected void onRestart() {
    	// Drops the local picks shown last time before re-adding the current selection.
    	for (int i = ImageItemList.size(); i > 0; i--) {
    		if (!ImageItemList.get(i-1).isUploaded()) {
    			ImageItemList.remove(i-1);
    		}
		}
    	
    	// Each pick is inserted at index 0, so picks A, B, C end up in the grid as C, B, A in
    	// front of the uploaded pictures; the selection flags are cleared so old delete-mode state
    	// does not carry over.
    	int counts =Bimp.tempSelectBitmap.size();
    	for (int i = 0; i < counts; i++) {
    		ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
    		imageItem.setSelected(false);
			ImageItemList.add(0, imageItem);
		}
    	showInfo(ImageItemList);
    	super.onRestart();
    }
    
    /*
     * 点击图片进入详情模式
     */
	protected void imageBrower(int position,ArrayList<ImageItem> ImageItems) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		ArrayList<String>urls= new ArrayList<String>();
		for (int k = 0; k < ImageItems.size(); k++) {
			urls.add(ImageItems.get(k).getImagePath());
		}
		
		intent.putExtra("image_urls", urls);
		// ImagePagerActivity receives the full URL list and the index to start from.
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.coach_pic_Back:
			// Back clears the shared picks and finishes the album screens recorded in PublicWay
			// before closing this one.
			Bimp.tempSelectBitmap.clear();
			clearData();
			finish();
			break;
		case R.id.coach_pic_delete:
			deleteOpetate();
			break;
		case R.id.coach_pic_select:
			Intent intent = new Intent(context,AlbumActivity.class);
            startActivity(intent);
			break;
		case R.id.coach_pic_upload:
			SaveOpenCourseDiaLog();

			if (Bimp.tempSelectBitmap.size()>0) {		

				// Each pick starts its own upload; the listener compares the counters against
				// tempSelectBitmap.size(), so the pick list must not change while transfers are
				// running.
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					String localPath = Bimp.tempSelectBitmap.get(i).getUploadImagePath();
					Log.d("url", localPath);
					java.io.File dirFile = new java.io.File(localPath);
					String name = dirFile.getName();
					// The object key is a random UUID plus the original extension, so two files
					// with the same name never collide. A name without a dot gets no extension.
					String aliyunKey = AliYunPathsUtil.getAliYunPathsByType(UUID.randomUUID().toString() + MyFileUtils.fileExtension(name), 3, this);
					upload(aliyunKey,name,localPath);
				}
			}
			break;

		case R.id.coach_pic_noUploadedPic:
			Intent no_intent = new Intent(context,AlbumActivity.class);
			startActivity(no_intent);
			break;

		default:
			break;
		}
    }
    
    
    /**
     * UploadedCounts + unUploadedCounts reaching the pick count means every transfer has ended;
     * fileSetOK + unUploadedCounts reaching it means every server record has also been written,
     * which triggers the reset.
     */
    private int UploadedCounts = 0;//上传数量
    private int unUploadedCounts = 0;//上传失败数量
    private int fileSetOK = 0;//上传之后通知云后台数量
    
    private void upload(final String aliyunKey,String name,String localPath) {
		List<AliYunPathsUtil.FileInfo> info = new ArrayList<>();
		info.add(new AliYunPathsUtil.FileInfo(localPath,MyFileUtils.fileExtension(name), 3, 1,aliyunKey));
		try {
			AliYunPathsUtil aliYunPathsUtil = AliYunPathsUtil.getNewInstance(this);
			aliYunPathsUtil.initUploadData(info).setIsLoading(false).setUploadListener(new AliYunPathsUtil.UploadListener() {
				
				@Override
				public void onSuccess(String key,int type) {
					// This increment happens on the upload callback's thread, while the server
					// registration moves to the UI thread inside file_record_add.
					UploadedCounts = UploadedCounts+1;
					//通知后台
					file_record_add(key);
					
					// With 3 picks, 2 successes and 1 failure, the third callback to finish sees 2
					// + 1 == 3, dismisses the dialog and shows "上传失败1张".
					if (UploadedCounts+unUploadedCounts == Bimp.tempSelectBitmap.size()) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								savedlg.dismiss();
								if (unUploadedCounts==0) {
									ToolToast.showShort("上传完成");
								}else{
									ToolToast.showShort("上传失败"+unUploadedCounts+"张");
								}
								
							}
						});
						
					}
				}
				
				@Override
				public void onFailure() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Failures are counted on the UI thread, unlike successes.
							unUploadedCounts = unUploadedCounts+1;
							if (UploadedCounts+unUploadedCounts == Bimp.tempSelectBitmap.size()) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										savedlg.dismiss();
										ToolToast.showShort("上传失败"+unUploadedCounts+"张");
										//数据清零
										if (fileSetOK+unUploadedCounts == Bimp.tempSelectBitmap.size()) {
											UploadedCounts = 0;
											unUploadedCounts = 0;
											fileSetOK = 0;
											Bimp.tempSelectBitmap.clear();
											getData();
										}
										
									}
								});
								
							}
						}
					});
				}
			}).uploadFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    //进入删除图片模式
    private void deleteOpetate() {
    	// Entering delete mode greys out upload and select and switches the adapter to its
    	// selectable rendering.
    	isDeleting = true;
    	modifyButtonState(isDeleting);
    	adapter.setState(isDeleting);
    	adapter.notifyDataSetChanged();
    	
    	// The cancel and confirm listeners are attached again every time delete mode is entered.
    	final LinearLayout coach_pic_deleteOperate = (LinearLayout) findViewById(R.id.coach_pic_deleteOperate);
    	coach_pic_deleteOperate.setVisibility(View.VISIBLE);
    	
    	TextView cancel = (TextView) coach_pic_deleteOperate.findViewById(R.id.coach_pic_cancel);
    	cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDeleting = false;
		    	modifyButtonState(isDeleting);
		    	adapter.setState(isDeleting);
		    	// Selections are cleared before the notify, so the grid redraws with nothing
		    	// marked.
		    	setDeleteState();
		    	adapter.notifyDataSetChanged();
		    	
		    	coach_pic_deleteOperate.setVisibility(View.GONE);
			}
		});
    	TextView Delete = (TextView) coach_pic_deleteOperate.findViewById(R.id.coach_pic_confirmDelete);
    	Delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDeleting = false;
		    	modifyButtonState(isDeleting);
		    	adapter.setState(isDeleting);
		    	
		    	// Deletion starts after leaving the mode; deletePic's later showInfo call triggers
		    	// the redraw.
		    	deletePic();
		    	coach_pic_deleteOperate.setVisibility(View.GONE);
			}
		});
    }
    boolean isDeleting;
    
    /** 清除activity记录 
     */
    private void clearData() {
		
    	// Finishes every non-null activity recorded in PublicWay.activityList, such as the album
    	// screens opened to make picks.
    	for(int i=0;i<PublicWay.activityList.size();i++){
    		if (null != PublicWay.activityList.get(i)) {
    			PublicWay.activityList.get(i).finish();
			}
    	}
    }

	private void modifyButtonState(boolean isDeleting) {
		// Delete mode greys out and detaches upload and select; leaving it re-attaches select, and
		// attaches upload only while picks exist.
		if (isDeleting) {
			coach_pic_upload.setTextColor(getResources().getColor(R.color.gray));
			coach_pic_upload.setOnClickListener(null);
			coach_pic_select.setTextColor(getResources().getColor(R.color.gray));
			coach_pic_select.setOnClickListener(null);
		}else{
			if (Bimp.tempSelectBitmap.size()>0) {
				coach_pic_upload.setTextColor(getResources().getColor(R.color.TextColorWhite));
				coach_pic_upload.setOnClickListener(CoachPicIntroduceActivity.this);
			}
			coach_pic_select.setTextColor(getResources().getColor(R.color.TextColorWhite));
			coach_pic_select.setOnClickListener(this);
		}
	}
	
   
    
	/*
	 * 阿里云上的图片,参照imagePath
	 */
	private void deletePic() {
		ArrayList<String> deletedIds = new ArrayList<>();
		final ArrayList<String> deletedKeys = new ArrayList<>();
		
		// The list is walked from the end so that removing an item never shifts the indices that
		// are still to be visited.
		for (int i = ImageItemList.size(); i > 0; i--) {
			ImageItem imageitem = ImageItemList.get(i-1);
			if (imageitem.isSelected()) {
				// Local picks are dropped at once with no request. onRestart stored them reversed
				// at the front, so grid index i-1 matches pick index size-i: with picks A, B, C
				// the grid holds C, B, A, and removing A at grid index 2 removes pick 3-3=0.
				if(!imageitem.isUploaded){
					ImageItemList.remove(i-1);
					int size = Bimp.tempSelectBitmap.size();
					Bimp.tempSelectBitmap.remove(size-i);
				}else{
					String relatedId = imageitem.getImageId();
					deletedIds.add(relatedId);
					String path = imageitem.getImagePath();
					// The object key is the image URL minus the host prefix that initUploaedPics
					// added, which equals the stored file path.
					String deleteKey = path.substring("http://images.storage.example/".length(),path.length());//阿里云要删除的key
					deletedKeys.add(deleteKey);
				}
			}
			
		}
		
		// If only local picks were selected, the grid is refreshed locally and no request is sent.
		if (deletedIds.size()==0) {
			setDeleteState();
			showInfo(ImageItemList);
		}else{
			
			String[] FileIds = new String[deletedIds.size()];
			deletedIds.toArray(FileIds);//要删除的文件id
			
			JSONObject js = new JSONObject();
			JSONObject qpDeleteParam = new JSONObject();
		      try {
		        js.put("visitSession", PreferencesUtil.getUserSession());
		        // Gson serialises the ID array into JSON array text, which is then parsed into a
		        // JSONArray for the request body.
		        qpDeleteParam.put("FileIds", new JSONArray(gson.toJson(FileIds)));
		        qpDeleteParam.put("relateId", PreferencesUtil.getUserId());
		        
		        js.put("qpDeleteParam", qpDeleteParam);
		      } catch (JSONException e) {
		        e.printStackTrace();
		      }
		      
		      VolleyJsonObject vj = new VolleyJsonObject(FileRecord_DeleteFiles_url, js);
	        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
	          @Override
	          public void getJsonObject(String json) {
	            final FileRecord_DeleteFilesRoot root = gson.fromJson(json, FileRecord_DeleteFilesRoot.class);
	            final int result = ServerResultValidate.resultValid(root);
	            ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
	              @Override
	              public void run(int resultType) {
	                // On success the selected items still in the list, which by now are only
	                // uploaded ones, are removed and their objects deleted from the bucket.
	                if (result == 1) {
	                    for (int i = ImageItemList.size(); i > 0; i--) {
	                        if (ImageItemList.get(i-1).isSelected()) {
	                            ImageItemList.remove(i-1);
	                        }
	                    }
	                    deleleAliyunPic(deletedKeys);//阿里云上删除
	                }//身份切换
	                else if (result == 3) {
	                	ToolToast.showShort(root.getPromptText());
	                }
	                // This runs for every outcome, clearing any remaining selections and
	                // redrawing.
	                setDeleteState();
	                showInfo(ImageItemList);
	              }
	            });
	          }
	        });
		}
	}
    private void deleleAliyunPic(final ArrayList<String> keys){
    	// An atomic counter is used because the delete callbacks may run on different threads; the
    	// success toast appears only when every key has been deleted.
    	final AtomicInteger deleted = new AtomicInteger(0);
    	for (int i = 0; i < keys.size(); i++) {
    		DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, keys.get(i));
    		
    		oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
    		    @Override
    		    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
    		        Log.d("asyncCopyAndDelObject", "success!");
    		        if (deleted.incrementAndGet()==keys.size()) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToolToast.showShort(context, "删除成功");
							}
						});
					}
    		    }
    		    @Override
    		    public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
    	
    }
    
     /**
     * 图片上传成功之后通知后台添加文件记录
     */
	protected void file_record_add(final String objectKey) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				FileRecord f = new FileRecord();
				f.setPath(objectKey);
				// Type 3 matches the filter used by getData, so the new record shows up on the
				// next reload.
				f.setType(3);
				
				JSONObject QP_FileRecord_Add = new JSONObject();
				try {
					QP_FileRecord_Add.put("FileRecord", new JSONObject(gson.toJson(f)));
					QP_FileRecord_Add.put("RelateId", PreferencesUtil.getUserId());
					
					jsonObject.put("visitSession", PreferencesUtil.getUserSession());
					jsonObject.put("addRequest", QP_FileRecord_Add);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyJsonObject js = new VolleyJsonObject(FileRecord_Add_url, jsonObject);
				js.initInterface(new VolleyJsonObject.JObjectInterface() {

					@Override
					public void getJsonObject(String json) {
						final FileRecord_AddRoot root = gson.fromJson(json,FileRecord_AddRoot.class);
						int result = ServerResultValidate.resultValid(root);
						ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int result) {
								if (result == 1) {
									
									// Once records written plus failed transfers equal the pick
									// count, the counters reset, the thumbnails are deleted while
									// tempSelectBitmap still lists them, the picks are cleared and
									// the grid reloads.
									fileSetOK = fileSetOK+1;
									if (fileSetOK+unUploadedCounts == Bimp.tempSelectBitmap.size()) {
										UploadedCounts = 0;
										unUploadedCounts = 0;
										fileSetOK = 0;
										deleteThumbnailPics();//删除缩略图
										Bimp.tempSelectBitmap.clear();
										getData();
									}
									
								}else if (result == 3) {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
					}
				});
				
			}
		});
	}
    
	
    /**
     * Must run before tempSelectBitmap is cleared, because it reads thumbnail paths from that
     * list.
     */
    private void deleteThumbnailPics() {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			ImageItem imageitem = Bimp.tempSelectBitmap.get(i);
			deleteBitmap(imageitem.getThumbnailPath());
		}
	}
    
    public static void deleteBitmap(String path)
	{
	
		// Empty or null paths and files that do not exist are skipped; the result of the delete
		// call is ignored.
		if(!TextUtils.isEmpty(path))
		{
			java.io.File f = new java.io.File(path);
			if(f.exists())
				f.delete();
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			// The hardware back key does the same cleanup as the back button.
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				Bimp.tempSelectBitmap.clear();
				clearData();
				finish();
			}
		// Returns false for every key, including back, so no key is reported as handled here.
		return false;
		
	}


}
