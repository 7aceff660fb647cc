/*
 * Shows one member's fitness record passed in the launching Intent: its memo, its weight split
 * into whole and fractional parts, a list of exercises flattened from the record's places and
 * templates, and a grid of photos fetched from the server. init reads the record and finishes at
 * once if it is missing. It then wires the views, builds ExerciseDetailList through getData and
 * hands it to the list adapter in showInfo. showImage starts the network request whose callback
 * fills the three URL lists. Tapping a thumbnail opens ImagePagerActivity at that index, and the
 * more-photos link, shown only past nine photos, opens AllPhotoActivity with every URL.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvavel.adapter.PhotoGridAdapter;
import com.syvavel.adapter.RecordDetailAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlace;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate;
import com.syvavel.landclub.fitnessrecords.RD_FitnessRecordSelect;
import com.syvavel.landclub.fitnessrecords.SportProjectSet;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.NoScrollGridView;
import com.syvavel.view.utils.ScrollListViewM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 会员动作记录详情页面
 */
public class RecordDetailActivity extends Activity {
	/**获取会员动作记录详情网址*/
	private static final String FitnessRecordUri  = PreferencesUtil.getServiceUrl()+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_Select";
	/**
	 * Built by getData, with one entry per non-null template of the record.
	 */
	List<ExerciseDetail>ExerciseDetailList;
	ScrollListViewM listview;
	NoScrollGridView record_detail_gridview;
	private PhotoGridAdapter gridAdapter;
	RecordDetailAdapter adapter;
	private TextView mTvMorePhoto,mTvRecordMemo,mTvWeightCount,mTvWeightKg;
	private Gson gson = new Gson();
	// 图片网址
	private ArrayList<String> urlList;
	/**
	 * Thumbnail URLs, sized to the grid column, for at most the first nine photos. urlList and
	 * yurlList both hold full-size URLs for every photo in response order.
	 */
	private ArrayList<String> samillUrlList;
	private ArrayList<String> yurlList;
	/**
	 * Screen size in pixels, read in onCreate. width sets the size part of each thumbnail URL.
	 */
	private int width,height;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_detail);
		// 添加Activity方便访问
		MyApplication.getInstance().addActivity(new WeakReference(this));
		WindowManager wm = getWindowManager();
	    width = wm.getDefaultDisplay().getWidth();
	    height = wm.getDefaultDisplay().getHeight();
		init();
	}
	//绑定控件
	private void init() {
		try {
			// Any failure reading the extra, such as missing extras or a wrong type, is swallowed
			// and leaves fitnessRecord null, so the check below finishes the activity.
			fitnessRecord = (FitnessRecord) getIntent().getExtras().get("data");
		} catch (Exception e) {
		}
		if (fitnessRecord==null) {
			finish();
			return;
		}
		TextView history_back = (TextView) findViewById(R.id.history_back);
		history_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RecordDetailActivity.this.finish();
			}
		});
		
		mTvMorePhoto=(TextView) findViewById(R.id.tvMorePhoto);
		mTvMorePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RecordDetailActivity.this,AllPhotoActivity.class);
				intent.putStringArrayListExtra("urls", urlList);
				startActivity(intent);
			}
		});
		
		mTvRecordMemo=(TextView) findViewById(R.id.tvRecordMemo);
		mTvRecordMemo.setText(fitnessRecord.getMemo());
		if (TextUtils.isEmpty(fitnessRecord.getMemo())) {
			mTvRecordMemo.setVisibility(View.GONE);
		}
		
		mTvWeightCount=(TextView) findViewById(R.id.tvWeightCount);
		mTvWeightKg=(TextView) findViewById(R.id.tvWeightKg);
		// The weight is turned into text and split at the dot. For "72.5" the count view shows
		// "72" and the unit view ".5kg", keeping one digit after the dot. A zero weight shows 暂无信息
		// (no information) in both views, and text with no dot leaves both views as the layout set
		// them.
		String weight = "" +fitnessRecord.getWeight();
		if (weight.indexOf(".") > -1) {
			if (fitnessRecord.getWeight() ==0) {
				mTvWeightCount.setText("暂无信息");
				mTvWeightKg.setText("暂无信息");
			}else {
				//整数位
				String intWeight=weight.substring(0, weight.indexOf("."));
				//小数位
				String kgWeight=weight.substring(weight.indexOf("."), weight.indexOf(".")+2);
				mTvWeightCount.setText(intWeight);
				mTvWeightKg.setText(kgWeight+"kg");
			}
			
		}
		
		listview = (ScrollListViewM) findViewById(R.id.record_detail_listview);
		record_detail_gridview = (NoScrollGridView) findViewById(R.id.record_detail_gridview);

		listview.setFocusable(false);
		record_detail_gridview.setFocusable(false);
		adapter = new RecordDetailAdapter(this);
		listview.setAdapter(adapter);
		
		samillUrlList = new ArrayList<String>();
		urlList=new ArrayList<String>();
		yurlList=new ArrayList<String>();
		//数据适配，图片gridview
		gridAdapter = new PhotoGridAdapter(this,samillUrlList);
		record_detail_gridview.setAdapter(gridAdapter);
		//图片点击事件 
		record_detail_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 预览图片 imageBrower是自定义的一个方法
						imageBrower(position,yurlList);
					}
				});
		// Exercises come from the record already in hand and show at once, while photos need a
		// separate server call.
		getData();
		showInfo();
		showImage();
		
	}
	
     // 重组获取的运动数据结果
	public void getData()
	{
		// Walks the places, then each place's templates, and makes one ExerciseDetail per non-null
		// template with the place name, sport name and memo. Null places, null template lists and
		// null templates are skipped.
		ExerciseDetailList=new  ArrayList<ExerciseDetail>();
		List<FitnessRecordPlace> fitList = fitnessRecord.getFitnessRecordPlaceList();
		if (fitList!=null&&fitList.size()>0) {
			for (FitnessRecordPlace fit : fitList) {
				if (fit!=null) {
					List<FitnessRecordPlaceTemplate> fitps = fit.getFitnessRecordPlaceTemplateList();
					if (fitps == null) {
						continue;
					}
					for (FitnessRecordPlaceTemplate fitp : fitps) {
						if (fitp!=null) {
							ExerciseDetail detail = new ExerciseDetail();
							detail.setPosition(fit.getPlace().getName());
							detail.setProject(fitp.getSportProjectTemplate().getSportName());
							detail.setRemark(fitp.getMemo());
							
							List<SportProjectSet> sportProjectSetList = fitp.getSportProjectSetList();
							if (sportProjectSetList!=null&&sportProjectSetList.size()>0) {
								for (SportProjectSet set : sportProjectSetList) {
									// Each set becomes one level line: unitValue1 and unit1, a
									// tab-star-tab separator, then unitValue2 and unit2. When
									// unit2 is 分钟 (minutes) the separator becomes a tab and 休息
									// (rest), so 3, 组, 2, 分钟 gives "3组\t休息2分钟".
									String tmp ="\t*\t";
									if (set.getUnit2().equals("分钟")) {
										 tmp ="\t休息";
									}
									detail.getLevels().add(set.getUnitValue1()+set.getUnit1()+tmp+set.getUnitValue2()+set.getUnit2());
								}
							}
							ExerciseDetailList.add(detail);
						}
					}
				}
			}
		}
		
	}
	//运动数据显示
	private void showInfo()
	{
		// Hands the adapter the whole list built by getData.
		adapter.addItem(ExerciseDetailList);
		adapter.notifyDataSetChanged();
	}
	//图片显示
	private void showImage(){
		requestAppointmentFitnessRecord(fitnessRecord.getID());
	}
	
	/**
	 * 会员动作记录请求参数
	 * @param appointmentId 健身记录ID
	 * @return
	 */
	private JSONObject createSelectByAppointmentFitnessRecord(
			String appointmentId) {

		// Request body for FitnessRecord_Select holds the record ID and the stored user session. A
		// JSONException is only printed, and the partly filled object is still returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fitnessRecordID", appointmentId);
			jsonObject.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**调用接口获取图片*/
	public void requestAppointmentFitnessRecord(String appointmentId) {
		// Posts the request. The callback parses the reply into RD_FitnessRecordSelect and lets
		// ServerResultValidate classify it before any view is touched.
		VolleyJsonObject request = new VolleyJsonObject(FitnessRecordUri,
				createSelectByAppointmentFitnessRecord(appointmentId));
		request.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String ob) {
				final RD_FitnessRecordSelect obj = gson.fromJson(ob, RD_FitnessRecordSelect.class);
				int result = ServerResultValidate.resultValid(obj);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int result) {
						// 当result为1时代表返回结果为正确的，可以进行你该干的事情了
						if (result == 1) {
							if (obj!=null) {
								if (obj.getFitnessRecord()!=null) {
									List<FileRecord> photos = obj.getFitnessRecord().getFitnessRecordPhotoList();
									if (photos!=null&&photos.size()>0) {
										// Layout depends on the total photo count. One photo gets
										// one column at full width, two to four get two columns at
										// width/2, and five or more get three columns at width/3.
										// With width 1080 and three photos, each thumbnail URL
										// carries 540w_540h. Only the first nine get thumbnails,
										// but every photo goes into both full-size lists.
										for (int i = 0; i < photos.size(); i++) {
											FileRecord file= photos.get(i);
											if (i<9) {
												String imghw="";
												if (photos.size()==1) {
													record_detail_gridview.setNumColumns(1);
													 imghw="@1l_1e_1pr_"+width+"w_"+width+"h_1c_.jpg";
												}else{
													
													 if (photos.size()<5) {
														record_detail_gridview.setNumColumns(2);
														 imghw="@1l_1e_1pr_"+width/2 +"w_"+width/2+"h_1c_.jpg";
													}else{
														record_detail_gridview.setNumColumns(3);
														 imghw="@1l_1e_1pr_"+width/3 +"w_"+width/3+"h_1c_.jpg";
													}
												}
												 samillUrlList.add("http://images.example/"+file.getPath()+imghw);
											}
											 urlList.add("http://images.example/"+file.getPath());
											 yurlList.add("http://images.example/"+file.getPath());
										}
										gridAdapter.notifyDataSetChanged();
										// The grid stops at nine thumbnails, so the more-photos
										// link appears only when there are extra photos to see.
										if (photos.size()>9) {
											mTvMorePhoto.setVisibility(View.VISIBLE);
										}
										
									}
								}
					
							}
						} else if (result == 3) {
							// Result 3 shows the server's PromptText to the user.
							Toast.makeText(RecordDetailActivity.this,obj.PromptText,Toast.LENGTH_LONG).show();
						}
					}

				});
			}

		});
	}
	/**
	 * 打开图片查看器，指定索引
	 * 
	 * @param position
	 * @param urls
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		// Opens the image pager at the tapped index over the given URL list.
		Intent intent = new Intent(RecordDetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	/**
	 * Set only in init from the Intent extra. The methods called after it rely on it being
	 * non-null, because init finishes first otherwise.
	 */
	private FitnessRecord fitnessRecord;
	
}
