/*
 * Shows the about page for the app's autoservice in a WebView, or a text message instead when
 * there is no network. onCreate opens the database helper, then reads the first stored service and
 * the iCustomer configuration value. It builds the page URL from them. Any exception on that path
 * is reported by a toast and logged.
 */
package saleh.ravankar;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ConsoleLogChromeClient;
import app.drarivex.ui.ServiceRecord;

import util.ErrorFormatter;

public class AboutUsActivity extends AppCompatActivity {
    public AppDatabaseHelper dbHelper;
    public final AppHelper utils = new AppHelper();

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppHelper Util = utils;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Everything after setting the layout runs inside the try, so a failure in the helper
        // constructor or in a query only shows the error toast and leaves the bare layout.
        try {
            dbHelper = new AppDatabaseHelper(getApplication(), Util);
            utils.showSidePanel(AboutUsActivity.this, "درباره تولیدکننده");
            TextView txtProcessTitle = (TextView) findViewById(R.id.txtProcessTitle);
            WebView wvAboutUs = (WebView) findViewById(R.id.wvAboutUs);
            // Offline, the WebView is hidden with INVISIBLE, which keeps its space, and the title
            // text shows the message instead.
            if (!AppHelper.isNetworkConnected(getApplication())) {
                wvAboutUs.setVisibility(View.INVISIBLE);
                txtProcessTitle.setVisibility(View.VISIBLE);
                txtProcessTitle.setText("اینترنت متصل نمی باشد.");
            } else {
                ArrayList<ServiceRecord> services = dbHelper.getAllServices();
                wvAboutUs.setVisibility(View.VISIBLE);
                txtProcessTitle.setVisibility(View.GONE);
                wvAboutUs.getSettings().setJavaScriptEnabled(true);
                wvAboutUs.getSettings().setDomStorageEnabled(true);
                wvAboutUs.getSettings().setAllowFileAccess(true);
                wvAboutUs.getSettings().setAllowContentAccess(true);
                String iCustomer = dbHelper.getConfiguration("iCustomer");
                // The Id parameter comes from the first service only. With no stored services,
                // get(0) throws and the catch below shows the error toast.
                wvAboutUs.loadUrl("https://www.portal.example/AutoservicePanel/aboutus.aspx?AppEnName=" + getString(R.string.AppEnName) + "&Id=" + AppHelper.generateCode(services.get(0).autoserviceId) + "&iCustomer=" + iCustomer);
                wvAboutUs.setWebChromeClient(new ConsoleLogChromeClient(1));
            }
        } catch (Exception e) {
            utils.showToast(getApplicationContext(), ".خطای نمایش");
            utils.logMessage(ErrorFormatter.format(e, new StringBuilder("AboutUsActivity onCreate error:")), getApplication());
        }
    }
}
