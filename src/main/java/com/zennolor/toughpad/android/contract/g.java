package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Service-side barcode reader, wrapped by com.zennolor.toughpad.android.a.a.
 */
public interface g extends IInterface {

    /** Registers the callback for reads. */
    public void a(e callback) throws RemoteException;

    /** Disables the reader. */
    public void a() throws RemoteException;

    /** Enables the reader, waiting at most timeout ms. */
    public void a(long timeout) throws RemoteException;

    /** Enables or disables the hardware trigger. */
    public void a(boolean enable) throws RemoteException;

    /** Barcode type. */
    public int b() throws RemoteException;

    /** Presses or releases the software trigger. */
    public void b(boolean enable) throws RemoteException;

    /** Whether the reader is enabled. */
    public boolean c() throws RemoteException;

    /** Battery charge. */
    public int d() throws RemoteException;

    /** Whether the battery is charging. */
    public boolean e() throws RemoteException;

    /** Whether the hardware trigger is enabled. */
    public boolean f() throws RemoteException;

    /** Device name. */
    public String g() throws RemoteException;

    /** Firmware version. */
    public String h() throws RemoteException;

    /** Serial number. */
    public String i() throws RemoteException;

    /** Whether the reader is external. */
    public boolean j() throws RemoteException;

    /** Whether a hardware trigger is available. */
    public boolean k() throws RemoteException;
}
