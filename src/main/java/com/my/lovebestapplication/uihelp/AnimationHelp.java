/*
 * Starts one-shot rotate or fade animations on a view. Each call clears any animation the view was
 * running before starting the new one, and a null view is ignored. TextViewHelp uses the fade to
 * make a tip disappear.
 */
package com.my.lovebestapplication.uihelp;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationHelp {

    /**
     * view 旋转
     */
    public static void viewRotateAnimation(View v, boolean fillAfter, float fromDegrees, float toDegrees, int duration) {
        if (v != null) {
            // The pivot is the view's centre in its own coordinates. Before layout, width and
            // height are 0, so the view would turn about its top-left corner.
            float centerX = v.getWidth() / 2.0f;
            float centerY = v.getHeight() / 2.0f;
            Animation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, centerX, centerY);
            rotateAnimation.setDuration(duration);
            rotateAnimation.setFillAfter(fillAfter);
            v.clearAnimation();
            v.startAnimation(rotateAnimation);
        }
    }

    /**
     * view 透明度变化
     */
    public static void viewAlphaAnimation(View v, boolean fillAfter, float fromAlpha, float toAlpha, int duration) {
        if (v != null) {
            Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setFillAfter(fillAfter);
            v.clearAnimation();
            v.startAnimation(alphaAnimation);
        }
    }

}
