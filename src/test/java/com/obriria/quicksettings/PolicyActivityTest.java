/*
 * Robolectric tests of the launcher's policy screen. consented takes a new user from the loading
 * spinner through the consent dialog to the accepted panel, and the tests go on from there. OK
 * stores "policy_accepted" and moves to MainActivity, Cancel finishes without storing it, and the
 * kept consent shows up in the policy settings screen. After each test the product is marked
 * unowned again, so a purchase set in one test does not carry into the next.
 */
package com.obriria.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import b.q.u;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @After
    public void unpaid() {
        BillingClient.setOwnedForTest(u.PRODUCT_ID, false);
    }

    /** A new user's start, up to the answered consent dialog. */
    private static PolicyActivity consented() {
        PolicyActivity policy = Host.launch();
        assertEquals(View.VISIBLE, policy.findViewById(R.id.pbLoading).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.llPolicyAccepted).getVisibility());
        // One second of main-looper time runs before the dialog is expected, so work posted with a
        // delay up to that long has already run.
        Host.idle(1000);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling after the click lets the button's handler run before the panel's visibility is
        // checked.
        Host.idle(0);
        assertEquals(View.GONE, policy.findViewById(R.id.pbLoading).getVisibility());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.llPolicyAccepted).getVisibility());
        return policy;
    }

    @Test
    public void newUserConsentsAcceptsAndTheNextStartSkipsThePolicy() {
        PolicyActivity policy = consented();
        assertEquals("Quick Settings", ((TextView) policy.findViewById(R.id.tvAppTitle)).getText().toString());
        assertEquals("com.obriria.quicksettings", ((TextView) policy.findViewById(R.id.tvAppPackage)).getText().toString());
        policy.findViewById(R.id.btnOk).performClick();
        assertTrue(Host.prefs().getBoolean("policy_accepted", false));
        assertEquals(MainActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        // On a second launch, with "policy_accepted" stored, the activity finishes at once and
        // starts MainActivity.
        PolicyActivity next = Host.launch();
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelClosesWithoutAccepting() {
        PolicyActivity policy = consented();
        policy.findViewById(R.id.btnCancel).performClick();
        assertTrue(policy.isFinishing());
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertFalse(Host.prefs().getBoolean("policy_accepted", false));
    }

    @Test
    public void buyerGetsThePanelWithoutTheConsentStep() {
        // When the product is owned, no consent dialog appears and the accepted panel shows after
        // the same one-second wait.
        BillingClient.setOwnedForTest(u.PRODUCT_ID, true);
        PolicyActivity policy = Host.launch();
        Host.idle(1000);
        assertNull(Host.dialog());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.llPolicyAccepted).getVisibility());
    }

    @Test
    public void policySettingsShowTheKeptConsentUnderItsToolbarAndItsUpArrowCloses() {
        // The purchase dialog that a new user gets on MainActivity is declined first, so any
        // dialog found later would come from the settings screen.
        consented().findViewById(R.id.btnOk).performClick();
        MainActivity main = Host.main();
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        shadowOf(main).clickMenuItem(R.id.action_information);
        PreferencesActivity preferences = Host.follow(main);
        preferences.findViewById(R.id.llPolicy).performClick();
        PolicySettingsActivity settings = Host.follow(preferences);
        // Because consented kept an answer, the settings screen opens with no dialog and with the
        // accepted panel visible.
        assertNull(Host.dialog());
        assertEquals("Privacy policy", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llPolicyAccepted).getVisibility());
        assertEquals("com.obriria.quicksettings", ((TextView) settings.findViewById(R.id.tvAppPackage)).getText().toString());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

}
