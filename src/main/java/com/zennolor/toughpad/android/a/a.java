/*
 * Adapts a service-side barcode reader to the BarcodeReader interface. The constructor registers
 * this object with the service, which then delivers scans through a(g, BarcodeData). That callback
 * passes each scan to every listener in the set. Each other operation forwards to one call on the
 * service. A RemoteException always becomes an unchecked RuntimeException, while an
 * IllegalStateException, where caught, goes to CheckedExceptionWrapper with the checked exception
 * type it should be resolved as.
 */
package com.zennolor.toughpad.android.a;

import android.os.RemoteException;

import com.zennolor.toughpad.android.api.barcode.BarcodeData;
import com.zennolor.toughpad.android.api.barcode.BarcodeException;
import com.zennolor.toughpad.android.api.barcode.BarcodeListener;
import com.zennolor.toughpad.android.api.barcode.BarcodeReader;
import com.zennolor.toughpad.android.contract.CheckedExceptionWrapper;
import com.zennolor.toughpad.android.contract.e;
import com.zennolor.toughpad.android.contract.g;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

public final class a extends e implements BarcodeReader {

  // Service-side barcode reader
  private final g a;
  // Registered listeners
  private final HashSet<BarcodeListener> b = new HashSet<BarcodeListener>();

  public a(g service) {
    this.a = service;
    try {
      // Registration happens before the constructor returns, so callbacks may reach a(g,
      // BarcodeData) early. The listener set already exists by then because field initializers run
      // before this body. If registration fails, construction fails with a RuntimeException.
      this.a.a(this);
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void a(g service, BarcodeData data) {
    // Listeners are called in HashSet iteration order, which is unspecified. A listener that adds
    // or removes listeners inside onRead changes the set mid-iteration, and the HashSet iterator
    // then throws ConcurrentModificationException.
    for(BarcodeListener lst : b) {
      lst.onRead(this, data);
    }
  }

  @Override
  public void addBarcodeListener(BarcodeListener listener) {
    // The set ignores a listener that is already present, so adding one twice still yields one
    // onRead per scan.
    b.add(listener);
  }

  @Override
  public void clearBarcodeListener() {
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
      CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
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
      // BarcodeException is tried first, and the same exception is resolved as a TimeoutException
      // only when resolveException reports false.
      if(!CheckedExceptionWrapper.resolveException(e, BarcodeException.class)) {
        CheckedExceptionWrapper.resolveExceptionAlways(e, TimeoutException.class);
      }
    }
  }

  @Override
  public int getBarcodeType() {
    try {
      // There is no IllegalStateException handler here, so one thrown by the service reaches the
      // caller unchanged.
      return a.b();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getBatteryCharge() {
    try {
      return a.d();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      // The value from resolveExceptionAlways is cast to Integer and unboxed, so this path
      // completes only if that call throws or returns a non-null Integer.
      return (Integer) CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
    }
  }

  @Override
  public String getDeviceFirmwareVersion() {
    try {
      return a.h();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      return (String) CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
    }
  }

  @Override
  public String getDeviceName() {
    try {
      return a.g();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String getDeviceSerialNumber() {
    try {
      return a.i();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      return (String) CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
    }
  }

  @Override
  public boolean isBatteryCharging() {
    try {
      return a.e();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      return (Boolean) CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
    }
  }

  @Override
  public boolean isEnabled() {
    try {
      return a.c();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean isExternal() {
    try {
      return a.j();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean isHardwareTriggerAvailable() {
    try {
      return a.k();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean isHardwareTriggerEnabled() {
    try {
      return a.f();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void pressSoftwareTrigger(boolean enable) {
    try {
      a.b(enable);
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
    }
  }

  @Override
  public void removeBarcodeListener(BarcodeListener listener) {
    b.remove(listener);
  }

  @Override
  public void setHardwareTriggerEnabled(boolean enable) {
    try {
      a.a(enable);
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
    catch (IllegalStateException e) {
      CheckedExceptionWrapper.resolveExceptionAlways(e, BarcodeException.class);
    }
  }
}
