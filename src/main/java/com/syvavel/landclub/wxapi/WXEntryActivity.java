/*
 * Receives the WeChat SDK's callbacks for sign-in and sharing and passes each result to the
 * listeners held in Config: mAuthlistener for sign-in and mSharelistener for shares. onCreate and
 * onNewIntent both give the launching intent to the IWXAPI, which calls back onReq or onResp on
 * this object. A successful sign-in response carries a code that requestWeichatLoginInfo exchanges
 * for an openid and access token on a background task. Every onResp path ends by finishing the
 * activity, the sign-in success path only after the task completes.
 */
package com.syvavel.landclub.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.rallavel.lib.asocial.auth.AuthManager;
import com.rallavel.lib.asocial.constant.Config;
import com.rallavel.lib.asocial.share.ShareManager;
import com.rallavel.lib.asocial.utils.NetUtil;
import com.syvavel.landclub.R;
import com.syvavel.utils.ToolToast;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent, so onCreate must run before any intent is
	 * handled.
	 */
	private IWXAPI api;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must come before any content is set, since window features cannot be requested
	        // afterwards.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",false);
	    	api.registerApp("YOUR_WEIXIN_APP_ID");
	    	// Dispatches the intent's request or response to onReq or onResp on this activity.
	    	api.handleIntent(getIntent(),this);
	    }
		@Override
	    protected void onNewIntent(Intent intent) {
	    	super.onNewIntent(intent);
	    	// Replaces the stored intent so later getIntent calls see the latest callback when the
	    	// activity is reused.
	    	setIntent(intent);
	        api.handleIntent(intent, this);
	    } 
		@Override
		public void onReq(BaseReq req) {
			// Only the two WeChat message commands are handled; other request types are ignored,
			// and no request path finishes the activity.
			switch (req.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				goToGetMsg();		
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				goToShowMsg((ShowMessageFromWX.Req) req);
				break;
			default:
				break;
			}
		} 
		@Override
		public void onResp(BaseResp resp) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// Sign-in and share responses share the same error codes, so the response type
				// decides which listener is told.
				if(resp instanceof SendAuth.Resp){
					SendAuth.Resp  sendResp=(SendAuth.Resp)resp;
					requestWeichatLoginInfo(sendResp);
				}else{
					if(Config.mSharelistener!=null){
						
						Config.mSharelistener.onSuccess(getString(R.string.errcode_success), ShareManager.ShareChannel.WEIXIN);
					}

					Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			// A cancelled sign-in calls no listener; only share cancels are reported before the
			// activity closes.
			case BaseResp.ErrCode.ERR_USER_CANCEL:     
				if(!(resp instanceof SendAuth.Resp)){
					Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
					if(Config.mSharelistener!=null){
						Config.mSharelistener.onCancel();
						
					}
				}	
				
				
				finish();
				break;
			// Denial is reported as code "403" to whichever listener matches the response type.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(!(resp instanceof SendAuth.Resp)){
					Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
					if(Config.mSharelistener!=null){
						Config.mSharelistener.onError("403",getString(R.string.errcode_deny));	
					}
									
				}else if(Config.mAuthlistener!=null){
					Config.mAuthlistener.onError("403",getString(R.string.errcode_deny));
				}
				finish();
				break;
			// Any other error code is reported as "404" to the share listener, even when the
			// response is a sign-in response.
			default:
				Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
				
				if(Config.mSharelistener!=null){
					Config.mSharelistener.onError("404",getString(R.string.errcode_unknown));				
				}
				finish();
				break;
			}
			
			
		} 
		
		
		/**
		 * Builds the token-exchange GET URL from the app id, secret and the code in the sign-in
		 * response; with code "abc" it ends "&code=abc&grant_type=authorization_code".
		 */
		public void requestWeichatLoginInfo(SendAuth.Resp sendResp){
			
			StringBuffer stringUrl=new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?");
			stringUrl.append("appid=");
			stringUrl.append("YOUR_WEIXIN_APP_ID");
			stringUrl.append("&secret=");
			stringUrl.append("YOUR_WEIXIN_APP_SECRET");
			stringUrl.append("&");
			stringUrl.append("code=");
			stringUrl.append(sendResp.code);
			stringUrl.append("&");
			stringUrl.append("grant_type=authorization_code");
			
			WeichatAsynTask task=new WeichatAsynTask();
			// The thread pool executor lets the request run alongside other AsyncTasks instead of
			// queuing behind them.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stringUrl.toString());
		}
		
		
		/**
		 * Inner, non-static class, so onPostExecute can call the activity's finish and getString.
		 */
		class WeichatAsynTask extends AsyncTask<String, Void, String>{

			@Override
			protected String doInBackground(String... params) {
				String stringUrl=params[0];
				return NetUtil.requestGet(stringUrl);
			}			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null or empty body skips the parsing and falls through to the "405" error
				// below.
				if(result !=null && result.length() >0){
					try {
						JSONObject json = new JSONObject(result);
						String openidStr= json.optString("openid");
						String tokenStr= json.optString("access_token");
						// optString returns "" for absent keys, so a body lacking openid or
						// access_token is treated like one carrying errcode.
						if(json.has("errcode") || openidStr.length()==0 || tokenStr.length()==0){
							if(Config.mAuthlistener!=null){
								Config.mAuthlistener.onError(json.optString("errcode"),json.optString("errmsg"));
							}
							finish();
							return ;
						}
						ToolToast.showShort(WXEntryActivity.this,"tokenStr"+ tokenStr+"openidStr: "+openidStr);
						
						// Without an auth listener, control falls through to the final block,
						// whose null check skips the callback again before the activity finishes.
						if(Config.mAuthlistener!=null){
							Config.mAuthlistener.onSuccess(openidStr, tokenStr,AuthManager.AuthChannel.WEIXIN);
							finish();
							return ;
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
						if(Config.mAuthlistener!=null){
							Config.mAuthlistener.onError("",e.getMessage());
						}
						finish();
						return ;
					}
				}
				if(Config.mAuthlistener!=null){
					Config.mAuthlistener.onError("405",getString(R.string.wx_auth_failed_result_null));
				}
				finish();
			}
		}
	
		private void goToGetMsg() {

		
		}
		private void goToShowMsg(ShowMessageFromWX.Req showReq) {
			WXMediaMessage wxMsg = showReq.message;		
			// Expects the message's media object to be a WXAppExtendObject; the cast throws
			// otherwise.
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
			
			StringBuffer msg = new StringBuffer(); 
			msg.append("description: ");
			msg.append(wxMsg.description);
			msg.append("\n");
			msg.append("extInfo: ");
			msg.append(obj.extInfo);
			msg.append("\n");
			msg.append("filePath: ");
			msg.append(obj.filePath);

		}
}
