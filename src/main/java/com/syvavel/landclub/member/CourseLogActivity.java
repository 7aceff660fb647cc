/*
 * Edits the memo of a fitness record passed in the intent under "fr" and saves it to the server.
 * onCreate registers the activity with the application, reads the record, then init puts its
 * current memo into the text box. Pressing save copies the text into the record, posts the session
 * and the record to the edit endpoint, and then reads the reply. On success it reports the new
 * text through the static logCallback and closes, so setInitInteface must be called before a save
 * succeeds.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.member.bean.FitnessRecord_EditRoot;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLogActivity extends Activity implements View.OnClickListener {
	EditText courseLog;
	/**
	 * Being static final, this is built once when the class loads, from whatever service URL is
	 * configured at that moment.
	 */
	private static final String FitnessRecord_Edit_url = PreferencesUtil
			.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_Edit";
	FitnessRecord fr;
	Gson gson = new Gson();
	/**
	 * Static, so it outlives any one screen and holds whichever listener was set last.
	 */
	public static callBack logCallback;

	public static void setInitInteface(callBack _callBack) {
		logCallback = _callBack;
	}

	public interface callBack {
		public void setLog(String log);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_log);
		MyApplication.getInstance().addActivity(new WeakReference<Activity>(this));
		if (getIntent() != null && getIntent().getExtras() != null) {
			fr=(FitnessRecord) getIntent().getExtras().getSerializable("fr");
		}
		init();
	}

	private void init() {
		TextView corse_log_back = (TextView) findViewById(R.id.corse_log_back);
		corse_log_back.setOnClickListener(this);
		TextView corse_log_save = (TextView) findViewById(R.id.corse_log_save);
		corse_log_save.setOnClickListener(this);
		courseLog = (EditText) findViewById(R.id.courseLog);
		// With no record or no memo, the box is left empty.
		if (fr!=null&&fr.getMemo()!=null) {
			courseLog.setText(fr.getMemo());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.corse_log_back:
			this.finish();
			break;
		case R.id.corse_log_save:
			String s=courseLog.getText().toString();
			// Save needs a record from the intent. The record object is changed before the request
			// is sent, so fr keeps the new memo even if the server rejects it.
			fr.setMemo(s);
			JSONObject js = new JSONObject();
			try {
				js.put("session", PreferencesUtil.getUserSession());
				// Gson turns the record into a string, which is parsed back into a JSONObject so
				// it nests as an object rather than as a quoted string.
				js.put("record", new JSONObject(gson.toJson(fr)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(
					FitnessRecord_Edit_url, js);
			  vj.initInterface(new VolleyJsonObject.JObjectInterface() {						
				@Override
				public void getJsonObject(String json) {
					FitnessRecord_EditRoot root=gson.fromJson(json, FitnessRecord_EditRoot.class);
					// resultValid reduces the parsed reply to a code, and identityVerification
					// turns that code into the result type passed to run; types other than 1 and 3
					// do nothing here.
					int result=ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
						
						@Override
						public void run(int resultType) {
							// 1: 成功, 3: 失败
							if (resultType==1) {
								ToolToast.showLong(CourseLogActivity.this,CourseLogActivity.this.getString(R.string.remarkOk));
								// s is the text captured when save was clicked, passed back so the
								// caller can show the memo without reloading.
								logCallback.setLog(s);
								finish();
							} else if (resultType==3) {
								ToolToast.showLong(CourseLogActivity.this,root.getPromptText());
							}
							
						}
					});
											
				}
			});

		}
	}
}
