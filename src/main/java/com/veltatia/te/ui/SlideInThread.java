/*
 * Animates MainView's viewWindow.x over about 300 ms, from an off-screen position back to its
 * current x, redrawing at each step. The start position is the screen's right edge when show is
 * true, and one canvas width left of zero otherwise. After the animation it calls onKeypress and
 * posts onDone to the main looper.
 */
package com.veltatia.te.ui;

import android.os.Handler;

class SlideInThread extends Thread
{
	final MainView view;
	final boolean show;
	final Runnable onDone;
	
	SlideInThread(MainView view, boolean show, Runnable onDone)
	{
		this.view = view;
		this.show = show;
		this.onDone = onDone;
	}
	
	@Override
	public void run()
	{
		int start = view.viewWindow.x;
		int end;
		
		if(show)
		{
			end = view.scrDimInPixels.x ;
		}
		else
		{
			end = -view.screenBuffer.getCanvasWidth(); 
		}
	
		long t1 = System.currentTimeMillis();
		long delta = 0;
		int i = end;
		
		// animate from the off-screen position back to the start position
		while(delta < 300)
		{
			// The position is interpolated linearly. With start 0, end 480 and delta 150 ms, x =
			// (0 - 480) * 150 / 300 + 480 = 240.
			i = (int)((start-end)*delta/300) + end;
			view.viewWindow.x = i;
			view.draw();
			delta = System.currentTimeMillis() - t1;
		}
		
		// The loop stops on elapsed time, so the last position drawn can fall short of start; this
		// step snaps the window to start.
		if(i != start)
		{
			view.viewWindow.x = start;
			view.draw();
		}
		
		view.onKeypress();
		
		if(onDone != null)
		{
			// onDone is posted to the main looper because this code runs on its own thread.
			Handler mainHandler = new Handler(view.context.getMainLooper());
			mainHandler.post(onDone);
		}
	}
}
