/*
 * Interface for two-finger zoom handling: implementers take motion events, report whether a
 * scaling gesture is in progress, and accept a gesture listener.
 */
package com.syvavel.landclub.member;

import android.view.MotionEvent;

public interface GestureDetector {
	
	/**
	 * 双指缩放功能
	 */
	public boolean onTouchEvent(MotionEvent event) ;
	
	/**
	 * 是否是放大图片的手势
	 */
	public boolean isScaling() ;
	
	/**
	 * 设置监听器
	 */
	public void setOnGestureListener(OnGestureListener listener) ;
}
