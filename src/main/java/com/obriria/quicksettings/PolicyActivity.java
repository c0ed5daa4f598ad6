/*
 * Shows a policy acceptance screen at launch and forwards to MainActivity once a "policy_accepted"
 * flag is stored. Without the flag, a step delayed by one second either calls
 * AdMobConsent.initAdMobEeaDialog for non-purchasers or reveals the accepted layout for
 * purchasers, then fills in the app name and package. OK stores the flag and forwards; Cancel and
 * the back key just close the screen.
 */
package com.obriria.quicksettings;

import ads.AdMobConsent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b.q.u;

import prefs.PolicyPreferences;

public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_policy);
            u.checkPurchaseStatus(this);
            final PolicyPreferences preferences = new PolicyPreferences(this);
            final ProgressBar progressBar = findViewById(R.id.pbLoading);
            final int color = u.getColor(this, R.color.blue);
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            // Once accepted, the screen is skipped on every later launch and only the progress bar
            // tint has run.
            if (preferences.sharedPreferences.getBoolean("policy_accepted", false))
                openMainActivity();
            else {
                // new Handler() binds to the calling thread's looper, here the main thread, so the
                // block can touch views when it runs 1000 ms later.
                new Handler().postDelayed(() -> {
                    if (!preferences.isProductPurchase())
                        AdMobConsent.initAdMobEeaDialog(this, "pub-XXXXXXXXXXXXXXXX");
                    else {
                        progressBar.setVisibility(View.GONE);
                        findViewById(R.id.llPolicyAccepted).setVisibility(View.VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(u.getColor(this, R.color.blue_status_bar));
                        getWindow().setNavigationBarColor(u.getColor(this, R.color.white));
                    }
                    TextView textView = findViewById(R.id.tvAppTitle);
                    textView.setText(getString(R.string.app_name));
                    textView = findViewById(R.id.tvAppPackage);
                    textView.setText(getPackageName());
                    Button buttonOK = findViewById(R.id.btnOk);
                    buttonOK.setOnClickListener(view -> {
                        SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                        editor.putBoolean("policy_accepted", true);
                        // apply() writes to disk asynchronously, but the in-memory value updates
                        // at once, so a quick relaunch still sees the flag.
                        editor.apply();
                        openMainActivity();
                        // This closes the screen even when openMainActivity could not resolve
                        // MainActivity and so did not finish itself.
                        finish();
                    });
                    Button buttonCancel = findViewById(R.id.btnCancel);
                    buttonCancel.setOnClickListener(view -> finish());
                }, 1000);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public final void openMainActivity() {
        try {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // MainActivity is started and this activity finished only when the intent resolves;
            // otherwise, or on any throwable, the screen stays open.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
        } catch (Throwable ignore) {
        }
    }

}
