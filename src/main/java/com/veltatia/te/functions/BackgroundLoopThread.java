/*
 * Worker thread that, about every 300 ms, gets the registry's component map and calls
 * backgroundLoopFunc on each component whose shouldStartBackgroundService returns true. It runs
 * until the stopped flag is set or the thread is interrupted.
 */
package com.veltatia.te.functions;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class BackgroundLoopThread extends Thread {
	final ComponentBackgroundService service;
	protected boolean stopped;
	BackgroundLoopThread(ComponentBackgroundService service) {
		this.service = service;
	}
	
	private void runBackgroundLoops() {
		ComponentRegistry registry = ComponentRegistry.getInstance(service.getApplicationContext());
		Map<String, BackgroundComponent> components = registry.getComponents();
		if (components == null) return;
		Set<String> keys = components.keySet();
		if (keys == null || keys.isEmpty()) return;
		for (String key : keys) {
			BackgroundComponent component = components.get(key);
			try {
				if (component.shouldStartBackgroundService())
					component.backgroundLoopFunc();
			} catch (RuntimeException ex) {
				Log.e("BackgroundLoopThread", "backgroundLoopFunc failed for " + key, ex);
			}
		}
	}
	
	@Override
	public void run() {
		while (!stopped && !this.isInterrupted()) {
			try {
				runBackgroundLoops();
				// An interrupt during this sleep throws, which ends run.
				Thread.sleep(300);
			} catch (Exception ex) {
				// Any exception, including an interruption, ends the loop.
				break;
			}
		}
	}
}
