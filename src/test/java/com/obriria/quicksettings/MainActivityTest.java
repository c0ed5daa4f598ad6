/*
 * Robolectric tests of the main screen. Each test reaches it through Host.main, which stores the
 * policy as accepted and follows the launcher activity to MainActivity. The tests check the two
 * tabs and the back key, the information and eye menu items with their kept "visible_control"
 * flag, and the banner and purchase dialog that a new user sees.
 */
package com.obriria.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsBothTabsAndBackReturnsToTheFirst() {
        MainActivity main = Host.main();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Visible", tabs.getTabAt(0).getText().toString());
        assertEquals("Hidden", tabs.getTabAt(1).getText().toString());
        assertNotNull(main.findViewById(R.id.llWifiVisibleItem));
        assertNotNull(main.findViewById(R.id.llWifiHiddenItem));
        // The toolbar's navigation icon is checked by its centre pixel, which must differ from the
        // blue colour resource.
        Bitmap icon = ((BitmapDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon()).getBitmap();
        assertNotEquals(main.getColor(R.color.blue), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        // From the second tab, the first back press returns the pager to item 0 and keeps the
        // activity alive, and only the second press finishes it.
        main.secondTab.select();
        main.onBackPressed();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }


    @Test
    public void menuOpensInformationAndFlipsTheEyeIcons() {
        MainActivity main = Host.main();
        shadowOf(main).clickMenuItem(R.id.action_information);
        assertEquals(PreferencesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The eye item hides the eye icons in both tabs and stores "visible_control" as true. A
        // new MainActivity reads the flag and starts with the icons hidden, and a second click
        // shows them again and stores false.
        shadowOf(main).clickMenuItem(R.id.action_visible);
        assertEquals(View.GONE, main.findViewById(R.id.ivWifiVisible).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivSoundHidden).getVisibility());
        assertTrue(Host.prefs().getBoolean("visible_control", false));

        MainActivity next = Host.main();
        assertEquals(View.GONE, next.findViewById(R.id.ivDeviceVisible).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.ivBlueHidden).getVisibility());
        shadowOf(next).clickMenuItem(R.id.action_visible);
        assertEquals(View.VISIBLE, next.findViewById(R.id.ivDeviceVisible).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.ivBlueHidden).getVisibility());
        assertFalse(Host.prefs().getBoolean("visible_control", true));
    }

    @Test
    public void newUserGetsTheBannerAndThePurchaseDialogUntilDeclined() throws Exception {
        MainActivity main = Host.main();
        AdView adView = main.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The banner loads asynchronously, so the loop polls up to 100 times at 50 ms apart, about
        // five seconds in all, and drains the main looper on each pass.
        for (int i = 0; i < 100 && !adView.isLoaded(); i++) {
            Thread.sleep(50);
            Host.idle(0);
        }
        assertTrue(adView.isLoaded());

        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertNull(Host.dialog());
        assertTrue(Host.prefs().getBoolean("dialogs", false));
        // Once "dialogs" is stored, a fresh start shows no purchase dialog.
        Host.main();
        assertNull(Host.dialog());
    }

}
