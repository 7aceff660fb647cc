/*
 * Dialog-style screen that collects a 4-character code in a grid password view and returns it to
 * the caller. The close icon just finishes. Submit checks the code and, when it is valid, returns
 * it as the "pwd" extra with result code 1, so a caller that started this screen for a result
 * should check for that code.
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

public class JointPasswordActivity extends Activity implements View.OnClickListener {
	
	private ImageView mLmgClose;
	private Button mBtnSubmit;
	private GridPasswordView mPswView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.joint_passwrod_dialog);
		
		mLmgClose = (ImageView) findViewById(R.id.imgClose);
		mLmgClose.setOnClickListener(this);
		
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(this);
		
		mPswView = (GridPasswordView) findViewById(R.id.pswView);
		// The grid view is made focusable and given focus before the soft keyboard is requested,
		// so typing goes straight into it without a tap.
		mPswView.setFocusable(true);
		mPswView.setFocusableInTouchMode(true);
		mPswView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mPswView, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			submit();
			break;
		case R.id.imgClose:
			finish();
			break;
		}
		
	}
	
	public void submit() {
		String pwd = mPswView.getPassWord();
		// Empty input and any length other than 4 each get their own toast and keep the dialog
		// open; for example "123" fails the length check.
		if (TextUtils.isEmpty(pwd)) {
			ToolToast.showShort(getString(R.string.invtat_code_is_null));
			return;
		} else if (pwd.length() != 4) {
			ToolToast.showShort(getString(R.string.invtat_code_length_error));
			return;
		} else {
			Intent intent = new Intent();
			intent.putExtra("pwd", pwd);
			setResult(1, intent);
			finish(); 
		}
	}
}
