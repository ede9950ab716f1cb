/*
 * Obtains a single device location for a LocationResult callback: getLocation registers listeners
 * on whichever of the GPS and network providers are enabled and schedules a ten-second fallback
 * timer. The first listener update cancels the timer, hands its location to the callback and
 * unregisters both listeners. If no update arrives in time, GetLastLocation unregisters them and
 * reports the newer last-known fix or null. The callback, context, manager, provider flags and
 * timer are instance fields shared between getLocation, the two listeners and the timer task, so
 * each helper tracks one request at a time.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {
    private LocationManager mLocationManager;
    /**
     * The provider flags are set by getLocation and read later by GetLastLocation to decide which
     * last-known fixes to query.
     */
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    private LocationResult locationResult;
    private Timer timer;
    private Context mContext;

    /**
     * Returns true only when at least one provider is enabled, a fine or coarse location
     * permission is held, and the listeners and the timer were started; false means this call
     * registered and scheduled nothing.
     */
    public boolean getLocation(Context context, LocationResult result) {
        mContext = context;
        locationResult = result;
        if ((null == mLocationManager) && ((null == context) || (null == context.getApplicationContext()))) {
            Logger.w("MyLocation", "null == context || null == context.getApplicationContext()");
            return false;
        }

        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(
                Context.LOCATION_SERVICE);

        // isProviderEnabled throws IllegalArgumentException for an unknown provider; the flag is
        // then left unchanged and only a warning is logged.
        try {
            gps_enabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException ex) {
            Log.w("MyLocation", "GPS provider 为 null");
        }
        try {
            network_enabled = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (IllegalArgumentException e) {
            Log.w("MyLocation", "NETWORK provider 为 null");
        }

        // don't start listeners if no provider is enabled
        if (!gps_enabled && !network_enabled) {
            Log.w("MyLocation", "没有开启 GPS 和 网络 ");
            return false;
        }
        // Either permission is enough; with neither, requestLocationUpdates would throw
        // SecurityException, so the call returns before any listener is registered.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (gps_enabled) {
            // A minimum time and distance of 0 asks for updates as often as the provider produces
            // them; the first update ends the request.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0, 0, locationListenerGps);
        }

        if (network_enabled) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    0, 0, locationListenerNetwork);
        }

        // The fallback fires after 10000 ms and runs on the Timer's own background thread, so a
        // fallback result reaches the callback on that thread.
        timer = new Timer();
        timer.schedule(new GetLastLocation(), 10000);
        return true;
    }

    private LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            // The timer is cancelled first so GetLastLocation cannot report a second result; both
            // listeners are then removed so the other provider cannot report again either.
            timer.cancel();
            locationResult.gotLocation(location);
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.removeUpdates(this);
            mLocationManager.removeUpdates(locationListenerNetwork);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    private LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            timer.cancel();
            locationResult.gotLocation(location);
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.removeUpdates(this);
            mLocationManager.removeUpdates(locationListenerGps);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Listeners are removed before the cached fixes are read, so a late update cannot
            // follow the fallback result.
            mLocationManager.removeUpdates(locationListenerGps);
            mLocationManager.removeUpdates(locationListenerNetwork);

            Location net_loc = null, gps_loc = null;
            if (gps_enabled)
                gps_loc = mLocationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (network_enabled)
                net_loc = mLocationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // if there are both values use the latest one
            if (null != gps_loc && null != net_loc) {
                if (gps_loc.getTime() > net_loc.getTime())
                    locationResult.gotLocation(gps_loc);
                else
                    locationResult.gotLocation(net_loc);
                return;
            }

            if (null != gps_loc) {
                locationResult.gotLocation(gps_loc);
                return;
            }
            if (null != net_loc) {
                locationResult.gotLocation(net_loc);
                return;
            }
            // Neither provider had a cached fix, so implementations of gotLocation must accept a
            // null location.
            locationResult.gotLocation(null);
        }
    }

    /**
     * Implemented by the caller of getLocation; it receives the chosen location, or null from the
     * fallback when no cached fix exists.
     */
    public interface LocationResult {
        public void gotLocation(Location location);
    }
}
