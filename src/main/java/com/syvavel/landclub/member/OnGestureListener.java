/*
 * Declares callbacks through which a gesture source reports drag offsets, fling start and
 * velocity, and scale factor with its focus point.
 */
package com.syvavel.landclub.member;

/**
 * 应用中的手势接口
 */
public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
