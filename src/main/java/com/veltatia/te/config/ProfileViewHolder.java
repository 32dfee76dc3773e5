/*
 * Per-row view cache for the check-box list: title, summary and check box views, filled after
 * construction, plus the owning adapter.
 */
package com.veltatia.te.config;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ProfileViewHolder {
	public TextView title = null;
	public TextView summary = null;
	public CheckBox checkBox = null;
	
	final CheckBoxListAdapter parent;
	
	public ProfileViewHolder(CheckBoxListAdapter caller){
		super();
		parent = caller;
	}
}
