// Stand-in for the Weibo SDK's TextObject: a text to share on Weibo.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
