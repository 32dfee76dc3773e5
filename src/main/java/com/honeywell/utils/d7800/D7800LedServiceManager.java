/*
 * Every method and the constructor throw a RuntimeException with the message "stub", so any call
 * fails at run time.
 */
package com.honeywell.utils.d7800;

public class D7800LedServiceManager {
  
  public D7800LedServiceManager () {
    throw new RuntimeException("stub");

  }
  
  public void setKeyBoardBackLight(boolean status) {
    throw new RuntimeException("stub");

  }
  
  public void setNotificationLed(int onTime, int offTime, int intensity) {
    throw new RuntimeException("stub");
  }

  public void setPowerLed(int status) {
    throw new RuntimeException("stub");

  }

}
