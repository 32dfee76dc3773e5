/*
 * An edit-text preference whose summary can span up to ten lines and whose title wraps. Before the
 * base class places its EditText in the dialog, the field is passed to
 * ScannerPreferenceActivity.setOverlap.
 */
package com.veltatia.te.ui;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatia.terminal.ScannerPreferenceActivity;

public class LongSummaryEditPreference extends EditTextPreference {

    /**
     * Each constructor sets this to 10, and it is read whenever the row is bound.
     */
    private final int maxLines;

    public LongSummaryEditPreference(Context context) {
        super(context);
        maxLines = 10;
    }

    public LongSummaryEditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = 10;
    }

    public LongSummaryEditPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLines = 10;
    }

    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        // setOverlap runs before the superclass inserts the field, so it acts on the EditText
        // before the field is part of the dialog view.
        ScannerPreferenceActivity.setOverlap(editText);
        super.onAddEditTextToDialogView(dialogView, editText);
    }

    /**
     * Lets the summary span up to {@link #maxLines} lines and the title wrap.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The null checks skip row layouts that lack the standard summary or title views.
        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setMaxLines(maxLines);
        }
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
    }
}
