/*
 * Instagram screen that shows the cached banner page and, when online, a remote page. Its URL
 * identifies the app, a code derived from the first stored service, and the customer number from
 * configuration. The database helper created in onCreate supplies both the service list and the
 * iCustomer value. When offline, the remote view is hidden and an error text is shown. When
 * online, any exception while building or loading the page is caught, shown as a short toast and
 * logged through ErrorFormatter.
 */
package saleh.ravankar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import util.ErrorFormatter;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ConsoleLogChromeClient;
import app.drarivex.ui.ServiceRecord;

public class InstagramActivity extends AppCompatActivity {
    public AppDatabaseHelper database ;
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
        setContentView(R.layout.activity_instagram);
        // Must be created before getAllServices and the iCustomer lookup below, which both go
        // through it.
        database=new AppDatabaseHelper(getApplication(),helper);
        helper.showSidePanel(this, "اینستاگرام");
        // -------============----------------
        WebView wv;
        wv = findViewById(R.id.wvTabligh);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        wv.loadUrl("file:///" + helper.getCacheFolderForApp(this.getApplication()) + "/tabligh/1.html");


        // Read before the connectivity check, so it runs even when offline, though only the online
        // branch uses the result.
        ArrayList<ServiceRecord> services = database.getAllServices();


        TextView tvErrorConnection =(TextView) findViewById(R.id.txtErrorConnection);

        WebView wvSite ;
        wvSite = (WebView) findViewById(R.id.wvSite);
        if (!AppHelper.isNetworkConnected(getApplication())) {
            wvSite.setVisibility(View.INVISIBLE);
            tvErrorConnection.setVisibility(View.VISIBLE);
            tvErrorConnection.setText("اینترنت متصل نمی باشد.");
        }else {
            try {
                wvSite.setVisibility(View.VISIBLE);
                tvErrorConnection.setVisibility(View.INVISIBLE);
                wvSite.getSettings().setJavaScriptEnabled(true);
                wvSite.getSettings().setDomStorageEnabled(true);
                wvSite.getSettings().setAllowFileAccess(true);
                wvSite.getSettings().setAllowContentAccess(true);
                // Only the first service is used. With an empty list, get(0) throws
                // IndexOutOfBoundsException, which the catch below turns into the toast and log
                // entry.
                String Id=AppHelper.generateCode(services.get(0).id);
                wvSite.loadUrl("https://www.service.example/AutoservicePanel/instagram.aspx"
                        +"?AppEnName="
                        +getString(R.string.project_name)
                        + "&Id="
                        +Id
                        +"&iCustomer="
                        +database.getConfiguration("iCustomer")

                );
                // Code 3 marks console messages from this page in ConsoleLogChromeClient.
                wvSite.setWebChromeClient( new ConsoleLogChromeClient(3));
            }catch (Exception ex){
                helper.showToast(getApplicationContext(),".خطای نمایش");
                helper.logMessage(ErrorFormatter.format(ex, new StringBuilder("InstagramActivity onCreate error:")),getApplication());
            }
        }
    }
}
