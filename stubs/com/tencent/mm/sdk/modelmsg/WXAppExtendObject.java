// Stand-in for the old WeChat SDK's WXAppExtendObject: app data carried by a message WeChat shows.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
}
