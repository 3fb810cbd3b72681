/*
 * Shared setup for the Robolectric tests. Before each test it turns off CloseGuard reports, clears
 * the messaging singleton, takes the test Application, opens an AppDatabaseHelper over it and
 * starts BackendServer, which is stopped after the test. waitFor polls a condition while running
 * the main looper, finishTasks drains the AsyncTask serial queue, and nextScreen waits for an
 * activity start. register fills the configuration and tables from a backend customer record, and
 * start builds an activity through its full setup.
 */
package saleh.ravankar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;

import backend.BackendServer;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test gets a fresh app (database, cache) and a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Keys into backend.customers; CUSTOMER has at least two cars and ONE_CAR_CUSTOMER exactly
     * one.
     */
    public static final String CUSTOMER = "09121111111";
    public static final String ONE_CAR_CUSTOMER = "09122222222";
    public BackendServer backend;
    public Application app;
    public AppDatabaseHelper db;

    @Before
    public void startApp() throws Exception {
        // Turned off so that unclosed resources are not reported while the tests run.
        dalvik.system.CloseGuard.setEnabled(false);
        // Clears the static instance, so no test sees one left over from an earlier test.
        FirebaseMessaging.instance = null;
        app = RuntimeEnvironment.getApplication();
        db = new AppDatabaseHelper(app, new AppHelper());
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Sleeping lets background threads progress; idle then runs whatever they have posted
            // to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the background tasks queued so far finish, then runs what they post. */
    public static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after every
        // task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Results those tasks posted to the main looper are run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A registered customer, as registration leaves the configuration. */
    public void register(String mobile) throws Exception {
        db.setConfiguration("MobileNumber", mobile);
        // The activation code is taken from the same backend record as the mobile number.
        db.setConfiguration("ActivationCode", backend.customers.getJSONObject(mobile).optString("ActivationCode"));
        db.saveFromJson(backend.customers.getJSONObject(mobile));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through creation to a visible, resumed state, so its views are
        // ready to read.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** The screen the activity asked for next, waiting for it when a server answer opens it. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        // peek leaves the intent in the queue, so the following get still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
