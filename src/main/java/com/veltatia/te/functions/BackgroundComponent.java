package com.veltatia.te.functions;

/**
 * Work a component wants run repeatedly by BackgroundLoopThread in the background service.
 */
public interface BackgroundComponent {
 	/**
	 * whether we should use this component to start the background service.
	 */
	boolean shouldStartBackgroundService();
	
	/**
	 * Components that need periodic checks must define this method, otherwise there should
	 * be nothing here. This has to be an efficient implementation as this will be called
	 * repeatedly by the background loop.
	 */
	void backgroundLoopFunc();
}
