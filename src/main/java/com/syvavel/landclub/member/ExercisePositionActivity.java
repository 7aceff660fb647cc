/*
 * Lists the exercise places fetched from the server and lets the user pick one to open the action
 * picker. onCreate runs init, which wires the list and creates an empty placeList, and then
 * getData, which posts the session to the place-select endpoint. On success the returned places
 * are copied into placeList and showInfo attaches an adapter showing each name. Tapping a place
 * starts SelectActionActivity for a result. When that screen reports an update, this one passes
 * the same result code back to its own caller.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.courseBean.FitnessRecord_PlaceSelectRoot;
import com.syvavel.landclub.fitnessrecords.Place;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.ScrollListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisePositionActivity extends Activity implements
		View.OnClickListener {

	ScrollListView exercise_position_listview;
	/**
	 * An instance field, so it is built each time the activity is created, from the service URL
	 * configured at that moment.
	 */
	String FitnessRecord_PlaceSelect_url = PreferencesUtil.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_PlaceSelect";
	Gson gson = new Gson();
	List<Place> placeList;
	CommonAdapter<Place> adapter;
	Context context=this;
	/**
	 * This is the request code for the action picker; onActivityResult matches against the same
	 * field.
	 */
	public static int selectActionRequest=4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_position);
		MyApplication.getInstance().addActivity(new WeakReference<Activity>(this));
		init();
		getData();
		
	}

	private void init() {
		TextView position_back = (TextView) findViewById(R.id.position_back);
		position_back.setOnClickListener(this);
		exercise_position_listview = (ScrollListView) findViewById(R.id.exercise_position_listview);
		exercise_position_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The place is chosen by the id the adapter reports for the row, cast to int and
				// used as an index into placeList.
				int _position = (int) parent.getAdapter().getItemId(position);
				Intent intent = new Intent(context, SelectActionActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("Place", placeList.get(_position));
				intent.putExtras(b);
				startActivityForResult(intent,selectActionRequest);
			}
		});
		// init must run before getData, because getData clears and then fills this list.
		placeList = new ArrayList<Place>();
	}

	private void getData() {
		// Clearing first means a repeat call replaces the places instead of adding duplicates.
		placeList.clear();
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(
				FitnessRecord_PlaceSelect_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				FitnessRecord_PlaceSelectRoot root = gson.fromJson(json,
						FitnessRecord_PlaceSelectRoot.class);
				int result=ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					
					@Override
					public void run(int resultType) {
						// 1: 成功, 3: 失败
						if (resultType==1) {
							List<Place> _placeList = root.getPlaceList();
							// A null list, or an empty one, skips showInfo, so no adapter is set
							// and the list view stays blank.
							if (_placeList != null) {
								for (int i = 0; i < _placeList.size(); i++) {
									placeList.add(_placeList.get(i));
								}
								if (placeList.size() > 0) {
									showInfo();
								}
							}
						} else if (resultType==3) {
							// On failure the server's prompt text is shown and the list stays
							// empty.
							ToolToast.showShort(root.getPromptText());
						}
						
					}
				});
				
			}
		});
	}

	private void showInfo() {
		exercise_position_listview
				.setAdapter(adapter = new CommonAdapter<Place>(this, placeList,
						R.layout.exercise_position_item) {
					@Override
					public void convert(ViewHolder helper, Place item, int position) {
						helper.setText(R.id.exercise_pItem_name, item.getName());
					}
				});
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's update code is forwarded. This screen does not finish here, and any
		// other result leaves its own result unset.
		if (requestCode==selectActionRequest&&resultCode==SelectActionActivity.UpdateActiionOk) {
			setResult(SelectActionActivity.UpdateActiionOk);
		}
	}
}
