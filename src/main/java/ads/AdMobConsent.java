package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.obriria.quicksettings.R;

/**
 * Ad setup and the consent step of the policy screens.
 */
public final class AdMobConsent {

    /**
     * Initialises the ad service with the app id off the UI thread.
     */
    public static class AdInitTask extends AsyncTask<Void, Void, Void> {

        public final Context context;
        public final String appId;

        public AdInitTask(Activity activity, String appId) {
            this.context = activity.getApplicationContext();
            this.appId = appId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MobileAds.initialize(context, appId);
            return null;
        }
    }

    /**
     * Asks for consent to personalised or non-personalised ads, unless the answer for this
     * publisher is kept already. No service here tells whether the user is in the EEA, so consent
     * counts as needed until it is given. Then, or at once, the spinner (pbLoading) gives way to
     * the accepted panel (llPolicyAccepted).
     */
    public static void initAdMobEeaDialog(Activity activity, String publisherId) {
        if (activity.isFinishing())
            return;
        final SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        final String key = "consent_" + publisherId;
        if (sharedPreferences.contains(key)) {
            showPolicyAccepted(activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_personalized, (dialog, which) -> {
                    sharedPreferences.edit().putBoolean(key, true).apply();
                    showPolicyAccepted(activity);
                })
                .setNegativeButton(R.string.consent_non_personalized, (dialog, which) -> {
                    sharedPreferences.edit().putBoolean(key, false).apply();
                    showPolicyAccepted(activity);
                })
                .show();
    }

    private static void showPolicyAccepted(Activity activity) {
        activity.findViewById(R.id.pbLoading).setVisibility(View.GONE);
        activity.findViewById(R.id.llPolicyAccepted).setVisibility(View.VISIBLE);
    }

}
