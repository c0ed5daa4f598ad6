/*
 * Hosts the main tabbed screen. For users without the stored purchase flag, onCreate starts ad
 * initialization, shows the banner with a refresh task one second later and may show a purchase
 * dialog; onResume later destroys and hides the banner once that flag turns true. Every user gets
 * tinted bars, a toolbar and a ViewPager linked to a TabLayout, whose first two tabs are kept so
 * the back key can step from the second tab to the first before finishing.
 */
package com.obriria.quicksettings;

import ads.AdMobConsent;
import ads.AdRefreshTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import b.q.u;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import dialogs.PurchaseDialogFragment;

import ui.panel.TogglePanelFragment;
import ui.panel.TabPagerAdapter;

import java.util.Timer;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The "purchase" flag in the package-named preferences decides whether any ad or purchase
        // prompt runs; it defaults to false, so a fresh install takes this branch.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchase", false)) {
            try {
                // A failure starting ad initialization is swallowed so the rest of the screen
                // still builds.
                new AdMobConsent.AdInitTask(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Throwable ignore) {
            }
            adView = findViewById(R.id.adView);
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
                // The refresh task is scheduled once, 1000 ms later, and runs on the Timer's own
                // background thread rather than the main thread.
                new Timer().schedule(new AdRefreshTask(this, adView), 1000L);
            }
            try {
                SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // The dialog appears only when both flags are false, so storing "dialogs" as true
                // suppresses it while ads stay on.
                if (!sp.getBoolean("purchase", false) && !sp.getBoolean("dialogs", false)) {
                    // Adds the dialog fragment without a container view
                    DialogFragment purchaseDialog = new PurchaseDialogFragment();
                    purchaseDialog.show(getSupportFragmentManager(), "");
                }
            } catch (Throwable ignore) {
            }
        }
        // Bar colors need API 21, so older devices keep the theme's colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(u.getColor(this, R.color.blue_status_bar));
            getWindow().setNavigationBarColor(u.getColor(this, R.color.white));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setTitleTextColor(u.getColor(this, R.color.white));
            toolbar.setBackgroundColor(u.getColor(this, R.color.blue));
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.ic_launcher_square);
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabTextColors(u.getColor(this, R.color.blue_text_tab), u.getColor(this, R.color.white));
        tabLayout.setSelectedTabIndicatorColor(u.getColor(this, R.color.white));
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for an index with no tab, which is why onBackPressed checks both
        // fields before use.
        firstTab = tabLayout.getTabAt(0);
        secondTab = tabLayout.getTabAt(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The item counts as handled even when no activity resolves for the intent and nothing
        // opens.
        if (id == R.id.action_information) {
            try {
                Intent intent = new Intent(this, PreferencesActivity.class);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Throwable ignore) {
            }
            return true;
        } else if (id == R.id.action_visible) {
            TogglePanelFragment.visibleTabEye(this);
            TogglePanelFragment.hiddenTabEye();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Only a banner still visible is checked, so once hidden here later resumes skip the
            // preferences read; this catches the flag turning true after onCreate showed the
            // banner.
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                if (sp.getBoolean("purchase", false)) {
                    adView.destroy();
                    adView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        // With the second tab selected, back returns to the first tab instead of closing; from any
        // other tab the activity finishes.
        if (secondTab != null && secondTab.isSelected()) {
            if (firstTab != null)
                firstTab.select();
        } else
            finish();
    }

    public TabLayout.Tab firstTab;
    public TabLayout.Tab secondTab;

    /**
     * Stays null when the user had the purchase flag at onCreate or the layout has no adView, and
     * onResume skips the null case.
     */
    public AdView adView;

}
