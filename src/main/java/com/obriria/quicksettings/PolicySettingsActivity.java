/*
 * Shows the policy screen as a standalone page, without the launch flow's delay, acceptance
 * buttons or stored acceptance flag. It reads the "purchase" flag straight from the package-named
 * preferences: without it AdMobConsent.initAdMobEeaDialog is called, with it the progress bar is
 * hidden and the accepted layout shown. A toolbar with an up arrow is set, and both the up arrow
 * and the back key close the screen.
 */
package com.obriria.quicksettings;

import ads.AdMobConsent;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import b.q.u;

public class PolicySettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A throwable anywhere in setup is swallowed, leaving whatever views were configured up to
        // that point.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings_policy);
            u.checkPurchaseStatus(this);
            SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            final ProgressBar progressBar = findViewById(R.id.pbLoading);
            final int color = u.getColor(this, R.color.blue);
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            // Unlike PolicyActivity, which asks PolicyPreferences.isProductPurchase, this reads
            // the raw "purchase" key, defaulting to false so the dialog path runs.
            if (!sp.getBoolean("purchase", false))
                AdMobConsent.initAdMobEeaDialog(this, "pub-XXXXXXXXXXXXXXXX");
            else {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.llPolicyAccepted).setVisibility(View.VISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(u.getColor(this, R.color.blue_status_bar));
                getWindow().setNavigationBarColor(u.getColor(this, R.color.white));
            }
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.policy));
                toolbar.setTitleTextColor(u.getColor(this, R.color.white));
                toolbar.setBackgroundColor(u.getColor(this, R.color.blue));
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationIcon(R.drawable.ic_back);
            }
            TextView textView = findViewById(R.id.tvAppTitle);
            textView.setText(getString(R.string.app_name));
            textView = findViewById(R.id.tvAppPackage);
            textView.setText(getPackageName());
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is a plain finish, returning to whatever screen started this one rather
        // than to a fixed parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
