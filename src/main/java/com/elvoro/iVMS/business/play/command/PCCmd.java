/*
 * Wraps one PlayBackTask in a start/stop command whose work runs on the default ThreadManager
 * pool, tracking progress in status and reporting through a PlayListener. start and stop each act
 * at most once, and stop does nothing before start. stopRequested and status are changed together
 * under lock, so a stop arriving while startPlay runs suppresses the start result. stop then hands
 * stopPlay and onStopped to the pool, and all listener callbacks run on pool threads.
 */
package com.elvoro.iVMS.business.play.command;

import com.elvoro.iVMS.base.CustomLog;
import com.elvoro.iVMS.business.play.CustomRect;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.util.ThreadManager;

import unnamed.AppErrorManager;
import unnamed.PlayBackTask;

public final class PCCmd
{
	public enum CommandStatus
	{
		IDLE,
		STARTING,
		STARTFAIL,
		PLAYING,
		STOPING
	}
	
	public interface PlayListener 
	{
		public abstract void onStarted(boolean success, int errcode, PlayBackTask player);
		
		public abstract void onStopped(PlayBackTask player);
	}
	
	
	public static int maxWaitCount = 600;
    public static int waitIntervalMs = 50;
	
	public CommandStatus status = CommandStatus.IDLE;	
	
	Object lock = new Object(); 
	
	/**
	 * Set by the first start call; every later call returns at once, and stop uses it to ignore
	 * commands that were never started.
	 */
	protected boolean started = false;
	
	protected boolean stopRequested = false;
	
	protected PlayListener listener = null;	
	
	public PlayBackTask player = null;	
	
	public PCCmd(PlayBackTask player)
	{
		this.player = player;
	}
	
	
	public final synchronized void start()
	{
		if (started)
		{
			return;
		}
		started = true;	
		status = CommandStatus.STARTING;		
		
		ThreadManager.getDefaultPool().execute(new Runnable()
		{		
			@Override
			public final void run()
			{
				boolean success = false;
				if (!stopRequested)
				{
					success = player.startPlay();
				}
				
				// Checking stopRequested again under lock matters when a stop is issued while
				// startPlay is running: status then stays STOPING and no onStarted is sent.
				synchronized (lock)
				{
					if (!stopRequested)
					{
						if (success)
						{
							status = CommandStatus.PLAYING;
						}
						else
						{
							status = CommandStatus.IDLE;
							CustomLog.logException(new Throwable("开启播放失败" + AppErrorManager.getInstance().getLastError()));
						}
						
						if (null != listener)
						{
							int errcode = AppErrorManager.getInstance().getLastError();
							listener.onStarted(success, errcode, player);
						}
					}
				}	
			}
			
		});
		
		
		
	}
	
    public final synchronized void stop()
    {
    	if (!started)
		{
			return;
		}
		if (stopRequested)
		{
			return;
		}

		// Holding lock keeps this flag and status change from interleaving with the start thread's
		// status update and callback.
		synchronized (lock)
		{
			stopRequested = true;	
			player.requestStop();
			status = CommandStatus.STOPING;
		}
				
		ThreadManager.getDefaultPool().execute(new Runnable()
		{
			@Override
			public final void run()
			{
				// Polls at most maxWaitCount times while started is false, sleeping waitIntervalMs
				// each round, and returns without stopping the player on the last round. With the
				// defaults that is 600 × 50 ms, about 30 s.
				for (int i = 0; i < maxWaitCount; i++)
				{
					if (!started)
					{
						try
						{
							Thread.sleep(waitIntervalMs);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						
						if (maxWaitCount - 1 == i)
						{
							CustomLog.logException(new Throwable("不应该发生，开启预览阻塞!"));
							return;
						}
					}
					else
					{
						break;
					}
				}

				
				player.stopPlay();
				
				if (null != listener)
				{
					listener.onStopped(player);
				}
				
			}
			
		});		
	
    }
	
	public final boolean setDisplayRect(boolean blur, CustomRect rect, CustomRect oldrect)
	{
		return player.setDisplayRect(blur, rect, oldrect);
	}
	
	public final void setListener(PlayListener listener)
	{
		this.listener = listener;
	}
	
	public final boolean setStreamConvertPara(ConvertStreamPara para)
	{
		return player.setStreamConvertPara(para);
	}
	
}
