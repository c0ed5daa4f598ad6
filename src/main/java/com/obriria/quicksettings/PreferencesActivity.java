/*
 * Builds the settings and info screen: a dark-mode switch, rows that open the store, rate or share
 * the app, a purchase row and a policy screen, plus the installed version. onCreate finds the
 * views, wires each row's click handler, fills in the version text and only then paints the whole
 * screen in the stored theme. applyDarkTheme and applyLightTheme repaint the same set of views,
 * and the switch calls them again whenever it is flipped. The purchase row is hidden at start from
 * PolicyPreferences and hidden again in onResume from a separate "purchase" flag.
 */
package com.obriria.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import common.util.AppUtils;

import prefs.PolicyPreferences;

import ui.panel.TogglePanelFragment;

public class PreferencesActivity extends AppCompatActivity {

    /**
     * Kept as a field so onResume can hide the row after a purchase completes elsewhere; it stays
     * null if onCreate failed before reaching it.
     */
    public LinearLayout removeAdsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is swallowed, so every step after the failing one is silently
        // skipped and the screen may show partly wired.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_preferences);
            // Created once and captured by the switch listener, which writes straight through its
            // sharedPreferences field.
            final PolicyPreferences policyPreferences = new PolicyPreferences(this);
            // Window bar colour setters exist only from API 21, so older devices keep their
            // default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(AppUtils.getColor(this.getApplicationContext(),
                        R.color.blue_status_bar));
                this.getWindow().setNavigationBarColor(AppUtils.getColor(this.getApplicationContext(),
                        R.color.white));
            }
            setupToolbar();
            SwitchCompat swDarkMode = this.findViewById(R.id.swDarkMode);
            // The stored state is set before the listener is attached, so the initial check does
            // not write the preference or repaint.
            swDarkMode.setChecked(policyPreferences.isDarkModeEnabled());
            swDarkMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The choice is stored under "dark_mode", while the start-up state comes from
                    // isDarkModeEnabled, so both must use the same key for the choice to survive a
                    // restart; apply writes asynchronously.
                    SharedPreferences.Editor editor = policyPreferences.sharedPreferences.edit();
                    editor.putBoolean("dark_mode", true);
                    editor.apply();
                    applyDarkTheme();
                } else {
                    SharedPreferences.Editor editor = policyPreferences.sharedPreferences.edit();
                    editor.putBoolean("dark_mode", false);
                    editor.apply();
                    applyLightTheme();
                }
                // Set in both branches, so every flip of the switch raises this shared static flag
                // whatever the new value.
                TogglePanelFragment.needsRefresh = true;
            });
            LinearLayout llMoreApps = this.findViewById(R.id.llMoreApps);
            llMoreApps.setOnClickListener(view -> {
                try {
                    // The resolveActivity check skips the launch when nothing can handle the
                    // intent, avoiding an ActivityNotFoundException; any other error is ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id="
                            + "0000000000000000000"));
                    intent.setPackage("com.android.vending");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Throwable ignored) {}
            });
            LinearLayout llRateApp = this.findViewById(R.id.llRateApp);
            llRateApp.setOnClickListener(view -> AppUtils.rateApp(this));
            LinearLayout llShareApp = this.findViewById(R.id.llShareApp);
            llShareApp.setOnClickListener(view -> {
                try {
                    // Shares a plain-text store link built from this app's own package name, shown
                    // through a chooser titled with the send_to string.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intent, getString(R.string.send_to)));
                    }
                } catch (Throwable ignored) {}
            });
            removeAdsLayout = this.findViewById(R.id.llRemoveAds);
            // Hidden at start when PolicyPreferences reports a purchase; the click handler below
            // is attached either way.
            if (policyPreferences.isProductPurchase()) {
                removeAdsLayout.setVisibility(View.GONE);
            }
            removeAdsLayout.setOnClickListener(view -> AppUtils.productPurchase(this));
            LinearLayout llPolicy = this.findViewById(R.id.llPolicy);
            llPolicy.setOnClickListener(view -> {
                try {
                    // Explicit intent for PolicySettingsActivity, launched only if it resolves.
                    Intent policySettings = new Intent(this, PolicySettingsActivity.class);
                    if (policySettings.resolveActivity(getPackageManager()) != null) {
                        startActivity(policySettings);
                    }
                } catch (Throwable ignored) {}
            });
            TextView tvAppVersion = this.findViewById(R.id.tvAppVersion);
            // Stays empty when the package lookup fails, so the label shows nothing; for a
            // versionName of "1.2" it shows "v1.2".
            String appVersion = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                appVersion = "v" + packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {}
            tvAppVersion.setText(appVersion);
            // Applied last, after every row is found and the version text set, so all views, the
            // version label included, get the stored theme's colours.
            if (policyPreferences.isDarkModeEnabled()) {
                applyDarkTheme();
            } else {
                applyLightTheme();
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Null when onCreate threw before the row was found.
            if (removeAdsLayout != null) {
                if (removeAdsLayout.getVisibility() == View.VISIBLE) {
                    // Reads the "purchase" flag from the preferences file named after the package,
                    // not through PolicyPreferences; the check only ever hides the row and never
                    // shows it again.
                    if (this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE)
                            .getBoolean("purchase", false)) {
                        removeAdsLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Shared toolbar setup: title, colours, back arrow; the up button is handled in
     * onOptionsItemSelected.
     */
    public final void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.action_info));
            toolbar.setTitleTextColor(AppUtils.getColor(this.getApplicationContext(),
                    R.color.white));
            toolbar.setBackgroundColor(AppUtils.getColor(this.getApplicationContext(),
                    R.color.blue));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    /**
     * Looks every view up again on each call, since it runs both from onCreate and from the switch
     * listener; it sets black backgrounds, black-selector rows, white icons and white text, plus a
     * black navigation bar on API 21+.
     */
    public final void applyDarkTheme() {
        int colorWhite = AppUtils.getColor(this, R.color.white);
        int colorBlack = AppUtils.getColor(this, R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(colorBlack);
        }
        LinearLayout llMain = this.findViewById(R.id.llMain);
        LinearLayout llMoreApps = this.findViewById(R.id.llMoreApps);
        LinearLayout llRateApp = this.findViewById(R.id.llRateApp);
        LinearLayout llShareApp = this.findViewById(R.id.llShareApp);
        LinearLayout llRemoveAds = this.findViewById(R.id.llRemoveAds);
        LinearLayout llPolicy = this.findViewById(R.id.llPolicy);
        ImageView ivDarkMode = this.findViewById(R.id.ivDarkMode);
        ImageView ivMoreApps = this.findViewById(R.id.ivMoreApps);
        ImageView ivRate = this.findViewById(R.id.ivRate);
        ImageView ivShare = this.findViewById(R.id.ivShare);
        ImageView ivRemoveAds = this.findViewById(R.id.ivRemoveAds);
        ImageView ivPolicy = this.findViewById(R.id.ivPolicy);
        ImageView ivVersion = this.findViewById(R.id.ivVersion);
        TextView tvDarkMode = this.findViewById(R.id.tvDarkMode);
        TextView tvMoreApps = this.findViewById(R.id.tvMoreApps);
        TextView tvRate = this.findViewById(R.id.tvRate);
        TextView tvShare = this.findViewById(R.id.tvShare);
        TextView tvRemoveAds = this.findViewById(R.id.tvRemoveAds);
        TextView tvPolicy = this.findViewById(R.id.tvPolicy);
        TextView tvAppVersion = this.findViewById(R.id.tvAppVersion);
        llMain.setBackgroundColor(colorBlack);
        llMoreApps.setBackground(AppUtils.getDrawable(this, R.drawable.selector_black));
        llRateApp.setBackground(AppUtils.getDrawable(this, R.drawable.selector_black));
        llShareApp.setBackground(AppUtils.getDrawable(this, R.drawable.selector_black));
        llRemoveAds.setBackground(AppUtils.getDrawable(this, R.drawable.selector_black));
        llPolicy.setBackground(AppUtils.getDrawable(this, R.drawable.selector_black));
        ivDarkMode.setImageResource(R.drawable.ic_dark_mode_white);
        ivMoreApps.setImageResource(R.drawable.ic_more_apps_white);
        ivRate.setImageResource(R.drawable.ic_rate_app_white);
        ivShare.setImageResource(R.drawable.ic_share_app_white);
        ivRemoveAds.setImageResource(R.drawable.ic_delete_ads_white);
        ivPolicy.setImageResource(R.drawable.ic_policy_white);
        ivVersion.setImageResource(R.drawable.ic_app_version_white);
        tvDarkMode.setTextColor(colorWhite);
        tvMoreApps.setTextColor(colorWhite);
        tvRate.setTextColor(colorWhite);
        tvShare.setTextColor(colorWhite);
        tvRemoveAds.setTextColor(colorWhite);
        tvPolicy.setTextColor(colorWhite);
        tvAppVersion.setTextColor(colorWhite);
    }

    /**
     * Mirror of applyDarkTheme with the colours swapped: white background and navigation bar,
     * white-selector rows, black icons and text; both must touch the same views or a switch back
     * leaves some views in the old theme.
     */
    public final void applyLightTheme() {
        int colorWhite = AppUtils.getColor(this, R.color.white);
        int colorBlack = AppUtils.getColor(this, R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(colorWhite);
        }
        LinearLayout llMain = this.findViewById(R.id.llMain);
        LinearLayout llMoreApps = this.findViewById(R.id.llMoreApps);
        LinearLayout llRateApp = this.findViewById(R.id.llRateApp);
        LinearLayout llShareApp = this.findViewById(R.id.llShareApp);
        LinearLayout llRemoveAds = this.findViewById(R.id.llRemoveAds);
        LinearLayout llPolicy = this.findViewById(R.id.llPolicy);
        ImageView ivDarkMode = this.findViewById(R.id.ivDarkMode);
        ImageView ivMoreApps = this.findViewById(R.id.ivMoreApps);
        ImageView ivRate = this.findViewById(R.id.ivRate);
        ImageView ivShare = this.findViewById(R.id.ivShare);
        ImageView ivRemoveAds = this.findViewById(R.id.ivRemoveAds);
        ImageView ivPolicy = this.findViewById(R.id.ivPolicy);
        ImageView ivVersion = this.findViewById(R.id.ivVersion);
        TextView tvDarkMode = this.findViewById(R.id.tvDarkMode);
        TextView tvMoreApps = this.findViewById(R.id.tvMoreApps);
        TextView tvRate = this.findViewById(R.id.tvRate);
        TextView tvShare = this.findViewById(R.id.tvShare);
        TextView tvRemoveAds = this.findViewById(R.id.tvRemoveAds);
        TextView tvPolicy = this.findViewById(R.id.tvPolicy);
        TextView tvAppVersion = this.findViewById(R.id.tvAppVersion);
        llMain.setBackgroundColor(colorWhite);
        llMoreApps.setBackground(AppUtils.getDrawable(this, R.drawable.selector_white));
        llRateApp.setBackground(AppUtils.getDrawable(this, R.drawable.selector_white));
        llShareApp.setBackground(AppUtils.getDrawable(this, R.drawable.selector_white));
        llRemoveAds.setBackground(AppUtils.getDrawable(this, R.drawable.selector_white));
        llPolicy.setBackground(AppUtils.getDrawable(this, R.drawable.selector_white));
        ivDarkMode.setImageResource(R.drawable.ic_dark_mode_black);
        ivMoreApps.setImageResource(R.drawable.ic_more_apps_black);
        ivRate.setImageResource(R.drawable.ic_rate_app_black);
        ivShare.setImageResource(R.drawable.ic_share_app_black);
        ivRemoveAds.setImageResource(R.drawable.ic_delete_ads_black);
        ivPolicy.setImageResource(R.drawable.ic_policy_black);
        ivVersion.setImageResource(R.drawable.ic_app_version_black);
        tvDarkMode.setTextColor(colorBlack);
        tvMoreApps.setTextColor(colorBlack);
        tvRate.setTextColor(colorBlack);
        tvShare.setTextColor(colorBlack);
        tvRemoveAds.setTextColor(colorBlack);
        tvPolicy.setTextColor(colorBlack);
        tvAppVersion.setTextColor(colorBlack);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
