package com.zennolor.toughpad.android.api.serial;

import android.os.IBinder;
import android.os.RemoteException;

import com.zennolor.toughpad.android.impl.SerialPortImpl;
import com.zennolor.toughpad.android.api.ToughpadApi;
import com.zennolor.toughpad.android.contract.SerialPortStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class offers access to the serial ports which are present on the device.
 *
 */
public final class SerialPortManager {

    /**
     * Retrieve a list of serial ports on the device.
     * @return Returns a list of serial ports on the device.
     */
    public static List<SerialPort> getSerialPorts() {
        try {
            List<IBinder> ports = ToughpadApi.getToughpadApi().getSerialPortManager().getPorts();
            List<SerialPort> portList = new ArrayList<SerialPort>(ports.size());
            for (IBinder binder : ports) {
                portList.add(new SerialPortImpl(SerialPortStub.asInterface(binder)));
            }
            return Collections.unmodifiableList(portList);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
