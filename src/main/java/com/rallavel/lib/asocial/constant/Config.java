package com.rallavel.lib.asocial.constant;

import com.rallavel.lib.asocial.auth.AuthManager;
import com.rallavel.lib.asocial.share.ShareListener;

/**
 * Settings of the share/pay library and the listeners waiting for WeChat's answers
 * (WXEntryActivity hands them on). The keys and ids are placeholders, never working keys:
 * the real ones come from the merchant accounts.
 */
public class Config {

    /** Quote put around each value of an Alipay order string. */
    public static final String mark = "\"";

    public static final String ali_partner = "YOUR_ALIPAY_PARTNER_ID";
    public static final String ali_sellerId = "YOUR_ALIPAY_SELLER_ID";
    /** PKCS8 RSA private key, Base64. */
    public static final String ali_privateKey = "YOUR_ALIPAY_PKCS8_PRIVATE_KEY";

    public static final String wx_mchId = "YOUR_WEIXIN_MCH_ID";
    public static final String wx_apiKey = "YOUR_WEIXIN_API_KEY";

    /** Listener of the WeChat share in progress, told the answer by WXEntryActivity. */
    public static ShareListener mSharelistener;
    /** Listener of the sign-in in progress. */
    public static AuthManager.AuthListener mAuthlistener;
}
