/*
 * List row model built from a HostProfile: name and auto-login name are copied as title and
 * summary, and a selected flag mirrors the row's check box.
 */
package com.veltatia.te.config;

public class ProfileListItem {
	private String name = "";
	private String summary = "";
	private HostProfile hostProfile = null;
	private boolean selected = false;
	
	/**
	 * ProfileListItem - Container class for list items
	 * @param profile - HostProfile reference
	 */
	public ProfileListItem(HostProfile profile) {
		// Name and summary are read once here, so later profile changes do not reach this item.
		hostProfile = profile;
		name = profile.getName();
		summary = profile.getAutologinName();
	}
	
	
	///////////////////////////////////////////////////////////////////
	// Getters
	public HostProfile getHostProfile(){
		return hostProfile;
	}
	
	public void setSelected(boolean selected){
		this.selected=selected;
	}
	
	public boolean isSelected(){
		return selected;
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}
}
