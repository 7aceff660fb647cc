/*
 * Keeps two matrices: a base one that fits the drawable into the view's padded area, and a
 * supplementary one for the user's zoom and pan. The drawn matrix is their product. The scale and
 * gesture detectors change only the supplementary matrix, and every change goes through
 * checkAndApply. That method centres or pins the picture to the view edges, records whether the
 * left and right edges are reached, and pushes the matrix to the view. Touch handling stops the
 * parent from intercepting on touch down and gives the gesture back during a horizontal drag at an
 * edge.
 */
package com.syvavel.landclub.member;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan on an ImageView: pinch to zoom between 1x and {@link #getMaximumScale()}, drag to
 * pan, double tap to step the zoom. The picture is first fitted to the view and kept inside it.
 * While the picture is at an edge, a drag toward that edge goes to the parent (a pager).
 * Call {@link #update()} when the drawable changes and {@link #cleanup()} when done.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** A single tap on the picture, at x and y as fractions (0-1) of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom levels relative to the fitted picture; a double tap steps from 1 to 1.75 to 3 and back
     * to 1.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private ImageView mImageView;
    /**
     * mBaseMatrix fits the drawable and mSuppMatrix holds the zoom and pan on top of it;
     * getDisplayRect rebuilds mDrawMatrix as base then supp, and that is the matrix the view
     * draws.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused buffer for Matrix.getValues in getScale.
     */
    private final float[] mValues = new float[9];
    private final RectF mDisplayRect = new RectF();
    /**
     * Both flags start true, so a drag before any layout can pass to the parent; each
     * checkAndApply refreshes them.
     */
    private boolean mAtLeft = true;
    private boolean mAtRight = true;
    private final ScaleGestureDetector mScaleDetector;
    // The package has its own GestureDetector interface, so Android's is named in full.
    private final android.view.GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // A pinch may go down to 0.75 while fingers are down, and onTouch snaps it
                        // back to 1 on release. Example: at scale 2.8, a factor of 1.2 asks for
                        // 3.36, which is clamped to 3, so the applied factor becomes 3/2.8, about
                        // 1.07.
                        float target = Math.max(MIN_SCALE * 0.75f, Math.min(MAX_SCALE, getScale() * factor));
                        factor = target / getScale();
                        // Scaling about the focus keeps the point between the fingers fixed on
                        // screen.
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        checkAndApply();
                        return true;
                    }
                });
        mGestureDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // Panning is skipped during a pinch, so two-finger movement is not applied
                        // as both zoom and drag.
                        if (mScaleDetector.isInProgress()) {
                            return false;
                        }
                        // Scroll distances are the previous position minus the current one, so
                        // they are negated to move the picture with the finger.
                        mSuppMatrix.postTranslate(-dx, -dy);
                        checkAndApply();
                        ViewParent parent = mImageView.getParent();
                        // Runs after checkAndApply, so the edge flags match the clamped position.
                        // The drag goes to the parent when the whole width fits, or at the left
                        // edge with the finger moving right (dx < 0), or at the right edge moving
                        // left.
                        boolean toParent = (mAtLeft && mAtRight) || (mAtLeft && dx < 0) || (mAtRight && dx > 0);
                        // Only mostly horizontal drags are released, so vertical panning stays
                        // with the picture.
                        if (parent != null && toParent && Math.abs(dx) > Math.abs(dy)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // Below 1.75 goes to 1.75, from 1.75 up to under 3 goes to 3, and 3 goes
                        // back to 1; for example, 2 steps to 3.
                        float next = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                        setScale(next, e.getX(), e.getY(), true);
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        RectF rect = getDisplayRect();
                        if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                            // Maps the tap to fractions of the shown picture; for example, a tap
                            // at x 150 on a rect with left 50 and width 400 gives 0.25.
                            mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                    (e.getY() - rect.top) / rect.height());
                            return true;
                        }
                        return false;
                    }
                });
        // If the view has no size yet, the base matrix stays identity until onLayoutChange sees a
        // new size and calls update again.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Fits the current drawable to the view again and drops any zoom. */
    public void update() {
        if (mImageView == null) {
            return;
        }
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable d = mImageView.getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // A zero size, as before the first layout, or a drawable with no intrinsic size (-1)
        // leaves the base as identity.
        if (d != null && getViewWidth() > 0 && getViewHeight() > 0 && getDrawableWidth() > 0 && getDrawableHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, getDrawableWidth(), getDrawableHeight()),
                    new RectF(0, 0, getViewWidth(), getViewHeight()), Matrix.ScaleToFit.CENTER);
        }
        checkAndApply();
    }

    public void cleanup() {
        if (mImageView != null) {
            mImageView.setOnTouchListener(null);
            mImageView.removeOnLayoutChangeListener(this);
        }
        mPhotoTapListener = null;
        // After this, update, checkAndApply and onTouch all return early.
        mImageView = null;
    }

    public float getViewWidth() {
        // The size minus padding is the area the picture is fitted into.
        return mImageView == null ? 0 : mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    public float getViewHeight() {
        return mImageView == null ? 0 : mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    public float getDrawableWidth() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    public float getDrawableHeight() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /** The zoom over the fitted picture: 1 when not zoomed. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // MSCALE_X equals the whole zoom because every scale applied here uses the same factor on
        // both axes and nothing rotates.
        return mValues[Matrix.MSCALE_X];
    }

    /** Zooms to scale (clamped to the allowed range) around the focal point, in view pixels. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // It replaces the whole supplementary matrix, dropping any pan; checkAndApply then pulls
        // the picture back inside the view.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        mSuppMatrix.setScale(scale, scale, focalX, focalY);
        checkAndApply();
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Starts from the drawable's own size and maps it through base then supp into view
        // coordinates; the returned rect is a shared field that the next call overwrites.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Keeps the picture inside the view (centred where smaller) and shows it. */
    private void checkAndApply() {
        if (mImageView == null) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null) {
            float w = getViewWidth();
            float h = getViewHeight();
            float dx = 0;
            float dy = 0;
            // A picture no taller than the view is centred; a taller one moves only when a gap
            // shows at the top or bottom. Example: view height 800, picture height 600 with top at
            // 50 gives dy = 100 - 50 = 50.
            if (rect.height() <= h) {
                dy = (h - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
            if (rect.width() <= w) {
                dx = (w - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
            // The correction is added to supp, then the rect is mapped again so the edge flags see
            // the final position.
            mSuppMatrix.postTranslate(dx, dy);
            rect = getDisplayRect();
            // One pixel of slack, so float rounding after the shift still counts as being at the
            // edge.
            mAtLeft = rect.left >= -1;
            mAtRight = rect.right <= w + 1;
        }
        // With no drawable, mDrawMatrix keeps whatever the last getDisplayRect left in it.
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false with no drawable lets the view handle the event itself.
        if (mImageView == null || mImageView.getDrawable() == null) {
            return false;
        }
        // Each touch down takes the gesture from the parent; onScroll can give it back at an edge.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector goes first, so isInProgress is current when onScroll runs for the
        // same event.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Only a pinch can push the scale below 1, and when the gesture ends it snaps back to 1
        // around the picture's centre.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            RectF rect = getDisplayRect();
            setScale(MIN_SCALE, rect == null ? 0 : rect.centerX(), rect == null ? 0 : rect.centerY(), true);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size refits and resets the zoom; a pure move keeps them.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
