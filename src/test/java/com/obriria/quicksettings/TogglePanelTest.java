/*
 * Robolectric tests of the main screen's switches, settings rows, eye icons and dark mode.
 * Switches must show device state at start and follow later changes once time passes. Pressing a
 * switch either starts a settings screen or, for Bluetooth when on and for sync, changes the
 * device directly. Eye icons move rows between the visible and hidden tabs, and the tab titles
 * follow after a delay. Those choices must survive into a newly started MainActivity and
 * PolicyPreferences.
 */
package com.obriria.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PolicyPreferences;

@RunWith(RobolectricTestRunner.class)
public class TogglePanelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesShowTheDeviceAndFollowItsChanges() {
        // Start states differ per switch (Wi-Fi on, Bluetooth off, sync on), so each assertion
        // shows the switch reads its own setting. Airplane mode is left at its default and
        // expected off.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(true);
        MainActivity main = Host.main();
        CompoundButton wifiSwitch = main.findViewById(R.id.swWifiVisible);
        CompoundButton blueSwitch = main.findViewById(R.id.swBlueVisible);
        CompoundButton syncSwitch = main.findViewById(R.id.swSyncVisible);
        CompoundButton airplaneSwitch = main.findViewById(R.id.swAirplaneVisible);
        CompoundButton dataSwitch = main.findViewById(R.id.swMobileDataVisible);
        CompoundButton locationSwitch = main.findViewById(R.id.swLocationVisible);
        assertTrue(wifiSwitch.isChecked());
        assertFalse(blueSwitch.isChecked());
        assertTrue(syncSwitch.isChecked());
        assertFalse(airplaneSwitch.isChecked());

        // Every watched state is flipped: Wi-Fi, Bluetooth, airplane mode, the "mobile_data"
        // global setting and the GPS provider.
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", 1);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The switches are read only after 1500 ms of idling, so the test expects the screen to
        // pick up device changes within that time.
        Host.idle(1500);
        assertFalse(wifiSwitch.isChecked());
        assertTrue(blueSwitch.isChecked());
        assertTrue(airplaneSwitch.isChecked());
        assertTrue(dataSwitch.isChecked());
        assertTrue(locationSwitch.isChecked());
    }


    @Test
    public void pressesOpenTheirScreensOrSwitchTheDevice() throws Exception {
        // screens[i] is the action expected from switches[i], so both arrays must keep the same
        // order.
        String[] screens = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS, BluetoothAdapter.ACTION_REQUEST_ENABLE};
        for (String action : screens)
            Host.resolvable(new IntentFilter(action));
        // With Bluetooth off, pressing its switch must request enabling it. With sync off, the
        // sync presses below start from false.
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(false);
        MainActivity main = Host.main();
        int[] switches = {R.id.swWifiVisible, R.id.swLocationVisible, R.id.swAirplaneVisible, R.id.swBlueVisible};
        for (int i = 0; i < switches.length; i++) {
            Host.press(main.findViewById(switches[i]));
            assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getAction());
        }
        // Mobile data is checked by component class name, since its intent is compared by
        // component rather than by action.
        Host.press(main.findViewById(R.id.swMobileDataVisible));
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With Bluetooth on, a press turns it off directly and starts nothing. The assertNull
        // holds only because each earlier started activity was consumed by its own check.
        BluetoothAdapter.getDefaultAdapter().enable();
        Host.press(main.findViewById(R.id.swBlueVisible));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each sync press flips the master sync setting: false to true, then back to false.
        Host.press(main.findViewById(R.id.swSyncVisible));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        Host.press(main.findViewById(R.id.swSyncVisible));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // rows[i] pairs with screens[i]; hotspot and sound are checked separately by component
        // class.
        int[] rows = {R.id.llDisplaySetting, R.id.llLangSetting, R.id.llDateSetting, R.id.llDeviceSetting,
                R.id.llSystemUpdateSetting, R.id.llBatterySetting};
        String[] screens = {Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_LOCALE_SETTINGS,
                Settings.ACTION_DATE_SETTINGS, Settings.ACTION_DEVICE_INFO_SETTINGS,
                "android.settings.SYSTEM_UPDATE_SETTINGS", "android.intent.action.POWER_USAGE_SUMMARY"};
        for (String action : screens)
            Host.resolvable(new IntentFilter(action));
        MainActivity main = Host.main();
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getAction());
        }
        main.findViewById(R.id.llHotspotSetting).performClick();
        assertEquals("com.android.settings.TetherSettings",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The sound row must open the app's own SoundActivity.
        main.findViewById(R.id.llSoundSetting).performClick();
        assertEquals(SoundActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eyeIconsMoveRowsBetweenTabsAndTheTitlesFollow() {
        MainActivity main = Host.main();
        // The six connectivity rows, all hidden in turn to empty the connectivity section of the
        // visible tab.
        int[] eyes = {R.id.ivWifiVisible, R.id.ivMobileDataVisible, R.id.ivLocationVisible,
                R.id.ivBlueVisible, R.id.ivAirplaneVisible, R.id.ivSyncVisible};
        // With every row visible, both hidden-tab titles start gone.
        assertEquals(View.GONE, main.findViewById(R.id.tvConnectivityHidden).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvSettingsHidden).getVisibility());
        for (int eye : eyes)
            main.findViewById(eye).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.llWifiVisibleItem).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWifiHiddenItem).getVisibility());
        // Row visibility is asserted at once, but the titles only after 300 ms, so the titles are
        // expected to update later than the rows.
        Host.idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.tvConnectivityVisible).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvConnectivityHidden).getVisibility());
        // Sound is hidden too. A fresh MainActivity must then restore every choice: connectivity
        // rows and sound hidden, display untouched.
        main.findViewById(R.id.ivSoundVisible).performClick();

        MainActivity next = Host.main();
        assertEquals(View.GONE, next.findViewById(R.id.llWifiVisibleItem).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.llSyncHiddenItem).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.llSoundHiddenItem).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.llDisplayVisibleItem).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.llDisplayHiddenItem).getVisibility());
        // Unhiding Wi-Fi must move its row back at once. PolicyPreferences must then report 1001
        // visible and 1002 hidden.
        next.findViewById(R.id.ivWifiHidden).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.llWifiVisibleItem).getVisibility());
        assertTrue(new PolicyPreferences(context).isComponentVisible(1001));
        assertFalse(new PolicyPreferences(context).isComponentVisible(1002));
    }

    @Test
    public void darkModePaintsBothTabs() {
        // commit writes synchronously, so dark_mode is stored before the activity is built.
        Host.prefs().edit().putBoolean("dark_mode", true).commit();
        MainActivity main = Host.main();
        // Dark mode gives both tab containers black backgrounds and white text, checked on one row
        // in each tab.
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.llVisibleMain).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.llHiddenMain).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tvWifiVisible)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tvSoundHidden)).getCurrentTextColor());
    }

}
