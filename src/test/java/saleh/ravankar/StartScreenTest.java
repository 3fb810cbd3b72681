/*
 * Checks MainActivity's start-up through the shared helpers of AppTestBase: the welcome views, the
 * launch counter, the hourly job, and the move on after the splash timer. It also checks the
 * connectivity receiver's lifetime, the version check's notification or toast, the promotion
 * download and the refresh a registered customer gets. Background work is awaited with waitFor or
 * finishTasks rather than fixed sleeps. The server side is steered and observed through the
 * backend's data, tokens and stop().
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.drarivex.ui.AppHelper;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartScreenTest extends AppTestBase {
    /**
     * The notifications come from Robolectric's record of everything posted through the app's
     * NotificationManager, whatever their id.
     */
    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
    }

    @Test
    public void startShowsWelcomeCountsLaunchSchedulesJobAndOpensRegistration() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertTrue(((TextView) main.findViewById(R.id.txtMainAppName)).getText().toString().contains("روان کار"));
        // This version, shown in Persian digits, is the 7 that sameVersionShowsNothing puts into
        // the backend's VersionNumber so that the check finds nothing newer.
        assertEquals("شماره نسخه : ۷", ((TextView) main.findViewById(R.id.txtAppVersion)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.ivMainLogo)).getDrawable());
        // four start steps, then the splash timer's first tick
        assertEquals(5, main.progressBar.getProgress());
        assertEquals("1", db.getConfiguration("viewcounter"));
        JobInfo job = ((JobScheduler) app.getSystemService("jobscheduler")).getPendingJob(1121);
        // 60 × 60 × 1000 = 3,600,000 ms, so the job runs once an hour.
        assertEquals(60 * 60 * 1000L, job.getIntervalMillis());
        assertFalse(main.isFinishing());
        // Five seconds of main-looper time let the splash timer run out; before that the screen is
        // not finishing, afterwards it has opened RegisterActivity and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(RegisterActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void connectivityListenerIsReleasedWithTheStartScreen() {
        // setup() registers the receiver and destroy() must unregister it; if a listener outlived
        // the screen, the count would stay 1.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, connectivityReceivers());
        main.destroy();
        assertEquals(0, connectivityReceivers());
    }

    public long connectivityReceivers() {
        // Counts every receiver registered on the application whose filter has
        // CONNECTIVITY_ACTION, whichever component registered it.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count();
    }

    @Test
    public void launchCounterAddsOneAndKeepsTextThatIsNoNumber() {
        // A numeric value goes up by one ("4" becomes "5"), while a value that isn't a number,
        // such as "many", stays unchanged and the start still completes.
        db.setConfiguration("viewcounter", "4");
        start(MainActivity.class);
        assertEquals("5", db.getConfiguration("viewcounter"));
        db.setConfiguration("viewcounter", "many");
        start(MainActivity.class);
        assertEquals("many", db.getConfiguration("viewcounter"));
    }

    @Test
    public void newerVersionShowsNotificationWithDownloadLink() throws Exception {
        start(MainActivity.class);
        // The notification appears after the background version check. Its link ends with an empty
        // MobileNumber= because this test sets no mobile number.
        waitFor(() -> notifications().size() == 1);
        assertEquals("https://www.app-server.example/GetApk.aspx?AppEnName=RavanKar&MobileNumber=",
                shadowOf(notifications().get(0).contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void sameVersionShowsNothingAndAFailedCheckShowsTheToast() throws Exception {
        // With the server's version equal to the app's own 7, no notification appears. finishTasks
        // lets the check end first, so the empty list is not merely a result of timing.
        backend.data.put("VersionNumber", 7);
        start(MainActivity.class);
        finishTasks();
        assertTrue(notifications().isEmpty());
        // With the server stopped, the next start's version request fails, and only the error
        // toast shows, with no notification.
        backend.stop();
        start(MainActivity.class);
        waitFor(() -> "خطا در خواندن اطلاعات آخرین ورژن برنامه از سرور".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void promotionPageIsDownloadedAndUnpacked() throws Exception {
        start(MainActivity.class);
        // The server zips the tabligh folder with paths relative to its parent, so the unpacked
        // entries land under "tabligh/" in the cache folder.
        File page = new File(AppHelper.getCacheFolder(app), "tabligh/1.html");
        waitFor(page::exists);
    }

    @Test
    public void registeredUserGetsFreshDataLogosTopicsAndTokenRegistered() throws Exception {
        // GetLastData answers only when ActivationCode equals the code the server holds for this
        // mobile number; otherwise it returns a Message and no Result.
        db.setConfiguration("MobileNumber", CUSTOMER);
        db.setConfiguration("ActivationCode", "4821");
        db.setConfiguration("iCustomer", "101");
        // Car 99 is local only, so its removal shows that the fetched data replaces the stored
        // cars rather than merging with them.
        db.insertCustomerCar(99, "Old car", "1_2_3_4", 101);
        start(MainActivity.class);
        waitFor(() -> db.getCustomerCar(99) == null);
        assertEquals(2, db.getServicesByCustomerCar(11).size());
        assertEquals("Tehran Autoservice", db.getAutoservice(1).name);
        // The logo is cached under AppHelper.sanitizeUrl of its URL plus ".png".
        File logo = new File(AppHelper.getCacheFolder(app), AppHelper.sanitizeUrl("https://www.app-backend.example/logos/autoservice1.png") + ".png");
        waitFor(logo::exists);
        // RegToken.ashx stores the token under iCustomer "101", and it must equal the token saved
        // in the configuration.
        waitFor(() -> backend.tokens.containsKey("101"));
        assertEquals(db.getConfiguration("Firebase_Token"), backend.tokens.get("101"));
        // The topics are read from the shared FirebaseMessaging instance the app subscribed with.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(List.of("Drarivex_Customer", "Autoservice_1", "Autoservice_2")));
    }
}
