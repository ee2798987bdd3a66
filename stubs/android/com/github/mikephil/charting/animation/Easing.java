/*
 * Stand-in for MPAndroidChart's Easing (the chart library is not served): names the easing of an animation.
 * The plain chart stand-in draws its final state at once, so the option is only passed along.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
