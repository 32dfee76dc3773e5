/*
 * A list preference whose row shows a summary of up to ten lines and a wrapping title, applied in
 * onBindView once the base class has bound the row.
 */
package com.veltatia.te.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LongTextListPreference extends ListPreference {

    /**
     * Set to 10 by both constructors.
     */
    private final int maxLines;

    public LongTextListPreference(Context context) {
        super(context);
        maxLines = 10;
    }

    public LongTextListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = 10;
    }

    /**
     * Lets the summary span up to {@link #maxLines} lines and the title wrap.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        super.onBindView(view);

        // The null checks skip layouts without the standard summary or title views.
        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setMaxLines(maxLines);
        }
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
    }
}
