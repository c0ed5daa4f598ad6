package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.ReloadBillingListener;

import b.q.u;

public final class AppUtils {

    public static int getColor(Context context, int id) {
        return u.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return u.getDrawable(context, id);
    }

    /**
     * Connects a new billing client. Once it is connected, ReloadBillingListener runs the
     * purchase flow (u.b).
     */
    public static void productPurchase(AppCompatActivity activity) {
        u.c = u.newClient(activity);
        u.c.startConnection(new ReloadBillingListener(activity));
    }

    /**
     * Opens this app's page in the store app, or else on the store's web site. Nothing starts
     * when neither resolves.
     */
    public static void rateApp(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) == null)
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

}
