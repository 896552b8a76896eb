package com.zaldalia.p27.lib.bluetooth4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The commands DeviceService takes from BlueService over its binder. The service runs in the
 * app's own process, so the binder is always the local Stub.
 */
public interface IDeviceCommand extends IInterface {
    void scanDevices(String[] serviceUuids, int timeout) throws RemoteException;

    void stopDeviceScan() throws RemoteException;

    void connectDevice(String address, int timeout) throws RemoteException;

    void disconnectDevice(String address) throws RemoteException;

    /** BluetoothProfile's state: 0 disconnected, 1 connecting, 2 connected. */
    int getConnectionState(String address) throws RemoteException;

    void discoverServices(String address) throws RemoteException;

    void writeCharacteristicByteArray(String address, String serviceUuid, String characteristicUuid, byte[] value)
            throws RemoteException;

    void setCharacteristicNotification(String address, String serviceUuid, String characteristicUuid, boolean enable)
            throws RemoteException;

    void readRemoteRSSI(String address) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceCommand {
        private static final String DESCRIPTOR = "com.zaldalia.p27.lib.bluetooth4.IDeviceCommand";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceCommand asInterface(IBinder binder) {
            return binder == null ? null : (IDeviceCommand) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
