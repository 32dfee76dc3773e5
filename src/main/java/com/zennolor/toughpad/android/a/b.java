/*
 * Adapts a service-side magnetic stripe reader to the MagStripeReader interface, following the
 * same pattern as the barcode adapter. Construction registers this object with the service, whose
 * callback a(s, MagStripeData) passes each read to every registered listener. The remaining
 * methods each forward one call to the service. They turn RemoteException into RuntimeException
 * and, where caught, hand IllegalStateException to CheckedExceptionWrapper with MagStripeException
 * as the target type.
 */
package com.zennolor.toughpad.android.a;

import android.os.RemoteException;

import com.zennolor.toughpad.android.api.magstripe.MagStripeData;
import com.zennolor.toughpad.android.api.magstripe.MagStripeException;
import com.zennolor.toughpad.android.api.magstripe.MagStripeListener;
import com.zennolor.toughpad.android.api.magstripe.MagStripeReader;
import com.zennolor.toughpad.android.contract.CheckedExceptionWrapper;
import com.zennolor.toughpad.android.contract.q;
import com.zennolor.toughpad.android.contract.s;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

public class b extends q implements MagStripeReader {

  // Service-side magnetic stripe reader
  private final s a;
  // Registered listeners
  private final HashSet<MagStripeListener> b = new HashSet<MagStripeListener>();

  public b(s service) {

    this.a = service;
    try {
      // The object is registered before construction finishes, and the listener set already exists
      // because field initializers have run.
      this.a.a(this);
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void addMagStripeListener(MagStripeListener listener) {
    // Adding the same listener twice keeps a single entry.
    b.add(listener);
  }

  @Override
  public void clearMagStripeListeners() {
    b.clear();
  }

  @Override
  public void disable() {
    try {
      a.a();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      CheckedExceptionWrapper.resolveExceptionAlways(e, MagStripeException.class);
    }
  }

  @Override
  public void enable(long timeout) {
    try {
      a.a(timeout);
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      // MagStripeException is attempted first, and TimeoutException is applied only when
      // resolveException returns false.
      if(!CheckedExceptionWrapper.resolveException(e, MagStripeException.class)) {
        CheckedExceptionWrapper.resolveExceptionAlways(e, TimeoutException.class);
      }
    }
  }

  @Override
  public int getBatteryCharge() {
    try {
      return a.c();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      // The resolved value is cast and unboxed to int, so it must be a non-null Integer unless
      // resolveExceptionAlways throws.
      return (Integer) CheckedExceptionWrapper.resolveExceptionAlways(e, MagStripeException.class);
    }
  }

  @Override
  public String getDeviceFirmwareVersion() {
    try {
      return a.f();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      return (String) CheckedExceptionWrapper.resolveExceptionAlways(e, MagStripeException.class);
    }
  }

  @Override
  public String getDeviceName() {
    try {
      // Only RemoteException is handled here, so an IllegalStateException from the service reaches
      // the caller as is.
      return a.e();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String getDeviceSerialNumber() {
    try {
      return a.g();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      return (String) CheckedExceptionWrapper.resolveExceptionAlways(e, MagStripeException.class);
    }
  }

  @Override
  public boolean isBatteryCharging() {
    try {
      return a.d();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      return (Boolean) CheckedExceptionWrapper.resolveExceptionAlways(e, MagStripeException.class);
    }
  }

  @Override
  public boolean isEnabled() {
    try {
      return a.b();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean isExternal() {
    try {
      return a.h();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void a(s service, MagStripeData data) {
    // Iteration order over the HashSet is unspecified, and changing the set from inside onRead
    // makes the iterator throw ConcurrentModificationException.
    for(MagStripeListener lst : b) {
      lst.onRead(this, data);
    }
  }

  @Override
  public void removeMagStripeRListener(MagStripeListener listener) {
    // Removing a listener that was never added leaves the set unchanged.
    b.remove(listener);
  }

}
