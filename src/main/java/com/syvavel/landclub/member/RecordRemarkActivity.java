/*
 * Lets the user edit the memo of one sport project template relation and save it to the server.
 * onCreate reads the relation ID and current memo from the Intent, init puts the memo in an
 * editable field, and Save posts the session, ID and edited text. When the server accepts the
 * change, the activity returns the server's copy of the memo under the extra "remark" with result
 * code modifyRemarkOk and closes. A result of 3 only shows the server's prompt.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/** 会员运动项目备注
 */
public class RecordRemarkActivity extends Activity implements View.OnClickListener{
	/**修改备注*/
	String FitnessRecord_EditSportProjectTemplateRelation_url = PreferencesUtil.getServiceUrl()+"FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_EditSportProjectTemplateRelation";
	/**备注编辑框*/
	EditText remark_remark;
	/**
	 * Both come from the Intent extras "id" and "memo". A null memo leaves the field empty.
	 */
	String sportProjectTemplateRelationID,memo;
	Gson gson=new Gson();
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_remark);
		// 添加Activity到堆栈
		MyApplication.getInstance().addActivity(new WeakReference(this));
		if (getIntent()!=null) {
			sportProjectTemplateRelationID = getIntent().getStringExtra("id");
			memo = getIntent().getStringExtra("memo");
		}
		// Without an ID nothing can be saved, so the user is told and the activity finishes. init
		// still runs afterwards, because finish only schedules the close.
		if (sportProjectTemplateRelationID == null) {
			ToolToast.showShort("未获取有效数据");
			finish();
		}
		init();
	}
	//修改备注
	public static int modifyRemarkOk=4;
	private void init() {
		TextView remark_back = (TextView) findViewById(R.id.remark_back);
		remark_back.setOnClickListener(this);
		TextView remark_save = (TextView) findViewById(R.id.remark_save);
		remark_save.setOnClickListener(this);
		remark_remark = (EditText) findViewById(R.id.remark_remark);
		remark_remark.setText(memo);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remark_back://返回
			this.finish();
			break;
		case R.id.remark_save://保存
			//修改备注
			//创建请求数据组
			JSONObject js = new JSONObject();
			try {
				js.put("session", PreferencesUtil.getUserSession());
				js.put("sportProjectTemplateRelationID", sportProjectTemplateRelationID);
				// Sends the field's current text, so an empty field sends an empty memo.
				js.put("memo", remark_remark.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_EditSportProjectTemplateRelation_url, js);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String ob) {
					final FitnessRecord_EditSportProjectTemplateRelationRoot root = gson.fromJson(ob, FitnessRecord_EditSportProjectTemplateRelationRoot.class);
					int result=ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int result) {
							if (result==1) {
								//返回修改后的备注
								String remark=root.getFitnessRecordPlaceTemplate().getMemo();
								Intent intent=new Intent();
								intent.putExtra("remark", remark);
								// Result code 4 differs from Activity.RESULT_OK, so the caller
								// must test for modifyRemarkOk to pick up the new remark.
								RecordRemarkActivity.this.setResult(modifyRemarkOk, intent);
								RecordRemarkActivity.this.finish();
							}else if (result==3) {
								//没有有效数据(已删除或本人)提示用户
								ToolToast.showShort(root.getPromptText());
							}
						}
					});
					
				}
				
			});
			break;
		}
	}
}
