/*
 * Finds the device's position once, when the tracker is constructed. It reads the last fix from
 * GPS, then from network, and stores it for the getters. With no fix it registers itself for
 * updates; the first update stores the position and unregisters. Latitude and longitude stay 0.0
 * until canGetLocation turns true, so callers must check that first. getAddress stands apart: it
 * reverse-geocodes any coordinates it is given into the app's Address model, not only the tracked
 * ones.
 */
package tfl.com.eicherdsr.utils;

import android.Manifest;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tfl.com.eicherdsr.model.Address;

/**
 * The device's location from the GPS or network provider. canGetLocation() is true once a location
 * is known; without one, updates are requested (when permitted) so a later tracker finds one.
 */
public class GPSTracker implements LocationListener {

    /**
     * Passed to requestLocationUpdates: 60,000 ms (1000 × 60) between updates and at least 10
     * metres of movement.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    private LocationManager locationManager;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Either location permission is enough. With neither, nothing is read or requested and
        // canGetLocation stays false. Checking first keeps the LocationManager calls below from
        // throwing SecurityException.
        if (!PermissionUtils.Companion.isPermissionGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.Companion.isPermissionGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Location location = null;
        if (isGPSEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // GPS is preferred; the network fix is read only when GPS is off or has no last fix.
        if (location == null && isNetworkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // A cached fix is used as it is, however old. Without one, updates come from GPS if it is
        // enabled, else from network. With both disabled nothing is requested and canGetLocation
        // stays false.
        if (location != null) {
            setLocation(location);
        } else if (isGPSEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        } else if (isNetworkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        }
    }

    private void setLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        canGetLocation = true;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The address lines of the first Geocoder result joined with ", ". Null when the Geocoder has
     * nothing.
     */
    public Address getAddress(Context context, double latitude, double longitude) {
        // At most one result is asked for. An IOException, such as having no network for the
        // geocoding backend, gives null just as an empty result does.
        List<android.location.Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            return null;
        }
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        android.location.Address found = addresses.get(0);
        List<String> parts = new ArrayList<>();
        // getMaxAddressLineIndex is inclusive and is -1 when the result has no lines, so then
        // nothing is joined.
        for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
            parts.add(found.getAddressLine(i));
        }
        Address address = new Address();
        address.setJoinAddress(TextUtils.join(", ", parts));
        return address;
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
        // Unregistering after the first update makes the listener deliver a single fix.
        // locationManager is already assigned here, because updates are requested only after
        // getLocation set it.
        locationManager.removeUpdates(this);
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
