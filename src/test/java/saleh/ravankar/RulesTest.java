/*
 * Checks rules of the data layer and helpers: generated codes, URL and digit conversion, plate
 * splitting, the key-value Configuration table, the alarms table upgrade, all-or-nothing saving of
 * server JSON, list ordering, and how refreshes and offline requests report server and network
 * errors. rows counts the results of a raw query and closes the cursor through try-with-resources.
 */
package saleh.ravankar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import app.drarivex.ui.AppHelper;
import app.drarivex.ui.NewsItem;
import app.drarivex.ui.PlateNumber;
import app.drarivex.ui.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTestBase {
    public int rows(String sql, String... args) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args)) {
            return cursor.getCount();
        }
    }

    @Test
    public void codesUrlsAndPersianDigits() {
        // The two middle characters are random. In these three cases the tail equals the sum of
        // the signed digits: 1+2+3 = 6, and -1-2 = -3 for -12.
        assertTrue(AppHelper.generateCode(123).matches("A123[a-xz0-9]{2}y6"));
        assertTrue(AppHelper.generateCode(0).matches("A0..y0"));
        assertTrue(AppHelper.generateCode(-12).matches("A-12..y-3"));
        // Everything except letters and digits is removed, including '=' and '&'.
        assertEquals("httpsabcd1ef", AppHelper.sanitizeUrl("https://a/b.c?d=1&e=f"));
        // Latin digits become Persian ones, and the Arabic decimal separator U+066B becomes the
        // Arabic comma. Other text is kept, and empty input stays empty.
        assertEquals("۱۲،۵ km", new AppHelper().toPersianText("12\u066b5 km"));
        assertEquals("", new AppHelper().toPersianText(""));
    }

    @Test
    public void platesSplitIntoOneOrFourParts() {
        // A plate without underscores stays whole.
        assertArrayEquals(new String[]{"Free zone 1"}, new PlateNumber(1, "", "Free zone 1").splitPlate());
        assertArrayEquals(new String[]{"12", "ب", "345", "67"}, new PlateNumber(1, "", "12_ب_345_67").splitPlate());
        // With no separators, the leading digits and the letters are still split apart, and the
        // non-numeric last part becomes empty.
        assertArrayEquals(new String[]{"12", "ab", "345", ""}, new PlateNumber(1, "", "12ab345_x").splitPlate());
        // A trailing underscore gives an empty fourth part.
        assertArrayEquals(new String[]{"12", "ب", "345", ""}, new PlateNumber(1, "", "12_ب_345_").splitPlate());
        // A text with only two parts is kept as a single part.
        assertArrayEquals(new String[]{"12_ab"}, new PlateNumber(1, "", "12_ab").splitPlate());
    }

    @Test
    public void configurationKeepsOneRowPerKeyAndGivesEmptyForAMissingOne() {
        // A key that has never been set reads as "", not null.
        assertEquals("", db.getConfiguration("MobileNumber"));
        db.setConfiguration("MobileNumber", "1");
        db.setConfiguration("MobileNumber", "2");
        assertEquals("2", db.getConfiguration("MobileNumber"));
        // Writing the same key twice updates its row instead of adding a second one.
        assertEquals(1, rows("select * from Configuration where Key=?", "MobileNumber"));
    }

    @Test
    public void legacyAlarmsTableIsReplacedAndAnUpToDateOneLeftAlone() {
        db.insertAlarm("kept", "", "", "", 1L, false, false);
        db.upgradeAlarmsTable(db.getWritableDatabase());
        // When Apk_Alarms already exists, the upgrade keeps its rows.
        assertEquals(1, rows("select * from Apk_Alarms"));
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL("drop table Apk_Alarms");
        database.execSQL("create table Alarms (id integer primary key, title text)");
        // An old Alarms table is dropped, and Apk_Alarms is created so inserts work again.
        db.upgradeAlarmsTable(database);
        assertEquals(0, rows("select * from sqlite_master where tbl_name='Alarms'"));
        db.insertAlarm("new", "", "", "", 1L, false, false);
        assertEquals(1, rows("select * from Apk_Alarms where title='new'"));
    }

    @Test
    public void dataWithAnArrayMissingLeavesTheStoredData() throws Exception {
        register(CUSTOMER);
        // Copying through toString means removing the key leaves the backend's own data unchanged.
        JSONObject partial = new JSONObject(backend.customers.getJSONObject(ONE_CAR_CUSTOMER).toString());
        partial.remove("Apk_Service");
        db.saveFromJson(partial);
        assertNotNull(db.getCustomerCar(11));
        assertEquals(null, db.getCustomerCar(21));
        // Without Apk_Service the save is refused with the database-error toast. The stored car 11
        // remains, and car 21 is absent afterwards.
        assertEquals("خطای دیتابیس", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicesAreOrderedByDateForACarAndByIdInAllAndAlarmsNewestFirst() {
        db.insertService(3, 1, 7, "1-a", "1403/01/01", 0, 0, "", "");
        db.insertService(1, 1, 7, "1-a", "1403/09/01", 0, 0, "", "");
        // The dates are zero-padded year/month/day, so their text order matches date order:
        // 1402/12/29, 1403/01/01, 1403/09/01 gives ids 2, 3, 1.
        db.insertService(2, 1, 7, "1-a", "1402/12/29", 0, 0, "", "");
        List<Integer> byDate = new ArrayList<>();
        for (Object service : db.getServicesByCustomerCar(7)) {
            byDate.add(((ServiceRecord) service).id);
        }
        assertEquals(List.of(2, 3, 1), byDate);
        // The all-services list starts at id 1, so it is ordered by id rather than by date.
        assertEquals(1, ((ServiceRecord) db.getAllServices().get(0)).id);
        db.insertAlarm("older", "", "", "", 10L, false, false);
        db.insertAlarm("newer", "", "", "", 20L, false, false);
        db.insertAlarm("oldest", "", "", "", 5L, false, false);
        // Alarms are listed by their time value, largest first: 20, 10, 5.
        assertEquals("newer", ((NewsItem) db.getAllAlarms().get(0)).title);
        assertEquals("oldest", ((NewsItem) db.getAllAlarms().get(2)).title);
    }

    @Test
    public void refreshWithACodeTheServerRefusesShowsItsMessageAndKeepsTheData() throws Exception {
        register(CUSTOMER);
        // This stores a code the backend refuses; starting MainActivity then refreshes with it.
        db.setConfiguration("ActivationCode", "0000");
        start(MainActivity.class);
        waitFor(() -> "کد فعال سازی معتبر نمی باشد".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the stored data in place.
        assertNotNull(db.getCustomerCar(11));
    }

    @Test
    public void offlineRequestsAnswerTheNotConnectedEnvelope() throws Exception {
        // With no active network, requests return the not-connected reply.
        shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
        RegisterActivity screen = start(RegisterActivity.class);
        RegisterTest.submit(screen, R.id.Activity_Register_MobileTextBox, CUSTOMER);
        waitFor(() -> RegisterTest.status(screen).equals("اینترنت متصل نمی باشد"));
        register(CUSTOMER);
        start(MainActivity.class);
        // MainActivity reports being offline with its own toast, worded differently from the
        // register screen's label.
        assertTrue(ShadowToast.showedToast("اینترنت متصل نیست"));
    }
}
