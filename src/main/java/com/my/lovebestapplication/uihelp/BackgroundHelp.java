/*
 * Builds and recolours rounded-rectangle backgrounds. createGradientDrawable makes a single
 * GradientDrawable, and pairs of them are put in a StateListDrawable so a view shows one colour
 * while pressed and another otherwise. Corner radius and stroke width come from the app's
 * dimension resources. The two recolour methods edit the GradientDrawable already installed as the
 * view's background, so they must run after such a background is set.
 */
package com.my.lovebestapplication.uihelp;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

import com.my.lovebestapplication.R;

public class BackgroundHelp {
    /**
     *    设置GradientDrawable 边框颜色
     *
     *    要求 view 的背景为 GradientDrawable
     * */
    public static void setGradientDrawableStroke(Activity activity, View view, int colorStroke) {
        // A background of any other type makes this cast throw ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        // getDimension returns pixels as a float and the cast drops the fraction, so 2.75 px
        // becomes a 2 px stroke.
        int strokeWidth = (int) activity.getResources().getDimension(R.dimen.activity_normal_button_stroke);
        gradientDrawable.setStroke(strokeWidth,colorStroke);
    }

    /**
     *    设置GradientDrawable  填充颜色
     *
     *    要求 view 的背景为 GradientDrawable
     * */
    public static void setGradientDrawableColor(View view, int colorSolid ) {
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(colorSolid);
    }

    /**
     *    创建GradientDrawable 对象
     * */
    public static GradientDrawable createGradientDrawable(int colorSolid, int stroke, int colorStroke, float radius ){
        GradientDrawable stateItem = new GradientDrawable();
        stateItem.setShape(GradientDrawable.RECTANGLE);
        stateItem.setColor(colorSolid);//背景填充颜色
        stateItem.setStroke(stroke, colorStroke);//边框颜色
        stateItem.setCornerRadius(radius);//圆角
        return  stateItem;
    }

    /**
     *    设置背景  填充颜色  圆角 无边框（按压时 颜色加深）
     * */
    public static void setBackgroundStateListDrawableWithSolid(Activity activity, View view, int colorPress, int colorNormal ) {
        // View.setBackground exists only from API 16, so on older devices the view keeps its
        // current background.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            int radius = (int) activity.getResources().getDimension(R.dimen.activity_normal_button_radius);
            StateListDrawable stateListDrawable=new StateListDrawable();
            // States are matched in the order they were added, and the empty set matches any
            // state. The pressed entry therefore has to come first or it would never be chosen. A
            // stroke width of 0 draws no border.
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, createGradientDrawable(colorPress, 0, 0x00FFFFFF, radius));
            stateListDrawable.addState(new int[] {  }, createGradientDrawable(colorNormal, 0, 0x00FFFFFF, radius));
            view.setBackground(stateListDrawable);
        }
    }

    /**
     *    设置背景  透明填充  圆角 边框颜色（按压时 颜色加深）
     * */
    public static void setBackgroundStateListDrawableWithStroke(Activity activity, View view, int colorPress, int colorNormal ) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            int stroke = (int) activity.getResources().getDimension(R.dimen.activity_normal_button_stroke);
            int radius = (int) activity.getResources().getDimension(R.dimen.activity_normal_button_radius);
            StateListDrawable stateListDrawable=new StateListDrawable();
            // The fill 0x00FFFFFF has an alpha byte of 0, so only the border colour differs
            // between pressed and normal.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createGradientDrawable(0x00FFFFFF, stroke, colorPress, radius));
            stateListDrawable.addState(new int[] {}, createGradientDrawable(0x00FFFFFF, stroke, colorNormal, radius));
            view.setBackground(stateListDrawable);
        }
    }

}
