/*
 * Checks two library pieces against Android framework fakes. ConnectionTracker.bindServiceSafely
 * must refuse a service in a package flagged as stopped and must bind an ordinary service.
 * WakeLockEventCreator must rebuild a WakeLockEvent from a parcel. The event helper writes that
 * parcel field by field and fills in each size once its extent is known, so the creator can be
 * given both a well-formed layout and one with a bad field size.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;

import app.stats.ConnectionTracker;
import app.stats.WakeLockEventCreator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.List;

import org.junit.Test;

public class LibraryTest extends AppTestBase {
    /**
     * Both callbacks do nothing; the tests only compare this instance with the list of bound
     * connections that the shadow keeps.
     */
    public static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Test
    public void bindsToARunningPackageAndRefusesAStoppedOne() {
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // bindServiceSafely is expected to refuse this installed package because of the stopped
        // flag; the next assertion shows that nothing was bound.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        Intent toStopped = new Intent().setComponent(new ComponentName(stopped.packageName, "com.example.stopped.Service"));
        assertFalse(ConnectionTracker.bindServiceSafely(app, toStopped, CONNECTION, Context.BIND_AUTO_CREATE));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        Intent toApp = new Intent(app, FirebaseService.class);
        assertTrue(ConnectionTracker.bindServiceSafely(app, toApp, CONNECTION, Context.BIND_AUTO_CREATE));
        assertEquals(List.of(CONNECTION), shadowOf(app).getBoundServiceConnections());
    }

    /** Writes a field header: id and size, or id with the size in the next int. */
    public static void field(Parcel parcel, int id, int size) {
        // For example, id 2 with size 8 gives 8 << 16 | 2 = 524290. A size of 0xFFFF in the top
        // half means the real size follows in its own int.
        parcel.writeInt(size << 16 | id);
    }

    /**
     * Builds a parcel with an object header and then these fields: 1 (int), 2 (long), 4 (string),
     * an id 40 that the event does not read, and 18 (an int read as a boolean). It returns the
     * parcel rewound to position 0 so the creator reads from the start. versionSize is the size
     * written for field 1, so a test can give a wrong one.
     */
    public static Parcel event(int versionSize) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0xFFFF0000 | 20293);
        // This 0 holds the place of the object's byte length, which is filled in at the end once
        // all fields are written.
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        field(parcel, 1, versionSize);
        parcel.writeInt(3);
        field(parcel, 2, 8);
        parcel.writeLong(1234L);
        parcel.writeInt(0xFFFF0000 | 4);
        // Field 4 uses the long header form, so its size int is written as 0 here and patched once
        // the string shows how many bytes it took.
        int sizeAt = parcel.dataPosition();
        parcel.writeInt(0);
        parcel.writeString("GCM_READ");
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizeAt);
        // The size counts only the bytes after the size int itself, hence the minus 4.
        parcel.writeInt(end - sizeAt - 4);
        parcel.setDataPosition(end);
        // The event does not read id 40; the test expects the creator to skip it using its size of
        // 8.
        field(parcel, 40, 8);
        parcel.writeLong(-1L);
        field(parcel, 18, 4);
        parcel.writeInt(1);
        end = parcel.dataPosition();
        // The object's size placeholder sits at start - 4, and end - start covers every field.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void wakeLockEventIsRebuiltFromItsFieldsSkippingUnknownOnes() {
        // With size 4 for field 1 the parse succeeds. Field 18's value 1 becomes true, and
        // callingPackages, which is never written, stays null.
        WakeLockEvent event = (WakeLockEvent) new WakeLockEventCreator().createFromParcel(event(4));
        assertEquals(3, event.versionCode);
        assertEquals(1234L, event.timeMillis);
        assertEquals("GCM_READ", event.wakeLockName);
        assertTrue(event.acquiredWithTimeout);
        assertNull(event.callingPackages);
        // The same layout with field 1 claiming 8 bytes for an int makes the creator throw
        // ParseException instead of reading on.
        assertThrows(SafeParcelReader.ParseException.class, () -> new WakeLockEventCreator().createFromParcel(event(8)));
    }
}
