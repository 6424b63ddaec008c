/*
 * Shows an error-coloured tip in a TextView and fades it out over 2.2 s. Fill-after leaves the
 * text invisible until the next call, which restarts the fade from full opacity.
 */
package com.my.lovebestapplication.uihelp;

import android.app.Activity;
import android.widget.TextView;

import com.my.lovebestapplication.R;

public class TextViewHelp {
    /**
     * 修改TextView 的内容  且有渐变的色彩反馈
     */
    public static void updateTextViewTips(Activity activity, TextView textView, String tips) {
        textView.setTextColor(activity.getResources().getColor(R.color.main_color_editText_error));
        textView.setText(tips);
        AnimationHelp.viewAlphaAnimation(textView, true, 1.0f, 0.0f, 2200);
    }
}
