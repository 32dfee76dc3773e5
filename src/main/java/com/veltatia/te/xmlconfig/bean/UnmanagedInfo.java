package com.veltatia.te.xmlconfig.bean;

/**
 * What a scanned unmanaged-info code carries: the company id, used as the configuration URL, and
 * the group id, sent as the unmanaged info with the request.
 */
public class UnmanagedInfo {

	private String companyId;
	private String groupId;

	public String getCompanyId() {
		return this.companyId;
	}

	public String getGroupId() {
		return this.groupId;
	}
}
