package com.zennolor.toughpad.android.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zennolor.toughpad.android.contract.IToughpadApi;
import com.zennolor.toughpad.android.contract.ToughpadApiStub;

import java.util.List;

/**
 * Static facade over one bound service. All state is static, so a process holds at most one
 * connection and one listener at a time.
 */
public class ToughpadApi {
	private static String BIND_ACTION = "com.zennolor.toughpad.android.contract.IToughpadApi";

	static IToughpadApi mIToughpadApi;

	static boolean connectingToService = false;

	private static boolean bound = false;

	private static Context context;

	static int serverVersion = 0;

	static ToughpadApiListener listener;

	// API version implemented by this client
	private static final int CLIENT_VERSION = 1;

	private static ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The in-progress flag is cleared before the listener runs, so the listener can
			// already call getToughpadApi from inside onApiConnected.
			mIToughpadApi = ToughpadApiStub.asInterface(service);
			connectingToService = false;

			try {
				// A nonzero serverVersion is what getServerVersion treats as initialized, so it is
				// set before the listener is told.
				serverVersion = mIToughpadApi.getApiVersion();

				Log.i("ToughpadApi", "Connected to service. " +
						"Client Version=" + CLIENT_VERSION +
						", Server Version=" + serverVersion);
				if(listener!=null){
					listener.onApiConnected(serverVersion);
				}
			} catch (RemoteException e) {			
				// Rethrown unchecked because a ServiceConnection callback cannot declare a checked
				// exception.
				throw new RuntimeException(e);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.e("ToughpadApi", "Disconnected from service.");			
			if(listener!=null){
				listener.onApiDisconnected();
			}

			// This is called when the connection with the service has been unexpectedly disconnected -- 
			// that is, its process crashed.
			mIToughpadApi = null;
			// Clearing the flag and the interface lets initialize be called again after the
			// service goes away.
			connectingToService = false;

			// Back to 0, so getServerVersion throws until the next successful connection.
			serverVersion = 0;
		}
	};

	/**
	 * Prevent instantiation.
	 */
	private ToughpadApi() { }

	/**
	 * A Toughpad API client should call {@link #destroy} before it is terminated.
	 * It unbinds from the service and releases internal resources.
	 */
	public static void destroy(){
		// Only unbinds while a binding exists, so a second call does nothing.
		if(bound){
			if(context==null){
				throw new IllegalStateException("context cannot be null");
			}

			Context ctx = context.getApplicationContext();			

			Log.i("ToughpadApi", "unbindService");
			ctx.unbindService(mConnection);		
			bound = false;
			mIToughpadApi = null;
			connectingToService = false;
			serverVersion = 0;
		}
	}

	/**
	 * This class uses internal static configurations on services and so it enforces
	 * single ToughpadAPI instance (singleton).
	 * @return TRUE if already initialized.
	 */
	public static boolean isAlreadyInitialized(){
		return mIToughpadApi != null;
	}

	/**
	 * @return the client version.
	 */
	public static int getClientVersion() {
		return CLIENT_VERSION;
	}

	public static int getServerVersion() {
		// 0 means no connection yet or the service disconnected.
		if (serverVersion==0) {
			throw new IllegalStateException("The API has not been initialized");
		}

		return serverVersion;
	}

	public static IToughpadApi getToughpadApi(){
		// The in-progress check runs first, so callers see a different message while the bind is
		// still pending.
		if(connectingToService==true){
			throw new RuntimeException("Toughpad API initialization is in progress");
		}

		if(mIToughpadApi==null){
			throw new RuntimeException("Toughpad API is not initialized");
		}

		return mIToughpadApi;
	}

	public static void initialize(Context context, ToughpadApiListener listener) {
		if(listener==null){
			throw new IllegalArgumentException("listener cannot be null");
		}

		if(context==null){
			throw new IllegalArgumentException("context cannot be null");
		}

		if(connectingToService==true){
			throw new IllegalStateException("Toughpad API is initializing already");
		}

		if(mIToughpadApi!=null){
			throw new IllegalStateException("Toughpad API is already initialized");
		}

		// save context
		ToughpadApi.context = context.getApplicationContext();

		Log.i("ToughpadApi", "bindService");
		// Stored before binding because onServiceConnected reads it and may run as soon as the
		// bind completes.
		ToughpadApi.listener = listener;
		// A false result means no service answered this action. The in-progress flag stays unset,
		// so initialize can be retried.
		if (!ToughpadApi.context.bindService(createBindIntent(ToughpadApi.context), mConnection, Context.BIND_AUTO_CREATE)) {
			throw new RuntimeException("Could not connect to Toughpad API Service. Verify that that " +
					"Toughpad API Service is installed on the device and try again.");
		}

		// the connection completes asynchronously in mConnection
		bound = true;
		connectingToService = true;
	}

	private static Intent createBindIntent(Context ctx) {
		Intent intent = new Intent(BIND_ACTION);
		List<ResolveInfo> services = ctx.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			ServiceInfo info = services.get(0).serviceInfo;
			intent.setComponent(new ComponentName(info.packageName, info.name));
		}
		return intent;
	}
}
