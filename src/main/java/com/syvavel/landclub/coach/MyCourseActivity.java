/*
 * Shows the user's courses in a pull-to-refresh list loaded from the open-course select service,
 * and opens AddCourseActivity to add or edit a course. init wires the views and loads with an
 * empty lastTime. Scrolling to the end calls getData with the last course's create time to append
 * more. Each response adds to the shared CourseList, which showInfo binds through one adapter that
 * is created once and only notified after that. Coming back from AddCourseActivity reloads from
 * scratch after a one-second delay, whatever the request or result code.
 */
package com.syvavel.landclub.coach;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.Course;
import com.syvavel.landclub.courseBean.CourseImage;
import com.syvavel.landclub.courseBean.OpenCourseSelectRoot;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.ScrollListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseActivity extends BaseActivity implements View.OnClickListener, ScrollListView.IReflashListener {
	ScrollListView my_course_listview;
	TextView my_course_back;
	CommonAdapter<Course> adapter;
	List<Course> CourseList;
	/**
	 * Built once, when the activity is created, from the stored service base URL.
	 */
	String OpenCourseSelect_url = PreferencesUtil.getServiceUrl()+"OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseSelect";
	LinearLayout course_addView;
	ImageView imageAddBtn;
	TextView textAddBtn;
	private ProgressDialog progressDialog;
	Context context = this;
	Gson gson = new Gson();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_course);
		MyApplication.getInstance().addActivity(new WeakReference<>(this));
		init();
	}



	/****
	 * 初始化控件
	 */
	private void init() {
		progressDialog = ToolAlert.getLoading(this);
		CourseList = new ArrayList<>();
		my_course_back = (TextView) findViewById(R.id.my_course_back);
		my_course_back.setOnClickListener(this);
		course_addView=(LinearLayout) findViewById(R.id.course_addView);
		TextView my_course_addCourse = (TextView) findViewById(R.id.my_course_addCourse);
		my_course_addCourse.setOnClickListener(this);
		my_course_listview = (ScrollListView) findViewById(R.id.my_course_listview);
		// The list view is its own scroll listener, and it reports pull-down and load-more to this
		// activity through setInterface.
		my_course_listview.setOnScrollListener(my_course_listview);
		my_course_listview.setInterface(this);
		// An empty string asks for a full reload. It must not be null, because the callback calls
		// time.equals on it.
		getData("");
		itemClick();
	}

	/****
	 * 获取数据
	 * @param time 为空时重新加载列表，否则传入最后一条的创建时间加载更多
     */
	private void getData(final String time) {
		// The request body has the shape {"session": ..., "queryParameter": {"lastTime": time}}. A
		// JSONException is only printed, and the request is still sent.
		JSONObject js = new JSONObject();
		JSONObject _js = new JSONObject();
		try {
			_js.put("lastTime",time);
			js.put("session", PreferencesUtil.getUserSession());
			js.put("queryParameter", _js);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(OpenCourseSelect_url, js);

		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final OpenCourseSelectRoot root =  gson.fromJson(json,
						OpenCourseSelectRoot.class);
				// resultValid turns the parsed response into an int code, and the callback below
				// receives a code through identityVerification.
				int	resultType = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (progressDialog!= null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						// 1 is handled as success and 3 shows the server's prompt. Any other value
						// only closes the loading dialog.
						if (resultType == 1){
							List<Course> _CourseList = root	.getCourseList();
							//判断数据是否为空
							if(_CourseList != null && _CourseList.size()>0){
								// The old items are cleared only when a reload returns courses, so
								// an empty or failed reload leaves CourseList unchanged.
								if(time.equals("")){
									CourseList.clear();
								}
								//遍历集合拿到图片地址
								for(int i = 0;i<_CourseList.size();i++){
									// Rewrites the first image's path in place into a full image
									// URL with a size suffix before the course is copied into
									// CourseList; a null path is left alone and later shows the
									// placeholder.
									if(_CourseList.get(i).getCourseImageList() != null && !_CourseList.get(i).getCourseImageList().isEmpty()){
										String path = ((CourseImage) _CourseList.get(i).getCourseImageList().get(0)).getPath();
										if(path != null){
											((CourseImage) _CourseList.get(i).getCourseImageList().get(0)).setPath("http://image-storage.example/"+path+"@100h_100W_0e");
										}
									}
									CourseList.add(_CourseList.get(i));
								}
								if(CourseList.size()>0){
									showInfo();
								}
							}else{
								// An empty first page swaps the list for the add-course
								// placeholder and wires its two buttons. An empty load-more page
								// changes nothing.
								if(TextUtils.isEmpty(time)){
									course_addView.setVisibility(View.VISIBLE);
									my_course_listview.setVisibility(View.GONE);
									//点击加号添加课程
									textAddBtn = (TextView) findViewById(R.id.textAddBtn);
									textAddBtn.setOnClickListener(MyCourseActivity.this);
									imageAddBtn = (ImageView) findViewById(R.id.imageAddBtn);
									imageAddBtn.setOnClickListener(MyCourseActivity.this);
								}
							}

						}else if(resultType == 3){
							ToolToast.showShort(root.PromptText);
						}



					}
				});

			}
		});
	}

	/****
	 * item的点击事件
     */
	private void itemClick() {
		my_course_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// CourseList is indexed by the adapter's item ID, not by the raw position.
				int _position = (int) parent.getAdapter().getItemId(position);
				Intent intent = new Intent(context, AddCourseActivity.class);
				int state = CourseList.get(_position).getState();
				intent.putExtra("state", state);
				intent.putExtra("isModify",true);
				Bundle b = new Bundle();
				b.putSerializable("course",CourseList.get(_position));
				intent.putExtras(b);
				// Request code 2 marks an edit and 0 marks an add, but onActivityResult ignores
				// both codes and always reloads.
				startActivityForResult(intent, 2);
			}
		});
	}

	/****
	 * 显示数据信息
     */
	private void showInfo() {
		course_addView.setVisibility(View.GONE);
		my_course_listview.setVisibility(View.VISIBLE);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			my_course_listview.setAdapter(adapter = new CommonAdapter<Course>(this, CourseList, R.layout.my_course_item) {

				@Override
				public void convert(ViewHolder helper, Course item, int position) {

                    // The placeholder image is shown when the image list is null or empty, or when
                    // the first image has no path.
                    if (item.getCourseImageList() != null && !item.getCourseImageList().isEmpty() &&
                            ((CourseImage) item.getCourseImageList().get(0)).getPath() != null) {

                        helper.setImageByUrl(R.id.my_course_img, ((CourseImage) item.getCourseImageList().get(0)).getPath());
                    }else{
                        helper.setImageResource(R.id.my_course_img,R.drawable.pictures_no);
                    }
					helper.setText(R.id.my_course_goal, item.getName() != null ? item.getName() : "");
					helper.setText(R.id.my_course_state, getState(item.getState()));
					// For example, a lower limit of 2 and an upper limit of 6 show as "2~6人".
					helper.setText(R.id.my_course_pNum, item.getLowerLimit() + "~" + item.getUperLimit() + "人");
					helper.setText(R.id.my_course_duration, item.getDurationTime() + "分钟/次");
					helper.setText(R.id.my_course_price, item.getPrice() + "元/人");

				}
			});
		}
	}

	/****
	 * 根据记录状态获取状态
     */
	protected String getState(int type) {
		// Codes 1 to 4 map to status labels; any other code gives an empty string.
		String state = "";
		switch (type) {
		case 1:
			state = "待提交";
			break;
		case 2:
			state = "待审核";
			break;
		case 3:
			state = "已取消";
			break;
		case 4:
			state = "审核成功";
			break;

		}
		return state;
	}
	@Override
	public void onClick(View v) {
		// The header add button and both placeholder buttons open the same add screen with request
		// code 0.
		switch (v.getId()) {
		case R.id.my_course_back:
			this.finish();
			break;
		//添加课程
		case R.id.my_course_addCourse:
			startActivityForResult(new Intent(this, AddCourseActivity.class),0);
			break;
			//点击加号添课程
		case  R.id.imageAddBtn:
			startActivityForResult(new Intent(this,AddCourseActivity.class),0);
			break;
		case  R.id.textAddBtn:
			startActivityForResult(new Intent(this,AddCourseActivity.class),0);
			break;
		default:
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new loading dialog replaces the old reference before the refresh, so the response
		// callback dismisses this one.
		progressDialog = ToolAlert.getLoading(this);
		//刷新列表
		onReflash();
	}



	@Override
	public void onReflash() {
		// Waits one second before reloading. reflashComplete is called as soon as getData returns,
		// without waiting for the response callback.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getData("");
				my_course_listview.reflashComplete(); 
			}
		}, 1000);
	}



	@Override
	public void onReflashMore() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Load-more runs only when courses are already loaded. reflashComplete is
				// called either way.
				if(CourseList != null && !CourseList.isEmpty()){
				// The last item's create time is sent as lastTime, so the server continues the
				// list from that item.
				String time = CourseList.get(CourseList.size()-1).getCreateTime();
				getData(time);
				}
				my_course_listview.reflashComplete();
			}
		}, 1000);
	
		
	}
}
