/*
 * Callback contract that LicenseAdapter implements to hear of license list changes.
 */
package com.veltatia.te.licensing.config;

public interface PropertyListener 
{
   public void onPropertyChanged();
}
