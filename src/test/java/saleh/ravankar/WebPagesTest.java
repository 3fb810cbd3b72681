/*
 * Checks the screens and the dialog that show web pages. When online, each WebView must have last
 * loaded a URL with the app name, service id and customer. With no active network, the page is
 * hidden and a not-connected text is shown. Without the data behind the page, the display-error
 * toast appears. page() reads the loaded URL from Robolectric's WebView shadow, and aboutDialog()
 * shows an AboutDialog over a started LogActivity.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import app.drarivex.ui.AboutDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebPagesTest extends AppTestBase {
    public static String page(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    public AboutDialog aboutDialog() {
        AboutDialog dialog = new AboutDialog(start(LogActivity.class));
        dialog.show();
        return dialog;
    }

    @Test
    public void onlinePagesCarryAppNameServiceCodeAndCustomer() throws Exception {
        // Registering first is what puts iCustomer=101 into the Instagram, AboutUs and dialog
        // URLs.
        register(CUSTOMER);
        // Each ".." in these patterns accepts any two characters of the Id, so only the fixed
        // parts are compared; the gallery URL is compared exactly and has no Id or iCustomer.
        assertTrue(page(start(NewsActivity.class), R.id.wvSite).matches(
                "https://www.service.example/AutoservicePanel/news.aspx\\?AppEnName=RavanKar&Id=A1001..y2"));
        assertEquals("https://www.service.example/AutoservicePanel/Gallary.aspx?AppEnName=RavanKar",
                page(start(GallaryActivity.class), R.id.wvSite));
        assertTrue(page(start(InstagramActivity.class), R.id.wvSite).matches(
                "https://www.service.example/AutoservicePanel/instagram.aspx\\?AppEnName=RavanKar&Id=A1001..y2&iCustomer=101"));
        assertTrue(page(start(AboutUsActivity.class), R.id.wvAboutUs).matches(
                "https://www.portal.example/AutoservicePanel/aboutus.aspx\\?AppEnName=RavanKar&Id=A1..y1&iCustomer=101"));
        assertTrue(shadowOf((WebView) aboutDialog().findViewById(R.id.wvAboutDialog)).getLastLoadedUrl().matches(
                "https://www.app-backend.example/AutoservicePanel/aboutus.aspx\\?AppEnName=RavanKar&Id=A1001..y2&iCustomer=101"));
    }

    @Test
    public void offlinePagesHideTheSiteAndSayNotConnected() {
        // A null active network is what these screens take as being offline.
        shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
        // The three screens share the wvSite and txtErrorConnection ids; AboutUs puts its message
        // in txtProcessTitle instead.
        for (Class<? extends Activity> screen : java.util.List.of(NewsActivity.class, GallaryActivity.class, InstagramActivity.class)) {
            Activity shown = start(screen);
            // The site view must be INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, shown.findViewById(R.id.wvSite).getVisibility());
            assertEquals("اینترنت متصل نمی باشد.", CarsTest.text(shown, R.id.txtErrorConnection));
        }
        assertEquals("اینترنت متصل نمی باشد.", CarsTest.text(start(AboutUsActivity.class), R.id.txtProcessTitle));
        AboutDialog dialog = aboutDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.wvAboutDialog).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtDialogMessage).getVisibility());
    }

    @Test
    public void emptyServiceListShowsTheErrorToast() {
        for (Class<? extends Activity> screen : java.util.List.of(NewsActivity.class, InstagramActivity.class, AboutUsActivity.class)) {
            // The reset clears the toast record before each screen, so a toast left by the
            // previous screen can't pass the next assertion.
            ShadowToast.reset();
            start(screen);
            assertEquals(".خطای نمایش", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        aboutDialog();
        assertEquals(".خطای نمایش", ShadowToast.getTextOfLatestToast());
    }
}
