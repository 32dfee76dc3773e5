/*
 * Builds one list row for a license in code: a horizontal layout holding a vertical column of four
 * text lines with the public name, the licensee, a serial summary and the expiry. The row content
 * is fixed at construction from the license's getters.
 */
package com.veltatia.te.licensing.config;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatia.terminal.R;
import com.veltatia.te.licensing.License;

public class LicenseItemView extends LinearLayout
{
	public LicenseItemView(Context context, License license)
	{
		super(context);
		
		this.setId(license.getId());
		this.setOrientation(LinearLayout.HORIZONTAL);
    	this.setPadding(10, 10, 10, 10);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(100, 50, 50, 50);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	p.setMargins(10, 10, 10, 10);
    	
    	LinearLayout labelLayout = new LinearLayout(context);
    	labelLayout.setOrientation(LinearLayout.VERTICAL);
    	labelLayout.setGravity(Gravity.BOTTOM);
    	
    	TextView tvTitle = new TextView(context);
    	tvTitle.setTextSize(32);
    	tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    	tvTitle.setText(license.GetPublicName());
    	tvTitle.setPadding(0, 0, 0, 10);

    	labelLayout.addView(tvTitle);
    	
    	TextView tvLicensee = new TextView(context);
    	tvLicensee.setTextSize(16);
    	tvLicensee.setText(license.GetLicensee());
    	tvLicensee.setPadding(20, 0, 0, 0);
    	labelLayout.addView(tvLicensee);
    	
    	TextView tvSerial = new TextView(context);
    	tvSerial.setTextSize(16);
    	
    	// Do we have a prelicense or a generated license
    	if (license.GetSerialNumber().equals("999998"))
    	{
    		// The prelicense serial shows a fixed string instead of the user counts.
    		tvSerial.setText(R.string.license_prelicensed);
    	}
    	else
    	{
    		// Otherwise serial, user number and limit are joined; for example, serial 12345 with
    		// user 2 of limit 5 gives "12345 / 2 of 5".
    		tvSerial.setText(license.GetSerialNumber() + " / " + license.GetUserNumber() + " of " + license.GetUserLimit());
    	}
    	
    	tvSerial.setPadding(20, 0, 0, 0);
    	labelLayout.addView(tvSerial);

    	TextView tvExpireDate = new TextView(context);
    	tvExpireDate.setTextSize(16);
    	// Expiry years of 2500 or later are treated as no expiration; the editor screen applies
    	// the same cut-off.
    	if (license.GetExpireYear() >= 2500)
    	{
    		tvExpireDate.setText(R.string.license_no_expiration_date);
    	}
    	else
    	{
    		// Fields are not zero-padded, so month 3 and day 7 print as 3 and 7; the prefix is
    		// fixed English text, not a string resource.
    		tvExpireDate.setText(String.format("Expires %d-%d-%d", license.GetExpireYear(), license.GetExpireMonth(), license.GetExpireDay()));
    	}
    	
    	tvExpireDate.setPadding(20, 0, 0, 0);
    	labelLayout.addView(tvExpireDate);    	
    	
    	this.addView(labelLayout,p);
	}
}
