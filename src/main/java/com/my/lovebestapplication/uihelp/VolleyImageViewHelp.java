/*
 * Loads a network image into a VolleyImageView at a given size. The default avatar is used as the
 * placeholder, on load error, and when there is no usable URL.
 */
package com.my.lovebestapplication.uihelp;

import android.app.Activity;

import com.my.lovebestapplication.R;
import com.my.modelhttpfunctions.ImageHttpFunction;
import com.my.views.VolleyImageView;

public class VolleyImageViewHelp {
    /**
     *    通过url 及给定的宽高 设置 网络图片的显示
     *    url 为空或为 "error" 时显示默认头像
     * */
    public static void getAndSetBitmap(Activity activity, VolleyImageView volleyImageView, String previewUrl, int previewWidth, int previewHeight) {
        volleyImageView.setDefaultImageResId(R.mipmap.default_avatar);
        volleyImageView.setErrorImageResId(R.mipmap.default_avatar);

        // Only null or the exact string "error" takes the fallback; any other string, empty
        // included, goes to the loader.
        if (previewUrl!=null&&!previewUrl.equals("error")){
            ImageHttpFunction.loadImageToVolleyImageViewWithNewParams(activity,previewUrl,volleyImageView,previewWidth,previewHeight);
        }
        else {
            volleyImageView.setImageResource(R.mipmap.default_avatar);
        }
    }
}
