/*
 * Builds the row view for one host profile as a horizontal layout holding a vertical column of
 * three text lines. The lines are a large bold name, then address and port, then the emulation
 * type. The view is built in full in the constructor from the profile passed in and is not updated
 * afterwards.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProfileItemView extends LinearLayout
{
	public ProfileItemView(Context context, HostProfile profile)
	{
		super(context);

		setOrientation(HORIZONTAL);
		setPadding(10, 10, 10, 10);

		LayoutParams margins = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		margins.setMargins(100, 50, 50, 50);

		// The details column fills the row's width, with a 10 px margin on each side inside the
		// row's own 10 px padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);

		LinearLayout details = new LinearLayout(context);
		details.setOrientation(VERTICAL);
		// Bottom gravity pushes the three text lines to the bottom of the column when it is taller
		// than they are.
		details.setGravity(Gravity.BOTTOM);

		// Create the name textview
		TextView nameTextView = new TextView(context);
		nameTextView.setTextSize(32);
		nameTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		nameTextView.setText(profile.getName());
		// The 10 px bottom padding spaces the name from the address line.
		nameTextView.setPadding(0, 0, 0, 10);
		details.addView(nameTextView);

		// Create the address textview
		TextView addressTextView = new TextView(context);
		addressTextView.setTextSize(16);
		// Address and port are joined with a colon, so an address of "myhost" and port 23 shows
		// "myhost:23". The %d format needs an integer port value.
		addressTextView.setText(String.format("%s:%d", profile.getAddress(), profile.getPort()));
		addressTextView.setPadding(20, 0, 0, 0);
		details.addView(addressTextView);

		// Create the type textview
		TextView typeTextView = new TextView(context);
		typeTextView.setTextSize(16);
		typeTextView.setText(profile.getEmulationTypeAsString());
		typeTextView.setPadding(20, 0, 0, 0);
		details.addView(typeTextView);

		// add the details sublayout to the main layout
		addView(details, params);
	}
}
