/*
 * Extends the shared chat fragment so that a one-to-one chat opened without a title asks the club
 * server for the other user's nickname and photo path. The request carries the stored session and
 * a one-element array holding the chat id. The answer is parsed with gson and checked by
 * ServerResultValidate. Only a successful, non-empty answer that arrives while the fragment is
 * still attached sets the title and the photo address.
 */
package com.syvavel.activity.message;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.easeui.EaseConstant;
import com.syvavel.bean.message.GeneralGetChatUserInfoRoot;
import com.syvavel.bean.message.MessageUserBean;
import com.syvavel.fragment.chat.GroupEaseChatFragment;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.VolleyJsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's chat screen part (GroupChatActivity, ChatActivity): a one-to-one chat opened without
 * the other side's name gets it, and the head, from the club's server (GeneralGetChatUserInfo).
 */
public class GroupChatFragment extends GroupEaseChatFragment {

    @Override
    public void doBusiness(Context mContext) {
        // Group chats, chats that already have a title, and an empty chat id make no request.
        if (chatType == EaseConstant.CHATTYPE_SINGLE && TextUtils.isEmpty(getTitle())
                && !TextUtils.isEmpty(toChatUsername)) {
            getChatUserInfo();
        }
    }

    private void getChatUserInfo() {
        String url = PreferencesUtil.getServiceUrl() + "GeneralMobile/GeneralMobileService.svc/GeneralGetChatUserInfo";
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("chatUserIds", new JSONArray().put(toChatUsername));
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with whatever was put.
            e.printStackTrace();
        }
        new VolleyJsonObject(url, js).initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final GeneralGetChatUserInfoRoot root = gson.fromJson(json, GeneralGetChatUserInfoRoot.class);
                ServerResultValidate.identityVerification(ServerResultValidate.resultValid(root),
                        new ServerResultValidate.ResultRunnable() {
                            @Override
                            public void run(int resultType) {
                                // isAdded drops an answer that arrives after the fragment has left
                                // its activity.
                                if (resultType == ServerResultValidate.RESULT_SUCCESS && isAdded()
                                        && root.getChatUserInfoMobileList() != null
                                        && !root.getChatUserInfoMobileList().isEmpty()) {
                                    // Only one id was asked for, so the first entry is that user.
                                    MessageUserBean user = root.getChatUserInfoMobileList().get(0);
                                    setTitle(user.getNickName());
                                    photo = "http://storage.example/" + user.getPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                                }
                            }
                        });
            }
        });
    }
}
