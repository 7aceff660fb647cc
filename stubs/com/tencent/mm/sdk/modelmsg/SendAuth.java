// Stand-in for the old WeChat SDK's SendAuth: the sign-in answer carrying the authorization code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
