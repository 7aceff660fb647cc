/*
 * Click handler that opens MemberDetailActivity for the user id given at construction, passing it
 * as the "memberId" extra. A null or empty id shows a short error toast and starts nothing.
 */
package com.syvavel.fitnessrecord.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.utils.ToolToast;

public class ToUserOnclickLisnter implements View.OnClickListener {
    private String userId;
    private Context mContext;

    public ToUserOnclickLisnter(String userid, Context mContext) {
        this.mContext = mContext;
        this.userId = userid;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(userId)) {
            ToolToast.showShort("出错了请稍后再试！");
            return;
        }
        Intent intent = new Intent(mContext, MemberDetailActivity.class);
        intent.putExtra("memberId", userId);
        mContext.startActivity(intent);
    }
}
