/*
 * Routes a share request to the WeChat, Weibo, QQ or Qzone SDK and reports the outcome to a
 * ShareListener. The path-based share passes the path to a Bundle for QQ and Qzone. For other
 * channels it turns the path into a Bitmap (downloaded, decoded from file, or null) and calls the
 * Bitmap-based share, which picks the WeChat or Weibo sender. The one shared instance keeps the
 * last context given to getInstance, plus the Weibo API, Tencent instance and listeners.
 * handleWeiboResponse, onResponeForWB and onActivityResultDataForQQOrQzone read those later, so
 * they must run on this instance after a share has started. The WeChat listener is kept in the
 * static Config.mSharelistener rather than in this object.
 */
package com.rallavel.lib.asocial.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallavel.lib.asocial.R;
import com.rallavel.lib.asocial.constant.Config;
import com.rallavel.lib.asocial.utils.BitmapUtil;
import com.rallavel.lib.asocial.utils.ShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareManager {

    /**
     * Replaced on every getInstance call, so every send uses the most recently supplied context.
     * The QQ, Qzone and Weibo paths cast it to Activity.
     */
    private static Context mContext;
    private static ShareManager sm = null;

    private IWeiboShareAPI mWeiboShareAPI = null;
    private ShareListener mWBShareListener = null;

    private Tencent mTencent = null;
    private QQShareListener mQQShareListener = null;

    private ShareManager() {
    }

    /**
     * The instance is created once under a class lock, but the context is overwritten on every
     * call, including calls after the first.
     */
    public static ShareManager getInstance(Context context) {
        if (null == sm) {
            synchronized (ShareManager.class) {
                if (null == sm) {
                    sm = new ShareManager();
                }
            }
        }
        mContext = context;
        return sm;
    }

    /**
     * Error codes reported here: "601" when QQ or Qzone is requested without an Activity context,
     * and "603" when path is neither empty, a valid URL nor an existing file. onlyImage affects
     * only QQ.
     */
    public void share(final String url,
                      final String title,
                      final String desc,
                      final String path,
                      final ShareChannel channel, // share channel
                      final ShareListener listener,
                      boolean onlyImage) {

        // This check runs before any channel dispatch, so the QQ and Qzone senders, which cast
        // mContext to Activity, never see a non-Activity context.
        if ((channel == ShareChannel.QQ || channel == ShareChannel.QZONE) && !(mContext instanceof Activity)) {
            if (null != listener) {
                listener.onError("601", mContext.getString(R.string.share_wb_context_must_be_activity));
            }
        } else if (channel == ShareChannel.QQ) {
            shareToQQ(url, title, desc, path, listener, onlyImage);
        } else if (channel == ShareChannel.QZONE) {
            shareToQzone(url, title, desc, path, listener, onlyImage);
        } else {
            // An empty path shares with a null bitmap, which the WeChat and Weibo senders treat as
            // a text-only share.
            if (TextUtils.isEmpty(path)) {
                Bitmap bitmap = null;
                share(url, title, desc, bitmap, channel, listener);
            } else if (ShareUtil.isValidUrl(path)) {
                BitmapUtil.getInstance().loadNetBitmap(path, new BitmapUtil.BitmapListener() {
                    @Override
                    public void onCallBack(Bitmap bmp) {
                        share(url, title, desc, bmp, channel, listener);
                    }
                });
            } else if (!ShareUtil.isValidPath(path)) {
                String nullHint = mContext.getString(R.string.send_img_file_not_exist);
                if (null != listener) {
                    listener.onError("603", nullHint + " path = " + path);
                }
            } else {
                // A local file is decoded and compressed by ShareUtil before sharing.
                Bitmap bitmap = null;
                bitmap = ShareUtil.compressBmpFromFile(path);
                share(url, title, desc, bitmap, channel, listener);
            }
        }
    }

    // 只能share到weixin\weibo，不能分享qq和qzone
    public void share(final String url,
                      final String title,
                      final String desc,
                      final Bitmap bmp,
                      final ShareChannel channel, // share channel
                      final ShareListener listener) {

        // Stored before dispatch because shareToWeiXin reads its listener from Config rather than
        // from a parameter. QQ and Qzone are refused here with "602" because they need a path, not
        // a Bitmap.
        Config.mSharelistener = listener;
        if (channel == ShareChannel.WEIXIN) {
            shareToWeiXin(url, title, desc, bmp, false);
        } else if (channel == ShareChannel.WEIXIN_CIRCLE) {
            shareToWeiXin(url, title, desc, bmp, true);
        } else if (channel == ShareChannel.WEIBO) {
            if (mContext instanceof Activity) {
                shareToWeiBo(url, title, desc, bmp, listener);
            } else {
                if (null != listener) {
                    listener.onError("601", mContext.getString(R.string.share_wb_context_must_be_activity));
                }
            }
        } else if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
            if (null != listener) {
                listener.onError("602", mContext.getString(R.string.share_qq_qzone_bitmap_deny));
            }
        }
    }

    /**
     * Side length in pixels for the scaled thumbnails attached to messages.
     */
    private static final int THUMB_SIZE = 100;

    private void shareToWeiXin(String url, String title, String desc, Bitmap bmp, boolean isCircle) {
        // A new WeChat API object is created and registered on each share.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");

        ShareListener listener = Config.mSharelistener;

        // Reports "401" when WeChat is not installed and "402" when the installed version does not
        // support the API; nothing is sent in either case.
        if (!api.isWXAppInstalled()) {
            if (null != listener) {
                listener.onError("401", mContext.getString(R.string.share_wx_app_not_installed));
            }
        } else if (!api.isWXAppSupportAPI()) {
            if (null != listener) {
                listener.onError("402", mContext.getString(R.string.share_wx_app_version_unsurppot));
            }
        } else {
            WXMediaMessage msg;
            // Message choice: no url with a bitmap gives an image message with a 100x100 thumb,
            // and no url and no bitmap gives a text message made from title. A url with an empty
            // title gives an image by URL, and a url with a title gives a webpage link.
            if (TextUtils.isEmpty(url)) {
                if (null != bmp) {
                    WXImageObject imgObj = new WXImageObject(bmp);
                    msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    msg.setThumbImage(thumb);
                } else {
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = title;
                    msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = title;
                }
            } else {
                msg = new WXMediaMessage();
                if (TextUtils.isEmpty(title)) {
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.imageUrl = url;
                    // Only the circle share also embeds the compressed bitmap bytes alongside the
                    // image URL.
                    if (isCircle && null != bmp) {
                        Bitmap temp = ShareUtil.compressBmpFromBmp(bmp, THUMB_SIZE);
                        byte[] imgData = ShareUtil.Bitmap2Bytes(temp);
                        imgObj.imageData = imgData;
                    }
                    msg.mediaObject = imgObj;
                    if (null != bmp) {
                        Bitmap thumb = ShareUtil.compressBmpSize(bmp, THUMB_SIZE, 200, 200);
                        msg.setThumbImage(thumb);
                    }
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    msg = new WXMediaMessage(webpage);
                    // On the circle the description is used as the title, so title is not shown
                    // there.
                    msg.title = isCircle ? desc : title;
                    msg.description = desc;
                    if (null != bmp) {
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                        msg.setThumbImage(thumb);
                    }
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // isCircle selects the timeline scene; otherwise the message goes to a chat session.
            req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * Keeps the API object and listener in fields so handleWeiboResponse and onResponeForWB can
     * use them when the result comes back. Reports "501" if the Weibo app is missing and "502" if
     * it lacks API support.
     */
    private void shareToWeiBo(String url, String title, String desc, Bitmap bmp, ShareListener listener) {
        this.mWBShareListener = listener;

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            if (null != mWBShareListener) {
                mWBShareListener.onError("501", mContext.getString(R.string.share_wb_app_not_installed));
            }
        } else if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
            if (null != mWBShareListener) {
                mWBShareListener.onError("502", mContext.getString(R.string.share_wb_app_version_unsurppot));
            }
        } else if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            if (!TextUtils.isEmpty(url)) {
                // The url is appended after a space, e.g. desc "Hi" with url "U" gives "Hi U".
                textObject.text = desc + " " + url;
            } else {
                textObject.text = desc;
            }
            weiboMessage.textObject = textObject;
            if (null != bmp) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bmp);
                weiboMessage.imageObject = imageObject;
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            // Only this multi-message path catches send failures, reporting them as "503"; the
            // single-message path below has no catch.
            try {
                mWeiboShareAPI.sendRequest((Activity) mContext, request);
            } catch (Exception e) {
                if (null != mWBShareListener) {
                    mWBShareListener.onError("503", "分享微博失败");
                }
            }
        } else {
            WeiboMessage weiboMessage = new WeiboMessage();
            if (null != bmp) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bmp);
                weiboMessage.mediaObject = imageObject;
            } else {
                TextObject textObject = new TextObject();
                if (!TextUtils.isEmpty(url)) {
                    textObject.text = desc + " " + url;
                } else {
                    textObject.text = desc;
                }
                weiboMessage.mediaObject = textObject;
            }

            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            mWeiboShareAPI.sendRequest((Activity) mContext, request);
        }
    }

    /**
     * Ignored when no Weibo share has created the API object yet.
     */
    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        if (null != mWeiboShareAPI) {
            mWeiboShareAPI.handleWeiboResponse(intent, response);
        }
    }

    /**
     * errCode 0 reports success, 1 cancel and 2 error "403". Any other code produces no callback.
     */
    public void onResponeForWB(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                if (null != mWBShareListener) {
                    mWBShareListener.onSuccess("微博发送成功", ShareChannel.WEIBO);
                }
                break;
            case 1:
                if (null != mWBShareListener) {
                    mWBShareListener.onCancel();
                }
                break;
            case 2:
                if (null != mWBShareListener) {
                    mWBShareListener.onError("403", "微博发送失败");
                }
                break;
        }
    }

    /**
     * The listener is wrapped with the QQ channel before the bundle is built, so a null bundle can
     * be reported through it as error 650.
     */
    private void shareToQQ(String url, String title, String desc, String path, ShareListener listener, boolean onlyImage) {
        mQQShareListener = new QQShareListener(listener, ShareChannel.QQ);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        final Bundle params = createBundle(url, title, desc, path, false, onlyImage);
        if (null == params) {
            mQQShareListener.onError(new UiError(650, "", ""));
        } else {
            // The SDK call is posted to the main-thread handler from ThreadManager instead of
            // running on the caller's thread.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQQ((Activity) mContext, params, mQQShareListener);
                }
            });
        }
    }

    /**
     * Same flow as shareToQQ but tagged QZONE and with Qzone bundle rules.
     */
    private void shareToQzone(String url, String title, String desc, String path, ShareListener listener, boolean onlyImage) {
        mQQShareListener = new QQShareListener(listener, ShareChannel.QZONE);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        final Bundle params = createBundle(url, title, desc, path, true, onlyImage);
        if (null == params) {
            mQQShareListener.onError(new UiError(650, "", ""));
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQzone((Activity) mContext, params, mQQShareListener);
                }
            });
        }
    }

    /**
     * Returns null, after showing a toast, when the path is invalid or, for Qzone, missing;
     * callers turn null into error 650. An empty title falls back to the app_name resource.
     */
    private Bundle createBundle(String url, String title, String desc, String path, boolean isQzone, boolean onlyImage) {
        Bundle params = new Bundle();
        if (TextUtils.isEmpty(title)) {
            title = mContext.getResources().getString(R.string.app_name);
        }
        if (isQzone) {
            // Qzone always uses request type 1 and always sets targetUrl, even with no url.
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", desc);
            if (!TextUtils.isEmpty(url)) {
                params.putString("targetUrl", url);
            } else {
                params.putString("targetUrl", "");
            }

            ArrayList<String> imageUrls = new ArrayList<String>();
            if (!TextUtils.isEmpty(path)) {
                imageUrls.add(path);
                // Qzone puts both remote URLs and local files in the "imageUrl" list.
                if (ShareUtil.isValidUrl(path)) {
                    params.putStringArrayList("imageUrl", imageUrls);
                } else if (!ShareUtil.isValidPath(path)) {
                    String invalidFileHint = mContext.getString(R.string.send_img_file_not_exist);
                    Toast.makeText(mContext, invalidFileHint + " path = " + path, Toast.LENGTH_LONG).show();
                    return null;
                } else {
                    params.putStringArrayList("imageUrl", imageUrls);
                }

                params.putString("appName", mContext.getResources().getString(R.string.app_name));

            } else {
                Toast.makeText(mContext, "分享QQ空间目前只支持图文分享，请添加图片地址！！！", Toast.LENGTH_LONG).show();
                // Qzone is refused without an image, so a text-only Qzone share always fails here.
                params = null;
            }

        } else {
            params.putString("title", title);
            if (!TextUtils.isEmpty(url)) {
                params.putString("targetUrl", url);
            }
            if (!TextUtils.isEmpty(desc)) {
                params.putString("summary", desc);
            }
            // QQ uses request type 5 for image-only shares and 1 otherwise.
            if (onlyImage) {
                params.putInt("req_type", 5);
            } else {
                params.putInt("req_type", 1);
            }

            if (!TextUtils.isEmpty(path)) {
                // For QQ a remote image goes under "imageUrl" and a local file under
                // "imageLocalUrl".
                if (ShareUtil.isValidUrl(path)) {
                    params.putString("imageUrl", path);
                } else if (!ShareUtil.isValidPath(path)) {
                    String invalidFileHint = mContext.getString(R.string.send_img_file_not_exist);
                    Toast.makeText(mContext, invalidFileHint + " path = " + path, Toast.LENGTH_LONG).show();
                    return null;
                } else { // 本地图片路径
                    params.putString("imageLocalUrl", path);
                }
            }

            params.putString("appName", mContext.getResources().getString(R.string.app_name));
        }

        return params;
    }

    /**
     * Must be forwarded from the hosting Activity's result callback for the QQ listener to receive
     * the outcome. Ignored until a QQ or Qzone share has created mTencent.
     */
    public void onActivityResultDataForQQOrQzone(int requestCode, int resultCode, Intent data) {
        if (null != mTencent) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareListener);
        }
    }

    /**
     * Adapts Tencent's IUiListener to ShareListener. It adds the channel on success and turns the
     * numeric error code into a string, and does nothing when the wrapped listener is null.
     */
    class QQShareListener implements IUiListener {

        ShareListener mListener;
        ShareChannel mChannel;

        QQShareListener(ShareListener listener, ShareChannel channel) {
            this.mListener = listener;
            this.mChannel = channel;
        }

        @Override
        public void onComplete(Object o) {
            if (null != mListener) {
                mListener.onSuccess(o, mChannel);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (null != mListener) {
                mListener.onError(String.valueOf(uiError.errorCode), uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (null != mListener) {
                mListener.onCancel();
            }
        }
    }

    /**
     * Each channel carries a lowercase key string, returned by getChannel.
     */
    public enum ShareChannel {
        WEIXIN("weixin"),
        WEIXIN_CIRCLE("circle"),
        WEIBO("weibo"),
        QQ("qq"),
        QZONE("qqzone");

        ShareChannel(String channel) {
            this.channel = channel;
        }

        private String channel;

        public String getChannel() {
            return channel;
        }
    }
}
