/*
 * getLocation checks which of the network and GPS providers are enabled and registers for updates
 * on them. It then copies latitude, longitude and altitude from the best provider's last fix into
 * one MyLocation kept for the tracker's life. When neither provider is enabled, it shows a dialog
 * that can open the system location settings. Every call returns that same MyLocation, so values
 * and the ok flag from an earlier fix stay until they are overwritten.
 */
package ir.velvotia.karinautils.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import ir.velvotia.karinautils.farsi.Farsi;

/**
 * Registers itself for updates until the next fix arrives and reads a location only from the last
 * known fix when getLocation is called.
 */
public class LocationTracker implements LocationListener {

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Updates are requested at most once a minute (1000 * 60 * 1 = 60000 ms) and after a move of
     * at least 10 metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    // flag for GPS status
    private boolean isGPSEnabled;
    // flag for network status
    private boolean isNetworkEnabled;
    private MyLocation myLoc = null;
    private Context ctx = null;
    private LocationManager locManager = null;
    private String provider = "";
    /**
     * This is a field, so a fix found on an earlier call is still here on the next call and makes
     * the GPS branch skip.
     */
    private Location location = null;

    public LocationTracker(Context _ctx) {
        ctx = _ctx;
        myLoc = new MyLocation();
        locManager = (LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public MyLocation getLocation() {
        // getting GPS status
        try {
            try {
                isGPSEnabled = locManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // getting network status
                isNetworkEnabled = locManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


                Criteria criteria = new Criteria();
                // With an empty Criteria and enabledOnly set to false, the chosen provider may be
                // a disabled one. Both branches read the last fix from this provider, not from the
                // network or GPS provider just registered.
                provider = locManager.getBestProvider(criteria, false);
                if (isNetworkEnabled) {
                    // Updates stay registered after this returns until onLocationChanged removes
                    // them; each call registers again.
                    locManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locManager != null) {
                        location = locManager
                                .getLastKnownLocation(provider);
                        if (location != null) {
                            // Only a non-null fix sets the fields and the ok flag; a null fix
                            // leaves whatever an earlier call stored.
                            myLoc.setLatitude(location.getLatitude());
                            myLoc.setLongitude(location.getLongitude());
                            myLoc.setAltitude(location.getAltitude());
                            myLoc.setLocationOk(true);
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS is tried only when the network branch found nothing. So with both
                    // providers on and a fix present, GPS updates are never requested.
                    if (location == null) {
                        locManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                        if (locManager != null) {
                            location = locManager
                                    .getLastKnownLocation(provider);
                            if (location != null) {
                                myLoc.setLatitude(location.getLatitude());
                                myLoc.setLongitude(location.getLongitude());
                                myLoc.setAltitude(location.getAltitude());
                                myLoc.setLocationOk(true);
                            }
                        }
                    }
                }
                // When neither provider is on, the dialog texts go through Farsi.Convert. The
                // positive button opens the location source settings through ctx, and the negative
                // button only closes the dialog.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
                    adb.setTitle(Farsi
                            .Convert("تنظیمات مکانیابی"));
                    adb.setMessage(Farsi
                            .Convert("مکانیابی دستگاه شما فعال نیست "
                                    + "آیا مایلید به بخش تنظیمات رفته و آن را فعال نمایید؟"));
                    adb.setPositiveButton(Farsi.Convert("تنظیمات"),
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface arg0,
                                        int arg1) {
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ctx.startActivity(intent);
                                }
                            });
                    adb.setNegativeButton(Farsi.Convert("انصراف"),
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface d,
                                        int arg1) {
                                    d.cancel();
                                }
                            });
                    adb.show();
                    myLoc.setLocationOk(false);
                }

            } catch (Exception e) {
                // Errors such as a missing location permission land here and are reported only
                // through the false ok flag, with coordinates from any earlier fix left in place.
                e.printStackTrace();
                myLoc.setLocationOk(false);
            }
        } catch (Throwable e) {
        }
        // The outer catch swallows any Throwable, so callers always get the shared object back.
        return myLoc;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix from either provider ends all registrations for this listener. The fix
        // itself is not stored; it is seen only when a later getLocation reads the last known fix.
        locManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
