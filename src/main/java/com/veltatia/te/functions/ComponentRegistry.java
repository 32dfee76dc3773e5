package com.veltatia.te.functions;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Create and initialize all the components, ensure all the needed background
 *  service is started.
	*/
public final class ComponentRegistry {
	/**
	 * Only a weak reference to the application context is kept. If it has been collected, the
	 * service cannot be started.
	 */
	private WeakReference<Context> contextRef;
	private Map<String, BackgroundComponent> components;
	// a static instance of itself
	private static ComponentRegistry instance;
	private static Map<String, List<String>> componentClassNames;

	static {
		List<String> componentList = null;
		componentList = new ArrayList<String>();
		componentList.add("com.veltatia.te.functions.EMDKScannerImpl");
		componentList.add("com.veltatia.te.functions.PanasonicScannerImpl");
		componentList.add("com.veltatia.te.functions.ZXingScannerImpl");
		
		componentClassNames = new HashMap<String, List<String>>();
		componentClassNames.put(Constants.ComponentName.Scanner.toString(), componentList);
		
	}
	
	/**
	 * 
	 * @param context any context; its application context is used
	 * @return the component register instance
	 */
	public synchronized final static ComponentRegistry getInstance(Context context) {
		// Only the first caller's context builds the instance. Contexts passed later are ignored.
		final Context appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new ComponentRegistry(appContext);
			instance.initComponents(appContext);
		}
		return instance;
	}
	
	/**
	 * Private constructor; use getInstance.
	 * @param context
	 */
	private ComponentRegistry(final Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.components = new HashMap<String, BackgroundComponent>();
	}
	
	/**
	 * Create instances of the components based on the keys and class
	 * names defined in componentClassNames. Tries the definitions one
	 * by one for the same key until one of them succeeds.
	 * @param context
	 */
	private void initComponents(final Context context) {
		List<String> componentNameList = null;
		Class<?> cls = null;

		Set<String> componentNames = componentClassNames.keySet();
		if (componentNames == null || componentNames.isEmpty()) return;
		for(String name: componentNames) {
			componentNameList = componentClassNames.get(name);
			if (componentNameList == null || componentNameList.isEmpty()) continue;
			for(String clsStr : componentNameList) {
				Object instance = null;
				Object initResult = null;
				try {
					// A class that cannot be found, created or initialised throws here, and the
					// next name in the list is tried.
					cls = Class.forName(clsStr);
					instance = cls.newInstance();
					initResult = cls.getMethod("init", Context.class).invoke(instance, context);
				} catch (Exception ex) {
					instance = null;
				}
				if (initResult != null) {
					Boolean initResultBoolean = (Boolean) initResult;
					if (initResultBoolean != null && initResultBoolean) {
						// The break keeps only the first success, so later candidates are never
						// created.
						components.put(name, (BackgroundComponent) instance);
						break;
					}
				}
			}
		}
		// Runs once, after every name has had its chance to get a component.
		ensureBackgroundService();
	}
	
	/** 
	 * Scan through all components to ensure at least one of them requires the background service.
	 * If any component requires the service, start it.
	 */
	private void ensureBackgroundService() {
		if (components == null) return;
		Set<String> keys = components.keySet();
		if (keys == null || keys.isEmpty()) return;
		boolean shouldLoadService = false;
		for(String key : keys) {
			BackgroundComponent component = components.get(key);
			// The service starts if any component asks for it. This is computed over all
			// components.
			shouldLoadService = shouldLoadService || component.shouldStartBackgroundService();
		}
		if (shouldLoadService && contextRef != null) {
			Context context = contextRef.get();
			if ( context == null) {
				// The context was collected, so the reference is dropped and later calls return
				// early.
				contextRef = null;
				return;
			}
			final Intent intent = new Intent(context, ComponentBackgroundService.class);
			context.startService(intent);
		}
	}
	
	/**
	 * @return the barcode scanner instance
	 */
	public ScannerComponent getScannerComponent() {
		if(components == null) return null;
		// Null if no scanner class initialised.
		return (ScannerComponent) components.get(Constants.ComponentName.Scanner.toString());
	}
	
	/**
	 * @return all registered/initialized components of the application
	 */
	public Map<String, BackgroundComponent> getComponents() {
		return components;
	}
}
