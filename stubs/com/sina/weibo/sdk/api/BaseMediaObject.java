// Stand-in for the Weibo SDK's BaseMediaObject: the content of a Weibo message.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
