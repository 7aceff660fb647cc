/*
 * Screen where the signed-in coach or member edits their personal signature and saves it to the
 * server. onCreate reads the Coach and Associator passed in the launching Intent and pre-fills the
 * editor from the "describe" extra, and init routes the back and save clicks to onClick. On save,
 * the user's role decides which object gets the new text, which endpoint it is posted to and under
 * which JSON key. When the reply's result type is 1, the server's signature is copied back and the
 * updated object is returned to the caller with result code Modify_SignOK, then the screen closes.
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

/**
 * 个人页－设置个人签名页面
 */
public class PersonalSignActivity extends Activity implements View.OnClickListener
{
    /**
     * Result code passed to setResult after a save is accepted; 0x0004 is 4, so the caller sees
     * resultCode 4 in onActivityResult.
     */
    public static int Modify_SignOK = 0x0004; // 返回的参数常量
    /**
     * Both endpoint URLs are built once, when the activity instance is constructed, from the
     * service base URL in preferences, so a later change to that base is not seen by this
     * instance.
     */
    String Coach_Edit_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_Edit";
    String AssociatorModify_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorModify";

    /**
     * One Gson instance both serializes the request objects and parses the replies.
     */
    Gson gson = new Gson();
    TextView personal_sign_back; // 返回
    TextView personal_sign_save; // 保存
    EditText personal_sign_content; // 个性签名内容

    /**
     * Set from the Intent extras in onCreate; either may be null if the caller did not put it,
     * because Bundle.get returns null for an absent key.
     */
    private Coach coach; // 教练对象
    private Associator associator; // 会员对象

    Context context = PersonalSignActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.personal_sign);
        // Registers this screen in the application's activity list through a WeakReference, so
        // that list alone does not keep the activity from being garbage collected.
        MyApplication.getInstance().addActivity(new WeakReference<Activity>(this)); // 设置入栈

        Intent intent = getIntent();
        // Both role objects are read up front as Serializable extras; only the one matching the
        // role at save time is changed and sent.
        coach = (Coach) intent.getExtras().get("coach");
        associator = (Associator) intent.getExtras().get("associator");

        personal_sign_content = (EditText) this.findViewById(R.id.personal_sign_content); // 获取个性签名内容编辑框
        if (intent != null)
        {
            // Pre-fills the editor with the current signature when the caller passed one; with no
            // "describe" extra the field keeps its layout default.
            String describe = intent.getStringExtra("describe"); // 意图传递过来的个性签名内容
            if (describe != null)
            {
                personal_sign_content.setText(describe); // 给个性签名的文本的内容赋值
            }
        }

        init(); // 初始化

    }

    /**
     * Looks up the back and save labels and sends both clicks to this activity's onClick, which
     * tells them apart by view id.
     */
    private void init()
    {
        // 返回
        personal_sign_back = (TextView) this.findViewById(R.id.personal_sign_back);
        personal_sign_back.setOnClickListener(this);

        // 保存
        personal_sign_save = (TextView) this.findViewById(R.id.personal_sign_save);
        personal_sign_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.personal_sign_back: // 返回关闭本页面
            finish();
            break;
        case R.id.personal_sign_save:// 保存个人签名要求上传到服务器端
            // A fresh request body and VolleyJsonObject are built on every press of save.
            JSONObject js = new JSONObject();
            // The coach role wins: the member branch runs only when the user is not a coach and
            // isValidUser is true, and if neither holds, pressing save does nothing.
            if (PreferencesUtil.isCoachRole())
            {
                // The edited text is written into the local coach before it is serialized, so the
                // outgoing JSON carries it; the object keeps this text even if the save is later
                // refused.
                coach.setSignature(personal_sign_content.getText().toString());

                try
                {
                    js.put("session", PreferencesUtil.getUserSession());
                    // Gson's output is re-parsed into a JSONObject so the coach is nested as a
                    // JSON object; putting the string itself would send it as one quoted string
                    // value.
                    js.put("coach", new JSONObject(gson.toJson(coach)));
                }
                catch (JSONException e1)
                {
                    // On a JSONException the stack trace is printed and the VolleyJsonObject is
                    // still built with whatever keys were added before the failure.
                    e1.printStackTrace();
                }
                VolleyJsonObject vj = new VolleyJsonObject(Coach_Edit_url, js);
                vj.initInterface(new VolleyJsonObject.JObjectInterface()
                {
                    @Override
                    public void getJsonObject(String json)
                    {
                        // The reply arrives as raw JSON text and is parsed into Coach_EditRoot
                        // before its result is checked.
                        final Coach_EditRoot root = gson.fromJson(json, Coach_EditRoot.class);
                        // 校验返回的数据，看成功了还是失败了
                        int resultType = ServerResultValidate.resultValid(root);
                        // identityVerification is given the result type from resultValid plus a
                        // callback; the callback handles only 1 (return the saved coach) and 3
                        // (show the server's prompt), and any other value leaves the screen as it
                        // is.
                        ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable()
                        {
                            @Override
                            public void run(int resultType)
                            {
                                if (resultType == 1)
                                {
                                    // The signature echoed by the server replaces the local text,
                                    // so the caller receives what the server stored.
                                    coach.setSignature(root.getCoach().getSignature());

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The whole coach goes back under the same "coach" key it
                                    // arrived with, so the caller can replace its copy.
                                    bundle.putSerializable("coach", coach); // 把修改后的教练数据
                                    intent.putExtras(bundle);
                                    // 携带新的教练信息返回给页面
                                    PersonalSignActivity.this.setResult(Modify_SignOK, intent);
                                    // finish comes after setResult because Android delivers the
                                    // result that is set when the activity finishes.
                                    PersonalSignActivity.this.finish();
                                }
                                else if (resultType == 3)
                                {
                                    // PromptText from the parsed reply is shown as a short toast,
                                    // and the screen stays open so the user can edit and save
                                    // again.
                                    ToolToast.showShort(root.PromptText);
                                }
                            }
                        });
                    }
                });
            }
            else if (PreferencesUtil.isValidUser())
            {
                // Mirrors the coach branch, but posts to AssociatorModify with the member nested
                // under the key "newAssociator".
                associator.setSignature(personal_sign_content.getText().toString());
                try
                {
                    js.put("session", PreferencesUtil.getUserSession());
                    js.put("newAssociator", new JSONObject(gson.toJson(associator)));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                VolleyJsonObject vj = new VolleyJsonObject(AssociatorModify_url, js);
                vj.initInterface(new VolleyJsonObject.JObjectInterface()
                {
                    @Override
                    public void getJsonObject(String json)
                    {
                        final AssociatorModifyRoot root = gson.fromJson(json, AssociatorModifyRoot.class);
                        // 校验返回的数据，看成功了还是失败了
                        int resultType = ServerResultValidate.resultValid(root);
                        ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable()
                        {
                            @Override
                            public void run(int resultType)
                            {
                                if (resultType == 1)
                                {
                                    // Copies the signature from the reply into the local associator
                                    // before it is handed back.
                                    associator.setSignature(root.getAssociator().getSignature());

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Returned under "associator", the same key onCreate reads, so
                                    // the caller can swap in the updated member.
                                    bundle.putSerializable("associator", associator); // 把修改后的会员数据
                                    intent.putExtras(bundle);
                                    // 携带新的会员信息返回给页面
                                    PersonalSignActivity.this.setResult(Modify_SignOK, intent);
                                    PersonalSignActivity.this.finish();
                                }
                                else if (resultType == 3)
                                {
                                    // Same handling as the coach branch: show the server's prompt
                                    // and keep the screen open.
                                    ToolToast.showShort(root.PromptText);
                                }
                            }
                        });
                    }
                });
            }
            break;
        default:
            break;
        }
    }
}
