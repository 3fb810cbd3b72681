/*
 * Starts the app from its launcher entry under Robolectric while a local BackendServer runs.
 * MainActivity is built with the manifest's launch intent, and the main looper is moved on six
 * seconds of virtual time. The activity the start screen then launched is built from the intent it
 * recorded. Both screens are printed by a depth-first walk of the view tree, and the server stops
 * in finally so its port is freed even if a step throws.
 */
package saleh.ravankar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part. With the backend stand-in running, it starts the app through
 * the manifest's launcher intent, lets the splash run and prints each screen reached with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Turns off CloseGuard's tracking, so resources the app leaves open produce no leak
        // reports during the run.
        dalvik.system.CloseGuard.setEnabled(false);
        BackendServer backend = BackendServer.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            print(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // This is the first activity that main started since setup; its class is loaded by
            // name, so whichever screen the app chose is built with the intent it sent.
            Intent next = shadowOf(main).getNextStartedActivity();
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        } finally {
            backend.stop();
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // Any TextView subclass that holds text is printed, buttons included, and empty ones are
        // skipped; ViewGroups are walked in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
