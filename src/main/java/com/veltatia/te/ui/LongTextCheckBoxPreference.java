/*
 * A check-box preference whose row lets the summary grow to ten lines and the title wrap, each
 * applied in onBindView after the base class binds the row.
 */
package com.veltatia.te.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LongTextCheckBoxPreference extends CheckBoxPreference {

    /**
     * Set to 10 by every constructor.
     */
    private final int maxLines;

    public LongTextCheckBoxPreference(Context context) {
        super(context);
        maxLines = 10;
    }

    public LongTextCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = 10;
    }

    public LongTextCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLines = 10;
    }

    /**
     * Lets the summary span up to {@link #maxLines} lines and the title wrap.
     */
    @Override
    protected void onBindView(View view) {
        // Base binding runs first, so the line limits below apply to views that are already filled
        // in.
        super.onBindView(view);

        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        // Missing summary or title views are skipped.
        if (summaryView != null) {
            summaryView.setMaxLines(maxLines);
        }
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
    }
}
