/*
 * Animates MainView's viewWindow.x over about 300 ms, from its current x to an off-screen
 * position, redrawing at each step. The target is one canvas width left of zero when hide is true,
 * and the screen's right edge otherwise. Rendering is paused before the move, and onDone is posted
 * to the main looper afterwards.
 */
package com.veltatia.te.ui;

import android.os.Handler;

class SlideOutThread extends Thread
{
	final MainView view;
	final boolean hide;
	final Runnable onDone;
	
	SlideOutThread(MainView view, boolean hide, Runnable onDone)
	{
		this.view = view;
		this.hide = hide;
		this.onDone = onDone;
	}
	
	@Override
	public void run()
	{
		int start = view.viewWindow.x;
		int end;
			
		if(hide)
		{
			end = -view.screenBuffer.getCanvasWidth(); 
		}
		else
		{
			end = view.scrDimInPixels.x;
		}
		
		view.pauseRendering();
		
		long t1 = System.currentTimeMillis();
		long delta = 0;
		int i = start;
		
		while(delta < 300)
		{
			// For example, with start 0, end -800 and delta 75 ms, x = (-800 - 0) * 75 / 300 + 0 =
			// -200.
			i = (int)((end-start)*delta/300) + start;
			view.viewWindow.x = i;
			view.draw();
			delta = System.currentTimeMillis() - t1;
		}
		// The loop stops on elapsed time, so this step snaps the window exactly to the off-screen
		// end.
		if(i != end)
		{
			view.viewWindow.x = end;
			view.draw();
		}
		if(onDone != null)
		{
			Handler mainHandler = new Handler(view.context.getMainLooper());
			mainHandler.post(onDone);
		}
		
	}
}
