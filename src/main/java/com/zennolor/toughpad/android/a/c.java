/*
 * Adapts a service-side serial port to the SerialPort interface by wrapping two
 * ParcelFileDescriptors from the service in local streams. enable configures the port on the
 * service, then fetches both descriptors and wraps them. getInputStream, getOutputStream and
 * disable first call a(), which asks the service whether the port is enabled and throws
 * IllegalStateException if not. disable closes the streams, then the descriptors, then notifies
 * the service.
 */
package com.zennolor.toughpad.android.a;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.zennolor.toughpad.android.api.serial.SerialPort;
import com.zennolor.toughpad.android.contract.CheckedExceptionWrapper;
import com.zennolor.toughpad.android.contract.ab;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c implements SerialPort {

  // Service-side serial port
  private final ab a;

  // Descriptors handed out by the service for reading and writing
  private ParcelFileDescriptor d;
  private ParcelFileDescriptor e;
  // Streams over those descriptors
  private FileInputStream b;
  private FileOutputStream c;

  public c(ab service) {
    this.a = service;
  }

  // Throws if the port is not enabled
  private void a() {
    // This asks the service, not the local fields, so it passes whenever the service reports
    // enabled, even if enable on this object never completed.
    if(!isEnabled()) {
      throw new IllegalStateException("Serial port is not enabled");
    }
  }

  @Override
  public void disable() {
    a();
    try {
      // An IOException from any close skips the remaining closes and the a.d() service call, and
      // is only logged.
      b.close();
      c.close();
      d.close();
      this.e.close();
      a.d();
    }
    catch (IOException e) {
      Log.e(c.class.getName(), "Failed to close serial port: " + e.getMessage());
      e.printStackTrace();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void enable(int baudRate, int dataBits, int stopBits, int parity, int flowControl) {
    try {
      a.a(baudRate, dataBits, stopBits, parity, flowControl);
      // Descriptors are fetched only after configuration succeeds, and if a later step throws,
      // fields set earlier keep their new values.
      d = a.b();
      this.e = a.c();
      b = new FileInputStream(d.getFileDescriptor());
      c = new FileOutputStream(this.e.getFileDescriptor());
    }
    catch (IllegalStateException e) {
      CheckedExceptionWrapper.resolveExceptionAlways(e, IOException.class);
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String getDeviceName() {
    try {
      return a.e();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public InputStream getInputStream() {
    a();
    return b;
  }

  @Override
  public OutputStream getOutputStream() {
    a();
    return c;
  }

  @Override
  public boolean isEnabled() {
    try {
      return a.a();
    }
    catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }
}
