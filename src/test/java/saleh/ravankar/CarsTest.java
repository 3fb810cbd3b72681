/*
 * Tests the car screens for a registered CUSTOMER: the car list, the visits of one car, the
 * service card and the autoservice details, each started with the extras the previous screen
 * passes on. Helpers read a TextView's text from a screen or a row and tap a grid row, returning
 * the activity that the tap started. Expected values come from the backend's customer records, and
 * numbers are shown in Persian digits.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.drarivex.ui.AppHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CarsTest extends AppTestBase {
    @Before
    public void registered() throws Exception {
        // Every test in this class starts from CUSTOMER's saved data.
        register(CUSTOMER);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static Intent tapRow(Activity screen, int grid, int position) {
        GridView list = screen.findViewById(grid);
        // Builds a fresh row view and passes the position as the id too; the listener then reads
        // the item through getItemAtPosition.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // null when the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    public CustomerCardActivity card(int service) {
        return start(CustomerCardActivity.class, new Intent(app, CustomerCardActivity.class).putExtra("iService", service));
    }

    @Test
    public void carListShowsBothPlateLayoutsAndATapOpensTheCarsVisits() {
        PlackActivity cars = start(PlackActivity.class);
        GridView grid = cars.findViewById(R.id.gridView1);
        // Row 0 has a four-part plate: its parts fill separate fields and the one-line layout
        // LTPlak1 is hidden.
        View fourPart = grid.getAdapter().getView(0, null, grid);
        assertEquals("Peugeot ۲۰۶", text(fourPart, R.id.TTitlePlak));
        assertEquals("۱۲", text(fourPart, R.id.TNamePlak5));
        assertEquals("۶۷", text(fourPart, R.id.TNamePlak2));
        assertEquals(View.GONE, fourPart.findViewById(R.id.LTPlak1).getVisibility());
        // Row 0's view is passed back as convertView, checking that a recycled view switches
        // layout correctly.
        View oneLine = grid.getAdapter().getView(1, fourPart, grid);
        assertEquals("Free zone ۴۴۷۱", text(oneLine, R.id.TNamePlak1));
        assertEquals(View.VISIBLE, oneLine.findViewById(R.id.LTPlak1).getVisibility());
        // For a one-line plate the layouts swap: LTPlak1 shows and L1Plak1 is hidden.
        assertEquals(View.GONE, oneLine.findViewById(R.id.L1Plak1).getVisibility());
        // Tapping the second car passes its serial, 12, as "iCustomerCar".
        Intent visits = tapRow(cars, R.id.gridView1, 1);
        assertEquals(CompaniesActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals(12, visits.getIntExtra("iCustomerCar", -1));
    }

    @Test
    public void unreadableCarTableShowsTheErrorAndAnEmptyList() {
        // Dropping the table makes the car query fail.
        db.getWritableDatabase().execSQL("drop table Apk_CustomerCar");
        PlackActivity cars = start(PlackActivity.class);
        // The screen handles the failure by showing its error toast and an empty list instead of
        // crashing.
        assertEquals("خطای دیتابیس", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) cars.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void singleCarOpensItsVisitsAtOnce() throws Exception {
        // clearAll removes what register saved, so only the one-car customer's data remains.
        db.clearAll();
        db.saveFromJson(backend.customers.getJSONObject(ONE_CAR_CUSTOMER));
        PlackActivity cars = start(PlackActivity.class);
        // With a single car, the list screen opens that car's visits on its own and finishes.
        Intent visits = shadowOf(cars).getNextStartedActivity();
        assertEquals(21, visits.getIntExtra("iCustomerCar", -1));
        assertTrue(cars.isFinishing());
    }

    @Test
    public void visitsListShowsAutoserviceAndDateAndATapOpensTheCard() {
        // Car 11 has two visits.
        CompaniesActivity visits = start(CompaniesActivity.class, new Intent(app, CompaniesActivity.class).putExtra("iCustomerCar", 11));
        GridView grid = visits.findViewById(R.id.ListView01);
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Karaj Service", text(row, R.id.txtVisitAutoName));
        assertEquals("تاریخ مراجعه: ۱۴۰۳/۰۶/۲۱", text(row, R.id.txtVisitDate));
        // A drawable being set shows that the logo was loaded.
        assertNotNull(((ImageView) row.findViewById(R.id.imgVisitLogo)).getDrawable());
        // The second visit is service 1002.
        assertEquals(1002, tapRow(visits, R.id.ListView01, 1).getIntExtra("iService", -1));
    }

    @Test
    public void serviceCardShowsServicePlateAndActivitiesAndMovesToTheNextVisit() {
        // Service 1001 is the first visit of its car, so only forward navigation is possible.
        CustomerCardActivity card = card(1001);
        assertEquals("Tehran Autoservice", text(card, R.id.infoNameService));
        assertEquals("۱۴۰۳/۰۲/۱۰", text(card, R.id.dateService));
        assertEquals("Peugeot ۲۰۶", text(card, R.id.carName));
        assertEquals("ب", text(card, R.id.carFa2));
        // A four-part plate hides the one-line plate layout layoutIr.
        assertEquals(View.GONE, card.findViewById(R.id.layoutIr).getVisibility());
        assertEquals("F-۱۰۰۱", text(card, R.id.infoFactorNum));
        // The activity table holds three rows built from the service's activities.
        assertEquals(3, ((TableLayout) card.findViewById(R.id.allActivity)).getChildCount());
        assertFalse(card.findViewById(R.id.btnGoBack).isEnabled());
        card.findViewById(R.id.btnGoNext).performClick();
        // Next opens the following visit, 1002, and finishes this card.
        assertEquals(1002, shadowOf(card).getNextStartedActivity().getIntExtra("iService", -1));
        assertTrue(card.isFinishing());
        card.findViewById(R.id.btnMap).performClick();
        // Only the pattern of the map address is checked, and the regex leaves two characters of
        // it open.
        assertTrue(shadowOf(card).getNextStartedActivity().getDataString()
                .matches("https://www.app-host.example/autoservicepanel/autoservice.aspx\\?Id=A1..y1"));
        // Tapping the mobile field opens the autoservice screen for the same service.
        card.findViewById(R.id.infoMobile).performClick();
        Intent autoservice = shadowOf(card).getNextStartedActivity();
        assertEquals(AutoserviceActivity.class.getName(), autoservice.getComponent().getClassName());
        assertEquals(1001, autoservice.getIntExtra("iService", -1));
    }

    @Test
    public void lastVisitGoesBackButNotOnAndAOneLinePlateUsesTheOneLineLayout() {
        // 1002 is the last visit, so Next is disabled and Back returns to 1001.
        CustomerCardActivity card = card(1002);
        assertFalse(card.findViewById(R.id.btnGoNext).isEnabled());
        card.findViewById(R.id.btnGoBack).performClick();
        assertEquals(1001, shadowOf(card).getNextStartedActivity().getIntExtra("iService", -1));
        // 1003 is the only visit of its car, so both buttons are off, and its one-line plate is
        // shown in layoutIr.
        card = card(1003);
        assertFalse(card.findViewById(R.id.btnGoBack).isEnabled());
        assertFalse(card.findViewById(R.id.btnGoNext).isEnabled());
        assertEquals(View.VISIBLE, card.findViewById(R.id.layoutIr).getVisibility());
        assertEquals("Free zone ۴۴۷۱", text(card, R.id.infoPelakIR));
    }

    @Test
    public void autoserviceShowsItsDetailsLogoAndMap() throws Exception {
        // The cached logo file is named after the sanitised logo address plus ".png", inside the
        // app's cache folder.
        File logo = new File(AppHelper.getCacheFolder(app), AppHelper.sanitizeUrl("https://www.app-backend.example/logos/autoservice2.png") + ".png");
        // Waits until the logo file is in the cache before the screen reads it.
        waitFor(logo::exists);
        AutoserviceActivity autoservice = start(AutoserviceActivity.class, new Intent(app, AutoserviceActivity.class).putExtra("iService", 1002));
        assertEquals("Karaj Service", text(autoservice, R.id.infoNameService));
        assertEquals("Azadi St. ۳", text(autoservice, R.id.infoAddressService));
        assertEquals("۰۹۳۵۹۸۷۶۵۴۳", text(autoservice, R.id.infoMobile));
        assertEquals("www.karaj-service.example", text(autoservice, R.id.infoWebAd));
        // The map's WebView loads the autoservice's stored map address.
        assertEquals("https://maps.example/?q=35.8,50.9", shadowOf((WebView) autoservice.findViewById(R.id.wvGoogleMap)).getLastLoadedUrl());
        // The logo shown is the cached bitmap, 32 pixels wide.
        assertEquals(32, ((android.graphics.drawable.BitmapDrawable) ((ImageView) autoservice.findViewById(R.id.infoLogom)).getDrawable()).getBitmap().getWidth());
    }
}
