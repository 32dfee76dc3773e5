/*
 * A checkbox click listener that enables a list of dependent views exactly when the box is checked
 * and gives one control view the opposite state. It then hands over to the parent, which marks the
 * profile modified. The SSH, tunnel and SSL watchers extend it and call it after their own work.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

class CheckBoxWidgetWatcher extends ProfileModifiedClickListener {

    final ConfigHostActivity activity;
    private View controlView;
    private ArrayList<View> dependentViews;

    public CheckBoxWidgetWatcher(ConfigHostActivity activity, View controlView,
                                 ArrayList<View> dependentViews) {
        super(activity);
        this.activity = activity;
        this.controlView = controlView;
        this.dependentViews = dependentViews;
    }

    @Override
    public void onClick(View view) {
        Log.d("HostProfiles",
                "CheckBoxWatcherWithWidgetControl.onClick() - IN");
        boolean isChecked = ((CheckBox) view).isChecked();
        Log.d("HostProfiles", "  View.getChecked() = " + isChecked);

        // A null list is skipped, so a watcher may drive only the control view.
        if (null != dependentViews) {
            for (int i = 0; i < dependentViews.size(); i++) {
                dependentViews.get(i).setEnabled(isChecked);
            }
        }

        if (null != controlView) {
            // Checking the box disables the control view; unchecking it enables it again.
            controlView.setEnabled(!isChecked);
        }
        super.onClick(view);
    }
}
