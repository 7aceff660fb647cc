/*
 * Edits a coach's strong points. It takes a serialized Coach and the current text from the
 * starting intent, then posts the session and the updated coach to the Coach_Edit service when
 * Save is tapped. After a successful response it copies the server's stored value back into the
 * coach and returns the coach under "coach" with result code ModifyStrongPointsOk, then finishes.
 * Back simply finishes, with no result set.
 */
package com.syvavel.landclub.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.R;
import com.syvavel.landclub.personalbean.Coach_EditRoot;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachStrongPointsActivity extends Activity implements View.OnClickListener {

	/**
	 * The caller compares the result code against this value, 6, rather than RESULT_OK.
	 */
	public static int ModifyStrongPointsOk = 6;// 修改成功的结果码
	EditText StrongPoints;
    TextView strongPoints_back, strongPoints_save;
    private Coach coach;
    String Coach_Edit_url = PreferencesUtil.getServiceUrl()
            + "CoachMobile/CoachMobileService.svc/Coach_Edit";
    Gson gson = new Gson();
    Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_strongpoint);
        // Registers a weak reference to this activity with the application's activity list.
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(this));

        Intent intent = getIntent();
        // The starting intent must carry a serializable Coach under "coach"; the save handler
        // mutates and returns this object.
        coach = (Coach) intent.getExtras().get("coach");

		StrongPoints = (EditText) findViewById(R.id.strongPoints_content);
        if(intent != null) {
            String sPoints = intent.getStringExtra("StrongPoints");
            // A missing or empty "StrongPoints" extra leaves the field at its layout default.
            if (sPoints != null && !sPoints.equals("")){
                StrongPoints.setText(sPoints);
            }
        }
        init();
    }

    private void init() {
        strongPoints_back = (TextView) findViewById(R.id.strongPoints_back);
        strongPoints_back.setOnClickListener(this);
        strongPoints_save = (TextView) findViewById(R.id.strongPoints_save);
        strongPoints_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.strongPoints_back:
                finish();
                break;
            case R.id.strongPoints_save:
                // Only an exactly empty string is rejected; whitespace-only input is sent.
                if(StrongPoints.getText().toString().equals("")){
                    ToolToast.showShort("不能为空");
                    return;
                }
                JSONObject js = new JSONObject();
                // The coach is updated locally before sending, so the request carries the edited
                // value.
                coach.setStrongPoints(StrongPoints.getText().toString());
                try {
                    js.put("session", PreferencesUtil.getUserSession());
                    // The coach is serialized with Gson and re-parsed, so it is nested as a JSON
                    // object rather than as a quoted string.
                    js.put("coach", new JSONObject(gson.toJson(coach)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyJsonObject vj = new VolleyJsonObject(
                        Coach_Edit_url, js);
                vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                    @Override
                    public void getJsonObject(String json) {
                        final Coach_EditRoot root = gson.fromJson(
                                json, Coach_EditRoot.class);
                        int resultType = ServerResultValidate
                                .resultValid(root);
                        ServerResultValidate.identityVerification(
                                resultType,
                                new ServerResultValidate.ResultRunnable() {
                                    @Override
                                    public void run(int resultType) {
                                        // Type 1 with IsSuccess true is the only path that returns
                                        // a result; type 3 shows the server's prompt, and other
                                        // cases leave the screen open.
                                        if (resultType == 1) {
                                            if (root.IsSuccess) {
                                                // Takes the value the server stored, so the returned
                                                // coach matches the server rather than the local
                                                // text.
                                                coach.setStrongPoints(root.getCoach().getStrongPoints());
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("coach", coach);
                                                intent.putExtras(bundle);
                                                setResult(ModifyStrongPointsOk, intent);
                                                finish();
                                            }
                                        } else if (resultType == 3) {
                                            ToolToast.showShort(root.PromptText);
                                        }
                                    }
                                });
                    }
                });
                break;
        }
    }
}
