/*
 * Lets a coach or member change the real-name field of their own profile and save it on the
 * server. onCreate takes the profile object and the current name from the launching intent, and
 * init attaches the back and save buttons to onClick. On save the text is checked, then written
 * into the Coach or the Associator object according to the stored role. That object is wrapped
 * with the session into JSON and posted to the matching endpoint. A validated, successful reply
 * sends the updated object back to the caller under ModifyNameOk and closes the screen.
 */
package com.syvavel.landclub.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loginbean.Associator;
import com.syvavel.landclub.personalbean.AssociatorModifyRoot;
import com.syvavel.landclub.personalbean.Coach_EditRoot;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NameActivity extends Activity implements View.OnClickListener {
    private Coach coach;
    private Associator associator;
    /**
     * Both URLs are built once per activity instance from the base URL in PreferencesUtil, so a
     * changed base URL applies only to screens opened afterwards.
     */
    String Coach_Edit_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_Edit";
    String AssociatorModify_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorModify";
    Gson gson = new Gson();
    TextView modifyNick_back, modifyNick_save;
    EditText modifyNick_name;
    Context context = NameActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_name);
        // The weak reference lets the application track this screen without that registration by
        // itself keeping a finished activity in memory.
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(NameActivity.this));
        Intent intent = getIntent();
        modifyNick_name = (EditText) this.findViewById(R.id.modify_name);
        // getExtras() is dereferenced here, so the launching intent must carry an extras bundle. A
        // missing key just leaves that field null, and only the object matching the current role
        // is used on save.
        coach = (Coach) intent.getExtras().get("coach");
        associator = (Associator) intent.getExtras().get("associator");
        if (intent != null) {
            String s = intent.getStringExtra("name");
            if (s != null) {
                modifyNick_name.setText(s);
            }
        }
        init();
    }

    private void init() {
        modifyNick_back = (TextView) findViewById(R.id.modifyNick_back);
        modifyNick_back.setOnClickListener(this);
        modifyNick_save = (TextView) findViewById(R.id.modifyNick_save);
        modifyNick_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyNick_back:
                finish();
                break;
            case R.id.modifyNick_save:
                // Empty text is rejected before length is checked. Length counts UTF-16 units, so
                // 张三 has length 2 and passes, while an 11-character entry is refused with a toast
                // and no request is made.
                String nn = modifyNick_name.getText().toString();
                if (TextUtils.isEmpty(nn)) {
                    ToolToast.showShort("请填写真实姓名！");
                } else if (nn.length() > 10) {
                    ToolToast.showShort("昵称不能大于10个字!");
                } else {
                    JSONObject js = new JSONObject();
                    // The coach role is tested first, so it takes precedence over isValidUser. If
                    // neither check passes, the click has no effect.
                    if (PreferencesUtil.isCoachRole()) {
                        // The coach object is changed before the request is sent, so the same
                        // instance, already holding the new name, is what goes back to the caller
                        // on success.
                        coach.setName(modifyNick_name.getText().toString());
                        try {
                            js.put("session", PreferencesUtil.getUserSession());
                            // The Gson output is parsed back into a JSONObject so the profile
                            // nests as an object rather than as a quoted string. A JSONException
                            // is only printed, and the request is still sent with whatever keys
                            // were already put.
                            js.put("coach", new JSONObject(gson.toJson(coach)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VolleyJsonObject vj = new VolleyJsonObject(Coach_Edit_url, js);
                        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

                            @Override
                            public void getJsonObject(String result) {
                                Coach_EditRoot root = gson.fromJson(result, Coach_EditRoot.class);
                                // resultValid turns the parsed reply into an int code, which
                                // identityVerification passes to run. Inside run, code 1 with
                                // IsSuccess returns the result, code 3 shows the server's
                                // PromptText, and any other code does nothing.
                                final int loginvalid = ServerResultValidate.resultValid(root);
                                ServerResultValidate.identityVerification(loginvalid, new ServerResultValidate.ResultRunnable() {

                                    @Override
                                    public void run(int loginvalid) {
                                        if (loginvalid == 1) {
                                            if (root.IsSuccess) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("coach", coach);
                                                intent.putExtras(bundle);
                                                setResult(ModifyNameOk, intent);
                                                finish();
                                            }
                                        } else if (loginvalid == 3) {
                                            ToolToast.showShort(root.PromptText);
                                        }
                                    }
                                });
                            }
                        });

                    } else if (PreferencesUtil.isValidUser()) {
                        associator.setName(modifyNick_name.getText().toString());
                        try {
                            js.put("session", PreferencesUtil.getUserSession());
                            // Members use the AssociatorModify endpoint, where the profile goes
                            // under "newAssociator" instead of "coach".
                            js.put("newAssociator", new JSONObject(gson.toJson(associator)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VolleyJsonObject vj = new VolleyJsonObject(AssociatorModify_url, js);
                        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

                            @Override
                            public void getJsonObject(String result) {
                                AssociatorModifyRoot root = gson.fromJson(result, AssociatorModifyRoot.class);
                                final int loginvalid = ServerResultValidate.resultValid(root);
                                ServerResultValidate.identityVerification(loginvalid, new ServerResultValidate.ResultRunnable() {

                                    @Override
                                    public void run(int loginvalid) {
                                        if (loginvalid == 1) {
                                            // If IsSuccess is false, the screen stays open with no
                                            // message, so the user can edit the name and save
                                            // again.
                                            if (root.IsSuccess) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("associator", associator);
                                                intent.putExtras(bundle);
                                                setResult(ModifyNameOk, intent);
                                                finish();
                                            }
                                        } else if (loginvalid == 3) {
                                            ToolToast.showShort(root.PromptText);
                                        }
                                    }
                                });

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is the result code callers compare in onActivityResult. NickNameActivity returns 5
     * instead, so the two codes differ.
     */
    public static int ModifyNameOk = 10;
}
