package com.veltatia.te.network.security;

import android.view.View;

/*****************************************************
 * Callback that is invoked when the add certificate button is pressed.
 */
class OpenCertSelectListener implements View.OnClickListener 
{
    final KeyStoreManagerActivity activity;
    
    OpenCertSelectListener(KeyStoreManagerActivity context)
    {
        activity = context;
        
    }
    
    @Override
    public void onClick(View v)
    {
       // Id 5 is the select dialog, which needs no arguments.
       activity.showDialog(5);
    }
}
