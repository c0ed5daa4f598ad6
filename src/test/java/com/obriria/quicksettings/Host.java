package com.obriria.quicksettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app's screens as the app joins them and stands in for the system around it.
 */
final class Host {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.obriria.quicksettings", Context.MODE_PRIVATE);
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the launcher activity as the launcher would. */
    static PolicyActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.obriria.quicksettings", PolicyActivity.class.getName());
        return start(PolicyActivity.class, intent);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the activity and comes back to it. */
    static void returnTo(Activity activity) {
        controllers.get(activity).pause().resume();
    }

    /** Starts the app with the policy accepted and follows it to MainActivity. */
    static MainActivity main() {
        prefs().edit().putBoolean("policy_accepted", true).commit();
        return follow(launch());
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Makes a system screen for the filter's intents present. */
    static void resolvable(IntentFilter filter) throws Exception {
        resolvable("com.android.settings", filter);
    }

    /** Makes a screen of the given app for the filter's intents present. */
    static void resolvable(String app, IntentFilter filter) throws Exception {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName screen = new ComponentName(app, app + ".Screen" + filter.getAction(0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** A tap on a switch, as a finger gives it. */
    static void press(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

}
