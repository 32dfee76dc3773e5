/*
 * Toggles a row's check box when the list item is tapped and copies the new state into the
 * activity's entry at the same position.
 */
package com.veltatia.te.config;

import android.view.View;
import android.widget.AdapterView;

class AutoLoginItemClickListener implements
		AdapterView.OnItemClickListener {
	final AutoLoginManagementActivity activity;
	
	AutoLoginItemClickListener(AutoLoginManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Get Checkbox from viewHolder
		final ProfileViewHolder viewHolder= (ProfileViewHolder)view.getTag();
		viewHolder.checkBox.toggle();
		
		if(viewHolder.checkBox.isChecked()){
			activity.entries.get(position).setSelected(true);
		}else{
			activity.entries.get(position).setSelected(false);
		}
	}
}
