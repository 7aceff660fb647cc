/*
 * Collects a four-character code in a grid password field and returns it either to a statically
 * registered callback or as an activity result. When the screen opens, it focuses the field and
 * asks for the soft keyboard. On submit, the code is checked for being empty and then for length.
 * A valid code goes to the callback when one is set, and the callback is then cleared. Otherwise
 * the code is returned under result code 1 with the extra "pwd".
 */
package com.syvavel.activity.jointcoach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.syvavel.landclub.R;
import com.syvavel.utils.ToolToast;

public class PasswordActivity extends Activity implements View.OnClickListener {

    private ImageView mLmgClose;
    private Button mBtnSubmit;
    private GridPasswordView mPswView;
    /**
     * Static, so it outlives this activity. It is set through initCallBack and cleared after one
     * successful use, or when the screen is closed without a submit, so later submits return the
     * password as a result instead.
     */
    private static PassCallBack back;

    public interface PassCallBack {
        void translatePassword(String password);
    }

    public static void initCallBack(PassCallBack _callback) {
        back = _callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, or
        // it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.joint_passwrod_dialog);
        mLmgClose = (ImageView) findViewById(R.id.imgClose);
        mLmgClose.setOnClickListener(this);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);
        mPswView = (GridPasswordView) findViewById(R.id.pswView);
        mPswView.setFocusable(true);
        mPswView.setFocusableInTouchMode(true);
        mPswView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(mPswView, 1);
    }

    @Override
    public void onBackPressed() {
        // Backing out clears the callback, so the next opening of this screen does not reach an
        // old listener unless it registers again.
        initCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                initCallBack(null);
                finish();
                break;
            case R.id.btnSubmit:
                submit();
                break;

            default:
                break;
        }
    }

    public void submit() {
        String pwd = mPswView.getPassWord();
        // An empty entry gets the "null" message, and "12" gets the length message; only exactly
        // four characters get through.
        if (TextUtils.isEmpty(pwd)) {
            ToolToast.showShort(getString(R.string.invtat_code_is_null));
        } else if (pwd.length() != 4) {
            ToolToast.showShort(getString(R.string.invtat_code_length_error));

        } else {
            // If the callback throws, the error is logged and control falls through to setResult,
            // so the code still goes back as a result. The callback stays registered in that case.
            try {
                if (back != null) {
                    back.translatePassword(pwd);
                    initCallBack(null);
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("pwd", pwd);
            // Code 1 is not RESULT_OK (-1), so the caller must test for 1.
            setResult(1, intent);
            finish();
        }

    }

}
