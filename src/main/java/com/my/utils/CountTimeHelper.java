/*
 * Runs a repeating countdown. A background thread checks the clock every millisecond and, each
 * time countTime seconds pass, posts message 0 to a Handler bound to the Looper of the thread that
 * built the helper. The handler increments counts and calls the listener on that thread. When
 * countTime * counts reaches allTimes, it reports completion and stops the worker by clearing the
 * volatile canRunThread flag and waiting for it to die. Call initCountTimeHelper before
 * OpenCountTimeThread, and call destroy to stop the worker and drop queued messages.
 */
package com.my.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

public class CountTimeHelper
{
	//应用
	private Application application;
	//整个计时的时间（单位：秒）
	private int allTimes;
	//每次计时的时间（单位：秒）
	private int countTime;

	private boolean isOpenThread = false;
	private volatile boolean canRunThread = true;
	private Thread countTimeThread = null;
	//一共计时了多少次
	private int counts = 0;
	
	private Handler handler;
	private OnCountTimeListener onCountTimeListener;
	
	public CountTimeHelper(Application application) 
	{
		super();
		this.application = application;
		initHandler();
	}
	
	public void initCountTimeHelper(int allTimes, int countTime, OnCountTimeListener onCountTimeListener)
	{
		this.allTimes = allTimes;
		this.countTime = countTime;
		// A null listener keeps the previous one instead of clearing it.
		if(onCountTimeListener != null)
		{
			this.onCountTimeListener = onCountTimeListener;
		}
		this.counts = 0;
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
					// msg.what为0：刷新计时
					case 0:
						counts ++;
						// Example: with allTimes 10 and countTime 3, ticks 1 to 3 leave 7, 4 and 1
						// and report a single interval. Tick 4 gives 10 - 12 = -2, so completion
						// fires with counts 4.
						if(allTimes - countTime * counts <= 0)
						{
							if(onCountTimeListener != null)
							{
								onCountTimeListener.completeAllCountTime(counts, countTime, allTimes);
							}
							//等待计时，关闭计时线程
							closeCountTimeThreadByWait();
						}
						else
						{
							if(onCountTimeListener != null)
							{
								onCountTimeListener.completeOnceCountTime(counts, countTime, allTimes);
							}
						}
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 开启计时线程，不等待
	 */
	public synchronized void OpenCountTimeThread() 
	{
		if(isOpenThread)
		{
			System.out.println("禁止反复开启线程");
		}
		else
		{
			isOpenThread = true;
			// Reset here so that a flag cleared by an earlier close does not end the new worker at
			// once.
			canRunThread = true;
			countTimeThread = new Thread(new CountTimeThread());
			countTimeThread.start();
		}
	}
	
	/**
	 * 使线程关闭，即“销毁”线程，并且等待线程结束
	 */
	public synchronized void closeCountTimeThreadByWait() 
	{
		if(isOpenThread)
		{
			// Clearing the flag lets the worker's while loop exit after its current 1 ms sleep.
			canRunThread = false;
			if(countTimeThread == null)
			{
				System.out.println("线程没有初始化");
			}
			else
			{
				// 等待线程结束
				while(countTimeThread.isAlive())
				{
					try 
					{
						// Polls in 2 ms steps. Interrupts are printed and ignored, so this returns
						// only after the worker has ended.
						Thread.sleep(2L);
					} 
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				isOpenThread = false;
				System.out.println("CountTimeThread线程已销毁");
			}
		}
	}
	
	public void restartWithNewInitCountTimeHelper(int allTimes, int countTime, OnCountTimeListener onCountTimeListener)
	{
		// 等待计时，关闭计时线程
		closeCountTimeThreadByWait();
		// The close above leaves isOpenThread false, so the open below starts a new worker instead
		// of refusing.
		initCountTimeHelper(allTimes, countTime, onCountTimeListener);
		OpenCountTimeThread();
	}
	
	/**
	 * 销毁操作，关闭线程，关闭Handler消息
	 */
	public void destroy()
	{
		closeCountTimeThreadByWait();
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
	}

	class CountTimeThread implements Runnable
	{
		@Override
		public void run() 
		{
			// 单次计时开始的时间（毫秒）
			long timeBegin = System.currentTimeMillis();
			while(canRunThread)
			{
				try
				{
					// 每1毫秒检查一次
					Thread.sleep(1L);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// 一次计时结束
				if(System.currentTimeMillis() - timeBegin >= countTime * 1000L)
				{
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					// Moving the start forward by exactly one interval, instead of resetting it to
					// now, keeps ticks from drifting when a check runs late.
					timeBegin += countTime * 1000L;
				}
			}
		}
	}
	
	public interface OnCountTimeListener
	{
		/**
		 * 一次计时完成
		 * @param counts 计时次数 
		 */
		public void completeOnceCountTime(int counts, int countTime, int allTimes);
		
		/**
		 * 完成所有计时
		 */
		public void completeAllCountTime(int counts, int countTime, int allTimes);
	}
}
