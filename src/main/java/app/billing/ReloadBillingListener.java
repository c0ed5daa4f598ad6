/*
 * Mirrors InitBillingListener except that a setup result whose a field is 0 hands the held
 * activity to u.b instead of u.a; any other result, and any service disconnect, calls
 * endConnection on u.c.
 */
package app.billing;

import androidx.appcompat.app.AppCompatActivity;

import b.q.u;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class ReloadBillingListener implements BillingClientStateListener {

    public final AppCompatActivity activity;

    public ReloadBillingListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Throwables from either branch are swallowed here, as in InitBillingListener.
        try {
            if (billingResult.a == 0)
                u.b(activity);
            else
                u.c.endConnection();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        u.c.endConnection();
    }

}
