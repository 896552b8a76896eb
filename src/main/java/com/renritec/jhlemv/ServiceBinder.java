/*
 * Listeners must be registered before doBindService, because binding only notifies those present
 * at that moment. A listener added twice is notified twice, and unregistering removes one entry.
 */
package com.renritec.jhlemv;

import android.content.Context;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands JHLEmv the iBridge Bluetooth adapter: binding makes it available to the registered
 * listeners, unbinding withdraws it.
 */
class ServiceBinder {
    interface BluetoothAdapterListener {
        void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter);

        void onBluetoothAdapterDestroyed();
    }

    private final Context context;
    private final List<BluetoothAdapterListener> listeners = new ArrayList<BluetoothAdapterListener>();

    ServiceBinder(Context context) {
        this.context = context;
    }

    void registerBluetoothAdapterListener(BluetoothAdapterListener listener) {
        listeners.add(listener);
    }

    void unregisterBluetoothAdapterListener(BluetoothAdapterListener listener) {
        listeners.remove(listener);
    }

    void doBindService() {
        for (BluetoothAdapterListener l : listeners) {
            // sharedInstance is asked once per listener; with no listeners it is never called.
            l.onBluetoothAdapterCreated(BluetoothIBridgeAdapter.sharedInstance(context));
        }
    }

    void doUnbindService() {
        // Unbinding only notifies listeners. The list is kept, so a later bind reaches the same
        // listeners.
        for (BluetoothAdapterListener l : listeners) {
            l.onBluetoothAdapterDestroyed();
        }
    }
}
