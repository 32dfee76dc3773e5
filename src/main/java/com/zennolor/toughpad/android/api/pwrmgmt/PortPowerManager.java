/*
 * Static entry points over the Toughpad service for two device ports, named by PORT_MICRO_USB and
 * PORT_GADGET. Availability comes from the port status manager. Selective suspend maps to the port
 * power manager's locked flag, and VBUS supply maps to its power-on flag. Each method calls the
 * remote service directly and rethrows a RemoteException as RuntimeException.
 */
package com.zennolor.toughpad.android.api.pwrmgmt;

import android.os.RemoteException;

import com.zennolor.toughpad.android.api.ToughpadApi;

public final class PortPowerManager {
    /**
     * Identifier for the Micro USB port.
     */
    public static final int PORT_MICRO_USB = 1;

    /**
     * Identifier for the Gadget port.
     */
    public static final int PORT_GADGET = 2;



    /**
     * The private constructor keeps the class uninstantiable, so callers use only the static
     * methods.
     */
    private PortPowerManager() {
        return;
    }

    /**
     * The port value is passed to the service unchecked; this class defines only the two constants
     * above.
     */
    public static boolean isPortAvailable(int port) {
        try {
            return ToughpadApi.getToughpadApi().getPortStatusManager().isPortAvailable(port);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Reads the same locked flag that setSelectiveSuspend writes through setPortPowerLocked.
     */
    public static boolean isSelectiveSuspend(int port) {
        try {
            return ToughpadApi.getToughpadApi().getPortPowerManager().isPortPowerLocked(port);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the power-on flag that setVBUSSupply writes through setPortPower.
     */
    public static boolean isVBUSSupply(int port) {
        try {
            return ToughpadApi.getToughpadApi().getPortPowerManager().isPortPowerOn(port);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setSelectiveSuspend(int port, boolean isSupported) {
        try {
            ToughpadApi.getToughpadApi().getPortPowerManager().setPortPowerLocked(port, isSupported);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setVBUSSupply(int port, boolean isSupplied) {
        try {
            ToughpadApi.getToughpadApi().getPortPowerManager().setPortPower(port, isSupplied);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

}
