/*
 * Launches the app the way a launcher would and prints a text outline of its visible views. The
 * launch activity is found by querying the package manager for ACTION_MAIN with CATEGORY_LAUNCHER
 * in this package, then built and set up with that intent. The main looper then runs for one
 * second. If a dialog is showing at that point, the dialog is printed, its positive button is
 * clicked and the screen is printed again; otherwise the screen alone is printed.
 */
package com.obriria.quicksettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as the launcher would and prints what its screen shows: not part of the test
 * suite, run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, so a package with no launcher activity fails here with
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is made explicit with the resolved class, so the activity receives the
        // intent the launcher query matched.
        Activity activity = Robolectric.buildActivity(type, launch.setClassName(launcher.activityInfo.packageName,
                launcher.activityInfo.name)).setup().get();
        print("Started " + launcher.activityInfo.name, activity.getWindow().getDecorView());
        // Runs tasks posted up to one second ahead on the paused main looper; tasks due later stay
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("After its delayed step, a dialog", dialog.getWindow().getDecorView());
            // The cast expects an androidx AlertDialog; any other dialog type throws
            // ClassCastException.
            Button answer = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            answer.performClick();
            // Runs whatever the click posted before the screen is printed again.
            shadowOf(Looper.getMainLooper()).idle();
            print("Answered \"" + answer.getText() + "\"; the screen", activity.getWindow().getDecorView());
        } else {
            print("After its delayed step, the screen", activity.getWindow().getDecorView());
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title + " shows:");
        show(root);
    }

    /**
     * Depth-first walk in child order, where a view that is not VISIBLE skips its whole subtree.
     * Button is tested before TextView because Button extends TextView, and an empty TextView
     * prints nothing.
     */
    private static void show(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof ProgressBar)
            System.out.println("  [spinner]");
        else if (view instanceof Button)
            System.out.println("  [" + ((Button) view).getText() + "]");
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i));
    }

}
