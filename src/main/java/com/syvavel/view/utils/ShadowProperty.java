package com.syvavel.view.utils;

/**
 * The look of a shadow drawn by {@link ShadowViewHelper}: colour, blur radius and vertical offset, in px.
 */
public class ShadowProperty {

    private int shadowColor;
    private int shadowRadius;
    private int shadowDy;

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }
}
