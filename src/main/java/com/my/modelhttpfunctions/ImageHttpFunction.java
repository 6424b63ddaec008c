/*
 * Points Volley image views at files under HttpConnectTool.ngnixRootUrl, using the ImageLoader
 * from VolleyManager. Two overloads only set the URL, one of them with placeholder and error
 * images. The other two first resize the view's layout params, where -1 keeps the current size.
 */
package com.my.modelhttpfunctions;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.my.utils.HttpConnectTool;
import com.my.utils.VolleyManager;
import com.my.views.VolleyImageView;

public class ImageHttpFunction {
    /**
     * 将图片设置到volleyImageView上(不带默认图片和报错图片)
     */
    public static void loadImageToVolleyImageView(Activity activity, String lastUrl, VolleyImageView volleyImageView) {
        // lastUrl is appended with no separator handling, so any slash between the root and the
        // rest must already be in one of them.
        String url = HttpConnectTool.ngnixRootUrl + lastUrl;
        ImageLoader imageLoader = VolleyManager.getInstance(activity.getApplication()).getImageLoader();
        volleyImageView.setImageUrl(url, imageLoader);
    }

    /**
     * 将图片设置到volleyImageView上
     * @param lastUrl HttpConnectTool.ngnixRootUrl 之后的剩余地址
     * @param volleyImageView 图片承载ImageView
     * @param defaultImageResId 图片显示前的默认照片
     * @param errorImageResId 图片加载失败显示的图片
     */
    public static void loadImageToVolleyImageView(Activity activity,String lastUrl,VolleyImageView volleyImageView,int defaultImageResId,int errorImageResId){
        String url = HttpConnectTool.ngnixRootUrl+lastUrl;
        ImageLoader imageLoader = VolleyManager.getInstance(activity.getApplication()).getImageLoader();

        volleyImageView.setDefaultImageResId(defaultImageResId);
        volleyImageView.setErrorImageResId(errorImageResId);
        volleyImageView.setImageUrl(url, imageLoader);
    }

    /**
     * 通过设置新的宽高加载图片到ImageView(宽或高为-1时保持原值)
     */
    public static void loadImageToVolleyImageViewWithNewParams(Activity activity,String lastUrl,VolleyImageView volleyImageView,int new_image_width,int new_image_height){
        String url = HttpConnectTool.ngnixRootUrl + lastUrl;
        ImageLoader imageLoader = VolleyManager.getInstance(activity.getApplication()).getImageLoader();
        // The view must already have layout params, because they are changed in place and then
        // reapplied so the new size takes effect.
        ViewGroup.LayoutParams mLayoutParams = volleyImageView.getLayoutParams();
        // -1 also equals ViewGroup.LayoutParams.MATCH_PARENT, so these methods cannot set
        // match_parent; passing -1 keeps the current width or height.
        if (new_image_width != -1) {
            mLayoutParams.width = new_image_width;
        }
        if (new_image_height != -1) {
            mLayoutParams.height = new_image_height;
        }
        volleyImageView.setLayoutParams(mLayoutParams);
        // The requested sizes, including any -1, are also passed to this setImageUrl overload.
        volleyImageView.setImageUrl(url, imageLoader, new_image_width, new_image_height);
    }
    /**
     * 通过设置新的宽高加载图片到NetworkImageView(宽或高为-1时保持原值)
     */
    public static void loadImageToVolleyImageViewWithNewParams(Activity activity,String lastUrl,NetworkImageView networkImageView, int new_image_width, int new_image_height, int defaultImageResId, int errorImageResId){
        String url = HttpConnectTool.ngnixRootUrl + lastUrl;
        ImageLoader imageLoader = VolleyManager.getInstance(activity.getApplication()).getImageLoader();
        ViewGroup.LayoutParams mLayoutParams = networkImageView.getLayoutParams();
        if (new_image_width != -1) {
            mLayoutParams.width = new_image_width;
        }
        if (new_image_height != -1) {
            mLayoutParams.height = new_image_height;
        }
        networkImageView.setLayoutParams(mLayoutParams);
        // Placeholder and error images are set before setImageUrl, which starts the load. Here the
        // new sizes affect only the layout, not the image request.
        networkImageView.setDefaultImageResId(defaultImageResId);
        networkImageView.setErrorImageResId(errorImageResId);
        networkImageView.setImageUrl(url, imageLoader);
    }
}
