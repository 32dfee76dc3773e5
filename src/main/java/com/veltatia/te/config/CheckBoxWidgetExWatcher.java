/*
 * A checkbox click listener that ties two other widgets to the box. When the box is checked, the
 * dependent view is enabled. When the selector spinner sits past position 2, the optional view
 * gets the opposite state. The parent class then marks the profile modified.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

class CheckBoxWidgetExWatcher extends ProfileModifiedClickListener {

    final ConfigHostActivity activity;
    private View optionalView;
    private View dependentView;
    private Spinner selectorSpinner;

    public CheckBoxWidgetExWatcher(ConfigHostActivity activity, Spinner selector,
                                   View optionalView, View dependentViews) {
        super(activity);
        this.activity = activity;
        this.selectorSpinner = selector;
        this.optionalView = optionalView;
        this.dependentView = dependentViews;
    }

    @Override
    public void onClick(View view) {
        Log.d("HostProfiles",
                "CheckBoxWatcherWithWidgetControlEx.onClick() - IN");
        boolean isChecked = ((CheckBox) view).isChecked();
        Log.d("HostProfiles", "  View.getChecked() = " + isChecked);

        // The dependent view always follows the checked state.
        dependentView.setEnabled(isChecked);

        int pos = selectorSpinner.getSelectedItemPosition();
        // Positions 0 to 2 leave optionalView alone. At position 3 with the box checked, it is
        // disabled.
        if (pos > 2) {
            optionalView.setEnabled(!isChecked);
        }
        // The parent runs last, so the modified flag is set after the widgets are updated.
        super.onClick(view);
    }
}
