/*
 * Builds a License from the create screen's text fields when the add button is pressed and checks
 * it. On success it stores the license in the shared LicenseList and closes the editor; otherwise
 * it shows an error toast and moves focus to the field the error points at. Every field value is
 * trimmed before use, and LicenseList.GetCurrentDate() is passed alongside the user's fields. Any
 * exception thrown along the way is logged, and the screen stays open.
 */
package com.veltatia.te.licensing.config;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.terminal.R;
import com.veltatia.te.licensing.License;
import com.veltatia.te.licensing.LicenseList;

class CreateLicenseListener implements View.OnClickListener
{
	final LicensingConfigLicenseActivity activity;
	
	CreateLicenseListener(LicensingConfigLicenseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		try
		{	
	    	TextView licensePlatform	= (TextView)activity.findViewById(R.id.licensePlatform);
	    	TextView licenseLicensee	= (TextView)activity.findViewById(R.id.licenseLicensee);
	    	TextView licenseSerial		= (TextView)activity.findViewById(R.id.licenseSerial);
	    	TextView licenseExpireDate	= (TextView)activity.findViewById(R.id.licenseExpireDate);
	    	TextView licenseAuthCode	= (TextView)activity.findViewById(R.id.licenseAuthCode);
	    	TextView licenseUserNum		= (TextView)activity.findViewById(R.id.licenseUserNum);
	    	TextView licenseUserLimit	= (TextView)activity.findViewById(R.id.licenseUserLimit);

	    	// Both counts stay 0 unless parsed, and they share one try, so a bad user number also
	    	// skips the limit: "x" and "5" give 0 and 0, while "3" and "x" give 3 and 0.
	    	int numUsers = 0, userLimit = 0;
	    	
	    	try
	    	{
	    		numUsers = Integer.parseInt(licenseUserNum.getText().toString().trim());
	    		userLimit = Integer.parseInt(licenseUserLimit.getText().toString().trim());
	    	}
	    	catch(NumberFormatException e)
	    	{}
	    	
	    	// On this path the source is set to manually entered, which sets these entries apart
	    	// from prelicensed ones.
	    	License license = new License(
	    			licenseLicensee.getText().toString().trim(), 
	    			licensePlatform.getText().toString().trim(), 
	    			userLimit, 
	    			licenseSerial.getText().toString().trim(), 
	    			licenseExpireDate.getText().toString().trim(), 
	    			LicenseList.GetCurrentDate(), 
	    			licenseAuthCode.getText().toString().trim(), 
	    			License.LicenseSource.WLS_Manually_Entered,
	    			numUsers);
	    	
	    	License.LicenseError error = license.CheckLicense(true);
	    	
	    	// Only a success result adds the license; a short toast confirms it before the editor
	    	// closes.
	    	if (error == License.LicenseError.WLAUTH_ERROR_SUCCESS)
	    	{
	    		LicenseList.getInstance().add(license);
	    		Toast.makeText(activity.context, R.string.license_added, Toast.LENGTH_SHORT).show();
	    		activity.finish();	    		
	    	}
	    	else
	    	{
	    		// Error codes not matched below keep this generic message and leave focus where it
	    		// was; both kinds of expiry problem focus the expiry field.
	    		int iToastID = R.string.license_error_other;
	    		
	    		// Tell the user that the license is invalid
	    		 switch(error)
    	         {
    	         case WLAUTH_ERROR_BAD_LICENSEE:
    	        	 iToastID = R.string.license_error_bad_licensee;
    	        	 licenseLicensee.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_BAD_USER_LIMIT:
    	        	 iToastID = R.string.license_error_bad_user_limit;
    	        	 licenseUserLimit.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_BAD_PLATFORM:
    	        	 iToastID = R.string.license_error_bad_platform;
    	        	 licensePlatform.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_BAD_SERIAL:
    	        	 iToastID = R.string.license_error_bad_serial;
    	        	 licenseSerial.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_BAD_EXPIRE_DATE:
    	        	 iToastID = R.string.license_error_bad_expire_date;
    	        	 licenseExpireDate.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_AUTH_FAILED:
    	        	 iToastID = R.string.license_error_auth_failed;
    	        	 licenseAuthCode.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_DATE_EXPIRED:
    	        	 iToastID = R.string.license_error_date_expired;
    	        	 licenseExpireDate.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_UNSUPPORTED_PLATFORM:
    	        	 iToastID = R.string.license_error_unsupported_platform;
    	        	 licensePlatform.requestFocus();
    	        	 break;
    	         case WLAUTH_ERROR_USERNUM_NOT_VALID:
    	        	 iToastID = R.string.license_error_usernum_not_valid;
    	        	 licenseUserNum.requestFocus();
    	        	 break;
    	         }
	    		 
	    		 // Errors use a long toast, unlike the short one for success, and the editor stays
	    		 // open so the user can correct the field.
	    		 Toast.makeText(activity.context, iToastID, Toast.LENGTH_LONG).show();
	    	}
	    	
		}
		catch(Exception e)
		{
			// Any exception ends here and is only logged; the user sees no toast and the screen
			// stays open.
			Log.e("ClickListener","License Creation Error: " + e); 
		}
	}
}
