/*
 * Tests the alarm flow end to end against BackendServer: listing stored alarms, fetching new ones
 * on a connectivity change, and the hourly job after boot. Helpers read Robolectric's notification
 * list and count the Apk_Alarms rows that match a where clause. The list test inserts two rows one
 * day apart and checks their order, formatting, link visibility, row taps and deletion. The fetch
 * tests rely on the backend answering with two alarms, one a popup with a link.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import app.drarivex.ui.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlarmTest extends AppTestBase {
    /**
     * A fixed time in milliseconds, so the date shown on the row is predictable.
     */
    public static final long NOON_2023_11_14 = 1_699_963_200_000L;

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
    }

    public int storedAlarms(String where) {
        // where is pasted into the SQL as written, so callers pass a whole clause, or nothing to
        // count every row.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select * from Apk_Alarms " + where, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void messagesAreListedNewestFirstMarkedShownAndTheirButtonsAct() {
        // The older row, 86,400,000 ms (one day) earlier, carries a link and the popup flag; the
        // newer one has HTML markup and a digit in its text and no link.
        db.insertAlarm("Old", "Offer", "", "https://www.app-host.example/offer", NOON_2023_11_14 - 86_400_000L, true, false);
        db.insertAlarm("New", "<b>Oil</b> at 5", "", "", NOON_2023_11_14, false, false);
        AlarmActivity screen = start(AlarmActivity.class);
        // Opening the screen marks both rows as shown in the table.
        assertEquals(2, storedAlarms("where isshow='true'"));
        GridView grid = screen.findViewById(R.id.ListView01);
        // Child 0 is the newer row because the list is sorted newest first.
        View newest = grid.getChildAt(0);
        assertEquals("New", CarsTest.text(newest, R.id.idTitle));
        // The date and the content are shown in Persian digits, and the content's HTML tags are
        // dropped.
        assertEquals("۲۰۲۳/۱۱/۱۴", CarsTest.text(newest, R.id.idDate));
        assertEquals("Oil at ۵", CarsTest.text(newest, R.id.idContent));
        // A row without a link hides its link button but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.idLink).getVisibility());
        // Tapping row 1, the older alarm, opens its link.
        assertEquals("https://www.app-host.example/offer", CarsTest.tapRow(screen, R.id.ListView01, 1).getDataString());
        ((Button) newest.findViewById(R.id.idAlarmEdit)).performClick();
        MenuTest.idle(100);
        assertEquals(1, grid.getAdapter().getCount());
        // The deleted row is gone from the table as well as from the list.
        assertEquals(0, storedAlarms("where title='New'"));
        // After the delete, the older alarm moves up to child 0.
        View linked = grid.getChildAt(0);
        assertEquals("Old", CarsTest.text(linked, R.id.idTitle));
        assertEquals(View.VISIBLE, linked.findViewById(R.id.idLink).getVisibility());
        linked.findViewById(R.id.idLink).performClick();
        assertEquals("https://www.app-host.example/offer", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void connectivityChangeFetchesNewMessagesOnceStoresAndNotifiesThem() throws Exception {
        // Registration data is in place before the receiver fires, since the fetch runs as this
        // customer.
        register(CUSTOMER);
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The answer arrives on a background task, so the test polls until both notifications
        // exist.
        waitFor(() -> notifications().size() == 2);
        // Fetched alarms are stored as not yet shown.
        assertEquals(2, storedAlarms("where isshow='false'"));
        assertEquals(1, storedAlarms("where ispopoup='true' and url='https://www.app-host.example/offer'"));
        List<String> opens = new ArrayList<>();
        for (Notification notification : notifications()) {
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            // A notification opens either a screen (component set) or a link (data only), so both
            // forms are collected here.
            opens.add(open.getComponent() != null ? open.getComponent().getClassName() : open.getDataString());
        }
        // One notification opens the alarm list and the other the linked offer, in either order.
        assertTrue(opens.containsAll(List.of(AlarmActivity.class.getName(), "https://www.app-host.example/offer")));
        // A second fetch must add nothing: the row and notification counts stay at 2.
        new AppHelper().fetchAlarms(db, app, "test");
        // finishTasks waits until this fetch's answer has been handled before anything is counted.
        finishTasks();
        assertEquals(2, storedAlarms(""));
        assertEquals(2, notifications().size());
    }

    @Test
    public void bootReschedulesTheHourlyJobAndARunFetchesMessages() throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService("jobscheduler");
        // setPackage makes the broadcast explicit, so it reaches the app's own boot receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Runs the main looper so that the receiver executes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Job 1121 must be pending with an interval of one hour.
        assertEquals(60 * 60 * 1000L, scheduler.getPendingJob(1121).getIntervalMillis());
        register(CUSTOMER);
        // The job service is built and started by hand, without waiting for the scheduler.
        salehJobService service = Robolectric.buildService(salehJobService.class).create().get();
        // onStartJob must return false; the fetch it starts still runs in the background, hence
        // the wait below.
        assertFalse(service.onStartJob(new JobParameters(null, null, 1121, null, null, null, 0, false, false, false, null, null, null)));
        waitFor(() -> storedAlarms("") == 2);
        // The service logs the job id when it starts, and the check matches that exact text.
        assertTrue(LogTest.log(app).contains("on start jobbbbbbbbbbbbbbbbbbbbbb: 1121"));
    }
}
