/*
 * Shows the bundled user agreement page from the app's assets in a WebView, and the back text
 * closes the screen. The activity registers itself with the application through a weak reference,
 * so that registration alone does not keep it alive.
 */
package com.syvavel.landclub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvavel.utils.MyApplication;

import java.lang.ref.WeakReference;

public class WebviewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(new WeakReference<>(this));
		setContentView(R.layout.user_agreement);
		init();
	}

	public void init(){
		TextView user_agreement_back = (TextView) findViewById(R.id.user_agreement_back);
		user_agreement_back.setOnClickListener(this);
		WebView webViewLogin = (WebView)findViewById(R.id.webViewLogin);
		webViewLogin.loadUrl("file:///android_asset/protocol.html");
	}

	@Override
	public void onClick(View view) {
		// The back text is the only view that registers this listener, so any click here finishes
		// the activity.
		finish();
	}
}
