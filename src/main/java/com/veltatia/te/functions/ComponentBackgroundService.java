package com.veltatia.te.functions;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that starts a background thread the first time it is started.
 */

public class ComponentBackgroundService extends Service
{

	private BackgroundLoopThread backgroundThread;

	/**
	 * Binding is not supported; callers must use startService.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (backgroundThread != null)
		{
			// background thread already running
			return super.onStartCommand(intent, flags, startId);
		}
		else
		{
			// background thread not running so start it
			backgroundThread = new BackgroundLoopThread(this);
			backgroundThread.start();
			return super.onStartCommand(intent, flags, startId);
		}
	}
}
