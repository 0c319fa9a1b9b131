/*
 * startLocating stores the context and source, removes any earlier listener and calls requestFix.
 * requestFix checks permissions, registers a FixListener on the chosen provider and at once uses
 * that provider's last known location. Both that path and later FixListener callbacks pass through
 * buildAddress and saveLocationRecord, which stamps the fix in Gregorian and Hijri form and then
 * calls stopUpdates. AppState.colorIndex is shared state: toasts appear only while it is 1, and it
 * then becomes 2 on success or 3 on failure.
 */
package app.lanrafen;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solletor.lanrafen.CalendarRenderer;
import com.solletor.lanrafen.DatabaseHelper;
import com.solletor.lanrafen.LanrafenSettings;
import com.solletor.lanrafen.AppState;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Gets a location from the network or GPS provider, reverse-geocodes it and stores it through
 * LanrafenSettings. The updating flag tracks whether a fix is still pending.
 */
public class LocationHelper {
    DatabaseHelper calcEngine = null;
    Context context;
    boolean gpsEnabled = false;
    protected LocationManager locationManager;
    LocationListener listener = null;
    /**
     * The last known fix from the chosen provider; if it is null after the provider branches,
     * requestFix reports failure.
     */
    Location lastLocation = null;
    /**
     * Copy of the source passed to startLocating.
     */
    int mode = 0;
    boolean networkEnabled = false;
    /**
     * Set to "Internet" or "GPS" when updates are registered. It is the provider label saved with
     * each fix, including fixes delivered to FixListener.
     */
    String providerName = "";
    /**
     * Set true only on the GPS path, just before registering. It is cleared on every exit from
     * requestFix, when a fix is delivered and when a provider is disabled.
     */
    public boolean updating = false;

    /**
     * Receives asynchronous fixes from the provider registered in requestFix and routes each one
     * through the same save path as the cached fix.
     */
    private class FixListener implements LocationListener {
        private FixListener() {
        }

        /**
         * The doubles are narrowed to float before geocoding and storing, so each coordinate keeps
         * about seven significant digits.
         */
        public void onLocationChanged(Location location) {
            float latitude = (float) location.getLatitude();
            float longitude = (float) location.getLongitude();
            float altitude = (float) location.getAltitude();
            String address = LocationHelper.this.buildAddress(latitude, longitude);
            LocationHelper.this.updating = false;
            LocationHelper.this.saveLocationRecord(LocationHelper.this.providerName, address, latitude, longitude, altitude);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        /**
         * A provider being switched off ends the pending fix, and nothing is saved.
         */
        public void onProviderDisabled(String provider) {
            LocationHelper.this.updating = false;
        }
    }

    // Reverse-geocodes the position; any failure yields an empty address.
    private String buildAddress(float latitude, float longitude) {
        String result = "";
        try {
            // Asks for at most one result; Geocoder.getFromLocation can throw IOException when no
            // geocoding backend or network is available, which the catch below turns into "".
            List addresses = new Geocoder(this.context, Locale.getDefault()).getFromLocation((double) latitude, (double) longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = (Address) addresses.get(0);
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    address.getAddressLine(i);
                }
                String thoroughfare = nullToEmpty(address.getThoroughfare());
                String subLocality = nullToEmpty(address.getSubLocality());
                String locality = nullToEmpty(address.getLocality());
                String subAdminArea = nullToEmpty(address.getSubAdminArea());
                String adminArea = nullToEmpty(address.getAdminArea());
                String countryName = nullToEmpty(address.getCountryName());
                String postalCode = nullToEmpty(address.getPostalCode());
                // The "Unnamed Road" placeholder is removed only from the road and district parts.
                String road = thoroughfare.replace("Unnamed Road", "");
                String district = subLocality.replace("Unnamed Road", "");
                // Each non-empty part gets a trailing space, so empty parts leave no gap. For
                // example, road "Main St", locality "Town" and country "Country" give "Main St
                // Town Country " with a trailing space.
                if (!road.equals("")) {
                    road = road + " ";
                }
                if (!district.equals("")) {
                    district = district + " ";
                }
                if (!locality.equals("")) {
                    locality = locality + " ";
                }
                if (!subAdminArea.equals("")) {
                    subAdminArea = subAdminArea + " ";
                }
                if (!adminArea.equals("")) {
                    adminArea = adminArea + " ";
                }
                if (!countryName.equals("")) {
                    countryName = countryName + " ";
                }
                if (!postalCode.equals("")) {
                    postalCode = postalCode + " ";
                }
                result = road + district + locality + subAdminArea + adminArea + countryName + postalCode;
            }
            return result;
        } catch (Throwable unused) {
            return "";
        }
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private void saveLocationRecord(String provider, String address, float latitude, float longitude, float altitude) {
        String secondaryHourText;
        // Calendar fields 11, 12, 1, 2 and 5 are HOUR_OF_DAY, MINUTE, YEAR, MONTH and
        // DAY_OF_MONTH; MONTH is zero-based, hence the +1.
        byte hour = Byte.valueOf((byte) Calendar.getInstance().get(11)).byteValue();
        byte minute = Byte.valueOf((byte) Calendar.getInstance().get(12)).byteValue();
        long year = (long) Calendar.getInstance().get(1);
        byte month = Byte.valueOf((byte) (Calendar.getInstance().get(2) + 1)).byteValue();
        byte day = Byte.valueOf((byte) Calendar.getInstance().get(5)).byteValue();
        this.updating = false;
        // The toast shows only while colorIndex is 1; setting it to 2 keeps later fixes from
        // repeating it.
        if (AppState.colorIndex == 1) {
            Toast.makeText(this.context, "Lokasi telah diupdate", 0).show();
            AppState.colorIndex = 2;
        }
        CalendarRenderer calendarRenderer = new CalendarRenderer();
        String secondaryTime = AppState.formatTimeSecondsSecondary(AppState.currentCalendar);
        // The formatted text must start with "HH:MM"; a non-numeric part makes Byte.parseByte
        // throw NumberFormatException. requestFix catches that exception, but a FixListener
        // callback does not.
        byte secondaryHour = Byte.parseByte(secondaryTime.split(":")[0]);
        byte secondaryMinute = Byte.parseByte(secondaryTime.split(":")[1]);
        String[] hijriDateParts = calendarRenderer.getHijriDateParts(year, month, day);
        // Month 3, day 7, hour 9 and minute 5 are padded to 03, 07, 09 and 05. The Hijri parts
        // below are padded the same way, so getHijriDateParts must return at least three numeric
        // strings.
        String dateText = year + "-" + (month < 10 ? "0" + String.valueOf(month) : String.valueOf(month)) + "-" + (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));
        String dateTimeText = dateText + " " + (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour)) + ":" + (minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        String hijriDateText = hijriDateParts[0] + "-" + (Integer.parseInt(hijriDateParts[1]) < 10 ? "0" + hijriDateParts[1] : hijriDateParts[1]) + "-" + (Integer.parseInt(hijriDateParts[2]) < 10 ? "0" + hijriDateParts[2] : hijriDateParts[2]);
        if (secondaryHour < 10) {
            secondaryHourText = "0" + String.valueOf(secondaryHour);
        } else {
            secondaryHourText = String.valueOf(secondaryHour);
        }
        // saveLokasi takes longitude before latitude, the reverse of this method's parameters. The
        // following stopUpdates removes the listener, so one request saves one fix.
        LanrafenSettings.saveLokasi(provider, address, longitude, latitude, altitude, (hijriDateText + " " + secondaryHourText + ":") + (secondaryMinute < 10 ? "0" + String.valueOf(secondaryMinute) : String.valueOf(secondaryMinute)), dateTimeText);
        stopUpdates();
    }

    // source 0 uses the network provider, source 1 uses GPS.
    private boolean requestFix(int source) {
        try {
            // 0 is PERMISSION_GRANTED, so either fine or coarse permission is enough. With
            // neither, the method returns before any LocationManager call that would need them.
            if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return false;
            }
            this.locationManager = (LocationManager) this.context.getSystemService("location");
            if (source == 0) {
                // The network path needs both the provider enabled and a mobile or Wi-Fi
                // connection as judged by isNetworkConnected.
                this.networkEnabled = this.locationManager.isProviderEnabled("network") && isNetworkConnected();
                this.listener = new FixListener();
                if (!this.networkEnabled) {
                    if (AppState.colorIndex == 1) {
                        Toast.makeText(this.context, "Update gagal. Internet tidak aktif", 0).show();
                        AppState.colorIndex = 3;
                    }
                    return false;
                }
                // Minimum interval 36,000,000 ms (ten hours) and minimum distance 5000 m between
                // updates.
                this.locationManager.requestLocationUpdates("network", 36000000, 5000.0f, this.listener);
                this.providerName = "Internet";
                // The cached location is used right away instead of waiting for the listener, so
                // it may be old or null.
                this.lastLocation = this.locationManager.getLastKnownLocation("network");
            }
            if (source == 1) {
                this.gpsEnabled = this.locationManager.isProviderEnabled("gps");
                this.listener = new FixListener();
                if (!this.gpsEnabled) {
                    if (AppState.colorIndex == 1) {
                        Toast.makeText(this.context, "Update gagal. GPS tidak aktif", 0).show();
                        AppState.colorIndex = 3;
                    }
                    return false;
                }
                this.updating = true;
                this.locationManager.requestLocationUpdates("gps", 36000000, 5000.0f, this.listener);
                this.providerName = "GPS";
                this.lastLocation = this.locationManager.getLastKnownLocation("gps");
            }
            // For a source other than 0 or 1 neither branch runs, so the result depends on
            // lastLocation left by an earlier call on this instance.
            if (this.lastLocation == null) {
                if (AppState.colorIndex == 1) {
                    if (source == 0) {
                        Toast.makeText(this.context, "Update gagal. tidak dapat menemukan lokasi", 0).show();
                    } else {
                        Toast.makeText(this.context, "Update gagal. GPS gagal menemukan lokasi.", 0).show();
                    }
                    AppState.colorIndex = 3;
                }
                this.updating = false;
                return false;
            }
            float latitude = (float) this.lastLocation.getLatitude();
            float longitude = (float) this.lastLocation.getLongitude();
            float altitude = (float) this.lastLocation.getAltitude();
            // saveLocationRecord ends with stopUpdates, so a cached fix also removes the listener
            // registered just above.
            saveLocationRecord(this.providerName, buildAddress(latitude, longitude), latitude, longitude, altitude);
            this.updating = false;
            AppState.locationUpdateFailed = false;
            return true;
        } catch (Exception unused) {
            this.updating = false;
            AppState.locationUpdateFailed = true;
            return false;
        }
    }

    /**
     * The context is assigned first because stopUpdates and requestFix both read it. The result is
     * true once requestFix has run, whatever it returned; failures show up through toasts and
     * AppState.locationUpdateFailed.
     */
    public boolean startLocating(Context context, int source) {
        this.context = context;
        this.mode = source;
        stopUpdates();
        try {
            requestFix(source);
            return true;
        } catch (Exception e) {
            this.updating = false;
            Toast.makeText(this.context, e.getMessage(), 0).show();
            return false;
        }
    }

    /**
     * Creates locationManager lazily when requestFix has not run yet. Any exception is swallowed,
     * so calling this without a listener or before startLocating is harmless.
     */
    public void stopUpdates() {
        try {
            if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) this.context.getSystemService("location");
            }
            if (this.listener != null) {
                this.locationManager.removeUpdates(this.listener);
            }
        } catch (Exception unused) {
        }
    }

    // Network type 0 is mobile data, type 1 is Wi-Fi.
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        // True when mobile or Wi-Fi is connected or connecting. getNetworkInfo(int) returns null
        // for network types the device lacks, hence the null checks.
        if ((connectivityManager.getNetworkInfo(0) != null && (connectivityManager.getNetworkInfo(0).getState() == State.CONNECTED || connectivityManager.getNetworkInfo(0).getState() == State.CONNECTING)) || (connectivityManager.getNetworkInfo(1) != null && (connectivityManager.getNetworkInfo(1).getState() == State.CONNECTING || connectivityManager.getNetworkInfo(1).getState() == State.CONNECTED))) {
            return true;
        }
        if (connectivityManager.getNetworkInfo(0) != null && connectivityManager.getNetworkInfo(1) != null && connectivityManager.getNetworkInfo(0).getState() != State.DISCONNECTED) {
            connectivityManager.getNetworkInfo(1).getState();
        }
        return false;
    }
}
