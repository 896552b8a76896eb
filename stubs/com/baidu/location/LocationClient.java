package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location service, over the phone's own LocationManager and Geocoder: each
 * fix goes to the listeners as a BDLocation, with its address when asked. With location off, no provider
 * or no permission, the listeners get one location of TypeServerError.
 */
public class LocationClient implements LocationListener {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only Battery_Saving picks the network provider. Hight_Accuracy and Device_Sensors both
        // start on GPS and fall back to the network when GPS is off, whereas Baidu's
        // Device_Sensors mode uses GPS alone.
        String provider = option.mode == LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            if (!manager.isProviderEnabled(provider)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (!manager.isProviderEnabled(provider)) {
                throw new IllegalStateException("location is off");
            }
            if (option.scanSpan < 1000) {
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
            }
            started = true;
        } catch (RuntimeException e) {
            BDLocation failed = new BDLocation();
            failed.locType = BDLocation.TypeServerError;
            deliver(failed);
        }
    }

    public void stop() {
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location fix) {
        BDLocation location = new BDLocation();
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.needAddress) {
            try {
                // The address comes from the phone's Geocoder, called synchronously inside the
                // main-thread callback, rather than arriving from Baidu's server with the fix.
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.province = a.getAdminArea();
                    location.city = a.getLocality();
                    location.district = a.getSubLocality();
                    location.street = a.getThoroughfare();
                    location.addrStr = a.getAddressLine(0);
                }
            } catch (Exception e) {
                // No geocoder answer: the fix goes out without its address.
            }
        }
        deliver(location);
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
