package com.zennolor.toughpad.android.contract;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Service-side magnetic stripe reader, wrapped by com.zennolor.toughpad.android.a.b.
 */
public interface s extends IInterface {

    /** Registers the callback for reads. */
    public void a(q callback) throws RemoteException;

    /** Disables the reader. */
    public void a() throws RemoteException;

    /** Enables the reader, waiting at most timeout ms. */
    public void a(long timeout) throws RemoteException;

    /** Whether the reader is enabled. */
    public boolean b() throws RemoteException;

    /** Battery charge. */
    public int c() throws RemoteException;

    /** Whether the battery is charging. */
    public boolean d() throws RemoteException;

    /** Device name. */
    public String e() throws RemoteException;

    /** Firmware version. */
    public String f() throws RemoteException;

    /** Serial number. */
    public String g() throws RemoteException;

    /** Whether the reader is external. */
    public boolean h() throws RemoteException;
}
