/*
 * Robolectric tests of the ad-free purchase, both the check made on reaching MainActivity and the
 * purchase flow run from the dialog and from the remove-ads row. BillingClient.setOwnedForTest
 * decides what the store reports, and the After method marks the product unowned again. The stored
 * "purchase" flag then decides whether the banner and the remove-ads row show.
 */
package com.obriria.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import b.q.u;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void unpaid() {
        BillingClient.setOwnedForTest(u.PRODUCT_ID, false);
    }

    private static PreferencesActivity preferences(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_information);
        return Host.follow(main);
    }

    @Test
    public void theStartCheckRecordsWhatTheStoreReports() {
        MainActivity main = Host.main();
        // The start check writes "purchase" even when the product is not owned, so the key exists
        // and is false.
        assertTrue(Host.prefs().contains("purchase"));
        assertFalse(Host.prefs().getBoolean("purchase", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, preferences(main).findViewById(R.id.llRemoveAds).getVisibility());

        BillingClient.setOwnedForTest(u.PRODUCT_ID, true);
        // The first start's purchase dialog is dismissed so that Host.dialog can show that the
        // owned start opens none.
        Host.dialog().dismiss();
        main = Host.main();
        assertTrue(Host.prefs().getBoolean("purchase", false));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertNull(Host.dialog());
        assertEquals(View.GONE, preferences(main).findViewById(R.id.llRemoveAds).getVisibility());
    }

    @Test
    public void theDialogAndTheRemoveAdsRowRunThePurchaseFlow() {
        MainActivity main = Host.main();
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // The positive button runs the flow while the product is unowned, so the flag stays false.
        assertFalse(Host.prefs().getBoolean("purchase", false));

        BillingClient.setOwnedForTest(u.PRODUCT_ID, true);
        PreferencesActivity preferences = preferences(main);
        preferences.findViewById(R.id.llRemoveAds).performClick();
        Host.idle(0);
        assertTrue(Host.prefs().getBoolean("purchase", false));
        // The row and the banner are hidden only after their activities resume.
        Host.returnTo(preferences);
        assertEquals(View.GONE, preferences.findViewById(R.id.llRemoveAds).getVisibility());
        Host.returnTo(main);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

}
