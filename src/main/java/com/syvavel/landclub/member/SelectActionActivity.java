/*
 * Lets the user choose which sport project templates belong to one Place in the current fitness
 * record, then saves the choice to the server. onCreate reads the Place from the intent. initMap
 * collects the template IDs already recorded for it, and getData fetches the full template list
 * and marks those IDs as selected. On confirm, the selection is sent through a chain of requests:
 * addPlace then updateRecord for a new place, updateRecord alone for an existing one, or
 * updateRecord followed by deletePlace when an existing place ends up with nothing selected. A
 * successful chain returns UpdateActiionOk to the caller and closes the screen.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlace;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate;
import com.syvavel.landclub.fitnessrecords.FitnessRecord_AddPlaceRoot;
import com.syvavel.landclub.fitnessrecords.FitnessRecord_DeletePlaceRoot;
import com.syvavel.landclub.fitnessrecords.FitnessRecord_SelectSportProjectTemplateByUserIdRoot;
import com.syvavel.landclub.fitnessrecords.FitnessRecord_UpdateSportProjectTemplateByPlaceRoot;
import com.syvavel.landclub.fitnessrecords.Place;
import com.syvavel.landclub.fitnessrecords.SportProjectTemplate;
import com.syvavel.utils.ActivityApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectActionActivity extends Activity implements View.OnClickListener {

	/**
	 * 选择动作
	 */

	ListView select_action_listview;

	/**
	 * Each service URL is built once, when the activity instance is created, from the base address
	 * held in PreferencesUtil.
	 */
	String FitnessRecord_SelectSportProjectTemplateByUserId_url = PreferencesUtil.getServiceUrl()+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_SelectSportProjectTemplateByUserId";

	String FitnessRecord_UpdateSportProjectTemplateByPlace_url = PreferencesUtil.getServiceUrl()+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_UpdateSportProjectTemplateByPlace";
	
	String FitnessRecord_AddPlace_url = PreferencesUtil.getServiceUrl()+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_AddPlace";
	
	String  FitnessRecord_DeletePlace_url = PreferencesUtil.getServiceUrl()+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_DeletePlace";
			
	
	/**
	 * The place being edited, taken from the "Place" extra; its ID goes into the list query and
	 * into every update request.
	 */
	Place p;

	Context context = this;

	Gson gson = new Gson();

	/**
	 * Template IDs already saved for this place, used only as a membership set. It stays null when
	 * the place has no entry in PublicWay.placeMap or that entry has no template list, and onClick
	 * then treats the place as new.
	 */
	Map<String, String> map;

	List<FitnessRecordPlaceTemplate> FitnessRecordPlaceTemplateList;

	/**
	 * Selection flag per list position, keyed 0..n-1 in the same order as
	 * SportProjectTemplateList. It is null until getData receives a non-empty list.
	 */
	Map<Integer,Boolean> SelectedMap;

	List<SportProjectTemplate> SportProjectTemplateList;

	/**
	 * Result code handed back to the caller after a successful update or delete.
	 */
	public static int UpdateActiionOk=5;
	
	/**
	 * Type flag for updateRecord: after the update succeeds, the place relation is also deleted.
	 */
	private static int DeletePlace=4;
	
	
	CommonAdapter<SportProjectTemplate> adapter;

	Intent intent;
	
	/**
	 * True only when the place has an ID but no saved entry in PublicWay.placeMap; an empty
	 * selection is then refused rather than treated as a delete.
	 */
	boolean isAddPlace;  
	
	/**
	 * ID of the saved place relation; deletePlace sends it.
	 */
	String fitnessRecordPlaceRelationID ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_action);
		ActivityApplication.getInstance().addActivity(this);
		intent = getIntent();
		// Views, preselection and loading run only when extras are present. initMap must run
		// before getData because the getData callback reads map to preselect rows.
		if (intent != null) {
			Bundle b=intent.getExtras();
			if (b!=null) {
				p = (Place) b.getSerializable("Place");
				init();
				initMap();
				getData();
			}
		}
	}

	private void init() {
		TextView select_action_back = (TextView) findViewById(R.id.select_action_back);
		select_action_back.setOnClickListener(this);
		TextView select_action_comfirm = (TextView) findViewById(R.id.select_action_comfirm);
		select_action_comfirm.setOnClickListener(this);

		select_action_listview = (ListView) findViewById(R.id.select_action_listview);
		select_action_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Unboxing relies on getData having put a flag for every position, so clicks only
				// work once the adapter holds rows.
				if (SelectedMap.get(position)) {
					SelectedMap.put(position, false);
				}else {
					SelectedMap.put(position, true);
				}
				// Redraws the rows so convert swaps the selected/unselected icon.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initMap() {
		//  如果添加的place 已经存在
		if ( p.getID()!=null) {    
		   FitnessRecordPlace	frp =PublicWay.placeMap.get(p.getID());
		    if (frp!=null) {   // 已经填写过数据  
		    	fitnessRecordPlaceRelationID = frp.getID();
		        Log.d("iddddddddddddddd", fitnessRecordPlaceRelationID);
			    FitnessRecordPlaceTemplateList= frp.getFitnessRecordPlaceTemplateList();
				if (FitnessRecordPlaceTemplateList!=null) {  
					map=new HashMap<String, String>();
					for (int j = 0; j < FitnessRecordPlaceTemplateList.size(); j++) {   
						FitnessRecordPlaceTemplate frpt=FitnessRecordPlaceTemplateList.get(j);
						// Key and value are the same ID; duplicate templates collapse into one
						// entry.
						map.put(frpt.getSportProjectTemplate().getID(), frpt.getSportProjectTemplate().getID());
						Log.d("aaaaaaaaaaaaassssssssss", map.size()+"");
					}
				}
			}else {     // 没有填写过数据   
			     isAddPlace=true;
			}     
		}
	}

	private void getData() {
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("userID", PublicWay.AppointmentID);
			js.put("placeID", p.getID());

		} catch (JSONException e) {

			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(
				FitnessRecord_SelectSportProjectTemplateByUserId_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(final String json) {
				final FitnessRecord_SelectSportProjectTemplateByUserIdRoot root = gson
						.fromJson(json, FitnessRecord_SelectSportProjectTemplateByUserIdRoot.class);
				// Only result types 1 (success) and 3 (show the server's prompt text) are acted
				// on; any other value does nothing here.
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							public void run(int resultType) {
								if (resultType == 1) {
                                    SportProjectTemplateList = root.getSportProjectTemplateList();
                                    // A null or empty list leaves SelectedMap null and no adapter
                                    // set, so confirming later shows the generic error message.
                                    if (SportProjectTemplateList!=null&&SportProjectTemplateList.size()>0) {
                                        SelectedMap = new LinkedHashMap<Integer, Boolean>();
                                        if (map!=null) {
                                        for (int i = 0; i < SportProjectTemplateList.size(); i++) {
                                            // Example: map holds {A}, and the server returns [B,
                                            // A, C]; SelectedMap becomes {0:false, 1:true,
                                            // 2:false}.
                                            if (map.get(SportProjectTemplateList.get(i).getID())!=null) {
                                                SelectedMap.put(i, true);
                                            }else {
                                                SelectedMap.put(i, false);
                                            }
                                        }
                                        } else {
                                            for (int i = 0; i < SportProjectTemplateList.size(); i++) {
                                                SelectedMap.put(i, false);
                                            }
                                        } showInfo();
                                    }

								} else if (resultType == 3) {

									ToolToast.showShort(root.getPromptText());
								}
							}
						});

			}
		});

	}

	private void showInfo() {
		// setAdapter is posted to the UI thread so it works on whichever thread delivers the
		// network callback.
		runOnUiThread(new Runnable() {

			public void run() {

				// The adapter is kept in a field so the item click listener can call
				// notifyDataSetChanged on it.
				select_action_listview
						.setAdapter(adapter = new CommonAdapter<SportProjectTemplate>(
								SelectActionActivity.this,
								SportProjectTemplateList, R.layout.selsect_action_item) {

							@Override
							public void convert(ViewHolder helper,
									SportProjectTemplate item, int position) {
								helper.setText(R.id.action_item_name,
										item.getSportName());
								helper.setText(R.id.action_item_remark, "");
								helper.setImageResource(R.id.action_item_image,
										SelectedMap.get(position) ? R.drawable.selected
												: R.drawable.unselected);
							}
						});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_action_back: 
			finish();
			break;
		case R.id.select_action_comfirm: 
		final List<SportProjectTemplate> _SportProjectTemplateList = new ArrayList<SportProjectTemplate>();
		     // SelectedMap is null when no list was loaded; that case falls through to the error
		     // toast.
		     if (SelectedMap!=null&&SelectedMap.size()!=0) {
				// Indexing 0..size-1 works because the keys are exactly the list positions that
				// getData filled.
				for (int i = 0; i < SelectedMap.size(); i++) {
					if (SelectedMap.get(i)) {
						_SportProjectTemplateList.add(SportProjectTemplateList.get(i));
					}
				}
		       // Example: an existing place with every row cleared goes to updateRecord with an
		       // empty list and DeletePlace, which then removes the place relation. A new place
		       // with nothing picked only shows the "choose at least one" toast.
		       if (_SportProjectTemplateList.size()==0) {
				if (isAddPlace) {  // 如果是添加新数据直接返回   
					ToolToast.showShort("请至少选择一个动作");
				}else {
				    updateRecord( _SportProjectTemplateList,DeletePlace);
				    
				}
		       } else {
					// A non-null map means the place already has saved templates, so only the
					// template list is updated. Otherwise the place is created first, and addPlace
					// chains the update.
					if (map!=null) {      //  如果执行了更新操作	 
						 updateRecord( _SportProjectTemplateList,0);
					}else {      // 如果是添加数据   
						addPlace(_SportProjectTemplateList);
					}
		       }
			} else {
				ToolToast.showShort(getString(R.string.error_message));
			}
		     	  
			break;
		default:
			break;
		}
	}
	
	/**
	 *   删除这个place 
	 */
	private void  deletePlace(){
		
		// Reached only from updateRecord's success path with type DeletePlace, so the template
		// list has already been emptied on the server.
		JSONObject js=new JSONObject(); 
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("fitnessRecordPlaceRelationID", fitnessRecordPlaceRelationID);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		VolleyJsonObject vj=new VolleyJsonObject(FitnessRecord_DeletePlace_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			
			@Override
			public void getJsonObject(final String json) {
				final FitnessRecord_DeletePlaceRoot root = gson
						.fromJson(json, FitnessRecord_DeletePlaceRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							
							@Override
							public void run(int resultType) {
								if (resultType==1) {   // 成功
									
							     	setResult(UpdateActiionOk);
							     	finish();
								}else if (resultType==3) {
									
									ToolToast.showShort(root.getPromptText());
								}
							}
						});
			}
		});
		
	}
	
	/**
	 * The request nests the Place and the shared PublicWay.fitnessRecord as a JSON object. It is
	 * serialised with Gson and reparsed so it is embedded as an object, not a string. On success,
	 * the selected templates are saved with updateRecord type 0.
	 */
	private  void addPlace(final List<SportProjectTemplate> _SportProjectTemplateList){
		JSONObject js =new JSONObject();
		FitnessRecordPlace f=new FitnessRecordPlace();
		f.setPlace(p);
		f.setFitnessRecord(PublicWay.fitnessRecord);
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("place", new  JSONObject(gson.toJson(f)));
		} catch (JSONException e) {

			// A JSON failure is only logged; the request is still sent with whatever fields were
			// added.
			e.printStackTrace();
		}
		VolleyJsonObject vj=new VolleyJsonObject(FitnessRecord_AddPlace_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			
			@Override
			public void getJsonObject(final String json) {
				final FitnessRecord_AddPlaceRoot root = gson
						.fromJson(json, FitnessRecord_AddPlaceRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							
							@Override
							public void run(int resultType) {
								if (resultType==1) {   // 成功
									
                                    updateRecord(_SportProjectTemplateList,0);
                                    
								}else if (resultType==3) {
									
									ToolToast.showShort(root.getPromptText());
								}
							}
						});
			}
		});
	}
	
	/**
	 * Sends the whole selected list for this place. type decides the follow-up on success:
	 * DeletePlace chains deletePlace, and any other value sets UpdateActiionOk and finishes.
	 */
	private void updateRecord(List<SportProjectTemplate> _SportProjectTemplateList,final int type){
		
		JSONObject js = new JSONObject();
		 
			try {  
				js.put("session", PreferencesUtil.getUserSession());
				js.put("appointmentId", PublicWay.AppointmentID);  
				js.put("placeId", p.getID());
				// The list goes through Gson and then into JSONArray so it nests as an array
				// rather than a quoted string.
				js.put("sportProjectTemplateList",  new JSONArray(gson.toJson(_SportProjectTemplateList)));
			} catch (JSONException e) {

				e.printStackTrace();
			}
		VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_UpdateSportProjectTemplateByPlace_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

				@Override
				public void getJsonObject(final String json) {
					final FitnessRecord_UpdateSportProjectTemplateByPlaceRoot root = gson
							.fromJson(
									json,
									FitnessRecord_UpdateSportProjectTemplateByPlaceRoot.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result,
							new ServerResultValidate.ResultRunnable() {
		                         
								@Override
								public void run(int resultType) {
									if (resultType == 1) {
			                             if (type==DeletePlace) {   // 删除place
											deletePlace();
										} else {   // 更新成功
											setResult(UpdateActiionOk);
											finish();
										}
									} else if (resultType == 3) {
										ToolToast.showShort(root.getPromptText());
									}
								}
							});
				}
			});
	}
}
