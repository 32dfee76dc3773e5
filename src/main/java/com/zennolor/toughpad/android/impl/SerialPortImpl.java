/*
 * Adapts a service-side ISerialPort to the API's serial port class c. It hands c an ab whose
 * short-named methods each forward to one ISerialPort call.
 */
package com.zennolor.toughpad.android.impl;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.zennolor.toughpad.android.a.c;
import com.zennolor.toughpad.android.contract.ISerialPort;
import com.zennolor.toughpad.android.contract.ab;

/**
 * The serial port of the API (c) over a service-side ISerialPort.
 */
public class SerialPortImpl extends c {

    public SerialPortImpl(final ISerialPort port) {
        // The adapter keeps no state of its own. a() goes to isEnabled and the five-argument a to
        // enable with the same argument order; b and c go to the input and output descriptors, d
        // to disable, and e to getDeviceName. RemoteException passes through unchanged.
        super(new ab() {
            public boolean a() throws RemoteException {
                return port.isEnabled();
            }

            public void a(int baudRate, int dataSize, int parity, int stopBits, int flowControl) throws RemoteException {
                port.enable(baudRate, dataSize, parity, stopBits, flowControl);
            }

            public ParcelFileDescriptor b() throws RemoteException {
                return port.getInputDescriptor();
            }

            public ParcelFileDescriptor c() throws RemoteException {
                return port.getOutputDescriptor();
            }

            public void d() throws RemoteException {
                port.disable();
            }

            public String e() throws RemoteException {
                return port.getDeviceName();
            }
        });
    }
}
