/*
 * Receives share outcomes: success with the channel, an error with string code and message, or
 * cancel.
 */
package com.rallavel.lib.asocial.share;

public interface ShareListener {

    void onSuccess(Object result, ShareManager.ShareChannel shareChannel);

    void onError(String errCode, String errMsg);

    void onCancel();
}
