/*
 * Hosts the coach-schedule fragment and keeps a back-key callback and an interception flag that
 * other components can set and read. initView reuses any fragment already in the container and
 * adds a new one only when none is found. The remaining lifecycle hooks and the click handler do
 * nothing here.
 */
package com.syvavel.landclub.member;

import android.content.Context;
import android.view.View;

import com.syvavel.base.BaseActivity;
import com.syvavel.fragment.MyAppointFragment;
import com.syvavel.fragment.OnKeyDown;
import com.syvavel.landclub.R;

/**
 * 私教日程表
 */

public class CoachDayActivity extends BaseActivity implements View.OnClickListener {
    private MyAppointFragment myAppointFragment ;
    private OnKeyDown onKeyDown; //接口回调
    /**
     * Starts false, so back presses are left to the activity until setInterception(true) is
     * called.
     */
    private boolean isInterception = false;//是否拦截返回键
    @Override
    public int bindLayout() {
        return R.layout.activity_coach_day;
    }

    // 接口回调getter方法
    public OnKeyDown getOnKeyDown() {
        return onKeyDown;
    }

    // 接口回调setter方法
    public void setOnKeyDown(OnKeyDown onKeyDown) {
        this.onKeyDown = onKeyDown;
    }

    /**
     * 是否拦截返回键
     * @return 是否拦截
     */
    public boolean isInterception() {
        return isInterception;
    }

    /**
     * 设置返回键拦截
     * true:表示拦截对返回键的处理
     * false:不拦截，交由activity处理
     */
    public void setInterception(boolean interception) {
        isInterception = interception;
    }
    @Override
    public void initView(View view) {
        // Looking in the container first avoids adding a second copy when the activity is
        // recreated and the fragment manager has already restored the old one.
        myAppointFragment = (MyAppointFragment) getSupportFragmentManager().findFragmentById(R.id.framegmentView);
        if (myAppointFragment == null) {
            myAppointFragment = new MyAppointFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.framegmentView,myAppointFragment).commit();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {

    }
}
