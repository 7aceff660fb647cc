/*
 * Receives WeChat payment results after a recharge started from BasePayActivity. onResp acts only
 * on pay-command responses: it first finishes the running BasePayActivity, then on success reports
 * the static orderNumber to the presenter and opens the account screen, or on failure reopens
 * BasePayActivity. orderNumber is written by BasePayActivity.PayWeixin, so that call must come
 * before the response arrives.
 */
package com.syvavel.landclub.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvavel.activity.my.MyAccountActivity;
import com.syvavel.recharge.BasePayActivity;
import com.syvavel.recharge.bean.AccountPackageSets;
import com.syvavel.recharge.bean.OrderBean;
import com.syvavel.recharge.presenter.PayPresenter;
import com.syvavel.recharge.presenter.PayPresenterImpl;
import com.syvavel.recharge.view.PayView;
import com.syvavel.utils.ToolToast;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
        ,PayView {

    private IWXAPI api;
    private PayPresenter mPayPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A new presenter is built for each response, with this activity as its PayView.
        mPayPresenter = new PayPresenterImpl(this);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            try {
                // getInstance is null once that activity is destroyed; the resulting exception is
                // swallowed so the result is still handled.
                BasePayActivity.getInstance().finish();
            }catch (Exception e){
            }
            // Zero is the SDK's success code; every other value, including a user cancel, takes
            // the failure branch.
            if (resp.errCode == 0) {
                ToolToast.showShort("充值成功");
                mPayPresenter.associatorClientCallBack(orderNumber);
                // Cleared after reporting, so a later response cannot report the same order again.
                orderNumber="";
                Intent intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
            } else {
                ToolToast.showShort("充值失败");
                Intent intent = new Intent(this, BasePayActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }


    /**
     * The PayView callbacks do no work here; the presenter is only used for the order callback.
     */
    @Override
    public void closeDialog() {

    }

    @Override
    public void showItem(AccountPackageSets obj, String lastTime) {

    }

    @Override
    public void launchOrder(OrderBean bean) {

    }

    /**
     * Static and shared with BasePayActivity, which sets it before WeChat payment starts.
     */
    public static String orderNumber;
}
