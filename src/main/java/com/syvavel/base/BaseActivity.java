package com.syvavel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

/**
 * Screen base: inflates bindLayout() as the content view, then calls initView with it and
 * doBusiness with this screen; resume() runs from onResume and destroy() from onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseActivity {

	protected Context mContext;

	protected Gson gson = new Gson();

	/** The content view inflated from bindLayout(). */
	protected View mContextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Inflated against the content frame so the root keeps its layout params.
		mContextView = LayoutInflater.from(this).inflate(bindLayout(),
				(ViewGroup) findViewById(android.R.id.content), false);
		setContentView(mContextView);
		initView(mContextView);
		doBusiness(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}

	@Override
	protected void onDestroy() {
		destroy();
		super.onDestroy();
	}

	/**
	 * Asks the server for storage credentials for the session; see
	 * com.syvavel.landclub.BaseActivity#requestAliYunInfo.
	 */
	public static void requestAliYunInfo(Context context, String session,
			OnAssumeResponse onResponse) {
		com.syvavel.landclub.BaseActivity.requestAliYunInfo(context, session, onResponse);
	}

	/** Receives the credentials reply's JSON text. */
	public interface OnAssumeResponse extends com.syvavel.landclub.BaseActivity.OnAssumeResponse {
	}
}
