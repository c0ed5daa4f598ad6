package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences file, named after the package: the purchase and dark-mode flags
 * and the tab of each row, kept under the row's numeric key (1001 to 1014).
 */
public class PolicyPreferences {

    public final SharedPreferences sharedPreferences;

    public PolicyPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean isProductPurchase() {
        return sharedPreferences.getBoolean("purchase", false);
    }

    public boolean isDarkModeEnabled() {
        return sharedPreferences.getBoolean("dark_mode", false);
    }

    /**
     * True places the row in the visible tab, false in the hidden tab. A row never moved is
     * visible.
     */
    public boolean isComponentVisible(int key) {
        return sharedPreferences.getBoolean(String.valueOf(key), true);
    }

    public void setComponentVisible(int key, boolean visible) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(String.valueOf(key), visible);
        editor.apply();
    }

}
