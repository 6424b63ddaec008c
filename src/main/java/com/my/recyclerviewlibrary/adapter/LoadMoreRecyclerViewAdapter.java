/*
 * Adds a footer row after the ViewItem list that shows either progress or an error, and asks for
 * the next batch when it is bound. The footer exists only when there is a layout id, the list is
 * non-empty and the last batch reached pageCount. addAll appends a batch and replaceAll swaps the
 * whole list; both clear the loading and error flags. loadMoreError sets the error flag, so no
 * further request goes out until one of those two is called.
 */
package com.my.recyclerviewlibrary.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.lovebestapplication.R;
import com.my.recyclerviewlibrary.model.ViewItem;

import java.util.List;

/**
 * 带尾部加载更多的RecyclerView适配器。尾部占满整行,显示到尾部时通过LoadMoreCallback加载更多;
 * 只有最近一批数据满pageCount条时才有尾部,空列表没有尾部
 */
public abstract class LoadMoreRecyclerViewAdapter extends BaseRecyclerViewAdapter
{
	//尾部的显示类型
	private static final int VIEW_TYPE_FOOTER = -1;

	//尾部布局,0表示没有尾部
	private int layoutId;
	//每批数据的条数
	private int pageCount;
	//最近一批数据的条数
	private int lastCount;
	/**
	 * isLoading blocks repeat requests while one is pending; isError shows the error view and also
	 * blocks requests.
	 */
	private boolean isLoading, isError;
	private LoadMoreCallback loadMoreCallback;

	public LoadMoreRecyclerViewAdapter(List<ViewItem> mDatas)
	{
		this(mDatas, 0, 0);
	}

	public LoadMoreRecyclerViewAdapter(List<ViewItem> mDatas, int layoutId)
	{
		this(mDatas, layoutId, 0);
	}

	/**
	 * @param layoutId  尾部布局
	 * @param pageCount 每批数据的条数
	 */
	public LoadMoreRecyclerViewAdapter(List<ViewItem> mDatas, int layoutId, int pageCount)
	{
		super(mDatas);
		this.layoutId = layoutId;
		this.pageCount = pageCount;
		// The starting list counts as the first batch, so an initial list shorter than pageCount
		// has no footer.
		this.lastCount = mDatas.size();
	}

	/**
	 * 普通显示项的布局
	 */
	public abstract int getNormalLayoutId(int viewType);

	/**
	 * 绑定普通显示项,position即mDatas中的位置
	 */
	public abstract void onBindNormalViewHolder(BaseRecyclerViewHolder holder, int position);

	public void setLoadMoreCallback(LoadMoreCallback loadMoreCallback)
	{
		this.loadMoreCallback = loadMoreCallback;
	}

	/**
	 * 是否显示尾部:最近一批满pageCount条,且列表不为空
	 */
	private boolean hasFooter()
	{
		// With pageCount 20, a last batch of 20 keeps the footer and a batch of 5 removes it; with
		// pageCount 0, any non-empty list has one.
		return layoutId != 0 && mDatas.size() > 0 && lastCount >= pageCount;
	}

	@Override
	public int getItemCount()
	{
		return hasFooter() ? mDatas.size() + 1 : mDatas.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// The index just past the data is only reached when getItemCount has counted the footer.
		if (position == mDatas.size())
		{
			return VIEW_TYPE_FOOTER;
		}
		return mDatas.get(position).viewType;
	}

	@Override
	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		int id = viewType == VIEW_TYPE_FOOTER ? layoutId : getNormalLayoutId(viewType);
		View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
		return new BaseRecyclerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder holder, int position)
	{
		if (getItemViewType(position) != VIEW_TYPE_FOOTER)
		{
			onBindNormalViewHolder(holder, position);
			return;
		}
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		// Spanning all columns keeps the footer a full-width row under a staggered grid instead of
		// a single cell.
		if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
		{ // 在StaggeredGridLayoutManager中占满整行
			((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
		}
		// The footer layout must contain progressBar and textViewError, or getView returns null
		// here.
		holder.getView(R.id.progressBar).setVisibility(isError ? View.GONE : View.VISIBLE);
		holder.getView(R.id.textViewError).setVisibility(isError ? View.VISIBLE : View.GONE);
		// 显示到尾部,加载更多;出错后等下一次刷新
		if (!isLoading && !isError && loadMoreCallback != null)
		{
			isLoading = true;
			// hasFooter guarantees mDatas is not empty, so the last index is valid; isLoading is
			// set before the call so that rebinding while waiting sends no second request.
			loadMoreCallback.loadMore(mDatas.get(mDatas.size() - 1).model);
		}
	}

	/**
	 * 加载更多得到的数据,追加到尾部
	 */
	public void addAll(List<ViewItem> viewItems)
	{
		mDatas.addAll(viewItems);
		// The size of this batch, not the total, decides whether the footer stays.
		lastCount = viewItems.size();
		isLoading = false;
		isError = false;
		notifyDataSetChanged();
	}

	/**
	 * 刷新得到的数据,替换全部
	 */
	public void replaceAll(List<ViewItem> viewItems)
	{
		mDatas.clear();
		mDatas.addAll(viewItems);
		lastCount = viewItems.size();
		isLoading = false;
		isError = false;
		notifyDataSetChanged();
	}

	/**
	 * 加载更多出错,尾部显示错误符号
	 */
	public void loadMoreError()
	{
		isLoading = false;
		isError = true;
		if (hasFooter())
		{
			// Only the footer row is redrawn; this sends an item-range change rather than
			// onChanged, so an observer that listens only for onChanged is not triggered.
			notifyItemChanged(mDatas.size());
		}
	}

	/**
	 * 加载更多回调
	 */
	public interface LoadMoreCallback
	{
		/**
		 * @param lastModel 最后一个显示项的数据
		 */
		void loadMore(Object lastModel);
	}
}
