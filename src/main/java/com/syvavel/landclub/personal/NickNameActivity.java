/*
 * Lets a coach or member change the nickname on their profile and save it on the server. The
 * launching intent supplies the profile object and the current nickname, and init connects the
 * back and save buttons to onClick. Saving checks the text, sets it on the Coach or the Associator
 * object according to the stored role, adds the session and posts the JSON to that role's
 * endpoint. After ServerResultValidate accepts a successful reply, the modified object is handed
 * back under ModifyNickNameOk and the activity finishes.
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

public class NickNameActivity extends Activity implements View.OnClickListener {
    private Coach coach;
    private Associator associator;
    String Coach_Edit_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_Edit";
    String AssociatorModify_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorModify";
    Gson gson = new Gson();
    TextView modifyNick_back, modifyNick_save;
    EditText modifyNick_name;
    Context context = NickNameActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        // Registering through a weak reference means this entry alone does not keep the activity
        // in memory once it has finished.
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(NickNameActivity.this));
        Intent intent = getIntent();
        // The text field here is modifyNick_name in the modify_nickname layout, and it must be
        // found before the extras are used to fill it.
        modifyNick_name = (EditText) this.findViewById(R.id.modifyNick_name);
        // Because getExtras() is dereferenced directly, the starting intent must include an extras
        // bundle. A coach or associator key that is absent simply yields null.
        coach = (Coach) intent.getExtras().get("coach");
        associator = (Associator) intent.getExtras().get("associator");
        if (intent != null) {
            // The "nickName" extra pre-fills the field. If it is absent, the field keeps the
            // layout's text.
            String s = intent.getStringExtra("nickName");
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
                String nn = modifyNick_name.getText().toString();
                // A blank entry is refused first, then anything over 10 UTF-16 units. For example,
                // 小明 (length 2) is sent, while an 11-character entry is refused with a toast and
                // no request is made.
                if (TextUtils.isEmpty(nn)) {
                    ToolToast.showShort("请填写昵称!");
                } else if (nn.length() > 10) {
                    ToolToast.showShort("昵称不能大于10个字!");
                } else {
                    JSONObject js = new JSONObject();
                    // Coach is checked before isValidUser, so a coach always goes through
                    // Coach_Edit. A user matching neither check gets no response to the click.
                    if (PreferencesUtil.isCoachRole()) {
                        // The nickname is set on the held coach object before sending, so on
                        // success the caller receives that same instance carrying the new value.
                        coach.setNickName(modifyNick_name.getText().toString());
                        try {
                            js.put("session", PreferencesUtil.getUserSession());
                            // The serialized coach is turned back into a JSONObject so it nests
                            // under "coach" as an object. On JSONException the trace is printed
                            // and the partly built body is still posted.
                            js.put("coach", new JSONObject(gson.toJson(coach)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VolleyJsonObject vj = new VolleyJsonObject(Coach_Edit_url, js);
                        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

                            @Override
                            public void getJsonObject(String result) {
                                Coach_EditRoot root = gson.fromJson(result, Coach_EditRoot.class);
                                // The code from resultValid goes through identityVerification into
                                // run. Code 1 plus IsSuccess sets the result and finishes, code 3
                                // toasts PromptText, and other codes are ignored there.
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
                                                setResult(ModifyNickNameOk, intent);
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
                        associator.setNickName(modifyNick_name.getText().toString());
                        try {
                            js.put("session", PreferencesUtil.getUserSession());
                            // For members, the body key is "newAssociator" and the target is
                            // AssociatorModify; the returned extra key is "associator".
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
                                            // With IsSuccess false, nothing is shown and the
                                            // activity stays open for another attempt.
                                            if (root.IsSuccess) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("associator", associator);
                                                intent.putExtras(bundle);
                                                setResult(ModifyNickNameOk, intent);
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
     * Returned as the result code on success for callers to match in onActivityResult. It differs
     * from NameActivity's 10.
     */
    public static int ModifyNickNameOk = 5;
}
