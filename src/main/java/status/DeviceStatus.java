/*
 * Reads whether Wi-Fi, mobile data, GPS location, Bluetooth, airplane mode and automatic sync are
 * on. The constructor fetches the Wi-Fi and location managers once, and the other checks read
 * global settings or static system calls on each call. Every check catches any Throwable, so a
 * caller cannot tell an unreadable state from one that is off.
 */
package status;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Reads the state of the connections that the visible tab's switches show. Each check answers
 * false when the state can't be read, for example on a device without Bluetooth.
 */
public class DeviceStatus {

    public final Context context;
    public final WifiManager wifiManager;
    public final LocationManager locationManager;

    public DeviceStatus(Context context) {
        this.context = context;
        // The Wi-Fi manager comes from the application context, while the location manager comes
        // from the given context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isWifiEnabled() {
        try {
            return wifiManager.isWifiEnabled();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean isMobileNetworkEnabled() {
        try {
            // A missing "mobile_data" setting reads as 0, so a device that never wrote it counts
            // as off.
            return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean isLocationEnabled() {
        try {
            // Only the GPS provider is checked, so network-based location alone counts as off.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean isBluetoothEnabled() {
        try {
            // getDefaultAdapter returns null without Bluetooth, and the NullPointerException that
            // follows is caught.
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean isAirplaneEnabled() {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean isEnableSyncData() {
        try {
            return ContentResolver.getMasterSyncAutomatically();
        } catch (Throwable ignored) {
            return false;
        }
    }

}
