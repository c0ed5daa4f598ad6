/*
 * Builds one of two tabs of a quick-settings panel. Section 1 holds six switch rows (wifi, mobile
 * data, location, Bluetooth, airplane mode, sync) and eight shortcut rows. Section 2 lists
 * whichever of those fourteen rows the user has moved out of section 1. Each row has a fixed
 * integer id from 1001 to 1014 that both tabs pass to PolicyPreferences, so tapping a row's icon
 * records the choice and moves the row across through the shared static view fields. Two
 * self-rescheduling Handler tasks keep the switches matched to DeviceStatus and the section
 * headers matched to row visibility. onResume applies the stored dark or light colors once after
 * each onCreateView.
 */
package ui.panel;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import b.q.u;

import com.obriria.quicksettings.R;
import com.obriria.quicksettings.SoundActivity;

import prefs.PolicyPreferences;
import status.DeviceStatus;

/**
 * One instance is created per tab, told apart by sectionNumber (1 for the visible tab, 2 for the
 * hidden tab). Every view reference is static, so each tab's click handlers can show or hide rows
 * in the other tab's view. It also means the latest onCreateView for a section owns those fields.
 */
public class TogglePanelFragment extends Fragment {

    // **************************
    // Variables comunes
    // **************************
    public int sectionNumber = 1;

    // **************************
    // Variables de la pestaña Visible
    // **************************

    @SuppressLint("StaticFieldLeak")
    public static TextView visibleConnectivityText;
    /**
     * These two headers ("Connectivity" and "Settings") sit above the visible tab's two sections.
     * labelRefreshTask sets each to GONE whenever every row of its section is GONE, because the
     * icon click handlers change row visibility without touching the headers.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView visibleSettingsText;

    /**
     * Each row is kept as two parts. The LinearLayout item's visibility tells whether the row
     * currently sits in this tab. The ImageView icon's click moves the row to the other tab.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleWifiItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleWifiIcon;
    /**
     * The six switches exist only in section 1 and are assigned there. They stay null until the
     * visible tab has been built, which is why switchRefreshTask checks each one for null before
     * setting it.
     */
    public static SwitchCompat wifiSwitch;

    /**
     * The mobile data row is id 1002 in both tabs. Its switch opens the system data-usage screen
     * instead of changing the setting itself.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleMobileDataItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleMobileDataIcon;
    public static SwitchCompat mobileDataSwitch;

    /**
     * The Bluetooth row is id 1004. Unlike wifi, location and airplane, its switch acts on the
     * adapter directly when Bluetooth is already on.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleBlueItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleBlueIcon;
    public static SwitchCompat blueSwitch;

    /**
     * The location row is id 1003. Its switch is first set from the gps provider, and every later
     * refresh uses DeviceStatus.isLocationEnabled.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleLocationItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleLocationIcon;
    public static SwitchCompat locationSwitch;

    /**
     * The airplane row is id 1005. Its switch only opens the airplane-mode settings screen.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleAirplaneItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleAirplaneIcon;
    public static SwitchCompat airplaneSwitch;

    /**
     * The sync row is id 1006. It is the only switch here that writes a system setting with no
     * screen in between, by flipping the master auto-sync flag.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleSyncItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleSyncIcon;
    public static SwitchCompat syncSwitch;

    /**
     * From display onward the rows have no switch. Tapping the row body opens a screen, and the
     * icon still moves the row between tabs.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleDisplayItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleDisplayIcon;

    /**
     * The hotspot row is id 1012. It opens its screen through an explicit component name, not an
     * intent action.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleHotspotItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleHotspotIcon;

    /**
     * The battery row is id 1013. It opens its screen through a plain action string.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleBatteryItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleBatteryIcon;

    /**
     * The sound row is id 1014. It is the only row that opens an activity of this app,
     * SoundActivity, not a system screen.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleSoundItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleSoundIcon;

    /**
     * The date row is id 1009. It opens the system date settings.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleDateItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleDateIcon;

    /**
     * The language row is id 1008. It opens the system locale settings.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleLangItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleLangIcon;

    /**
     * The info row is id 1010. visibleInfoIcon doubles as the reference icon whose visibility
     * decides the stored "visible_control" flag in visibleTabEye.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleInfoItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleInfoIcon;

    /**
     * The system update row is id 1011. It opens its screen through a plain action string and does
     * nothing when no activity resolves it.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout visibleSystemUpdateItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView visibleSystemUpdateIcon;

    // **************************
    // Variables de la pestaña Hidden
    // **************************

    @SuppressLint("StaticFieldLeak")
    public static TextView hiddenConnectivityText;
    /**
     * These are the hidden tab's two headers. They follow hasHiddenItemVisible and
     * hasHiddenSettingsItemVisible through the same 300 ms label task as the visible headers.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView hiddenSettingsText;

    /**
     * Hidden-tab rows keep only the item and its icon. Tapping the icon sends the row back to the
     * visible tab and stores true for its id.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenWifiItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenWifiIcon;

    /**
     * Mobile data in the hidden tab uses the same id 1002 as the visible row, which keeps the two
     * tabs' initial states exact complements of one stored flag.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenMobileDataItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenMobileDataIcon;

    /**
     * Bluetooth in the hidden tab uses id 1004.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenBlueItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenBlueIcon;

    /**
     * Location in the hidden tab uses id 1003.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenLocationItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenLocationIcon;

    /**
     * Airplane in the hidden tab uses id 1005.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenAirplaneItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenAirplaneIcon;

    /**
     * Sync in the hidden tab uses id 1006. It is the last of the six rows counted by
     * hasHiddenItemVisible.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenSyncItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenSyncIcon;

    /**
     * Display in the hidden tab uses id 1007. It is the first of the eight rows counted by
     * hasHiddenSettingsItemVisible.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenDisplayItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenDisplayIcon;

    /**
     * Hotspot in the hidden tab uses id 1012.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenHotspotItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenHotspotIcon;

    /**
     * Battery in the hidden tab uses id 1013.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenBatteryItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenBatteryIcon;

    /**
     * Sound in the hidden tab uses id 1014. In dark and light mode its item gets a drawable
     * background instead of a flat color.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenSoundItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenSoundIcon;

    /**
     * Date in the hidden tab uses id 1009.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenDateItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenDateIcon;

    /**
     * Language in the hidden tab uses id 1008.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenLangItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenLangIcon;

    /**
     * Info in the hidden tab uses id 1010. Its icon view is found as ivDeviceHidden.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenInfoItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenInfoIcon;

    /**
     * System update in the hidden tab uses id 1011.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout hiddenSystemUpdateItem;
    @SuppressLint("StaticFieldLeak")
    public static ImageView hiddenSystemUpdateIcon;

    // **************************
    // Variables de monitorización de estado
    // **************************
    public static Handler switchRefreshHandler;
    /**
     * Both tasks repost themselves at the end of every run, so they keep running until onDestroy
     * removes them. Each onCreateView replaces these four static references with a fresh handler
     * and task.
     */
    public static Runnable switchRefreshTask;
    /**
     * The label handler runs every 300 ms, faster than the 1.5 s switch task, because header
     * visibility must follow icon taps in the panel itself, while switch state follows outside
     * changes.
     */
    public static Handler labelRefreshHandler;
    /**
     * This task reads the view fields of both tabs. Each part is gated on a header field being
     * non-null, and each header is assigned only after all rows of its tab.
     */
    public static Runnable labelRefreshTask;

    // **************************
    // Variables para el modo oscuro
    // **************************
    @SuppressLint("StaticFieldLeak")
    public static View visibleRootView;
    /**
     * Both inflated roots are kept for applyVisibleTabTheme and applyHiddenTabTheme in onResume. A
     * tab not yet built leaves its root null, and the theme method then returns at once.
     */
    @SuppressLint("StaticFieldLeak")
    public static View hiddenRootView;
    /**
     * Every onCreateView sets this to true, and the first onResume that sees it clears it. The
     * theme is therefore applied once per view creation, not on every resume. Since the flag is
     * static, that first onResume may belong to either tab; it themes both roots.
     */
    public static boolean needsRefresh;

    /**
     * Flips the visibility of all fourteen visible-tab icons with one call each. It then stores in
     * "visible_control" whether the info icon ended up not VISIBLE. Example: if icons were
     * VISIBLE, they all become GONE and the flag is saved as true; a second call makes them
     * VISIBLE again and saves false.
     */
    public static void visibleTabEye(Context context) {
        toggleIconVisibility(visibleWifiIcon);
        toggleIconVisibility(visibleMobileDataIcon);
        toggleIconVisibility(visibleBlueIcon);
        toggleIconVisibility(visibleLocationIcon);
        toggleIconVisibility(visibleAirplaneIcon);
        toggleIconVisibility(visibleSyncIcon);
        toggleIconVisibility(visibleSoundIcon);
        toggleIconVisibility(visibleDisplayIcon);
        toggleIconVisibility(visibleHotspotIcon);
        toggleIconVisibility(visibleDateIcon);
        toggleIconVisibility(visibleLangIcon);
        toggleIconVisibility(visibleBatteryIcon);
        toggleIconVisibility(visibleSystemUpdateIcon);
        toggleIconVisibility(visibleInfoIcon);

        // This file is named after the package and opened in private mode. The theme methods read
        // "dark_mode" from the same file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // The info icon stands in for all fourteen, since each icon is flipped in the same call.
        // It is dereferenced without a null check, so this method needs the visible tab to have
        // been built.
        if (visibleInfoIcon.getVisibility() == View.VISIBLE) {
            sharedPreferences.edit().putBoolean("visible_control", false).apply();
        } else {
            sharedPreferences.edit().putBoolean("visible_control", true).apply();
        }
    }

    /**
     * A null icon is skipped, so the eye methods can run before a tab's fields exist. VISIBLE
     * becomes GONE; INVISIBLE and GONE both become VISIBLE.
     */
    public static void toggleIconVisibility(ImageView icon) {
        if (icon != null)
            icon.setVisibility(icon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Flips the same fourteen icons in the hidden tab but stores nothing. The hidden tab relies on
     * the "visible_control" flag that only visibleTabEye writes.
     */
    public static void hiddenTabEye() {
        toggleIconVisibility(hiddenWifiIcon);
        toggleIconVisibility(hiddenMobileDataIcon);
        toggleIconVisibility(hiddenBlueIcon);
        toggleIconVisibility(hiddenLocationIcon);
        toggleIconVisibility(hiddenAirplaneIcon);
        toggleIconVisibility(hiddenSyncIcon);
        toggleIconVisibility(hiddenSoundIcon);
        toggleIconVisibility(hiddenDisplayIcon);
        toggleIconVisibility(hiddenHotspotIcon);
        toggleIconVisibility(hiddenDateIcon);
        toggleIconVisibility(hiddenLangIcon);
        toggleIconVisibility(hiddenBatteryIcon);
        toggleIconVisibility(hiddenSystemUpdateIcon);
        toggleIconVisibility(hiddenInfoIcon);
    }

    /**
     * True if at least one of the six connectivity rows is VISIBLE in the hidden tab. Every field
     * is dereferenced, so any call before section 2 has assigned all six throws. labelRefreshTask
     * avoids this by first checking hiddenConnectivityText, which is set after those rows.
     */
    public final boolean hasHiddenItemVisible() {
        return hiddenWifiItem.getVisibility() == View.VISIBLE ||
                hiddenMobileDataItem.getVisibility() == View.VISIBLE ||
                hiddenBlueItem.getVisibility() == View.VISIBLE ||
                hiddenLocationItem.getVisibility() == View.VISIBLE ||
                hiddenAirplaneItem.getVisibility() == View.VISIBLE ||
                hiddenSyncItem.getVisibility() == View.VISIBLE;
    }

    /**
     * The same six-row test for the visible tab. It drives the visible "Connectivity" header at
     * creation and in labelRefreshTask, which only calls it once visibleConnectivityText is
     * non-null.
     */
    public final boolean hasVisibleItemVisible() {
        return visibleWifiItem.getVisibility() == View.VISIBLE ||
                visibleMobileDataItem.getVisibility() == View.VISIBLE ||
                visibleBlueItem.getVisibility() == View.VISIBLE ||
                visibleLocationItem.getVisibility() == View.VISIBLE ||
                visibleAirplaneItem.getVisibility() == View.VISIBLE ||
                visibleSyncItem.getVisibility() == View.VISIBLE;
    }

    /**
     * True if any of the eight shortcut rows in the visible tab is VISIBLE. The order of the
     * checks does not matter, since `||` stops at the first VISIBLE row.
     */
    public final boolean hasSettingsItemVisible() {
        return visibleSoundItem.getVisibility() == View.VISIBLE ||
                visibleDisplayItem.getVisibility() == View.VISIBLE ||
                visibleHotspotItem.getVisibility() == View.VISIBLE ||
                visibleDateItem.getVisibility() == View.VISIBLE ||
                visibleLangItem.getVisibility() == View.VISIBLE ||
                visibleBatteryItem.getVisibility() == View.VISIBLE ||
                visibleSystemUpdateItem.getVisibility() == View.VISIBLE ||
                visibleInfoItem.getVisibility() == View.VISIBLE;
    }

    /**
     * The same eight settings rows as in hasSettingsItemVisible, read from the hidden-tab fields.
     */
    public final boolean hasHiddenSettingsItemVisible() {
        // labelRefreshTask calls this only when hiddenSettingsText is non-null. That field is
        // assigned after all eight hidden rows, so none of these reads meets a null field.
        return hiddenSoundItem.getVisibility() == View.VISIBLE ||
                hiddenDisplayItem.getVisibility() == View.VISIBLE ||
                hiddenHotspotItem.getVisibility() == View.VISIBLE ||
                hiddenDateItem.getVisibility() == View.VISIBLE ||
                hiddenLangItem.getVisibility() == View.VISIBLE ||
                hiddenBatteryItem.getVisibility() == View.VISIBLE ||
                hiddenSystemUpdateItem.getVisibility() == View.VISIBLE ||
                hiddenInfoItem.getVisibility() == View.VISIBLE;
    }

    /**
     * Both repeating tasks must be removed here. Their last step reposts them, and they would
     * otherwise keep running and touching views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        // The try covers super.onDestroy too, so a Throwable raised by the framework call is
        // swallowed along with anything from removeCallbacks.
        try {
            // The pair is checked together because removeCallbacks needs both a handler and the
            // exact Runnable instance that was posted. The handler and task are the ones most
            // recently stored by any onCreateView.
            if (switchRefreshHandler != null && switchRefreshTask != null) {
                switchRefreshHandler.removeCallbacks(switchRefreshTask);
            }
            if (labelRefreshHandler != null && labelRefreshTask != null) {
                labelRefreshHandler.removeCallbacks(labelRefreshTask);
            }
            super.onDestroy();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs first, as Fragment requires. Any Throwable from it or from the theme
        // calls is swallowed.
        try {
            super.onResume();
            // The flag is cleared before theming, so a theme call that throws is not retried on
            // the next resume.
            if (needsRefresh) {
                needsRefresh = false;
                // Both roots are themed from whichever tab resumes. A root that was never set is
                // null and makes its theme method return at once.
                applyVisibleTabTheme(visibleRootView);
                applyHiddenTabTheme(hiddenRootView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the tab number from the arguments before onCreateView runs, which depends on it to
     * choose the layout and branch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments at all, sectionNumber keeps its default of 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key. 0 inflates the hidden layout (not 1) but matches
            // neither setup branch, so no rows are wired and no root is saved.
            sectionNumber = bundle.getInt("section_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Seleccionar el layout correcto según la pestaña
        int layoutResId;
        // Only 1 picks the visible layout; every other value, including 0 and 2, inflates
        // fragment_main_hidden.
        if (sectionNumber == 1) {
            layoutResId = R.layout.fragment_main_visible;
        } else {
            layoutResId = R.layout.fragment_main_hidden;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(layoutResId, container, false);

        // **************************
        // Inicialización de UI
        // **************************

        final Context activity = getActivity();
        // Without an activity there is no context for PolicyPreferences or DeviceStatus. The bare
        // inflated layout is returned, with no listeners, no saved root and no refresh tasks.
        if (activity == null) return root;

        // Both helpers are captured by the click lambdas below, so those handlers use the objects
        // made here. switchRefreshTask builds a fresh DeviceStatus on each run instead.
        final PolicyPreferences preferences = new PolicyPreferences(activity);
        final DeviceStatus deviceStatus = new DeviceStatus(activity);

        // Section 1 wires switches, shortcut clicks and eye icons for all fourteen rows. Section
        // 2, below, wires only the icons.
        if (sectionNumber == 1) {
            // ===== Inicialización de vistas comunes (pestaña Visible) =====
            visibleWifiItem = root.findViewById(R.id.llWifiVisibleItem);
            // Each row is first forced VISIBLE and then set to GONE if its stored flag is false.
            // Its final state thus depends only on PolicyPreferences, not on the layout's default
            // visibility.
            visibleWifiItem.setVisibility(View.VISIBLE);
            wifiSwitch = root.findViewById(R.id.swWifiVisible);
            // Starts false, so a missing WifiManager or any thrown error leaves the switch
            // unchecked instead of aborting the view setup.
            boolean wifiEnabled = false;
            try {
                wifiEnabled = deviceStatus.wifiManager.isWifiEnabled();
            } catch (Throwable ignored) {
            }
            // setChecked runs before the listener is attached, so setting the initial state cannot
            // start an activity.
            wifiSwitch.setChecked(wifiEnabled);
            // The switch never changes wifi itself. A user tap opens the system wifi settings, and
            // the checked state is corrected later by switchRefreshTask.
            wifiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // setChecked from switchRefreshTask also fires this listener. isPressed is true
                // only during a real touch, so periodic refreshes do not launch the settings
                // screen every 1.5 s.
                if (buttonView.isPressed()) {
                    // The activity is read again at tap time because the view can outlive its
                    // attachment. A null activity makes the tap do nothing.
                    Context currentActivity = getActivity();
                    if (currentActivity != null) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            // resolveActivity returns null when no installed activity handles the
                            // action. The tap is then dropped instead of raising
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                                currentActivity.startActivity(intent);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
            // The eye icon is a separate view from the switch, so a tap on it moves the row
            // instead of opening settings.
            visibleWifiIcon = root.findViewById(R.id.ivWifiVisible);
            visibleWifiIcon.setOnClickListener(v -> {
                // The stored flag is written before the views change. A hidden tab created later
                // reads false for 1001 and shows its own wifi row.
                preferences.setComponentVisible(1001, false);
                visibleWifiItem.setVisibility(View.GONE);
                // The hidden tab may not have been built yet. In that case only the stored flag
                // carries the move, and section 2 applies it when it creates its view.
                if (hiddenWifiItem != null)
                    hiddenWifiItem.setVisibility(View.VISIBLE);
            });
            // isComponentVisible(1001) false means the row was moved to the hidden tab earlier, so
            // it starts GONE here.
            if (!preferences.isComponentVisible(1001))
                visibleWifiItem.setVisibility(View.GONE);

            visibleMobileDataItem = root.findViewById(R.id.llMobileDataVisibleItem);
            visibleMobileDataItem.setVisibility(View.VISIBLE);
            mobileDataSwitch = root.findViewById(R.id.swMobileDataVisible);
            // Unlike wifi and location, this initial read has no try. A DeviceStatus failure here
            // aborts onCreateView.
            mobileDataSwitch.setChecked(deviceStatus.isMobileNetworkEnabled());
            // On a user tap this opens the data usage screen. Mobile data is not switched from
            // here.
            mobileDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    Context currentActivity = getActivity();
                    if (currentActivity != null) {
                        Intent intent = new Intent();
                        try {
                            // The screen is named by explicit package and class, with no
                            // resolveActivity check. Devices without that activity throw from
                            // startActivity, and the catch drops the tap.
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                            currentActivity.startActivity(intent);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
            visibleMobileDataIcon = root.findViewById(R.id.ivMobileDataVisible);
            visibleMobileDataIcon.setOnClickListener(v -> {
                // Id 1002 is the same key the hidden tab's mobile data icon sets back to true.
                preferences.setComponentVisible(1002, false);
                visibleMobileDataItem.setVisibility(View.GONE);
                if (hiddenMobileDataItem != null)
                    hiddenMobileDataItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1002))
                visibleMobileDataItem.setVisibility(View.GONE);

            visibleLocationItem = root.findViewById(R.id.llLocationVisibleItem);
            visibleLocationItem.setVisibility(View.VISIBLE);
            locationSwitch = root.findViewById(R.id.swLocationVisible);
            boolean locationEnabled = false;
            try {
                // The initial state comes from the gps provider only. Example: network location on
                // and gps off leaves the switch unchecked until switchRefreshTask applies
                // isLocationEnabled.
                locationEnabled = deviceStatus.locationManager.isProviderEnabled("gps");
            } catch (Throwable ignored) {
            }
            locationSwitch.setChecked(locationEnabled);
            // A user tap opens the location source settings. The catch also covers the flag calls
            // and resolveActivity.
            locationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    Context currentActivity = getActivity();
                    if (currentActivity != null) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                                currentActivity.startActivity(intent);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
            visibleLocationIcon = root.findViewById(R.id.ivLocationVisible);
            visibleLocationIcon.setOnClickListener(v -> {
                // Id 1003 pairs with hiddenLocationIcon. Each side writes the opposite boolean.
                preferences.setComponentVisible(1003, false);
                visibleLocationItem.setVisibility(View.GONE);
                if (hiddenLocationItem != null)
                    hiddenLocationItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1003))
                visibleLocationItem.setVisibility(View.GONE);

            visibleBlueItem = root.findViewById(R.id.llBlueVisibleItem);
            visibleBlueItem.setVisibility(View.VISIBLE);
            blueSwitch = root.findViewById(R.id.swBlueVisible);
            // Unlike the location and wifi reads, this uses a DeviceStatus method with no try.
            blueSwitch.setChecked(deviceStatus.isBluetoothEnabled());
            blueSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    // The action is chosen from the adapter's current state, not from isChecked.
                    // When Bluetooth is off the system enable request is started; when it is on,
                    // the adapter is disabled directly with no screen.
                    if (!deviceStatus.isBluetoothEnabled()) {
                        Context currentActivity = getActivity();
                        if (currentActivity != null) {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            try {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                                    currentActivity.startActivity(intent);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    } else {
                        try {
                            // getDefaultAdapter returns null on a device without Bluetooth. The
                            // resulting NullPointerException is caught, along with any refusal
                            // from disable.
                            BluetoothAdapter.getDefaultAdapter().disable();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
            visibleBlueIcon = root.findViewById(R.id.ivBlueVisible);
            visibleBlueIcon.setOnClickListener(v -> {
                // Id 1004 is stored false here and true by the hidden tab's Bluetooth icon.
                preferences.setComponentVisible(1004, false);
                visibleBlueItem.setVisibility(View.GONE);
                if (hiddenBlueItem != null)
                    hiddenBlueItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1004))
                visibleBlueItem.setVisibility(View.GONE);

            visibleAirplaneItem = root.findViewById(R.id.llAirplaneVisibleItem);
            visibleAirplaneItem.setVisibility(View.VISIBLE);
            airplaneSwitch = root.findViewById(R.id.swAirplaneVisible);
            boolean airplaneEnabled;
            try {
                // getInt with a default of 0 treats a missing airplane_mode_on entry as off, and
                // any non-zero value as on. Example: 1 checks the switch, and 0 or absent leaves
                // it unchecked.
                airplaneEnabled = Settings.System.getInt(deviceStatus.context.getContentResolver(), "airplane_mode_on", 0) != 0;
            } catch (Throwable ignored) {
                // Any failure to read the setting counts as airplane mode off.
                airplaneEnabled = false;
            }
            airplaneSwitch.setChecked(airplaneEnabled);
            // A user tap only opens the airplane-mode settings. The switch position is later set
            // from DeviceStatus.isAirplaneEnabled by the refresh task.
            airplaneSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    Context currentActivity = getActivity();
                    if (currentActivity != null) {
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                                currentActivity.startActivity(intent);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
            visibleAirplaneIcon = root.findViewById(R.id.ivAirplaneVisible);
            visibleAirplaneIcon.setOnClickListener(v -> {
                // Id 1005 pairs with the hidden airplane row.
                preferences.setComponentVisible(1005, false);
                visibleAirplaneItem.setVisibility(View.GONE);
                if (hiddenAirplaneItem != null)
                    hiddenAirplaneItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1005))
                visibleAirplaneItem.setVisibility(View.GONE);

            visibleSyncItem = root.findViewById(R.id.llSyncVisibleItem);
            visibleSyncItem.setVisibility(View.VISIBLE);
            syncSwitch = root.findViewById(R.id.swSyncVisible);
            // The initial state comes from DeviceStatus.isEnableSyncData, the same call the
            // refresh task uses.
            syncSwitch.setChecked(deviceStatus.isEnableSyncData());
            syncSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed()) {
                    // The new state is the opposite of the current system value, and isChecked is
                    // ignored. Example: sync on calls setMasterSyncAutomatically(false), even if
                    // the switch still shows a stale state.
                    boolean isEnabled = deviceStatus.isEnableSyncData();
                    try {
                        if (!isEnabled) {
                            ContentResolver.setMasterSyncAutomatically(true);
                        } else {
                            ContentResolver.setMasterSyncAutomatically(false);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleSyncIcon = root.findViewById(R.id.ivSyncVisible);
            visibleSyncIcon.setOnClickListener(v -> {
                // Id 1006 is the last connectivity row. hasVisibleItemVisible checks exactly these
                // first six rows.
                preferences.setComponentVisible(1006, false);
                visibleSyncItem.setVisibility(View.GONE);
                if (hiddenSyncItem != null)
                    hiddenSyncItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1006))
                visibleSyncItem.setVisibility(View.GONE);

            visibleDisplayItem = root.findViewById(R.id.llDisplayVisibleItem);
            visibleDisplayItem.setVisibility(View.VISIBLE);
            // The click is bound to llDisplaySetting inside the row, not to the whole row, so the
            // eye icon stays a separate target.
            LinearLayout llDisplaySetting = root.findViewById(R.id.llDisplaySetting);
            llDisplaySetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    // Opens the system display settings. It is silently skipped when nothing
                    // resolves the action.
                    Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleDisplayIcon = root.findViewById(R.id.ivDisplayVisible);
            visibleDisplayIcon.setOnClickListener(v -> {
                // Id 1007 starts the eight-row settings section counted by hasSettingsItemVisible.
                preferences.setComponentVisible(1007, false);
                visibleDisplayItem.setVisibility(View.GONE);
                if (hiddenDisplayItem != null)
                    hiddenDisplayItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1007))
                visibleDisplayItem.setVisibility(View.GONE);

            visibleLangItem = root.findViewById(R.id.llLangVisibleItem);
            visibleLangItem.setVisibility(View.VISIBLE);
            // Language follows the same pattern: the inner setting layout opens the screen, and
            // the icon moves the row.
            LinearLayout llLangSetting = root.findViewById(R.id.llLangSetting);
            llLangSetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleLangIcon = root.findViewById(R.id.ivLangVisible);
            visibleLangIcon.setOnClickListener(v -> {
                // Id 1008 pairs with the hidden language row.
                preferences.setComponentVisible(1008, false);
                visibleLangItem.setVisibility(View.GONE);
                if (hiddenLangItem != null)
                    hiddenLangItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1008))
                visibleLangItem.setVisibility(View.GONE);

            visibleDateItem = root.findViewById(R.id.llDateVisibleItem);
            visibleDateItem.setVisibility(View.VISIBLE);
            LinearLayout llDateSetting = root.findViewById(R.id.llDateSetting);
            llDateSetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    // Opens the system date settings with the same resolve-then-start guard as the
                    // other action-based rows.
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleDateIcon = root.findViewById(R.id.ivDateVisible);
            visibleDateIcon.setOnClickListener(v -> {
                // Id 1009 pairs with the hidden date row.
                preferences.setComponentVisible(1009, false);
                visibleDateItem.setVisibility(View.GONE);
                if (hiddenDateItem != null)
                    hiddenDateItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1009))
                visibleDateItem.setVisibility(View.GONE);

            visibleInfoItem = root.findViewById(R.id.llInfoVisibleItem);
            visibleInfoItem.setVisibility(View.VISIBLE);
            LinearLayout llDeviceSetting = root.findViewById(R.id.llDeviceSetting);
            llDeviceSetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    // Opens the device information screen.
                    Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            // This icon is also the reference that visibleTabEye reads to decide the stored
            // "visible_control" value.
            visibleInfoIcon = root.findViewById(R.id.ivDeviceVisible);
            visibleInfoIcon.setOnClickListener(v -> {
                // Id 1010 pairs with the hidden info row.
                preferences.setComponentVisible(1010, false);
                visibleInfoItem.setVisibility(View.GONE);
                if (hiddenInfoItem != null)
                    hiddenInfoItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1010))
                visibleInfoItem.setVisibility(View.GONE);

            visibleSystemUpdateItem = root.findViewById(R.id.llSystemUpdateVisibleItem);
            visibleSystemUpdateItem.setVisibility(View.VISIBLE);
            LinearLayout llSystemUpdateSetting = root.findViewById(R.id.llSystemUpdateSetting);
            llSystemUpdateSetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    // The action is given as a literal string. When no activity resolves it on a
                    // device, tapping the row does nothing.
                    Intent intent = new Intent("android.settings.SYSTEM_UPDATE_SETTINGS");
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleSystemUpdateIcon = root.findViewById(R.id.ivSystemUpdateVisible);
            visibleSystemUpdateIcon.setOnClickListener(v -> {
                // Id 1011 pairs with the hidden system update row.
                preferences.setComponentVisible(1011, false);
                visibleSystemUpdateItem.setVisibility(View.GONE);
                if (hiddenSystemUpdateItem != null)
                    hiddenSystemUpdateItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1011))
                visibleSystemUpdateItem.setVisibility(View.GONE);

            visibleHotspotItem = root.findViewById(R.id.llHotspotVisibleItem);
            visibleHotspotItem.setVisibility(View.VISIBLE);
            LinearLayout llHotspotSetting = root.findViewById(R.id.llHotspotSetting);
            llHotspotSetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    Intent intent = new Intent();
                    try {
                        // The hotspot screen is addressed by an explicit component name and
                        // started without a resolve check. The catch absorbs the error where that
                        // activity does not exist.
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
                        currentActivity.startActivity(intent);
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleHotspotIcon = root.findViewById(R.id.ivHotspotVisible);
            visibleHotspotIcon.setOnClickListener(v -> {
                // Id 1012 pairs with the hidden hotspot row.
                preferences.setComponentVisible(1012, false);
                visibleHotspotItem.setVisibility(View.GONE);
                if (hiddenHotspotItem != null)
                    hiddenHotspotItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1012))
                visibleHotspotItem.setVisibility(View.GONE);

            visibleBatteryItem = root.findViewById(R.id.llBatteryVisibleItem);
            visibleBatteryItem.setVisibility(View.VISIBLE);
            LinearLayout llBatterySetting = root.findViewById(R.id.llBatterySetting);
            llBatterySetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    // The battery usage screen is named by a literal action string and guarded by
                    // resolveActivity.
                    Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleBatteryIcon = root.findViewById(R.id.ivBatteryVisible);
            visibleBatteryIcon.setOnClickListener(v -> {
                // Id 1013 pairs with the hidden battery row.
                preferences.setComponentVisible(1013, false);
                visibleBatteryItem.setVisibility(View.GONE);
                if (hiddenBatteryItem != null)
                    hiddenBatteryItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1013))
                visibleBatteryItem.setVisibility(View.GONE);

            visibleSoundItem = root.findViewById(R.id.llSoundVisibleItem);
            visibleSoundItem.setVisibility(View.VISIBLE);
            LinearLayout llSoundSetting = root.findViewById(R.id.llSoundSetting);
            llSoundSetting.setOnClickListener(v -> {
                Context currentActivity = getActivity();
                if (currentActivity != null) {
                    // An explicit intent to this app's own SoundActivity. Its resolveActivity
                    // check finds it as long as the activity is declared in the manifest.
                    Intent intent = new Intent(currentActivity, SoundActivity.class);
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                            currentActivity.startActivity(intent);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
            visibleSoundIcon = root.findViewById(R.id.ivSoundVisible);
            visibleSoundIcon.setOnClickListener(v -> {
                // Id 1014 is the last of the fourteen rows.
                preferences.setComponentVisible(1014, false);
                visibleSoundItem.setVisibility(View.GONE);
                if (hiddenSoundItem != null)
                    hiddenSoundItem.setVisibility(View.VISIBLE);
            });
            if (!preferences.isComponentVisible(1014))
                visibleSoundItem.setVisibility(View.GONE);

            // Título label "Connectivity" en visible (visibilidad manejada por el Runnable)
            visibleConnectivityText = root.findViewById(R.id.tvConnectivityVisible);
            // The header is set once here because labelRefreshTask first runs 300 ms later.
            // Without this, a header could flash with an empty section beneath it.
            visibleConnectivityText.setVisibility(hasVisibleItemVisible() ? View.VISIBLE : View.GONE);
            // Título label "Settings" en visible
            visibleSettingsText = root.findViewById(R.id.tvSettingsVisible);
            // The Settings header starts GONE when all eight shortcut rows were moved to the
            // hidden tab.
            visibleSettingsText.setVisibility(hasSettingsItemVisible() ? View.VISIBLE : View.GONE);

            // Guardar referencia raíz para modo oscuro en onResume
            visibleRootView = root;

            // Aplicar ojos si la configuración global está activada
            if (preferences.sharedPreferences.getBoolean("visible_control", false)) {
                // Replays one toggle when the stored flag is true. visibleTabEye then rewrites the
                // flag from the info icon's new state. If the inflated icons start VISIBLE, they
                // end GONE and the flag stays true.
                visibleTabEye(getActivity());
            }
        } else if (sectionNumber == 2) {
            // ===== Inicialización de vistas comunes (pestaña Hidden) =====
            hiddenWifiItem = root.findViewById(R.id.llWifiHiddenItem);
            // The hidden tab uses the inverse rule: a row is shown here only when its stored flag
            // is false.
            hiddenWifiItem.setVisibility(View.VISIBLE);
            hiddenWifiIcon = root.findViewById(R.id.ivWifiHidden);
            hiddenWifiIcon.setOnClickListener(v -> {
                // Storing true puts the row back in the visible tab for any later onCreateView,
                // even before the visible views are touched.
                preferences.setComponentVisible(1001, true);
                hiddenWifiItem.setVisibility(View.GONE);
                // Null when the visible tab has not been built. The stored flag alone then carries
                // the move.
                if (visibleWifiItem != null)
                    visibleWifiItem.setVisibility(View.VISIBLE);
            });
            // Example: isComponentVisible(1001) true means wifi is in the visible tab, so its
            // hidden row is GONE.
            if (preferences.isComponentVisible(1001))
                hiddenWifiItem.setVisibility(View.GONE);

            hiddenMobileDataItem = root.findViewById(R.id.llMobileDataHiddenItem);
            hiddenMobileDataItem.setVisibility(View.VISIBLE);
            hiddenMobileDataIcon = root.findViewById(R.id.ivMobileDataHidden);
            hiddenMobileDataIcon.setOnClickListener(v -> {
                // Id 1002 is set back to true, undoing the visible mobile data icon's write.
                preferences.setComponentVisible(1002, true);
                hiddenMobileDataItem.setVisibility(View.GONE);
                if (visibleMobileDataItem != null)
                    visibleMobileDataItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1002))
                hiddenMobileDataItem.setVisibility(View.GONE);

            hiddenLocationItem = root.findViewById(R.id.llLocationHiddenItem);
            hiddenLocationItem.setVisibility(View.VISIBLE);
            hiddenLocationIcon = root.findViewById(R.id.ivLocationHidden);
            hiddenLocationIcon.setOnClickListener(v -> {
                // Location returns to the visible tab under id 1003.
                preferences.setComponentVisible(1003, true);
                hiddenLocationItem.setVisibility(View.GONE);
                if (visibleLocationItem != null)
                    visibleLocationItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1003))
                hiddenLocationItem.setVisibility(View.GONE);

            hiddenBlueItem = root.findViewById(R.id.llBlueHiddenItem);
            hiddenBlueItem.setVisibility(View.VISIBLE);
            hiddenBlueIcon = root.findViewById(R.id.ivBlueHidden);
            hiddenBlueIcon.setOnClickListener(v -> {
                // Bluetooth returns to the visible tab under id 1004.
                preferences.setComponentVisible(1004, true);
                hiddenBlueItem.setVisibility(View.GONE);
                if (visibleBlueItem != null)
                    visibleBlueItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1004))
                hiddenBlueItem.setVisibility(View.GONE);

            hiddenAirplaneItem = root.findViewById(R.id.llAirplaneHiddenItem);
            hiddenAirplaneItem.setVisibility(View.VISIBLE);
            hiddenAirplaneIcon = root.findViewById(R.id.ivAirplaneHidden);
            hiddenAirplaneIcon.setOnClickListener(v -> {
                // Airplane returns to the visible tab under id 1005.
                preferences.setComponentVisible(1005, true);
                hiddenAirplaneItem.setVisibility(View.GONE);
                if (visibleAirplaneItem != null)
                    visibleAirplaneItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1005))
                hiddenAirplaneItem.setVisibility(View.GONE);

            hiddenSyncItem = root.findViewById(R.id.llSyncHiddenItem);
            hiddenSyncItem.setVisibility(View.VISIBLE);
            hiddenSyncIcon = root.findViewById(R.id.ivSyncHidden);
            hiddenSyncIcon.setOnClickListener(v -> {
                // Sync returns to the visible tab under id 1006.
                preferences.setComponentVisible(1006, true);
                hiddenSyncItem.setVisibility(View.GONE);
                if (visibleSyncItem != null)
                    visibleSyncItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1006))
                hiddenSyncItem.setVisibility(View.GONE);

            hiddenDisplayItem = root.findViewById(R.id.llDisplayHiddenItem);
            hiddenDisplayItem.setVisibility(View.VISIBLE);
            hiddenDisplayIcon = root.findViewById(R.id.ivDisplayHidden);
            hiddenDisplayIcon.setOnClickListener(v -> {
                // Display returns to the visible tab under id 1007.
                preferences.setComponentVisible(1007, true);
                hiddenDisplayItem.setVisibility(View.GONE);
                if (visibleDisplayItem != null)
                    visibleDisplayItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1007))
                hiddenDisplayItem.setVisibility(View.GONE);

            hiddenLangItem = root.findViewById(R.id.llLangHiddenItem);
            hiddenLangItem.setVisibility(View.VISIBLE);
            hiddenLangIcon = root.findViewById(R.id.ivLangHidden);
            hiddenLangIcon.setOnClickListener(v -> {
                // Language returns to the visible tab under id 1008.
                preferences.setComponentVisible(1008, true);
                hiddenLangItem.setVisibility(View.GONE);
                if (visibleLangItem != null)
                    visibleLangItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1008))
                hiddenLangItem.setVisibility(View.GONE);

            hiddenDateItem = root.findViewById(R.id.llDateHiddenItem);
            hiddenDateItem.setVisibility(View.VISIBLE);
            hiddenDateIcon = root.findViewById(R.id.ivDateHidden);
            hiddenDateIcon.setOnClickListener(v -> {
                // Date returns to the visible tab under id 1009.
                preferences.setComponentVisible(1009, true);
                hiddenDateItem.setVisibility(View.GONE);
                if (visibleDateItem != null)
                    visibleDateItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1009))
                hiddenDateItem.setVisibility(View.GONE);

            hiddenInfoItem = root.findViewById(R.id.llInfoHiddenItem);
            hiddenInfoItem.setVisibility(View.VISIBLE);
            hiddenInfoIcon = root.findViewById(R.id.ivDeviceHidden);
            hiddenInfoIcon.setOnClickListener(v -> {
                // Info returns to the visible tab under id 1010.
                preferences.setComponentVisible(1010, true);
                hiddenInfoItem.setVisibility(View.GONE);
                if (visibleInfoItem != null)
                    visibleInfoItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1010))
                hiddenInfoItem.setVisibility(View.GONE);

            hiddenSystemUpdateItem = root.findViewById(R.id.llSystemUpdateHiddenItem);
            hiddenSystemUpdateItem.setVisibility(View.VISIBLE);
            hiddenSystemUpdateIcon = root.findViewById(R.id.ivSystemUpdateHidden);
            hiddenSystemUpdateIcon.setOnClickListener(v -> {
                // System update returns to the visible tab under id 1011.
                preferences.setComponentVisible(1011, true);
                hiddenSystemUpdateItem.setVisibility(View.GONE);
                if (visibleSystemUpdateItem != null)
                    visibleSystemUpdateItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1011))
                hiddenSystemUpdateItem.setVisibility(View.GONE);

            hiddenHotspotItem = root.findViewById(R.id.llHotspotHiddenItem);
            hiddenHotspotItem.setVisibility(View.VISIBLE);
            hiddenHotspotIcon = root.findViewById(R.id.ivHotspotHidden);
            hiddenHotspotIcon.setOnClickListener(v -> {
                // Hotspot returns to the visible tab under id 1012.
                preferences.setComponentVisible(1012, true);
                hiddenHotspotItem.setVisibility(View.GONE);
                if (visibleHotspotItem != null)
                    visibleHotspotItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1012))
                hiddenHotspotItem.setVisibility(View.GONE);

            hiddenBatteryItem = root.findViewById(R.id.llBatteryHiddenItem);
            hiddenBatteryItem.setVisibility(View.VISIBLE);
            hiddenBatteryIcon = root.findViewById(R.id.ivBatteryHidden);
            hiddenBatteryIcon.setOnClickListener(v -> {
                // Battery returns to the visible tab under id 1013.
                preferences.setComponentVisible(1013, true);
                hiddenBatteryItem.setVisibility(View.GONE);
                if (visibleBatteryItem != null)
                    visibleBatteryItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1013))
                hiddenBatteryItem.setVisibility(View.GONE);

            hiddenSoundItem = root.findViewById(R.id.llSoundHiddenItem);
            hiddenSoundItem.setVisibility(View.VISIBLE);
            hiddenSoundIcon = root.findViewById(R.id.ivSoundHidden);
            hiddenSoundIcon.setOnClickListener(v -> {
                // Sound returns to the visible tab under id 1014.
                preferences.setComponentVisible(1014, true);
                hiddenSoundItem.setVisibility(View.GONE);
                if (visibleSoundItem != null)
                    visibleSoundItem.setVisibility(View.VISIBLE);
            });
            if (preferences.isComponentVisible(1014))
                hiddenSoundItem.setVisibility(View.GONE);

            // Título label "Connectivity" (visibilidad manejada por el Runnable)
            hiddenConnectivityText = root.findViewById(R.id.tvConnectivityHidden);
            // Assigned after all fourteen hidden rows. labelRefreshTask's null check on this field
            // therefore also guarantees that hasHiddenItemVisible finds its six rows.
            hiddenConnectivityText.setVisibility(hasHiddenItemVisible() ? View.VISIBLE : View.GONE);
            // Título label "Settings"
            hiddenSettingsText = root.findViewById(R.id.tvSettingsHidden);
            // Assigned after all fourteen hidden rows, so hasHiddenSettingsItemVisible is also
            // safe to call once this field is non-null.
            hiddenSettingsText.setVisibility(hasHiddenSettingsItemVisible() ? View.VISIBLE : View.GONE);

            // Guardar referencia raíz para modo oscuro en onResume
            hiddenRootView = root;

            // Aplicar ojos si la configuración global está activada
            if (preferences.sharedPreferences.getBoolean("visible_control", false)) {
                // Uses the flag last written by visibleTabEye. Both tabs' icons then agree once
                // each tab has been built under the same flag.
                hiddenTabEye();
            }
        }

        // **************************
        // Monitorización de estado (Runnables)
        // **************************

        // Monitor de estado de switches (cada 1.5s)
        switchRefreshHandler = new Handler();
        // The anonymous Runnable keeps a reference to this fragment. Its getActivity call
        // therefore asks this instance, not whichever tab is on screen.
        switchRefreshTask = new Runnable() {
            @Override
            public void run() {
                // After the fragment detaches, no status is read, but the task still reposts
                // itself until onDestroy removes it.
                if (getActivity() != null) {
                    // A new DeviceStatus is built on every run, so each pass reads current system
                    // state instead of values cached at creation.
                    DeviceStatus currentStatus = new DeviceStatus(getActivity());
                    // Each switch is null-checked because the hidden tab never assigns them.
                    // setChecked with an unchanged value fires no listener, and a changed value
                    // fires one that isPressed filters out.
                    if (wifiSwitch != null) wifiSwitch.setChecked(currentStatus.isWifiEnabled());
                    if (mobileDataSwitch != null) mobileDataSwitch.setChecked(currentStatus.isMobileNetworkEnabled());
                    if (locationSwitch != null) locationSwitch.setChecked(currentStatus.isLocationEnabled());
                    if (blueSwitch != null) blueSwitch.setChecked(currentStatus.isBluetoothEnabled());
                    if (airplaneSwitch != null) airplaneSwitch.setChecked(currentStatus.isAirplaneEnabled());
                    if (syncSwitch != null) syncSwitch.setChecked(currentStatus.isEnableSyncData());
                }
                // Reposting at the end schedules the next run 1500 ms after this one finishes. The
                // runs therefore never overlap on the handler's thread.
                switchRefreshHandler.postDelayed(switchRefreshTask, 1500);
            }
        };
        // The first run is delayed as well, because the switches were just set from DeviceStatus
        // above.
        switchRefreshHandler.postDelayed(switchRefreshTask, 1500);

        // Monitor de visibilidad de labels (cada 300ms)
        labelRefreshHandler = new Handler();
        // Row visibility changes in the click handlers never update the headers. This task
        // recomputes all four headers every 300 ms so they catch up.
        labelRefreshTask = new Runnable() {
            @Override
            public void run() {
                // Each header is handled only after its tab exists. The non-null header implies
                // its row fields are assigned too.
                if (visibleConnectivityText != null) {
                    if (hasVisibleItemVisible()) {
                        visibleConnectivityText.setVisibility(View.VISIBLE);
                    } else {
                        visibleConnectivityText.setVisibility(View.GONE);
                    }
                }
                if (hiddenConnectivityText != null) {
                    if (hasHiddenItemVisible()) {
                        hiddenConnectivityText.setVisibility(View.VISIBLE);
                    } else {
                        hiddenConnectivityText.setVisibility(View.GONE);
                    }
                }
                if (visibleSettingsText != null) {
                    if (hasSettingsItemVisible()) {
                        visibleSettingsText.setVisibility(View.VISIBLE);
                    } else {
                        visibleSettingsText.setVisibility(View.GONE);
                    }
                }
                if (hiddenSettingsText != null) {
                    if (hasHiddenSettingsItemVisible()) {
                        hiddenSettingsText.setVisibility(View.VISIBLE);
                    } else {
                        hiddenSettingsText.setVisibility(View.GONE);
                    }
                }
                // The same self-reposting pattern as the switch task, so removing labelRefreshTask
                // in onDestroy stops the loop.
                labelRefreshHandler.postDelayed(labelRefreshTask, 300);
            }
        };
        // Posted with the same 300 ms delay. The initial header states were already set by the
        // direct calls in each branch.
        labelRefreshHandler.postDelayed(labelRefreshTask, 300);

        // Set after the views are built, so the next onResume themes the roots that now exist.
        needsRefresh = true;

        // The root is returned whether or not section setup ran. Sections other than 1 and 2 get
        // the hidden layout with nothing wired.
        return root;
    }

    /**
     * Colors the visible tab from the "dark_mode" flag. In dark mode the navigation bar and every
     * row background are black and the row text is white; in light mode they are reversed.
     */
    public final void applyVisibleTabTheme(View root) {
        // Returns early when the fragment is detached or the visible tab was never built, which
        // lets onResume call this with a null root.
        if(getActivity() == null || root == null)
            return;
        Context activity = getActivity();
        // The same package-named preference file that visibleTabEye writes to.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // blackColor and blackBgColor both come from R.color.black, and whiteColor and
        // whiteBgColor both from R.color.white. Changing one resource changes the main background
        // and the row backgrounds together.
        int blackColor = u.getColor(getActivity(), R.color.black), whiteColor = u.getColor(getActivity(), R.color.white),
                blackBgColor = u.getColor(getActivity(), R.color.black), whiteBgColor = u.getColor(getActivity(), R.color.white);
        // Views are looked up again from the given root instead of the static fields, so this
        // method colors exactly the layout passed in.
        LinearLayout llVisibleMain = root.findViewById(R.id.llVisibleMain),
                wifiVisibleItem = root.findViewById(R.id.llWifiVisibleItem),
                mobileDataVisibleItem = root.findViewById(R.id.llMobileDataVisibleItem),
                blueVisibleItem = root.findViewById(R.id.llBlueVisibleItem),
                locationVisibleItem = root.findViewById(R.id.llLocationVisibleItem),
                airplaneVisibleItem = root.findViewById(R.id.llAirplaneVisibleItem),
                syncVisibleItem = root.findViewById(R.id.llSyncVisibleItem),
                soundVisibleItem = root.findViewById(R.id.llSoundVisibleItem),
                displayVisibleItem = root.findViewById(R.id.llDisplayVisibleItem),
                hotspotVisibleItem = root.findViewById(R.id.llHotspotVisibleItem),
                dateVisibleItem = root.findViewById(R.id.llDateVisibleItem),
                languageVisibleItem = root.findViewById(R.id.llLangVisibleItem),
                batteryVisibleItem = root.findViewById(R.id.llBatteryVisibleItem),
                systemUpdateVisibleItem = root.findViewById(R.id.llSystemUpdateVisibleItem),
                infoVisibleItem = root.findViewById(R.id.llInfoVisibleItem);
        // The fourteen row labels are fetched in the same order as the items, one per row.
        TextView wifiVisibleTxt = root.findViewById(R.id.tvWifiVisible),
                mobileDataVisibleTxt = root.findViewById(R.id.tvMobileDataVisible),
                blueVisibleTxt = root.findViewById(R.id.tvBlueVisible),
                locationVisibleTxt = root.findViewById(R.id.tvLocationVisible),
                airplaneVisibleTxt = root.findViewById(R.id.tvAirplaneVisible),
                syncVisibleTxt = root.findViewById(R.id.tvSyncVisible),
                soundVisibleTxt = root.findViewById(R.id.tvSoundVisible),
                displayVisibleTxt = root.findViewById(R.id.tvDisplayVisible),
                hotspotVisibleTxt = root.findViewById(R.id.tvHotspotVisible),
                dateVisibleTxt = root.findViewById(R.id.tvDateVisible),
                languageVisibleTxt = root.findViewById(R.id.tvLangVisible),
                batteryVisibleTxt = root.findViewById(R.id.tvBatteryVisible),
                systemUpdateVisibleTxt = root.findViewById(R.id.tvSystemUpdateVisible),
                infoVisibleTxt = root.findViewById(R.id.tvInfoVisible);

        // Comprobar el estado del modo oscuro e ir cambiando el fondo
        if (sharedPreferences.getBoolean("dark_mode", false)) {

            // Cambiar color a la barra de relleno inferior
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window.setNavigationBarColor exists only from Lollipop, hence the version check.
                // Only the visible tab changes the navigation bar.
                getActivity().getWindow().setNavigationBarColor(u.getColor(getActivity(), R.color.black));
            }

            // Fondo
            llVisibleMain.setBackgroundColor(blackColor);
            // All fourteen rows get the same flat background, including rows currently GONE, so a
            // row moved back later already has the right colors.
            wifiVisibleItem.setBackgroundColor(blackBgColor);
            mobileDataVisibleItem.setBackgroundColor(blackBgColor);
            blueVisibleItem.setBackgroundColor(blackBgColor);
            locationVisibleItem.setBackgroundColor(blackBgColor);
            airplaneVisibleItem.setBackgroundColor(blackBgColor);
            syncVisibleItem.setBackgroundColor(blackBgColor);
            soundVisibleItem.setBackgroundColor(blackBgColor);
            displayVisibleItem.setBackgroundColor(blackBgColor);
            hotspotVisibleItem.setBackgroundColor(blackBgColor);
            dateVisibleItem.setBackgroundColor(blackBgColor);
            languageVisibleItem.setBackgroundColor(blackBgColor);
            batteryVisibleItem.setBackgroundColor(blackBgColor);
            systemUpdateVisibleItem.setBackgroundColor(blackBgColor);
            infoVisibleItem.setBackgroundColor(blackBgColor);
            // Letra
            wifiVisibleTxt.setTextColor(whiteBgColor);
            mobileDataVisibleTxt.setTextColor(whiteBgColor);
            blueVisibleTxt.setTextColor(whiteBgColor);
            locationVisibleTxt.setTextColor(whiteBgColor);
            airplaneVisibleTxt.setTextColor(whiteBgColor);
            syncVisibleTxt.setTextColor(whiteBgColor);
            soundVisibleTxt.setTextColor(whiteBgColor);
            displayVisibleTxt.setTextColor(whiteBgColor);
            hotspotVisibleTxt.setTextColor(whiteBgColor);
            dateVisibleTxt.setTextColor(whiteBgColor);
            languageVisibleTxt.setTextColor(whiteBgColor);
            batteryVisibleTxt.setTextColor(whiteBgColor);
            systemUpdateVisibleTxt.setTextColor(whiteBgColor);
            infoVisibleTxt.setTextColor(whiteBgColor);

        } else {

            // Cambiar color a la barra de relleno inferior
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Light mode sets the navigation bar white to match the white main background.
                getActivity().getWindow().setNavigationBarColor(u.getColor(getActivity(), R.color.white));
            }

            // Fondo
            llVisibleMain.setBackgroundColor(whiteColor);
            // Every row is reset to white, which undoes an earlier dark pass on the same root.
            wifiVisibleItem.setBackgroundColor(whiteBgColor);
            mobileDataVisibleItem.setBackgroundColor(whiteBgColor);
            blueVisibleItem.setBackgroundColor(whiteBgColor);
            locationVisibleItem.setBackgroundColor(whiteBgColor);
            airplaneVisibleItem.setBackgroundColor(whiteBgColor);
            syncVisibleItem.setBackgroundColor(whiteBgColor);
            soundVisibleItem.setBackgroundColor(whiteBgColor);
            displayVisibleItem.setBackgroundColor(whiteBgColor);
            hotspotVisibleItem.setBackgroundColor(whiteBgColor);
            dateVisibleItem.setBackgroundColor(whiteBgColor);
            languageVisibleItem.setBackgroundColor(whiteBgColor);
            batteryVisibleItem.setBackgroundColor(whiteBgColor);
            systemUpdateVisibleItem.setBackgroundColor(whiteBgColor);
            infoVisibleItem.setBackgroundColor(whiteBgColor);
            // Letra
            wifiVisibleTxt.setTextColor(blackBgColor);
            mobileDataVisibleTxt.setTextColor(blackBgColor);
            blueVisibleTxt.setTextColor(blackBgColor);
            locationVisibleTxt.setTextColor(blackBgColor);
            airplaneVisibleTxt.setTextColor(blackBgColor);
            syncVisibleTxt.setTextColor(blackBgColor);
            soundVisibleTxt.setTextColor(blackBgColor);
            displayVisibleTxt.setTextColor(blackBgColor);
            hotspotVisibleTxt.setTextColor(blackBgColor);
            dateVisibleTxt.setTextColor(blackBgColor);
            languageVisibleTxt.setTextColor(blackBgColor);
            batteryVisibleTxt.setTextColor(blackBgColor);
            systemUpdateVisibleTxt.setTextColor(blackBgColor);
            infoVisibleTxt.setTextColor(blackBgColor);
        }
    }

    /**
     * The hidden-tab counterpart of applyVisibleTabTheme. It leaves the navigation bar alone and
     * gives the sound row a drawable background instead of a flat color.
     */
    public final void applyHiddenTabTheme(View root) {
        // A null root means the hidden tab has not been created. Returning keeps onResume from
        // touching a layout that does not exist.
        if(getActivity() == null || root == null)
            return;
        Context activity = getActivity();
        // Reads "dark_mode" from the package-named preference file, as the visible-tab method
        // does.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        int blackColor = u.getColor(getActivity(), R.color.black), whiteColor = u.getColor(getActivity(), R.color.white),
                blackBgColor = u.getColor(getActivity(), R.color.black), whiteBgColor = u.getColor(getActivity(), R.color.white);
        // llHiddenMain is the hidden layout's outer container. The other fourteen lookups mirror
        // the ids wired in section 2.
        LinearLayout llHiddenMain = root.findViewById(R.id.llHiddenMain),
                wifiHiddenItem = root.findViewById(R.id.llWifiHiddenItem),
                mobileDataHiddenItem = root.findViewById(R.id.llMobileDataHiddenItem),
                blueHiddenItem = root.findViewById(R.id.llBlueHiddenItem),
                locationHiddenItem = root.findViewById(R.id.llLocationHiddenItem),
                airplaneHiddenItem = root.findViewById(R.id.llAirplaneHiddenItem),
                syncHiddenItem = root.findViewById(R.id.llSyncHiddenItem),
                soundHiddenItem = root.findViewById(R.id.llSoundHiddenItem),
                displayHiddenItem = root.findViewById(R.id.llDisplayHiddenItem),
                hotspotHiddenItem = root.findViewById(R.id.llHotspotHiddenItem),
                dateHiddenItem = root.findViewById(R.id.llDateHiddenItem),
                languageHiddenItem = root.findViewById(R.id.llLangHiddenItem),
                batteryHiddenItem = root.findViewById(R.id.llBatteryHiddenItem),
                systemUpdateHiddenItem = root.findViewById(R.id.llSystemUpdateHiddenItem),
                infoHiddenItem = root.findViewById(R.id.llInfoHiddenItem);
        // Label views for the fourteen hidden rows, found by their Hidden ids.
        TextView wifiHiddenTxt = root.findViewById(R.id.tvWifiHidden),
                mobileDataHiddenTxt = root.findViewById(R.id.tvMobileDataHidden),
                blueHiddenTxt = root.findViewById(R.id.tvBlueHidden),
                locationHiddenTxt = root.findViewById(R.id.tvLocationHidden),
                airplaneHiddenTxt = root.findViewById(R.id.tvAirplaneHidden),
                syncHiddenTxt = root.findViewById(R.id.tvSyncHidden),
                soundHiddenTxt = root.findViewById(R.id.tvSoundHidden),
                displayHiddenTxt = root.findViewById(R.id.tvDisplayHidden),
                hotspotHiddenTxt = root.findViewById(R.id.tvHotspotHidden),
                dateHiddenTxt = root.findViewById(R.id.tvDateHidden),
                languageHiddenTxt = root.findViewById(R.id.tvLangHidden),
                batteryHiddenTxt = root.findViewById(R.id.tvBatteryHidden),
                systemUpdateHiddenTxt = root.findViewById(R.id.tvSystemUpdateHidden),
                infoHiddenTxt = root.findViewById(R.id.tvInfoHidden);

        // Comprobar el estado del modo oscuro e ir cambiando el fondo
        if (sharedPreferences.getBoolean("dark_mode", false)) {

            // Fondo
            llHiddenMain.setBackgroundColor(blackColor);
            // Dark mode gives thirteen rows a black color and the sound row a drawable.
            wifiHiddenItem.setBackgroundColor(blackBgColor);
            mobileDataHiddenItem.setBackgroundColor(blackBgColor);
            blueHiddenItem.setBackgroundColor(blackBgColor);
            locationHiddenItem.setBackgroundColor(blackBgColor);
            airplaneHiddenItem.setBackgroundColor(blackBgColor);
            syncHiddenItem.setBackgroundColor(blackBgColor);
            // setBackground with a drawable replaces the whole background of the sound row. The
            // light branch must set selector_white to undo it.
            soundHiddenItem.setBackground(u.getDrawable(getActivity(), R.drawable.selector_black));
            displayHiddenItem.setBackgroundColor(blackBgColor);
            hotspotHiddenItem.setBackgroundColor(blackBgColor);
            dateHiddenItem.setBackgroundColor(blackBgColor);
            languageHiddenItem.setBackgroundColor(blackBgColor);
            batteryHiddenItem.setBackgroundColor(blackBgColor);
            systemUpdateHiddenItem.setBackgroundColor(blackBgColor);
            infoHiddenItem.setBackgroundColor(blackBgColor);
            // Letra
            wifiHiddenTxt.setTextColor(whiteBgColor);
            mobileDataHiddenTxt.setTextColor(whiteBgColor);
            blueHiddenTxt.setTextColor(whiteBgColor);
            locationHiddenTxt.setTextColor(whiteBgColor);
            airplaneHiddenTxt.setTextColor(whiteBgColor);
            syncHiddenTxt.setTextColor(whiteBgColor);
            soundHiddenTxt.setTextColor(whiteBgColor);
            displayHiddenTxt.setTextColor(whiteBgColor);
            hotspotHiddenTxt.setTextColor(whiteBgColor);
            dateHiddenTxt.setTextColor(whiteBgColor);
            languageHiddenTxt.setTextColor(whiteBgColor);
            batteryHiddenTxt.setTextColor(whiteBgColor);
            systemUpdateHiddenTxt.setTextColor(whiteBgColor);
            infoHiddenTxt.setTextColor(whiteBgColor);

        } else {

            // Fondo
            llHiddenMain.setBackgroundColor(whiteColor);
            // Light mode resets every row background so an earlier dark pass on this root is fully
            // undone.
            wifiHiddenItem.setBackgroundColor(whiteBgColor);
            mobileDataHiddenItem.setBackgroundColor(whiteBgColor);
            blueHiddenItem.setBackgroundColor(whiteBgColor);
            locationHiddenItem.setBackgroundColor(whiteBgColor);
            airplaneHiddenItem.setBackgroundColor(whiteBgColor);
            syncHiddenItem.setBackgroundColor(whiteBgColor);
            // Restores the sound row's drawable background for light mode, matching the dark
            // branch's swap.
            soundHiddenItem.setBackground(u.getDrawable(getActivity(), R.drawable.selector_white));
            displayHiddenItem.setBackgroundColor(whiteBgColor);
            hotspotHiddenItem.setBackgroundColor(whiteBgColor);
            dateHiddenItem.setBackgroundColor(whiteBgColor);
            languageHiddenItem.setBackgroundColor(whiteBgColor);
            batteryHiddenItem.setBackgroundColor(whiteBgColor);
            systemUpdateHiddenItem.setBackgroundColor(whiteBgColor);
            infoHiddenItem.setBackgroundColor(whiteBgColor);
            // Letra
            wifiHiddenTxt.setTextColor(blackBgColor);
            mobileDataHiddenTxt.setTextColor(blackBgColor);
            blueHiddenTxt.setTextColor(blackBgColor);
            locationHiddenTxt.setTextColor(blackBgColor);
            airplaneHiddenTxt.setTextColor(blackBgColor);
            syncHiddenTxt.setTextColor(blackBgColor);
            soundHiddenTxt.setTextColor(blackBgColor);
            displayHiddenTxt.setTextColor(blackBgColor);
            hotspotHiddenTxt.setTextColor(blackBgColor);
            dateHiddenTxt.setTextColor(blackBgColor);
            languageHiddenTxt.setTextColor(blackBgColor);
            batteryHiddenTxt.setTextColor(blackBgColor);
            systemUpdateHiddenTxt.setTextColor(blackBgColor);
            infoHiddenTxt.setTextColor(blackBgColor);
        }
    }
}
