/*
 * Drives the customer menu screen: its promotion web view, its labelled image buttons and the
 * screens or web pages they open, the storage permission flow, the double-back exit and the
 * sliding side panel. tap sends real touch events through the window, so hit-testing applies, and
 * then runs the main looper; opened builds on tap to report what a button started. menu starts the
 * screen and clears what that start queued, so later opened calls see only intents started by
 * taps. idle moves the looper clock forward so panel slides finish.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.drarivex.ui.AboutDialog;
import app.drarivex.ui.AppHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {
    /** A user's tap: a touch down and up at the view's centre, dispatched through its window. */
    public static void tap(View view) {
        // getLocationInWindow gives the view's top-left corner in window coordinates, and adding
        // half the size gives the centre. For example, a 100x40 view at (10, 20) is tapped at (60,
        // 40).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The test checks for the tap's effects next, so the main looper runs first to process
        // anything the touch events queued on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word that the layout lays over an image button, as long as it shows. */
    public static String word(View button) {
        // Relies on the layout putting the label as the second child of the button's parent. The
        // assertion fails if the label is hidden.
        TextView label = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
        assertTrue(label.isShown());
        return label.getText().toString();
    }

    public static String opened(Activity screen, int button) {
        tap(screen.findViewById(button));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An explicit intent yields the screen's class name. An intent without a component, such
        // as one opening a web page, yields its data URI. If the tap starts nothing, next is null.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /** The menu, past the storage permission request that its start makes. */
    public CustomerMenuList menu() {
        CustomerMenuList menu = start(CustomerMenuList.class);
        // Clears what starting the screen queued, so the first opened call does not read it.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    public static void idle(int millis) {
        // Moves the main looper's clock ahead by the given time and runs whatever falls due,
        // including animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void menuShowsPromotionAndOpensItsScreensAndPanelPages() throws Exception {
        // Registering CUSTOMER gives the menu stored customer data, which the promotion page and
        // the link buttons need.
        register(CUSTOMER);
        CustomerMenuList menu = menu();
        // The expected URL joins the cache folder path directly to tabligh/1.html, with no
        // separator added between them.
        assertEquals("file:///" + AppHelper.getCacheFolder(app) + "tabligh/1.html",
                shadowOf((WebView) menu.findViewById(R.id.wvTabligh)).getLastLoadedUrl());
        assertEquals("لیست خودروها", word(menu.findViewById(R.id.ivMenuListAppName)));
        assertEquals("لیست پیام ها", word(menu.findViewById(R.id.ivMenuListReserveKart)));
        assertEquals("اخبار و رویدادها", word(menu.findViewById(R.id.ivMenuListGeneralRequirements)));
        assertEquals("اینستاگرام", word(menu.findViewById(R.id.ivMenuListImageGallary)));
        assertEquals("صفحه اتوسرویس", word(menu.findViewById(R.id.ivMenuListInstagram)));
        // The app-name button and the logo both open PlackActivity.
        assertEquals(PlackActivity.class.getName(), opened(menu, R.id.ivMenuListAppName));
        assertEquals(PlackActivity.class.getName(), opened(menu, R.id.ivMenuListLogo));
        assertEquals(AlarmActivity.class.getName(), opened(menu, R.id.ivMenuListReserveKart));
        assertEquals(NewsActivity.class.getName(), opened(menu, R.id.ivMenuListGeneralRequirements));
        // The dots match the two random characters of a generated code. A1..y1 has the shape
        // RulesTest shows for generateCode, and iCustomer=101 is the customer number that
        // registration stores.
        assertTrue(opened(menu, R.id.ivMenuListImageGallary).matches(
                "https://www.app-host.example/AutoservicePanel/instagram.aspx\\?AppEnName=7&Id=A1..y1&iCustomer=101"));
        assertTrue(opened(menu, R.id.ivMenuListInstagram).matches(
                "https://www.app-host.example/autoservicepanel/autoservice.aspx\\?Id=A1..y1"));
    }

    @Test
    public void linkButtonsWithoutServicesShowTheErrorToast() {
        // Nothing is registered here, so the link button has no data behind it.
        CustomerMenuList menu = menu();
        // performClick is enough here because only the handler's outcome is checked.
        menu.findViewById(R.id.ivMenuListInstagram).performClick();
        assertEquals(".خطای نمایش", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsRequestedOnceAndItsResultShown() {
        CustomerMenuList menu = start(CustomerMenuList.class);
        // 100 is the request code the screen uses, and the same code is passed back below.
        assertEquals(100, shadowOf(menu).getLastRequestedPermission().requestCode);
        // One denied result among the two gives the refusal toast; with both granted (0), the
        // approval toast appears.
        menu.onRequestPermissionsResult(100, menu.permissions, new int[]{0, -1});
        assertEquals("مجوزها تایید نشدند", ShadowToast.getTextOfLatestToast());
        menu.onRequestPermissionsResult(100, menu.permissions, new int[]{0, 0});
        assertEquals("مجوزها تایید شدند", ShadowToast.getTextOfLatestToast());
        // A second start requests nothing, so the request is made once rather than on every start.
        assertNull(shadowOf(start(CustomerMenuList.class)).getLastRequestedPermission());
    }

    @Test
    public void dueRationaleShowsTheDialogWhoseOkRequestsAndEitherButtonCloses() {
        // When a rationale is due, the screen shows its own dialog instead of requesting straight
        // away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        CustomerMenuList menu = start(CustomerMenuList.class);
        assertNull(shadowOf(menu).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without making a request.
        assertNull(shadowOf(menu).getLastRequestedPermission());
        // A fresh start shows the dialog again, because no request has been made yet.
        menu = start(CustomerMenuList.class);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogOk).performClick();
        assertEquals(100, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backTwiceWithinASecondExits() throws Exception {
        CustomerMenuList menu = start(CustomerMenuList.class);
        menu.onBackPressed();
        // 1100 ms is past the one-second window, so the second press counts as a new first press
        // and only shows the hint toast.
        Thread.sleep(1100);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        assertEquals("جهت خروج کلید بازگشت را 2 مرتبه بفشارید!", ShadowToast.getTextOfLatestToast());
        // A third press inside the window finishes the screen.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void sidePanelOpensAndClosesAndItsMenuOpensTheOtherScreens() {
        CustomerMenuList menu = menu();
        ActionBar bar = menu.getSupportActionBar();
        assertEquals("منوی اصلی برنامه", ((TextView) bar.getCustomView().findViewById(R.id.txtActionBarTitle)).getText().toString());
        // The title comes from a custom action bar view, so the DISPLAY_SHOW_CUSTOM option must be
        // set.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
        View panel = menu.findViewById(R.id.sidePanel);
        View menuButton = bar.getCustomView().findViewById(R.id.ivSideMenu);
        assertEquals("منو", word(menuButton));
        assertTrue(panel.getWidth() > 0);
        // When closed, the panel sits off-screen to the left by exactly its own width; when open,
        // its translation is 0.
        assertEquals(-panel.getWidth(), panel.getTranslationX(), 0);
        tap(menuButton);
        // idle(600) advances the clock so the slide reaches its end before the translation is
        // read.
        idle(600);
        assertEquals(0f, panel.getTranslationX(), 0);
        tap(menuButton);
        idle(600);
        assertEquals(-panel.getWidth(), panel.getTranslationX(), 0);
        tap(menuButton);
        idle(600);
        // The overlay shown with the open panel closes it, just as the menu button does.
        menu.findViewById(R.id.sideOverlay).performClick();
        idle(600);
        // After the overlay click and a further idle, the panel is back at the closed offset.
        assertEquals(-panel.getWidth(), panel.getTranslationX(), 0);
        // The panel is reopened so its buttons are on screen for the taps that follow.
        tap(menuButton);
        idle(600);

        assertEquals(AboutUsActivity.class.getName(), opened(menu, R.id.btnMenuAboutUs));
        assertEquals(GallaryActivity.class.getName(), opened(menu, R.id.btnMenuGallary));
        assertEquals(InstagramActivity.class.getName(), opened(menu, R.id.btnMenuInstagram));
        assertEquals(LogActivity.class.getName(), opened(menu, R.id.btnMenuLog));
        assertEquals(SendMessageActivity_XXX.class.getName(), opened(menu, R.id.btnMenuSendMessage));
        tap(menu.findViewById(R.id.btnMenuAbout));
        // About shows a dialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
    }
}
