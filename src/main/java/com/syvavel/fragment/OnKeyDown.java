/*
 * Single-method callback taking a key code; MyAppointFragment passes its member page to
 * CoachDayActivity as one.
 */
package com.syvavel.fragment;

/**
 * 描述: 点击返回按钮接口
 */
public interface OnKeyDown {
	public void onKeyDown(int keyCode);
}
