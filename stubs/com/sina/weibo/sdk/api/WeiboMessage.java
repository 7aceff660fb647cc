// Stand-in for the Weibo SDK's WeiboMessage: a message with one content object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
