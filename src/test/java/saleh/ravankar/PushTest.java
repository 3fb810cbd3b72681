/*
 * Feeds push messages and new tokens to FirebaseService by starting it with the intent the
 * messaging library would deliver. Notifications are then read from the notification manager's
 * shadow, and sent tokens from the test backend. deliver creates a fresh service for every
 * message, so nothing carries over in the service object. What is shared between deliveries lives
 * in the database and the backend.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {
    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
    }

    public static void deliver(Intent intent) {
        Robolectric.buildService(FirebaseService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushedMessageWithNotificationIsShownAndOneWithoutIsNot() {
        // A data-only message, with no google.n.* notification keys, posts no notification.
        deliver(new Intent().putExtra("title", "t").putExtra("content", "c").putExtra("google.sent_time", 5L));
        assertTrue(notifications().isEmpty());
        // The google.n.title and google.n.body extras carry the message's notification part.
        // Those, not the data title, become the shown text.
        deliver(new Intent().putExtra("title", "t").putExtra("content", "c")
                .putExtra("google.n.title", "Spring offer").putExtra("google.n.body", "20% off"));
        Notification shown = notifications().get(0);
        assertEquals("Spring offer", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("20% off", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the shown notification opens AlarmActivity.
        assertEquals(AlarmActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // A notification with no data is shown as well, making two in all.
        deliver(new Intent().putExtra("google.n.title", "No data").putExtra("google.n.body", "b"));
        assertEquals(2, notifications().size());
    }

    @Test
    public void newTokenIsStoredAndSentOnlyOnceTheCustomerIsKnown() throws Exception {
        // The token is stored under Firebase_Token even though no customer is known yet.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "first"));
        assertEquals("first", db.getConfiguration("Firebase_Token"));
        // After finishTasks the backend has still received no token, because no customer number is
        // stored.
        finishTasks();
        assertTrue(backend.tokens.isEmpty());
        db.setConfiguration("iCustomer", "101");
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "second"));
        // Once iCustomer is set, the next token is sent under 101, and the earlier token is never
        // sent.
        waitFor(() -> "second".equals(backend.tokens.get("101")));
        assertFalse(backend.tokens.containsValue("first"));
    }
}
