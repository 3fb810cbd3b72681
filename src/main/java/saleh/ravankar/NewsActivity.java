/*
 * News screen that, when online, loads a remote news page whose URL carries the project_name
 * resource and a code derived from the first stored service. When offline, it hides the web view
 * and shows an error text. Everything after the side panel, including creating the database
 * helper, runs inside one try block, so any failure shows a short toast and is logged through
 * ErrorFormatter. Back finishes the activity.
 */
package saleh.ravankar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import util.ErrorFormatter;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ConsoleLogChromeClient;
import app.drarivex.ui.ServiceRecord;

public class NewsActivity extends AppCompatActivity {
    public AppDatabaseHelper database;
    public final AppHelper helper = new AppHelper();

    @Override
    public final void onBackPressed() {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // =======تنظیمات پنجره===========
        setContentView(R.layout.activity_news);
        helper.showSidePanel(this, "اخبار و رویدادها");
        // -------------============------------------
        try{
        database = new AppDatabaseHelper(getApplication(),helper);
        TextView tvErrorConnection = (TextView) findViewById(R.id.txtErrorConnection);
        WebView wvSite;
        wvSite = (WebView) findViewById(R.id.wvSite);
        if (!AppHelper.isNetworkConnected(getApplication())) {
            wvSite.setVisibility(View.INVISIBLE);
            tvErrorConnection.setVisibility(View.VISIBLE);
            tvErrorConnection.setText("اینترنت متصل نمی باشد.");
        } else {
            // Services are read only in the online branch. An empty list makes get(0) below throw,
            // which lands in the catch.
            ArrayList<ServiceRecord> AllAlarms = database.getAllServices();
            wvSite.setVisibility(View.VISIBLE);
            // GONE, unlike the INVISIBLE used on the other screens, frees the error text's layout
            // space while the page is shown.
            tvErrorConnection.setVisibility(View.GONE);
            wvSite.getSettings().setJavaScriptEnabled(true);
            wvSite.getSettings().setDomStorageEnabled(true);
            wvSite.getSettings().setAllowFileAccess(true);
            wvSite.getSettings().setAllowContentAccess(true);
            String Id=AppHelper.generateCode(AllAlarms.get(0).id);
            wvSite.loadUrl("https://www.service.example/AutoservicePanel/news.aspx"
                    + "?AppEnName="
                    + getString(R.string.project_name)
                    + "&Id="
                    + Id
            );
            // Console output is routed with code 4, distinct from the gallery's 2 and Instagram's
            // 3.
            wvSite.setWebChromeClient(new ConsoleLogChromeClient(4));
        }
    } catch (Exception ex) {
        helper.showToast(getApplicationContext(), ".خطای نمایش");
        helper.logMessage(ErrorFormatter.format(ex, new StringBuilder("NewsActivity onCreate error:"))
                , getApplication());
    }
    }

}
