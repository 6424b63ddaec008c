/*
 * Holds a view-type code and the data object bound to it, both public, mutable and Serializable.
 */
package com.my.recyclerviewlibrary.model;

import java.io.Serializable;

/**
 * 显示项绑定数据
 */
public class ViewItem<T> implements Serializable
{
	//显示项的类型
	public int viewType;
	//绑定数据
	public Object model;
	
	public ViewItem(int viewType, Object model) 
	{
		super();
		this.viewType = viewType;
		this.model = model;
	}
}
