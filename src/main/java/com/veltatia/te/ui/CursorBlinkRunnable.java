/*
 * Runs forever on its own thread, flipping the MainView's cursorVisible flag about every 500 ms
 * and redrawing the view after each pass. If updatePending is set, the wait ends early. While
 * updateEnabled is false, the cursor is forced hidden instead of toggled.
 */
package com.veltatia.te.ui;

import android.util.Log;

import com.veltatia.te.charset.CrashReporter;

class CursorBlinkRunnable implements Runnable {
	
	final MainView view;

	CursorBlinkRunnable(MainView view) {
		this.view = view;
	}


	@Override
	public void run() {
		// Installs a CrashReporter as the default handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		
		view.cursorVisible = true;
		
		while (true) {
			try {
				long t1 = System.currentTimeMillis();
				
				synchronized (this) {
					long delta = System.currentTimeMillis() - t1;
					// Elapsed time is rechecked after each wake-up, so an early return from wait
					// does not shorten the 500 ms period. Only a set updatePending ends the wait
					// sooner. A notifier must synchronize on this runnable.
					while (delta < 500 && !view.updatePending) {
						wait(500 - delta);
						delta = System.currentTimeMillis() - t1; 
					}
					
					// Clearing the flag means each request causes one extra pass.
					view.updatePending = false;
					
					if(view.updateEnabled){
						view.cursorVisible = !view.cursorVisible;
					}
					else{
						view.cursorVisible = false;
					}
				}
				
				// The draw happens outside the lock, so other threads can still notify while
				// drawing is in progress.
				view.draw();
				
			} catch (InterruptedException e) {
				Log.d("CursorThread", "Cursor thread exiting, shouldn't be here");
				return;
			}
		}
	}
}
