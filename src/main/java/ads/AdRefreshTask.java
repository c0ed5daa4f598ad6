package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.TimerTask;

/**
 * Loads a banner into the AdView. It runs on a Timer's thread, so the load is handed to the UI
 * thread.
 */
public class AdRefreshTask extends TimerTask {

    public final Activity activity;
    public final AdView adView;

    public AdRefreshTask(Activity activity, AdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> adView.loadAd(new AdRequest.Builder().build()));
    }

}
