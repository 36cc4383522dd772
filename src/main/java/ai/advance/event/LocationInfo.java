/*
 * Gets the device's location, turns it into a postal address, and writes coordinates into an
 * image's EXIF tags. requestLocation asks each enabled provider for one update and reports each
 * fix through OnGetLocationListener, with the first geocoded address or null. It calls
 * onNoLocation when fine-location permission is missing or no provider is enabled.
 * toExifCoordinate formats the degrees, minutes and seconds rationals that writeExifLocation
 * stores.
 */
package ai.advance.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LocationInfo {

    /**
     * onLocation may fire once per enabled provider, so one request can deliver several fixes.
     */
    public interface OnGetLocationListener {
        void onNoLocation();

        void onLocation(String provider, Location bestLocation, Address address);
    }

    public static void requestLocation(final Context context,
                                       final OnGetLocationListener listener) {

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            listener.onNoLocation();
            return;
        }

        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        List<String> allProviders = null;
        if (locationManager != null) {
            allProviders = locationManager.getProviders(true);
        }
        // A null manager leaves allProviders null, and then neither listener method is called at
        // all.
        if (allProviders != null && allProviders.size() == 0) {
            listener.onNoLocation();
            return;
        }
        if (allProviders != null) {
            for (final String provider : allProviders) {

                // A null looper delivers the callback on the calling thread's looper, so that
                // thread needs one. With gps and network both enabled, two single updates are
                // requested and onLocation can run twice.
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Address address = null;
                        Geocoder gc = new Geocoder(context);
                        try {
                            // Asks for at most one address; the geocoder lookup may block on the
                            // network inside the callback.
                            List<Address> addresses =
                                    gc.getFromLocation(location.getLatitude(),
                                            location.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                address = addresses.get(0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reached whether or not geocoding worked; address stays null after a
                        // failure or an empty result.
                        listener.onLocation(provider, location, address);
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
                }, null);


            }
        }
    }

    public static void openLocationSettings(Activity activity) {
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(viewIntent);
    }

    public static void writeExifLocation(String filename, double lat, double lng) {
        File imgFile = new File(filename);
        // A missing file is skipped without any report; saveAttributes rewrites the tags in the
        // existing file.
        if (imgFile.exists()) {
            try {
                ExifInterface exif = new ExifInterface(filename);
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifCoordinate(lat));
                // Only strictly positive values get N or E, so a latitude of exactly 0 is written
                // as S.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat > 0.0d ? "N" : "S");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifCoordinate(lng));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng > 0.0d ? "E" : "W");
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // The sign is carried by the reference tag, so all parts are written unsigned
    private static String toExifCoordinate(double coordinate) {
        // Example: -33.8688 gives degrees 33. Java's remainder keeps the sign, so minutesFull is
        // about -52.128, minutes is -52, and seconds*60 is about -7.68, truncated to -7. The signs
        // are then dropped, giving 33/1,52/1,7/1.
        int degrees = Math.abs((int) coordinate);
        double minutesFull = (coordinate % 1) * 60;
        // seconds holds the fraction of a minute and is scaled to whole seconds only in the
        // return, so fractional seconds are truncated.
        double seconds = minutesFull % 1;
        int minutes = (int) minutesFull;
        return degrees + "/1" + "," + (minutes < 0 ? (minutes * -1) : minutes) + "/1" + "," +
                (((int) (seconds * 60)) < 0 ? (((int) (seconds * 60)) * -1) : ((int) (seconds * 60)))
                + "/1";
    }
}
