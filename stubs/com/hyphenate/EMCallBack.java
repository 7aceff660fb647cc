// Stand-in for the Easemob chat SDK's EMCallBack: the result of an asynchronous call (login,
// join a group, send a message), delivered on the main thread by this stand-in.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
