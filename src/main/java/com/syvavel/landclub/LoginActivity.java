/*
 * Runs the phone-number login screen: the user types an 11-digit number, asks for a 6-digit SMS
 * code, and submits both. Asking for a code starts a background thread that counts down 60 seconds
 * on the code button. The thread posts each tick to a static handler that holds the activity
 * weakly, and the shared runing flag stops the number watcher from re-enabling the button
 * mid-count. After a successful login the activity asks for the AliYun info, stores session, role
 * and user data, opens the main screen, logs into the chat client, and sends the JPush
 * registration ID and alias to the server.
 */
package com.syvavel.landclub;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syvavel.landclub.loginbean.EasemobUser;
import com.syvavel.landclub.loginbean.GeneralMobileGetPhoneCodeResultRoot;
import com.syvavel.landclub.loginbean.GeneralMobileLoginResultRoot;
import com.syvavel.landclub.loginbean.General_SubmitUserInfoRoot;
import com.syvavel.utils.ExampleUtil;
import com.syvavel.utils.IsPhoneNumber;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Preference key under which the full login result is saved as JSON once a login succeeds.
     */
    public static final String LAST_LOGINUSER_OBJECT = "last_login_user";
    public static final String LAST_VERIFICATION_CODE = "last_verification_code";
    private static final String TAG = "JPush";
    /**
     * Built once per instance from the stored service base URL, so a base URL changed later is not
     * seen by this activity.
     */
    private String General_SubmitUserInfo_url = PreferencesUtil.getServiceUrl() +
            "GeneralMobile/GeneralMobileService.svc/General_SubmitUserInfo";
    // 初始化手机号码输入框
    EditText login_phoneNumber;
    // 初始化验证码输入框
    EditText login_code;
    // 初始化获取验证码TextView
    private TextView login_gainCode;
    // 初始化登录Button
    private Button login_loginButton;
    private ImageView mImgPhotoNumDelete;
    private ImageView mImageCodeNumDelete;
    private ImageView mImgClose;
    //防止多次点击登录按钮
    private boolean canClick = true;
    // 定义保存的验证码
    String verification_code;
    // 保存输入框中的电话号码
    String number;
    // 定义获取验证码的手机号
    String numberOfGainCode;
    /**
     * Recreated by loginDialog on every login tap; the login callbacks dismiss whichever dialog it
     * holds at that moment.
     */
    private AlertDialog savedlg;
    /**
     * Private "account" preferences; after a login passes, the typed phone number is written here
     * under "name".
     */
    private SharedPreferences sharedPreferences;
    //初始化用户协议LinearLayout
    private LinearLayout userAgreement;
    Context context = this;
    private Gson gson = new Gson();
    /**
     * Set from the user ID in the AliYun response callback and read later when the alias is
     * submitted; the alias is the ID with every hyphen removed.
     */
    private String backUserId,alias;
    /**
     * Message code used both for the first alias submission and for the timed retry in the alias
     * callback.
     */
    private static final int MSG_SET_ALIAS = 1001;
    //标示是否是重新登录
    boolean ReLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        // Any earlier session is dropped before the screen is shown, so a user who reaches this
        // screen starts logged out.
        PreferencesUtil.clearUserSession();
        MyApplication.getInstance().addActivity(new WeakReference<>(this));
        sharedPreferences = getSharedPreferences("account", MODE_PRIVATE); //私有数据

        // The stored chat password is removed too; a new one is saved only if the next login
        // returns one.
        PreferencesUtil.remove("userhuanxinpasswordtype", "userhuanxinpasswordkey");

        // Ends a chat session left from an earlier login, so the chat client can log in again with
        // the new user's ID.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }

        init();
        // Created after init because each tick reads login_gainCode; it replaces the static
        // handler left by any earlier instance.
        handler = new UpdateGainCodeHandler(this);
    }

    /**
     * Binds views and listeners and sets the starting enabled states: 11 characters in the number
     * field enable the code button, and 11 plus a 6-character code enable login.
     */
    private void init() {
        mImgClose = (ImageView) findViewById(R.id.imgClose);
        mImgClose.setOnClickListener(this);

        // 初始化手机号码输入框
        login_phoneNumber = (EditText) findViewById(R.id.login_phoneNumber);

        login_phoneNumber.setOnFocusChangeListener(this);
        login_phoneNumber.addTextChangedListener(numberTextWatcher);

        // 初始化验证码输入框
        login_code = (EditText) findViewById(R.id.login_code);
        login_code.setOnFocusChangeListener(this);
        if (login_code.getText().length() == 6) {
            login_code.setBackgroundResource(R.drawable.edittext_left_radius10_white);
        }

        login_code.addTextChangedListener(codeTextWatcher);

        // 初始化获取验证码TextView
        login_gainCode = (TextView) findViewById(R.id.login_gainCode);
        login_gainCode.setOnClickListener(this);

        // 初始化登录Button
        login_loginButton = (Button) findViewById(R.id.login_loginButton);
        login_loginButton.setOnClickListener(this);

        if (login_phoneNumber.getText().length() == 11) {
            login_phoneNumber.setBackgroundResource(R.drawable.edittext_right_radius10_white);
            login_gainCode.setClickable(true);
            login_gainCode.setBackgroundResource(R.drawable.right_radius10_green);
        }

        if ((login_phoneNumber.getText().length() == 11) && (login_code.getText().length() == 6)) {
            login_loginButton.setBackgroundResource(R.drawable.green_radius10_button);
            login_loginButton.setClickable(true);
        }

        mImgPhotoNumDelete = (ImageView) findViewById(R.id.imgPhotoNumDelete);
        mImgPhotoNumDelete.setOnClickListener(this);
        mImageCodeNumDelete = (ImageView) findViewById(R.id.imgCodeNumDelete);
        mImageCodeNumDelete.setOnClickListener(this);
        // These run after the length checks, so both fields start gray whatever text they already
        // hold; the watchers turn them white when the lengths match.
        login_code.setBackgroundResource(R.drawable.edittext_left_radius10_gray1);
        login_phoneNumber.setBackgroundResource(R.drawable.edittext_right_radius10_gray);
        userAgreement = (LinearLayout) findViewById(R.id.userAgreement);
        userAgreement.setOnClickListener(this);
    }

    /**
     * Builds a new loading dialog on each call and stores it in savedlg, replacing the reference
     * to any earlier one.
     */
    private void loginDialog() {
        savedlg = ToolAlert.getLoading(LoginActivity.this);
        savedlg.setMessage("登录中，请稍等");
        // A login that gets no answer is ended with Back, and the button works again.
        savedlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canClick = true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.userAgreement:
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.imgClose:
                finish();
                break;
            case R.id.imgPhotoNumDelete:
                login_phoneNumber.setText("");
                break;
            case R.id.imgCodeNumDelete:
                login_code.setText("");
                break;
            case R.id.login_gainCode:
                // 设置获取验证码按钮后显示倒计时，防止用户重复提交
                // 判断手机号码格式是否正确
                number = login_phoneNumber.getText().toString();
                // The checks run in order: empty, then length, then pattern. A 10-digit entry, for
                // example, stops at the length toast and sends no request.
                if (number.equals("")) {
                    ToolToast.showShort(getResources().getString(R.string.number_null_error_message));

                    break;
                }

                if (number.length() != 11) {
                    ToolToast.showShort(getResources().getString(R.string.number_count_error_message));

                    break;
                }

                // 验证电话号码的正则表达式
                boolean mobileNO = IsPhoneNumber.isMobileNO(number);
                // 电话号码验证通过就请求服务器获取验证码
                if (mobileNO) {
                    // Starts both the countdown and the code request.
                    volleyGetCode();
                }
                // 电话号码验证不通过
                else {

                    ToolToast.showShort(getResources().getString(R.string.number_error_message));

                    break;
                }
                break;

            case R.id.login_loginButton:
                loginDialog();
                // canClick blocks a second login request while one is pending; each branch below
                // that ends an attempt sets it back to true.
                if (canClick) {
                    canClick = false;
                    requestUserLogin(savedlg
                            , this
                            , login_phoneNumber.getText().toString()
                            , login_code.getText().toString(), new OnLoginSuccess() {
                                @Override
                                public void onSuccess(final GeneralMobileLoginResultRoot root) {
                                    // A login counts only when the server reports success with an
                                    // empty prompt. Any prompt text is shown as a toast, and the
                                    // attempt ends in the else branch.
                                    if (root.IsSuccess && TextUtils.isEmpty(root.PromptText)) {
                                        // Storing data and opening the next screen wait for the
                                        // AliYun response, which is saved as well.
                                        requestAliYunInfo(LoginActivity.this, root.getVisitSessionJsonString(), new OnAssumeResponse() {
                                            @Override
                                            public void onResponse(String response) {
                                                PreferencesUtil.putUserSession(gson.toJson(root.getVisitSession()));
                                                if (root.getUser() != null && root.getUser().getID() != null) {
                                                    backUserId = root.getUser().getID();
                                                    // The push alias is the user ID with all hyphens
                                                    // removed; for example, "ab-12-cd" gives "ab12cd".
                                                    // The chat login below uses the same form.
                                                    alias = backUserId.replace("-", "");
                                                    setAlias();
                                                    Log.d("alias",alias);
                                                }
                                                PreferencesUtil.putUserId(root.getUser().getID());
                                                PreferencesUtil.putUserRole("" + root.getUser().getCategory());
                                                // isCoachRole reads the role stored on the line
                                                // above, so these steps must stay in this order. A
                                                // coach takes the ban flag from the coach record,
                                                // anyone else from the associator record.
                                                if(PreferencesUtil.isCoachRole()){
                                                    //true：禁言，false：解禁
                                                    PreferencesUtil.banSpeech(root.getCoach().isBanSpeech());
                                                }else {
                                                    PreferencesUtil.banSpeech(root.getAssociator().isBanSpeech());
                                                }
                                                // The whole result is kept both as JSON in
                                                // preferences and in the SavedData static fields.
                                                SavedData.writeSharedPreferences(LoginActivity.this, LAST_LOGINUSER_OBJECT, gson.toJson(root));
                                                SavedData.LoginResultRoot = root;
                                                SavedData.UserID = root.getUser().getID();
                                                SavedData.setRole(root.getUser().getCategory());
                                                SavedData.saveInfo(context, SavedData.AliYun, response);
                                                // MainActivity starts before the chat login below
                                                // finishes. Chat results are only logged, so a
                                                // failed chat login does not stop entry into the
                                                // app.
                                                Intent intent = new Intent(context, MainActivity.class);
                                                startActivity(intent);
                                                if (savedlg != null) {
                                                    savedlg.dismiss();
                                                }
                                                canClick = true;
                                                EasemobUser user = root.getEasemobUser();
                                                // Chat login happens only when the server sent a
                                                // non-empty chat password. The password is first
                                                // saved under the same key that onCreate clears.
                                                if (user != null && !TextUtils.isEmpty(user.getPassword())) {
                                                    final String password = user.getPassword();
                                                    PreferencesUtil.savePreference("userhuanxinpasswordtype", "userhuanxinpasswordkey", password);
                                                    EMClient.getInstance().login(root.getUser().getID().replace("-", "")
                                                            , password, new EMCallBack() {//回调
                                                                @Override
                                                                public void onSuccess() {
                                                                    // On chat success, all stored conversations are
                                                                    // loaded and the nickname from the login result is
                                                                    // set.
                                                                    EMClient.getInstance().chatManager().loadAllConversations();
                                                                    EMClient.getInstance().updateCurrentUserNick(root.getUser().getNickName());

                                                                    Log.d("main", "登录聊天服务器成功！");
                                                                }

                                                                @Override
                                                                public void onProgress(int progress, String status) {

                                                                }

                                                                @Override
                                                                public void onError(int code, String message) {
                                                                    Log.d("main", "登录聊天服务器失败！");
                                                                }
                                                            });
                                                }
                                                // Finishes right after starting the chat login; that
                                                // callback does not touch this activity's views.
                                                finish();
                                            }
                                        });//end aliYunInfo
                                        // The phone number is saved as soon as the login passes,
                                        // before the AliYun response arrives.
                                        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                                        editor.putString("name", login_phoneNumber.getText().toString());
                                        editor.commit();//提交修改
                                    }//end if
                                    else {
                                        ToolToast.showShort(root.PromptText);
                                        if (savedlg != null) {
                                            savedlg.dismiss();
                                        }
                                        canClick = true;
                                    }
                                }
                            }, new OnLoginFailed() {
                        @Override
                        public void onFailed(int failedType) {
                            // Types 1, 2 and 3 each pick one message string. Any other value shows
                            // no toast but still closes the dialog and re-enables login.
                            if (failedType == 1) {
                                ToolToast.showShort(getResources().getString(R.string.code_null_error_message));
                            } else if (failedType == 2) {
                                ToolToast.showShort(getResources().getString(R.string.code_count_error_messafe));
                            } else if (failedType == 3) {
                                ToolToast.showShort(getResources().getString(R.string.number_error_message));
                            }
                            if (savedlg != null) {
                                savedlg.dismiss();
                            }
                            canClick = true;
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while the countdown thread loops. The thread and onDestroy write it, and the number
     * watcher reads it so that a completed number does not re-enable the code button mid-count.
     */
    private boolean runing;
    /**
     * Static, so every instance shares it; each onCreate replaces it, and it holds its activity
     * only weakly.
     */
    private static UpdateGainCodeHandler handler;

    /**
     * The countdown starts before the request is sent and runs whatever the server answers.
     */
    private void volleyGetCode() {
        // 定义一个倒计时的线程
        Thread thread = new Thread() {

            @Override
            public void run() {
                runing = true;
                // Sends 60, 59 and so on down to 0, one per second. After 0 is sent, i becomes -1
                // and the loop stops, so 61 ticks arrive over about a minute, and tick 0
                // re-enables the button.
                int i = 60;
                while (runing) {
                    handler.sendEmptyMessage(i);
                    i--;
                    // An interrupt only cuts one sleep short; the count goes on.
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i < 0) {
                        runing = false;
                    }
                }
            }
        };
        thread.start();

        JSONObject jsonObject = new JSONObject();

        try {
            // The number is the one checked in onClick just before this call.
            jsonObject.put("phoneNum", number);
            jsonObject.put("verificationCodeType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送服务器请求
        String GeneralMobileGetPhoneCode_url = PreferencesUtil.getServiceUrl() +
                "GeneralMobile/GeneralMobileService.svc/GeneralMobileGetPhoneCode";

        VolleyJsonObject vo = new VolleyJsonObject(GeneralMobileGetPhoneCode_url, jsonObject);
        vo.initInterface(new VolleyJsonObject.JObjectInterface() {

            @SuppressLint("ShowToast")
            @Override
            public void getJsonObject(String json) {
                GeneralMobileGetPhoneCodeResultRoot root = gson.fromJson(json, GeneralMobileGetPhoneCodeResultRoot.class);
                // Only a success reply records the number the code was sent to. If the reply
                // carries prompt text, it is written straight into the code field, which runs the
                // code watcher as typing would.
                if (root.getIsSuccess()) {

                    ToolToast.showShort(getResources().getString(R.string.send_code_ok));
                    numberOfGainCode = number;

                    String code = root.getPromptText();
                    if (!TextUtils.isEmpty(code)) {
                        login_code.setText(code);
                    }
                }

            }
        }, null);

    }

    // 获取本机第一个非回环地址
    public String getLocalIpAddress() {
        // Returns the first non-loopback address in interface enumeration order, which may be IPv4
        // or IPv6. It returns null if no such address exists or the interfaces cannot be listed.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("dd", ex.toString());
        }
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two input fields register this listener.
        switch (v.getId()) {
            case R.id.login_phoneNumber:
                editTextViewFocusChange(mImgPhotoNumDelete, login_phoneNumber, hasFocus);
                break;
            case R.id.login_code:
                editTextViewFocusChange(mImageCodeNumDelete, login_code, hasFocus);
                break;
        }
    }

    /**
     * Turns each countdown tick into button state. It holds the activity through a weak reference,
     * so queued ticks do not keep a finished activity alive, and ticks that arrive after it is
     * collected are dropped.
     */
    private static class UpdateGainCodeHandler extends Handler {

        private WeakReference<LoginActivity> activity;

        public UpdateGainCodeHandler(LoginActivity activity) {
            this.activity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity.get() != null) {

                TextView tvLoginGainCode = activity.get().login_gainCode;
                // Tick 0 ends the countdown with the default label on a green, clickable button.
                // Any other tick formats the seconds left into the retry label, for example 42, on
                // a black, unclickable button.
                if (msg.what == 0) {
                    tvLoginGainCode.setText(R.string.get_validation_code);
                    tvLoginGainCode.setBackgroundResource(R.drawable.right_radius10_green);
                } else {
                    String text = activity.get().getString(R.string.reget_validation_code);
                    tvLoginGainCode.setText(String.format(text, msg.what));
                    tvLoginGainCode.setBackgroundResource(R.drawable.right_radius10_black);
                }
                tvLoginGainCode.setClickable(msg.what == 0);
            }
        }
    }

    /**
     * Shows the delete icon only when hasFocus is true and the field has text. False always hides
     * it, and true on an empty field leaves the icon as it was.
     */
    public void editTextViewFocusChange(ImageView iv, EditText et, boolean hasFocus) {

        if (hasFocus == true) {
            if ((et.getText() != null) && (et.getText().length() > 0)) {
                iv.setVisibility(View.VISIBLE);

            }

        } else {
            iv.setVisibility(View.INVISIBLE);

        }
    }

    private TextWatcher numberTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean falg = false;
            if (s.length() > 0) {
                falg = true;
            }


            // The watchers pass "has text" as hasFocus, so typing shows the icon and clearing the
            // field hides it even without focus.
            editTextViewFocusChange(mImgPhotoNumDelete, login_phoneNumber, falg);
            // At 11 characters the field turns white. The code button is re-enabled only if no
            // countdown is running, and login only if the code already has 6 characters. Any other
            // length disables both buttons.
            if (s.length() == 11) {

                login_phoneNumber.setBackgroundResource(R.drawable.edittext_right_radius10_white);
                if (!runing) {
                    login_gainCode.setClickable(true);
                    login_gainCode.setBackgroundResource(R.drawable.right_radius10_green);
                }

                if (login_code.getText() != null && (login_code.getText().length() == 6)) {

                        login_loginButton.setBackgroundResource(R.drawable.green_radius10_button);
                        login_loginButton.setClickable(true);

                }

            } else {

                login_phoneNumber.setBackgroundResource(R.drawable.edittext_right_radius10_gray);
                login_loginButton.setBackgroundResource(R.drawable.green_radius10_button_dis);
                login_loginButton.setClickable(false);
                login_gainCode.setClickable(false);
                login_gainCode.setBackgroundResource(R.drawable.right_radius10_black);

            }

        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean falg = false;
            if (s.length() > 0) {
                falg = true;
            }

            editTextViewFocusChange(mImageCodeNumDelete, login_code, falg);
            // Mirrors the number watcher: 6 characters plus an 11-character number enable login,
            // and any other code length disables it.
            if (s.length() == 6) {
                login_code.setBackgroundResource(R.drawable.edittext_left_radius10_white);

                if (login_phoneNumber.getText() != null && (login_phoneNumber.getText().length() == 11)) {

                        login_loginButton.setBackgroundResource(R.drawable.green_radius10_button);

                    login_loginButton.setClickable(true);
                }

            } else {

                login_code.setBackgroundResource(R.drawable.edittext_left_radius10_gray1);

                login_loginButton.setBackgroundResource(R.drawable.green_radius10_button_dis);
                login_loginButton.setClickable(false);

            }
        }
    };

    /**
     * Goes through mHandler rather than calling submitAliasToServerce directly; the handler reads
     * alias and backUserId from fields, not from the message object.
     */
    private void setAlias() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Handles the alias-setting result: 0 is logged as success, 6002 is retried through mHandler
     * after 60 000 ms when a network is connected, and other codes are only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            String logs;
            switch (code) {
                case 0:
                    logs = "Set alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };
    /**
     * Created with no looper argument during construction, so it handles messages on the thread
     * that built the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String TAG = "JPush";
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The registration ID is read when the message is handled, so a retry picks up
                    // an ID that became available later.
                    String rid = JPushInterface.getRegistrationID(getApplicationContext());
                    Log.d(TAG, "Set alias in handler." + rid);
                    submitAliasToServerce(rid);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Sends the stored session, user ID, registration ID and alias to the submit-user-info
     * endpoint; the outcome is only logged.
     */
    private void submitAliasToServerce(String registerId) {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("userID", backUserId);
            js.put("registerID", registerId);
            js.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(General_SubmitUserInfo_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                General_SubmitUserInfoRoot root = gson.fromJson(json, General_SubmitUserInfoRoot.class);
                if (root.IsSuccess) {
                    Log.d("submitResult", "submitSuccess");
                } else {
                    Log.d("submitResult", "submitFaile");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop at its next check, at most about one second later.
        runing = false;
    }
}
