/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout and passes layout,
 * animation, decoration and adapter calls through to the inner list. A refresh starts from a
 * user's pull or from autoRefresh. It stops when an adapter is set or reports a full data change.
 */
package com.my.recyclerviewlibrary.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新的RecyclerView:FrameLayout里放SwipeRefreshLayout,其中是两列瀑布流的RecyclerView。
 * 适配器的数据一变化(或设置适配器)就结束刷新动画
 */
public class BaseRecyclerViewFromFrameLayout extends FrameLayout
{
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;

	//数据变化时结束刷新
	private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver()
	{
		// Only onChanged is overridden, so only notifyDataSetChanged stops the spinner; item-level
		// notifications leave it running.
		@Override
		public void onChanged()
		{
			swipeRefreshLayout.setRefreshing(false);
		}
	};

	public BaseRecyclerViewFromFrameLayout(Context context)
	{
		super(context);
		init(context);
	}

	public BaseRecyclerViewFromFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public BaseRecyclerViewFromFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		recyclerView = new RecyclerView(context);
		// Two columns is only the default; setLayoutManager can replace it.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 换布局管理器,如三列瀑布流
	 */
	public void setLayoutManager(RecyclerView.LayoutManager layoutManager)
	{
		recyclerView.setLayoutManager(layoutManager);
	}

	public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator)
	{
		recyclerView.setItemAnimator(itemAnimator);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration)
	{
		recyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * 设置适配器并结束刷新
	 */
	public void setAdapter(RecyclerView.Adapter adapter)
	{
		// Registering here means the adapter's next notifyDataSetChanged ends any refresh still
		// showing.
		adapter.registerAdapterDataObserver(adapterDataObserver);
		recyclerView.setAdapter(adapter);
		swipeRefreshLayout.setRefreshing(false);
	}

	public void setRefreshingColorResources(int... colorResIds)
	{
		swipeRefreshLayout.setColorSchemeResources(colorResIds);
	}

	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener)
	{
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * 显示刷新动画并开始刷新
	 */
	public void autoRefresh(SwipeRefreshLayout.OnRefreshListener onRefreshListener)
	{
		// Turning the spinner on from code does not call the listener, so onRefresh is called here
		// directly to start the load.
		swipeRefreshLayout.setRefreshing(true);
		onRefreshListener.onRefresh();
	}
}
