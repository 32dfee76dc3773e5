package com.veltatia.te.xmlconfig;

import android.os.Build;
import android.util.Log;

import com.veltatia.te.xmlconfig.bean.HostRecord;
import com.veltatia.te.xmlconfig.bean.HttpResult;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds an HTTP get request using information
 * from a host record.
 */
public class ConfigHttpHelper {
	
	/**
	 * Only response is filled in; succeeded keeps the false set here, and response stays null when
	 * the request throws.
	 */
	public static HttpResult execute(HostRecord host) {
		HttpResult result = new HttpResult();
		result.succeeded = false;
		// Specify all the configuration
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		HttpResponse response = null;		
		httpClient = createHttpClient(host);
		httpGet = buildRequest(host);		

		// Execute the get
		try {
			response = httpClient.execute(httpGet);
			result.response = response;
		} catch (Exception e) {
			if (e instanceof SSLHandshakeException) {
			}
			else if (e instanceof CertPathValidatorException) {
			}
		
		    Log.d("ConfigHttpHelper", "Failed! " + e.getMessage());//$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Use a host record to construct the HTTP get request.
	 * Headers are used to transmit some additional parameters that are unused
	 * in the standard URL fetch.
	 */
	private static HttpGet buildRequest(HostRecord host) {
		// host.name must be the full URL. The other fields map to the headers shown below; null or
		// empty values send no header.
		HttpGet get = new HttpGet(host.name);
		
		// Set the device ID if any
		if (host.host != null && host.host.length() > 0)
			get.setHeader("UDID", host.host);//$NON-NLS-1$
		
		// Set the default configuration info
		if (host.path != null && host.path.length() > 0)
			get.setHeader("Default", host.path);//$NON-NLS-1$
		
		// Set the user agent
		if (host.user != null && host.user.length() > 0)
			get.setHeader("User-agent", host.user);//$NON-NLS-1$
		
		//Set the version
		if (host.domain != null && host.domain.length() > 0)
			get.setHeader("Version", host.domain);//$NON-NLS-1$
		//Set the time flag
		if (host.description != null&&!host.description.equals("Tue, 1 Jan 1970 00:00:00 GMT") )
			get.setHeader("Last-Modified", host.description);//$NON-NLS-1$
		
		return get;
	}

	@SuppressWarnings("deprecation")
	private static HttpClient createHttpClient(HostRecord host) {
		KeyStore trustStore;

		// Build the trust store
		try {
			// Selection is by SDK level; releases before 4.0 take the cacerts.bks branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Log.d("ConfigHttpHelper", "Android version 4 >=, using global trust store");//$NON-NLS-1$
				// Build KeyStore from AndroidCAStore
				trustStore = KeyStore.getInstance("AndroidCAStore");//$NON-NLS-1$
				trustStore.load(null, null);
			} else {
				Log.d("ConfigHttpHelper", "Android version < 4.0, using cacerts.bks");//$NON-NLS-1$				
				
				// Build KeyStore from cacerts.bks
				FileInputStream instream = null;
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				try {
					instream = new FileInputStream("/etc/security/cacerts.bks");//$NON-NLS-1$
					trustStore.load(instream, null);
				} catch (Exception e) {
					// Nothing to do here
				} finally {
					try {
						if (instream != null)
							instream.close();
					} catch (Exception e) {
						// Nothing to do here
					}
				}
			}
		} catch (Exception e) {
			// Fall back to an empty trust store
			try {
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
			} catch (Exception e1) {
				Log.d("ConfigHttpHelper", e1.getMessage());//$NON-NLS-1$
				// If even the empty store fails, a default client without the custom scheme
				// registry is returned.
				return new DefaultHttpClient();
			}
		}

		//Build the web client
		try {
			TrustStoreSocketFactory sf = new TrustStoreSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");//$NON-NLS-1$
			// Only the connect timeout is set (10 s); no read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(params, 10*1000);
			
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", //$NON-NLS-1$
					PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));//$NON-NLS-1$

			// A thread-safe manager lets this client serve concurrent requests.
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			Log.d("ConfigHttpHelper", e.getMessage());//$NON-NLS-1$
			return new DefaultHttpClient();
		}
	}
}
