package com.galsara.sdk.utils.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.galsara.sdk.AppService;
import com.galsara.sdk.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Takes the device's last known location and stores it, with its address, in the SDK's
 * preferences, where PaySDK's location getters read it.
 */
public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();
    private LocationMode locationMode = LocationMode.Android;
    private String apikey = "";

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    public void setLocationMode(LocationMode locationMode, String apikey) {
        this.locationMode = locationMode;
        this.apikey = apikey;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            return;
        }
        SharedPreferences.Editor editor = AppService.getDefaultPrefs().getEditor();
        editor.putString("APP_LATITUDE", String.valueOf(location.getLatitude()));
        editor.putString("APP_LONGITUDE", String.valueOf(location.getLongitude()));
        try {
            List<Address> addresses = new Geocoder(Utils.getContext(), Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                editor.putString("APP_ADDRESS_PROVICE", address.getAdminArea());
                editor.putString("APP_ADDRESS_CITY", address.getLocality());
                editor.putString("APP_ADDRESS_DETAIL", address.getAddressLine(0));
                editor.putString("APP_ADDRESS_BRIEF", address.getAdminArea() + "|" + address.getLocality()
                        + "|" + address.getSubLocality() + "|" + address.getThoroughfare());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }
}
