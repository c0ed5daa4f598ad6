package b.q;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.billing.InitBillingListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import java.util.List;

import prefs.PolicyPreferences;

/**
 * Colour and drawable lookups, and the purchase of the ad-free product. c is the billing
 * connection of the latest check or purchase; the listeners in app.billing end it on failure, and
 * the methods here once their work is done.
 */
public final class u {

    /**
     * The in-app product that removes the ads.
     */
    public static final String PRODUCT_ID = "remove_ads";

    public static BillingClient c;

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Connects a new client. Once it is connected, InitBillingListener runs a.
     */
    public static void checkPurchaseStatus(AppCompatActivity activity) {
        c = newClient(activity);
        c.startConnection(new InitBillingListener(activity));
    }

    /**
     * Records in "purchase" whether the account owns the product. A failed query leaves the flag
     * as it was.
     */
    public static void a(AppCompatActivity activity) {
        final BillingClient client = c;
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            if (billingResult.a == 0)
                setPurchase(activity, owns(purchases));
            client.endConnection();
        });
    }

    /**
     * Launches the purchase flow. Its outcome reaches the listener that newClient gave c.
     */
    public static void b(AppCompatActivity activity) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(PRODUCT_ID).build();
        if (c.launchBillingFlow(activity, params).a != 0)
            c.endConnection();
    }

    /**
     * A client whose listener records a completed purchase of the product.
     */
    public static BillingClient newClient(AppCompatActivity activity) {
        return BillingClient.newBuilder(activity).setListener((billingResult, purchases) -> {
            if (billingResult.a == 0 && owns(purchases))
                setPurchase(activity, true);
            c.endConnection();
        }).build();
    }

    private static boolean owns(List<Purchase> purchases) {
        if (purchases != null)
            for (Purchase purchase : purchases)
                if (purchase.getProducts().contains(PRODUCT_ID))
                    return true;
        return false;
    }

    private static void setPurchase(Context context, boolean purchase) {
        SharedPreferences.Editor editor = new PolicyPreferences(context).sharedPreferences.edit();
        editor.putBoolean("purchase", purchase);
        editor.apply();
    }

}
