/*
 * Image gallery screen with two web views: a banner page loaded from the app cache folder and a
 * remote gallery page. The remote view is shown only when AppHelper reports a network connection;
 * otherwise it is hidden and an error text takes its place. The remote URL carries the
 * project_name string resource as its AppEnName parameter, and console output goes through
 * ConsoleLogChromeClient with code 2.
 */
package saleh.ravankar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ConsoleLogChromeClient;

public class GallaryActivity extends AppCompatActivity {
    public final AppHelper helper = new AppHelper();

    @Override
    public final void onBackPressed() {

        // Back closes this screen directly, with none of the double-press handling the main menu
        // uses.
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // =======تنظیمات پنجره===========
        setContentView(R.layout.activity_gallary);
        helper.showSidePanel(this, "گالری تصاویر");
        // -------============----------------
        WebView wv;
        wv = findViewById(R.id.wvTabligh);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        wv.loadUrl("file:///" + helper.getCacheFolderForApp(this.getApplication()) + "/tabligh/1.html");

        TextView tvErrorConnection =(TextView) findViewById(R.id.txtErrorConnection);
        WebView wvSite ;
        wvSite = (WebView) findViewById(R.id.wvSite);
        if (!AppHelper.isNetworkConnected(getApplication())) {
            // INVISIBLE keeps the web view's layout space while the error text is shown over the
            // same area.
            wvSite.setVisibility(View.INVISIBLE);
            tvErrorConnection.setVisibility(View.VISIBLE);
            tvErrorConnection.setText("اینترنت متصل نمی باشد.");
        }else {
            wvSite.setVisibility(View.VISIBLE);
            tvErrorConnection.setVisibility(View.INVISIBLE);
            wvSite.getSettings().setJavaScriptEnabled(true);
            wvSite.getSettings().setDomStorageEnabled(true);
            wvSite.getSettings().setAllowFileAccess(true);
            wvSite.getSettings().setAllowContentAccess(true);
            wvSite.loadUrl("https://www.service.example/AutoservicePanel/Gallary.aspx"
                    +"?AppEnName="
                    +getString(R.string.project_name));
            // The chrome client is attached after loadUrl is called, with code 2 marking this
            // screen's console messages.
            wvSite.setWebChromeClient( new ConsoleLogChromeClient(2));
        }
    }
}
