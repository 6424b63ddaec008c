/*
 * A ListView with a footer that shows a progress row while more items load and a no-more row once
 * the end is reached. onScroll records where the visible range ends. When scrolling stops at the
 * bottom, onScrollStateChanged sets isLoading, shows progress and calls the registered listener.
 * The owner then ends each load with loadMoreComplete or loadMoreCompleteWithNoMore, because
 * isLoading blocks further triggers until then. initLoadMore clears the no-more state for a fresh
 * list.
 */
package com.my.listviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.my.lovebestapplication.R;

/**
 * 带尾部加载更多的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * lastItem is one past the last visible position and totalItem is the adapter count, headers
     * and footer included, so the two are equal only when the final row, the footer, is on screen.
     */
    private int lastItem, totalItem;
    private boolean isLoading, noMore = false;
    private boolean canShowLoadMore;
    private LayoutInflater layoutInflater;
    private View footerView;
    private LinearLayout linearLayoutProgress, linearLayoutNoMore;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreListView(Context context)
    {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // In the layout editor nothing is inflated, so the footer views and the scroll listener
        // stay unset there.
        if (!this.isInEditMode())
        {
            layoutInflater = LayoutInflater.from(context);
            footerView = layoutInflater.inflate(R.layout.load_more_footer, null, false);
            linearLayoutProgress = (LinearLayout) footerView.findViewById(R.id.linearLayoutProgress);
            linearLayoutNoMore = (LinearLayout) footerView.findViewById(R.id.linearLayoutNoMore);
            // Both footer rows start invisible, so the footer takes its space but shows nothing
            // until a load starts or the end is marked.
            linearLayoutProgress.setVisibility(View.INVISIBLE);
            linearLayoutNoMore.setVisibility(View.INVISIBLE);
            addFooterView(footerView);
            setOnScrollListener(this);
        }
    }

    /**
     * 是否显示加载更多
     *
     * @param canShowLoadMore true：显示加载更多，false：不显示加载更多
     */
    public void setCanShowLoadMore(boolean canShowLoadMore)
    {
        this.canShowLoadMore = canShowLoadMore;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        lastItem = firstVisibleItem + visibleItemCount;
        this.totalItem = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Nothing triggers until setCanShowLoadMore(true) is called; the field defaults to false.
        if (canShowLoadMore)
        {
            // Fires only when scrolling comes to rest with the last row visible. For example, 25
            // total rows with the first visible at 18 and 7 visible give lastItem 25, which
            // matches.
            if (totalItem == lastItem && scrollState == SCROLL_STATE_IDLE)
            {
                // A load already in flight or an end already reached suppresses a second request.
                if (isLoading || noMore)
                {
                    return;
                }
                // isLoading is set even when no listener is registered, and then triggering stays
                // locked until loadMoreComplete is called.
                isLoading = true;
                linearLayoutProgress.setVisibility(View.VISIBLE);
                if (onLoadMoreListener != null)
                {
                    onLoadMoreListener.loadMore();
                }
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 完成加载更多
     */
    public void loadMoreComplete()
    {
        linearLayoutProgress.setVisibility(View.INVISIBLE);
        isLoading = false;
    }

    /**
     * 完成加载更多，已经无更多了
     */
    public void loadMoreCompleteWithNoMore()
    {
        // noMore stays true and blocks every later trigger until initLoadMore resets it.
        linearLayoutProgress.setVisibility(View.INVISIBLE);
        linearLayoutNoMore.setVisibility(View.VISIBLE);
        isLoading = false;
        noMore = true;
    }

    /**
     * 初始化加载更多，即隐藏加载没更多提示和隐藏加载进度
     */
    public void initLoadMore()
    {
        // isLoading is left as is, so a load that was never completed still blocks triggering.
        noMore = false;
        linearLayoutProgress.setVisibility(View.INVISIBLE);
        linearLayoutNoMore.setVisibility(View.INVISIBLE);
    }

    public interface OnLoadMoreListener
    {
        public void loadMore();
    }
}
