/*
 * Pairs an Apache HttpResponse with a flag that the code filling it in sets on success.
 */
package com.veltatia.te.xmlconfig.bean;

import org.apache.http.HttpResponse;

public class HttpResult {
	public boolean succeeded;
	public HttpResponse response;
}
