/*
 * Image view that loads one URL through a caller-supplied Volley ImageLoader at a given size and
 * scale type. The setImageUrl variants differ only in where the size comes from: the laid-out view
 * size, read after a post, or values from the caller. Every load cancels this view's previous
 * request, shows the default resource while waiting and the error resource on failure, and uses
 * the view tag to ignore bitmaps for a URL that has since been replaced.
 */
package com.my.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * @ClassName: VolleyImageView
 * @Description:使用Volley框架中的ImageLoader
 *                                                将本地或者远程图片加载成需要的ImageView
 * 
 */
public class VolleyImageView extends ImageView {

	public VolleyImageView(Context context) {
		this(context, null);
	}

	public VolleyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VolleyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 加载中和错误时显示的图片资源
	private int defaultImageResId;
	private int errorImageResId;
	// 图片加载请求的容器
	private ImageLoader.ImageContainer imageContainer;
	// imageLoader
	private ImageLoader imageLoader;
	private int width;// 图片宽
	private int height;// 图片高
	private ScaleType scaleType;
	private String url;// 图片url
	/**
	 * Set once any load starts; apart from that it is only read by onAttachedToWindow.
	 */
	private boolean hsaSetImageUrl = false;

	// 设置默认的资源
	public void setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
	}

	// 设置错误资源
	public void setErrorImageResId(int errorImageResId) {
		this.errorImageResId = errorImageResId;
	}

	/**
	 * 等view布局完成后按其宽高加载
	 * 
	 * @param url
	 * @param imageLoader
	 */
	public void setImageUrl(final String url, final ImageLoader imageLoader) {
		// Posted so that getWidth and getHeight are read after the view has been laid out, rather
		// than returning 0 before layout.
		post(new Runnable() {
			@Override
			public void run() {
				int width = getWidth();
				int height = getHeight();
				ScaleType scaleType = getScaleType();
				System.out.println("width" + width + "height" + height);
				getImageFromImageLoader(url, imageLoader, width, height,
						scaleType);
			}
		});
	}

	/**
	 * @param url
	 * @param imageLoader
	 */
	public void setImageUrl(String url, ImageLoader imageLoader,
			int imageViewWidth, int imageViewHeight) {
		ScaleType scaleType = getScaleType();
		getImageFromImageLoader(url, imageLoader, imageViewWidth,
				imageViewHeight, scaleType);
	}

	/**
	 * 
	 * @param url
	 * @param imageLoader
	 * @param width
	 * @param height
	 * @param scaleType
	 *            设置了最大宽高
	 */
	public void setImageUrl(String url, ImageLoader imageLoader, int width,
			int height, ScaleType scaleType) {
		getImageFromImageLoader(url, imageLoader, width, height, scaleType);
	}

	// 通过imageLoader获取或者请求图片
	private void getImageFromImageLoader(String url, ImageLoader imageLoader,
			int width, int height, ScaleType scaleType) {
		// Stored in fields because getImage reads the request parameters from them rather than
		// from arguments.
		this.url = url;
		this.imageLoader = imageLoader;
		this.width = width;
		this.height = height;
		this.scaleType = scaleType;
		hsaSetImageUrl = true;
		getImage();
	}

	private void getImage() {
		// Cancelling the previous request keeps an older, slower response from arriving after a
		// newer URL was set.
		if (imageContainer != null) {
			// If the request is still in flight, cancel it.
			// 每次加载之前要取消掉之前该imageView的请求
			imageContainer.cancelRequest();
			imageContainer = null;
		}
		// 设置view中要显示的图片的Url地址
		setTag(url);
		// 设置正在加载时显示的资源
		setImageResource(defaultImageResId);
		ImageLoader.ImageContainer newImageContainer = imageLoader.get(url,
				new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 设置发生错误时显示的资源
						setImageResource(errorImageResId);
					}

					// The bitmap can be null, for example on Volley's immediate callback when
					// nothing is cached yet. The tag check then drops responses whose URL no
					// longer matches, such as an image for url A arriving after setImageUrl
					// switched the view to url B.
					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// 在后来的网络请求中的当前url是请求的url才去设置图片
						if (response.getBitmap() != null && getTag() != null
								&& getTag().equals(response.getRequestUrl())) {
							setImageBitmap(response.getBitmap());
						}
					}
				}, width, height, scaleType);
		// 保存下来imageContainer
		this.imageContainer = newImageContainer;
	}

	protected void onAttachedToWindow() {
		if (hsaSetImageUrl) {
		}
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow() {
		if (imageContainer != null) {
		}
		super.onDetachedFromWindow();
	}
}
