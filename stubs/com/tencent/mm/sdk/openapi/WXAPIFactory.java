// Stand-in for the old WeChat SDK's WXAPIFactory: makes the app's IWXAPI. This device has no
// WeChat: it is reported not installed, shares and sign-in are not sent (sendReq answers false),
// and a PayReq is answered unpaid: like WeChat after a cancelled payment, it opens the app's
// <package>.wxapi.WXPayEntryActivity with a PayResp of errCode ERR_USER_CANCEL in its extras,
// which handleIntent hands to the activity's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes a WeChat link whose answers come from fixed values and the app's own intent extras rather
 * than from WeChat, and which ignores appId and checkSignature, unlike the WeChat SDK, which uses
 * them to identify and check the app.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    private static final String KEY_COMMAND = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";

    private static class Api implements IWXAPI {

        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always false in this stub, where the WeChat SDK checks whether WeChat is on the
            // device.
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            String pkg = context.getPackageName();
            final Intent answer = new Intent();
            answer.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(KEY_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            answer.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(KEY_ERR_STR, "");
            answer.putExtra(KEY_TRANSACTION, req.transaction);
            answer.putExtra(KEY_PREPAY_ID, ((PayReq) req).prepayId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(KEY_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            resp.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
