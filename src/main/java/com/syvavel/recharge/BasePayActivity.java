/*
 * Recharge screen: shows the package sets, lets the user pick one and a payment method, then
 * creates an order and starts an Alipay or WeChat payment. The path runs from onItemClick, which
 * stores setBean, through Pay, which sends a RequestAssoOrder to the presenter, to launchOrder,
 * which calls PayAli or PayWeixin according to payType. The Alipay result comes back through
 * mHandler on the main thread to Success or Error. The WeChat result arrives in WXPayEntryActivity
 * instead, which reads the static order number set here and finishes this screen through the
 * static instance.
 */
package com.syvavel.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavel.lib.asocial.constant.OrderInfo;
import com.rallavel.lib.asocial.constant.PayType;
import com.rallavel.lib.asocial.constant.ali.PayResult;
import com.rallavel.lib.asocial.pay.IPayable;
import com.rallavel.lib.asocial.security.weixin.Util;
import com.alipay.sdk.app.PayTask;
import com.syvavel.activity.my.MyAccountActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.wxapi.WXPayEntryActivity;
import com.syvavel.recharge.adapter.AccountPackageSetsAdapter;
import com.syvavel.recharge.bean.AccountPackageSets;
import com.syvavel.recharge.bean.AccountPackageSetsBean;
import com.syvavel.recharge.bean.OrderBean;
import com.syvavel.recharge.bean.RequestAssoOrder;
import com.syvavel.recharge.presenter.PayPresenter;
import com.syvavel.recharge.presenter.PayPresenterImpl;
import com.syvavel.recharge.view.PayView;
import com.syvavel.recharge.wx.PaysFactory;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class BasePayActivity extends FragmentActivity implements PayView, AdapterView.OnItemClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so
     * WXPayEntryActivity can find and finish the live screen or get null.
     */
    public static BasePayActivity instance;

    public static BasePayActivity getInstance() {
        return instance;
    }

    private PayPresenter mPayPresenter;
    private AlertDialog savedlg;
    /**
     * 数据
     */
    private AccountPackageSetsAdapter adapter;
    /**
     * 控件
     */
    private ListView xListView;
    private ImageView radioAli;
    private ImageView radioWeixin;

    /**
     * Defaults to WeChat, matching the radio image selected in onCreate.
     */
    public PayType payType = PayType.WeixinPay;

    private TextView mBack;
    private TextView mTvPayAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_pay);

        // Held weakly, so the application's list does not keep the activity alive.
        MyApplication.getInstance().addActivity(new WeakReference<>(this));
        mPayPresenter = new PayPresenterImpl(this);
        xListView = (ListView) findViewById(R.id.listView);
        radioAli = (ImageView) findViewById(R.id.radioAli);
        radioWeixin = (ImageView) findViewById(R.id.radioWeixin);

        radioWeixin.setSelected(true);
        adapter = new AccountPackageSetsAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(this);

        // The package sets arrive later through showItem, which fills the adapter.
        mPayPresenter.selectPackage();

        mTvPayAmount = (TextView) findViewById(R.id.tvPayAmount);

        mBack=(TextView)findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasePayActivity.this.finish();
            }
        });


    }

    /**
     * Label and image ids map to the same choice, and each branch selects one image and clears the
     * other so exactly one method shows as chosen.
     */
    public void RadioOnClick(View v) {
        switch (v.getId()) {
            case R.id.tvWeixin:
            case R.id.radioWeixin:
                payType = PayType.WeixinPay;
                radioWeixin.setSelected(true);
                radioAli.setSelected(false);
                break;
            case R.id.radioAli:
            case R.id.tvAli:
                payType = PayType.AliPay;
                radioAli.setSelected(true);
                radioWeixin.setSelected(false);
                break;
        }
    }

    private AccountPackageSetsBean setBean;

    public void Pay(View v) {
        // Requires a package chosen in onItemClick with a non-empty id; otherwise a toast is shown
        // and no order is sent.
        if (setBean == null || TextUtils.isEmpty(setBean.getPackageID())) {
            ToolToast.showShort(getString(R.string.orderinfo_is_null));
            return;
        }
        RequestAssoOrder requestAssoOrder = new RequestAssoOrder();
        requestAssoOrder.setPackageID(setBean.getPackageID());
        double b = 0;
        try {
            // An unparsable amount leaves 0; "30" gives 30.0.
            b = Double.parseDouble(setBean.getAmount());
        } catch (Exception e) {
        }
        requestAssoOrder.setAmount(b);
        requestAssoOrder.setVersionCode(SysEnv.getVersionCode());
        requestAssoOrder.setCreateIP(getLocalIpAddress());
        // Method 4 is sent for Alipay and replaced by 5 for WeChat, which is also the only path
        // that prepares the loading dialog.
        requestAssoOrder.setPayMethod(4);
        if (payType == PayType.WeixinPay) {
            requestAssoOrder.setPayMethod(5);
            saveLongWenDiaLog();
        }
        mPayPresenter.orderAdd(requestAssoOrder);
    }

    /**
     * Alipay order number, kept until Success reports it and resets it to "".
     */
    private String orderNo = "";

    private static final int PAY_FLAG = 1;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts the result
     * map to mHandler for handling on the main thread.
     */
    private void PayAli(final OrderBean bean) {
        orderNo = bean.getOrderNo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BasePayActivity.this);
                Map<String, String> result = alipay.payV2(bean.getAliPayStr(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Failures building the dialog are swallowed, so savedlg may stay null; every user of it
     * checks for null.
     */
    private void saveLongWenDiaLog() {
        try {
            savedlg = ToolAlert.getLoading(BasePayActivity.this);

            savedlg.setMessage(getResources().getString(R.string.loadding));
            savedlg.setCancelable(false);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog so it does not outlive the window.
        if (savedlg != null) {
            savedlg.dismiss();
        }
        savedlg = null;
        // Only clears the static reference when no newer instance has replaced it.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    private IPayable payManager;

    /**
     * Registers the app id from the order, wraps the server's prepay id in an OrderInfo, then
     * starts payment on a new thread.
     */
    private void PayWeixin(final OrderBean bean) {
        payManager = PaysFactory.GetInstance(payType);
        payManager.RegisterApp(BasePayActivity.this, bean.getAppID());
        final OrderInfo orderInfo = new OrderInfo(bean.getAppID());
        orderInfo.setWX_PrepayId(bean.getPrePayID());

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = orderInfo;
                // handleMessage is called directly, so the payment call runs on this background
                // thread rather than the handler's looper; that is why the failure toast inside
                // uses runOnUiThread.
                handler.handleMessage(msg);
                //记录orderNo,以备充值成功后调用
                WXPayEntryActivity.orderNumber = bean.getOrderNo();
            }
        }).start();
    }

    /**
     * Treats the text returned by Pay as a boolean: only "true", in any case, counts as success,
     * so null or any other text shows the failure toast and closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            OrderInfo orderInfo = (OrderInfo) msg.obj;
            String payResultText = payManager.Pay(BasePayActivity.this, orderInfo, orderInfo.getWX_PrepayId());
            boolean isSuccess = Boolean.parseBoolean(payResultText);
            if (!isSuccess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolToast.showShort("充值失败，请检查是否安装微信客户端!");
                        if (savedlg != null) {
                            savedlg.dismiss();
                        }
                    }
                });
            }
        }
    };

    /**
     * Flattens the response into tag-to-text pairs, skipping the root "xml" tag;
     * "<xml><prepay_id>abc</prepay_id></xml>" gives {prepay_id=abc}. A repeated tag overwrites the
     * earlier value, and any parse error returns null.
     */
    private Map<String, String> DecodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;
    }

    /**
     * Posts the order content to the unified-order URL, decodes the reply with the platform
     * default charset and returns its prepay_id entry, or null when the entry is absent.
     */
    public String GetPrepayId(OrderInfo orderInfo) {
        String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
        byte[] buf = Util.httpPost(url, orderInfo.GetContent());
        String content = new String(buf);
        Map<String, String> xml = DecodeXml(content);
        return xml.get("prepay_id");
    }

    public OrderInfo BuildOrderInfo(String body, String invalidTime, String notifyUrl, String tradeNo, String subject,
                                    String totalFee, String spbillCreateIp, String mcaId, String privateKey, String Appid) {
        // Also replaces the payManager field with one for the current payType.
        payManager = PaysFactory.GetInstance(payType);
        return payManager.BuildOrderInfo(body, invalidTime, notifyUrl, tradeNo, subject, totalFee, spbillCreateIp,
                mcaId, privateKey, Appid);
    }

    /**
     * Needs setBean to be set; the total fee is sent in hundredths of the amount, so "12.5"
     * becomes "1250", and a parse failure shows a toast and sends "0".
     */
    public OrderInfo OnOrderCreate(OrderBean bean) {
        int b = 0;
        try {
            double amount = Double.valueOf(setBean.getAmount());
            b = (int) (amount * 100);
        } catch (Exception e) {
            ToolToast.showShort("出错了,请稍后再试！");
        }
        OrderInfo orderInfo = BuildOrderInfo(setBean.getName(), "", bean.getNotifyUrl(),
                bean.getOrderNo(), setBean.getContent(), "" + b,
                getLocalIpAddress(), bean.getMachID(), bean.getPrivateKey(), bean.getAppID());
        return orderInfo;
    }

    /**
     * Returns the first address that is neither loopback nor link-local, IPv4 or IPv6, scanning
     * interfaces in enumeration order; null when there is none or the lookup fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }


    /**
     * Alipay success path: reports the stored order number, clears it, opens the account screen
     * and closes this one.
     */
    public void Success() {
        mPayPresenter.associatorClientCallBack(orderNo);
        orderNo = "";
        Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MyAccountActivity.class);
        startActivity(intent);
        finish();
    }

    public void Warning() {
        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
    }

    public void Error() {
        Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Created during construction on the main thread, so its messages are handled there, where
     * Success and Error can touch the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // Every status other than "9000", including an empty one, goes to Error.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为等于“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Success();
                    } else {
                        Error();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void closeDialog() {
        // Only dismisses; savedlg is kept, so onDestroy may dismiss it again.
        if (savedlg != null) {
            savedlg.dismiss();
        }
    }

    @Override
    public void showItem(AccountPackageSets obj, String lastTime) {
        // An empty or missing list changes nothing. Otherwise an empty lastTime marks a first load
        // that clears old rows, and any other value appends to them.
        if (obj != null && obj.getAccountPackageSets() != null && obj.getAccountPackageSets().size() > 0) {
            if (TextUtils.isEmpty(lastTime)) {
                adapter.clear();
            }
            adapter.addItem(obj.getAccountPackageSets());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchOrder(OrderBean bean) {
        // Uses payType as it is when the order comes back, not when Pay was pressed.
        switch (payType) {
            case AliPay:
                PayAli(bean);
                break;
            case WeixinPay:
                PayWeixin(bean);
                break;
        }
    }

    /**
     * Row of the previously checked package; it starts at 0, so the first click unchecks row 0.
     */
    private int index;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by the clicked row id cast to int, not by position.
        AccountPackageSetsBean bean = (AccountPackageSetsBean) adapter.getItem((int) id);
        AccountPackageSetsBean bean2 = (AccountPackageSetsBean) adapter.getItem(index);
        if (bean != null) {
            if (bean2 != null) {
                bean2.setChecked(false);
            }
            bean.setChecked(true);
            setBean = bean;
            mTvPayAmount.setText(bean.getAmount() + "元");
            adapter.notifyDataSetChanged();
        }
        // Updated even when the lookup returned null, so the next click unchecks that row instead.
        index = (int) id;
    }
}
