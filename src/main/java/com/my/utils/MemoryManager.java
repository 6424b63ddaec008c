/*
 * A process-wide singleton that, while its thread runs, shows a Toast of heap in use over heap
 * allocated, in megabytes. The worker counts 1 ms sleeps and posts message 0 to a Handler after
 * 5000 of them. The handler forces a garbage collection, reads Runtime memory and shows the Toast.
 * OpenMemoryThread and closeMemoryThreadByWait start and stop the worker through a volatile flag;
 * destroy also drops pending messages.
 */
package com.my.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class MemoryManager
{
	private static MemoryManager memoryManager;
	
	//应用
	private Application application;

	private boolean isOpenThread = false;
	private volatile boolean canRunThread = true;
	private Thread memoryThread = null;
	
	private Handler handler;
	
	private MemoryManager(Application application) 
	{
		super();
		this.application = application;
		initHandler();
	}
	
	/**
	 * Only the Application from the first call is kept; arguments to later calls are ignored.
	 */
	public static synchronized MemoryManager getInstance(Application application)
	{
		if(memoryManager == null)
		{
			memoryManager = new MemoryManager(application);
		}
		return memoryManager;
	}
	
	private void initHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					// msg.what为0：刷新内存大小
					case 0:
						// 手动垃圾回收
						System.gc();
						// 获取应用内存
						float allMemory = Runtime.getRuntime().totalMemory() / 1024f / 1024f;
						// Example: totalMemory 64 MB with freeMemory 24 MB shows "40.0/64.0M".
						float useMemory = Runtime.getRuntime().totalMemory() / 1024f / 1024f - Runtime.getRuntime().freeMemory() / 1024f / 1024f;
						Toast.makeText(application, useMemory + "/" + allMemory + "M", Toast.LENGTH_SHORT).show();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	public synchronized void OpenMemoryThread() 
	{
		if(isOpenThread)
		{
			System.out.println("禁止反复开启线程");
		}
		else
		{
			isOpenThread = true;
			canRunThread = true;
			memoryThread = new Thread(new MemoryThread());
			memoryThread.start();
		}
	}
	
	public synchronized void closeMemoryThreadByWait() 
	{
		if(isOpenThread)
		{
			// Clearing the flag ends the worker loop after its current sleep; the loop below then
			// waits in 2 ms steps until the thread has died.
			canRunThread = false;
			if(memoryThread == null)
			{
				System.out.println("线程没有初始化");
			}
			else
			{
				while(memoryThread.isAlive())
				{
					try 
					{
						Thread.sleep(2L);
					} 
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				isOpenThread = false;
				System.out.println("MemoryThread线程已销毁");
			}
		}
	}
	
	// 销毁
	public void destroy()
	{
		closeMemoryThreadByWait();
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	class MemoryThread implements Runnable
	{
		@Override
		public void run() 
		{
			// 单次计时用时（毫秒）
			int timeCot = 0;
			while(canRunThread)
			{
				try
				{
					// 每1毫秒累加一次
					Thread.sleep(1L);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// The interval is counted in sleeps, not read from the clock, so each one takes at
				// least 5 s and grows whenever a sleep overruns 1 ms.
				timeCot++;
				// 一次计时结束
				if(timeCot == 5000)
				{
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					timeCot = 0;
				}
			}
		}
	}
}
