/*
 * Replaces a view's background with a drawable that paints the old background colour as a
 * rectangle carrying a shadow layer. It also pads the view so its content stays inside that
 * rectangle.
 */
package com.syvavel.view.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a background with a drop shadow: the view's own background colour (white if it
 * has none) on a blurred shadow, inset by the shadow's size.
 */
public class ShadowViewHelper {

    public static ShadowViewHelper bindShadowHelper(ShadowProperty property, View view) {
        int color = Color.WHITE;
        if (view.getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) view.getBackground()).getColor();
        }
        // A radius of 8 and a dy of -4 give an inset of 12 px on every side, which leaves room for
        // the blur and for an offset in either direction.
        int inset = property.getShadowRadius() + Math.abs(property.getShadowDy());
        // The view is drawn in software so that the shadow layer set on the paint is rendered.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(property, color, inset));
        // Padding is added to any existing padding, so each further call grows it by another
        // inset.
        view.setPadding(view.getPaddingLeft() + inset, view.getPaddingTop() + inset,
                view.getPaddingRight() + inset, view.getPaddingBottom() + inset);
        return new ShadowViewHelper();
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int inset;
        private final RectF rect = new RectF();

        ShadowDrawable(ShadowProperty p, int color, int inset) {
            this.inset = inset;
            paint.setColor(color);
            // A radius of at least 1 keeps the shadow layer, since Paint removes it at radius 0.
            paint.setShadowLayer(Math.max(1, p.getShadowRadius()), 0, p.getShadowDy(), p.getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            // The rectangle sits inset inside the bounds so the shadow falls in the padding ring.
            rect.inset(inset, inset);
            canvas.drawRect(rect, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
