/*
 * Shows an existing license's details, or a blank form for a new one, depending on whether the
 * launching intent carries a valid list index. With a license it fills the fields and wires the
 * done button and, except for prelicensed entries, the delete button; without one it wires add and
 * cancel. The button listeners read back the license and context fields.
 */
package com.veltatia.te.licensing.config;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltatia.terminal.R;
import com.veltatia.terminal.ScannerBaseActivity;
import com.veltatia.te.licensing.License;
import com.veltatia.te.licensing.LicenseList;

public class LicensingConfigLicenseActivity extends ScannerBaseActivity {

    License license = null;
    Context context = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The application context is what CreateLicenseListener uses for its toasts.
        context = getApplicationContext();
        
    	// No extras at all, as sent by openLicenseEditor(-1), leads to create mode; so does an
    	// index of -1.
    	Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			int id = extras.getInt("license_entry",-1);
			if (id != -1)
			{
				synchronized(LicenseList.getInstance())
				{
					license = LicenseList.getInstance().get(id);
				}
			}
		}
		// Both layouts must define the seven text views looked up below, since they are fetched
		// before the mode is checked again.
		if (license != null)
		{
        	setContentView(R.layout.config_license_view);
		}
		else
		{
			setContentView(R.layout.config_license_create);
		}
    	
    	TextView licensePlatform	= (TextView)findViewById(R.id.licensePlatform);
    	TextView licenseLicensee	= (TextView)findViewById(R.id.licenseLicensee);
    	TextView licenseSerial		= (TextView)findViewById(R.id.licenseSerial);
    	TextView licenseExpireDate	= (TextView)findViewById(R.id.licenseExpireDate);
    	TextView licenseAuthCode	= (TextView)findViewById(R.id.licenseAuthCode);
    	TextView licenseUserNum		= (TextView)findViewById(R.id.licenseUserNum);
    	TextView licenseUserLimit	= (TextView)findViewById(R.id.licenseUserLimit);
    	
    	if (license != null)
    	{
    		// Prelicensed status comes from the license source here, not from the serial text that
    		// LicenseItemView checks.
    		boolean isPrelicense = (license.GetSource() == License.LicenseSource.WLS_Prelicensed);
    		Button btnDone = (Button) findViewById(R.id.btnDone);
    		Button btnDelete = (Button) findViewById(R.id.btnDelete);
    	
    		licensePlatform.setText(license.GetPlatform());
    		licenseLicensee.setText(license.GetLicensee());
    		if (isPrelicense)
    			licenseSerial.setText(R.string.license_prelicensed);
    		else
    			licenseSerial.setText(license.GetSerialNumber());
    		if (license.GetExpireYear() >= 2500)
    			licenseExpireDate.setText(R.string.license_no_expiration_date);
    		else
    			licenseExpireDate.setText(license.GetExpireDate());
    		// Prelicensed entries show the prelicensed label as the serial and an empty auth code.
    		licenseAuthCode.setText(isPrelicense ? "" : license.GetAuthCode());
    		licenseUserNum.setText(Integer.toString(license.GetUserNumber()));
    		licenseUserLimit.setText(Integer.toString(license.GetUserLimit()));
    		
    		licensePlatform.requestFocus();
    		btnDone.setOnClickListener(new DoneClickListener(this));
    		
    		if (isPrelicense)
    		{
    			// Don't show the delete button for prelicenses
    			btnDelete.setVisibility(View.GONE);
    		}
    		else
    		{
    	    	btnDelete.setOnClickListener(new DeleteClickListener(this));
    		}
    	}
    	else
    	{
    		Button btnAdd = (Button) findViewById(R.id.btnAddLicense);
    		Button btnCancel = (Button) findViewById(R.id.btnCancel);

    		licensePlatform.requestFocus();
    		btnCancel.setOnClickListener(new CancelClickListener(this));
    		btnAdd.setOnClickListener(new CreateLicenseListener(this));
    	}
    	
    }
    
}
