/*
 * Provides a RecyclerView adapter base whose data is a list of ViewItem, together with a view
 * holder that looks up each child view by id once and caches it.
 */
package com.my.recyclerviewlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.my.recyclerviewlibrary.model.ViewItem;

import java.util.List;

/**
 * RecyclerView适配器基类,数据为ViewItem列表
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseRecyclerViewHolder>
{
	//绑定的数据
	protected List<ViewItem> mDatas;

	/**
	 * Keeps the caller's list object itself, so any change subclasses make to mDatas also changes
	 * the caller's list.
	 */
	public BaseRecyclerViewAdapter(List<ViewItem> mDatas)
	{
		this.mDatas = mDatas;
	}

	/**
	 * 显示项的ViewHolder,按id缓存找到的控件
	 */
	public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder
	{
		private SparseArray<View> views = new SparseArray<View>();

		public BaseRecyclerViewHolder(View itemView)
		{
			super(itemView);
		}

		/**
		 * 按id取控件,找过的控件不再findViewById
		 */
		public View getView(int viewId)
		{
			View view = views.get(viewId);
			// A lookup that returns null is stored as null, so a missing id is searched again on
			// every call.
			if (view == null)
			{
				view = itemView.findViewById(viewId);
				views.put(viewId, view);
			}
			return view;
		}

		/**
		 * 给TextView设置文字
		 */
		public void setText(int viewId, String text)
		{
			((TextView) getView(viewId)).setText(text);
		}
	}
}
