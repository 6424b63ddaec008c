/*
 * Shows a list of Specify items as swipeable banner pages that advance by themselves, with a row
 * of indicator dots placed in the parent FrameLayout. initViewPager stores the items, builds one
 * dot per item and installs the adapter and page listener; each page is a remote image that opens
 * SearchDetailsActivity with the item's content when clicked. When the view is attached, a Handler
 * starts a 2200 ms timer that moves to the next page and wraps to the first, waiting while the
 * user drags. The listener keeps pageIndex, pageScrollState and the dots in step with the visible
 * page, and detaching stops the timer. initViewPager has to run before attachment because the
 * timer reads the item list.
 */
package com.my.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.lovebestapplication.R;
import com.my.lovebestapplication.SearchDetailsActivity;
import com.my.model.Specify;
import com.my.modelhttpfunctions.ImageHttpFunction;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerForRecyclerView extends ViewPager {

	/**
	 * Shared by the timer, which advances it, and onPageSelected, which sets it to the page the
	 * user chose, so auto-scroll continues from there.
	 */
	private int pageIndex = 0;// 记录viewpager当前页
	private Activity activity;
	private List<Specify> specifys;// 图片来源
	/**
	 * Dots in page order; the dot at index i stands for page i.
	 */
	private List<ImageView> imageViewPoints = new ArrayList<ImageView>();
	private ViewPagerAdapter viewPagerAdapter;
	private MyOnPageChangeListener myOnPageChangeListener;
	/**
	 * Only IDLE or DRAGGING is stored here, because onPageScrollStateChanged maps settling to
	 * DRAGGING as well.
	 */
	private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;// 当前页面滑动状态默认为空闲状态
	/**
	 * Message 0 advances one page and reschedules itself; message 1 is a wait state used while the
	 * pager is being dragged or settling, re-checking every 2200 ms.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// If a drag is in progress the page is not moved, and control passes to message 1
				// instead.
				if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					handler.sendEmptyMessageDelayed(1, 2200);
				} else {
					pageIndex++;// viewpager滑动整页
					// Wraps around: with 3 items, page 2 becomes 3 and is reset to 0. With no
					// items the index stays at 0.
					if (pageIndex >= specifys.size()) {
						pageIndex = 0;
					}
					setCurrentItem(pageIndex, true);
					handler.sendEmptyMessageDelayed(0, 2200);// 因为viewPager滑动的时候要在原来的基础上滑动一整页，所以在这个过程中不能再去滑动viewPager所以要延时执行
				}
				break;
			case 1:
				if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {// viewPager正在被拖动或者滚动
					handler.sendEmptyMessageDelayed(1, 2200);
				} else {
					// Once the pager is idle, the next advance comes 2200 ms later, giving a full
					// interval after the user lets go.
					handler.sendEmptyMessageDelayed(0, 2200);
				}
				break;
			}

			super.handleMessage(msg);
		};
	};

	public ViewPagerForRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerForRecyclerView(Context context) {
		super(context);
	}

	public void initViewPager(Activity activity,
			FrameLayout frameLayoutParent, List<Specify> specifys) {
		this.activity = activity;
		// A null list becomes an empty one so that getCount, the dot count and the timer's size
		// check all work with zero items.
		if (specifys == null) {
			this.specifys = new ArrayList<Specify>();
		} else {
			this.specifys = specifys;
		}
		// 添加点view
		addPointViews(frameLayoutParent, this.specifys.size(), imageViewPoints);
		viewPagerAdapter = new ViewPagerAdapter();
		setAdapter(viewPagerAdapter);
		myOnPageChangeListener=new MyOnPageChangeListener();
		addOnPageChangeListener(myOnPageChangeListener);// viewpager页切换监听
	}

	// 向frameLayout中添加一个linearLayout用来放指示小点图片
	private void addPointViews(FrameLayout frameLayoutParent, int pointSize,
			List<ImageView> imageViewPoints) {
		// The dot row is a new horizontal LinearLayout added to the given FrameLayout and pinned
		// to its bottom-right corner, with margins taken from dimension resources.
		LinearLayout linearLayout = new LinearLayout(activity);// 创建父线性布局
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int activity_main_fragment_viewpager_linerlayoutpoints_rightMargin = (int) activity
				.getResources()
				.getDimension(
						R.dimen.activity_main_fragment_viewpager_linerlayoutpoints_rightMargin);
		int activity_main_fragment_viewpager_linerlayoutpoints_bottomMargin = (int) activity
				.getResources()
				.getDimension(
						R.dimen.activity_main_fragment_viewpager_linerlayoutpoints_bottomMargin);
		layoutParams.rightMargin = activity_main_fragment_viewpager_linerlayoutpoints_rightMargin;
		layoutParams.bottomMargin = activity_main_fragment_viewpager_linerlayoutpoints_bottomMargin;
		layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;// 设置子view显示在父容器的显示规则，所以子view不需要设置
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);// 设置父view显示的规则
		// ////////////////////添加指示小点///////////////////////////
		int activity_main_fragment_viewpager_pointview_width = (int) activity
				.getResources().getDimension(
						R.dimen.activity_main_fragment_viewpager_pointview_width);
		int activity_main_fragment_viewpager_pointview_height = (int) activity
				.getResources().getDimension(
						R.dimen.activity_main_fragment_viewpager_pointview_height);
		int activity_main_fragment_viewpager_pointview_marginLeft = (int) activity
				.getResources().getDimension(
						R.dimen.activity_main_fragment_viewpager_pointview_marginLeft);
		// One dot per item; only the first starts as selected, matching page 0, which is shown
		// first.
		for (int i = 0; i < pointSize; i++) {
			ImageView imageViewPoint = new ImageView(activity);
			imageViewPoint.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageViewPoint
						.setImageResource(R.mipmap.activity_main_content_fragment_viewpager_select);
			} else {
				imageViewPoint
						.setImageResource(R.mipmap.activity_main_content_fragment_viewpager_unselect);
			}
			LinearLayout.LayoutParams layoutParamsPoint = new LinearLayout.LayoutParams(
					activity_main_fragment_viewpager_pointview_width,
					activity_main_fragment_viewpager_pointview_height);
			layoutParamsPoint.leftMargin = activity_main_fragment_viewpager_pointview_marginLeft;
			imageViewPoint.setLayoutParams(layoutParamsPoint);
			linearLayout.addView(imageViewPoint);
			imageViewPoints.add(imageViewPoint);
		}
		frameLayoutParent.addView(linearLayout);// 放进父容器
	}

	// 创建用来显示远程图片的页面布局
	private LinearLayout getSpecifyViewLayout(Activity activity,Specify specify) {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		VolleyImageView volleyImageView = new VolleyImageView(activity);
		volleyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置图片请求的Url
		if (specify!=null&&specify.getDownloadUrl()!=null) {
			String specifyDownloadUrl=specify.getDownloadUrl();
			if (specifyDownloadUrl!=null&&!specifyDownloadUrl.equals("error")) {
				ImageHttpFunction.loadImageToVolleyImageView(activity, specifyDownloadUrl, volleyImageView);
			}
		}
		volleyImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Without an item there is no click action; otherwise a click opens SearchDetailsActivity
		// with the item's content as the featureName extra.
		if (specify!=null) {
			final String featureName=specify.getContent();
			volleyImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转到搜索详情界面
					Intent intent=new Intent(activity, SearchDetailsActivity.class);
					//其他参数，查询信息
					intent.putExtra("featureName", featureName);
					activity.startActivity(intent);
				}
			});
		}
		linearLayout.addView(volleyImageView);
		return linearLayout;
	}

	class MyOnPageChangeListener implements
	ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Any state other than idle, including settling after a fling, is treated as dragging
			// so that the timer holds off.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				pageScrollState = ViewPager.SCROLL_STATE_IDLE;
			}else{
				pageScrollState = ViewPager.SCROLL_STATE_DRAGGING;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the timer's index in step with a page the user swiped to, so the next
			// automatic step goes to the page after it.
			pageIndex = position;
			setCurrentItem(pageIndex, true);
			// All dots are reset before the selected one is marked, so only the current page's dot
			// shows as selected.
			for (int i = 0; i < imageViewPoints.size(); i++) {
				imageViewPoints
						.get(i)
						.setImageResource(
								R.mipmap.activity_main_content_fragment_viewpager_unselect);
			}
			imageViewPoints
					.get(pageIndex)
					.setImageResource(
							R.mipmap.activity_main_content_fragment_viewpager_select);
			System.out.println("imageViewPoints"+imageViewPoints.size());
		}
	}
	
	/**
	 * viewPager适配器
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return specifys.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the LinearLayout returned by instantiateItem, so comparing
			// identity is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			View theChildView = (View) object;
			// Removed pages are not reused; when a page comes back, instantiateItem builds a new
			// layout and requests its image again.
			container.removeView(theChildView);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout linearLayout = getSpecifyViewLayout(activity, specifys.get(position));
			container.addView(linearLayout);
			return linearLayout;
		}
	}
	protected void onAttachedToWindow() {
		// The first automatic step comes 2200 ms after attachment. Detach removes all pending
		// messages, so the chain started here is the one that runs until the next detach.
		handler.sendEmptyMessageDelayed(0, 2200);
		System.out.println("onAttachedToWindow");
		super.onAttachedToWindow();
	}
	protected void onDetachedFromWindow() {
		if (handler!=null) {
			// Clears both message types, so no page change is attempted after the view leaves the
			// window.
			handler.removeCallbacksAndMessages(null);
		}
		System.out.println("onDetachedFromWindow");
		super.onDetachedFromWindow();
	}
}
