/*
 * Robolectric tests of the preferences screen, opened from MainActivity's information item. One
 * test toggles dark mode and checks the backgrounds of this screen and, after returning, of the
 * main tabs. The other checks that the rate, more-apps and share rows start nothing until
 * something resolves their intents, and then which intent each row starts. main keeps the
 * MainActivity behind the screen so that the first test can return to it.
 */
package com.obriria.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private MainActivity main;

    private PreferencesActivity open() {
        main = Host.main();
        shadowOf(main).clickMenuItem(R.id.action_information);
        return Host.follow(main);
    }

    /**
     * The background of llMain is read as a ColorDrawable, so the cast fails if the layout gives
     * it another kind of drawable.
     */
    private static int background(PreferencesActivity preferences) {
        return ((ColorDrawable) preferences.findViewById(R.id.llMain).getBackground()).getColor();
    }

    @Test
    public void darkModeSwitchRepaintsTheScreenAndTheTabsOnReturn() {
        PreferencesActivity preferences = open();
        assertEquals("v1.0", ((TextView) preferences.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals(Color.WHITE, background(preferences));
        ((SwitchCompat) preferences.findViewById(R.id.swDarkMode)).performClick();
        assertTrue(Host.prefs().getBoolean("dark_mode", false));
        assertEquals(Color.BLACK, background(preferences));
        assertEquals(Color.WHITE, ((TextView) preferences.findViewById(R.id.tvRate)).getCurrentTextColor());

        shadowOf(preferences).clickMenuItem(android.R.id.home);
        assertTrue(preferences.isFinishing());
        // Returning pauses and resumes MainActivity, after which both tab backgrounds are black,
        // and a newly opened preferences screen starts black too.
        Host.returnTo(main);
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.llVisibleMain).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.llHiddenMain).getBackground()).getColor());
        assertEquals(Color.BLACK, background(open()));
    }

    @Test
    public void rowsStartTheirIntentsWhereSomethingResolvesThem() throws Exception {
        PreferencesActivity preferences = open();
        preferences.findViewById(R.id.llRateApp).performClick();
        preferences.findViewById(R.id.llMoreApps).performClick();
        preferences.findViewById(R.id.llShareApp).performClick();
        // No activity is registered for these intents yet, so the three clicks start nothing.
        assertNull(shadowOf(preferences).getNextStartedActivity());

        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        // Only an https VIEW handler exists, so rateApp's market link does not resolve and it
        // falls back to the web page.
        Host.resolvable("com.android.vending", web);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        Host.resolvable(send);
        preferences.findViewById(R.id.llRateApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.obriria.quicksettings",
                shadowOf(preferences).getNextStartedActivity().getDataString());
        preferences.findViewById(R.id.llMoreApps).performClick();
        assertEquals("com.android.vending", shadowOf(preferences).getNextStartedActivity().getPackage());
        preferences.findViewById(R.id.llShareApp).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, and the
        // link travels as the wrapped intent's text.
        Intent shared = shadowOf(preferences).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.obriria.quicksettings",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        // Once a market handler exists as well, rateApp keeps the market link.
        Host.resolvable("com.android.vending", store);
        preferences.findViewById(R.id.llRateApp).performClick();
        assertEquals("market://details?id=com.obriria.quicksettings",
                shadowOf(preferences).getNextStartedActivity().getDataString());

        preferences.findViewById(R.id.llPolicy).performClick();
        assertEquals(PolicySettingsActivity.class.getName(),
                shadowOf(preferences).getNextStartedActivity().getComponent().getClassName());
    }

}
