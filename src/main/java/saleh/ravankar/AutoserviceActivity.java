/*
 * Displays one autoservice's details: name, address, mobile, web address, logo and a map page. The
 * service id arrives as the iService intent extra. The service record gives the autoservice id,
 * and that record supplies every shown value. onCreate has no try, so a lookup or view failure
 * propagates out of it.
 */
package saleh.ravankar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import model.AutoserviceRecord;

import java.io.File;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ServiceRecord;

public class AutoserviceActivity extends AppCompatActivity {
    public final AppHelper utils = new AppHelper();

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AutoserviceRecord item = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoservice);
        utils.showSidePanel(AutoserviceActivity.this, "اطلاعات اتوسرویس");
        Intent myIntent = getIntent();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplication(), utils);
        // A missing extra gives -1, which is passed unchanged to getService.
        ServiceRecord service = dbHelper.getService(myIntent.getIntExtra("iService", -1));
        item = dbHelper.getAutoservice(service.autoserviceId);

        WebView wvAD = (WebView) findViewById(R.id.wvBackground);
        wvAD.getSettings().setJavaScriptEnabled(true);
        wvAD.getSettings().setDomStorageEnabled(true);
        wvAD.getSettings().setAllowFileAccess(true);
        wvAD.getSettings().setAllowContentAccess(true);
        wvAD.loadUrl("file:///" + AppHelper.getCacheFolderForApp(getApplication()) + "/tabligh/1.html");

        // The map WebView gets a plain WebViewClient so that links it follows load inside the
        // view. File URLs in it may not read other files or origins.
        WebView wvGoogleMap = (WebView) findViewById(R.id.wvGoogleMap);
        wvGoogleMap.getSettings().setJavaScriptEnabled(true);
        wvGoogleMap.getSettings().setDomStorageEnabled(true);
        wvGoogleMap.getSettings().setAllowFileAccess(true);
        wvGoogleMap.getSettings().setAllowContentAccess(true);
        wvGoogleMap.setWebViewClient(new WebViewClient());
        wvGoogleMap.getSettings().setAllowFileAccessFromFileURLs(false);
        wvGoogleMap.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The record's fields are cast to String here and below, so each must hold a String or
        // null.
        wvGoogleMap.loadUrl((String) item.mapUrl);

        TextView infoNameService = (TextView) findViewById(R.id.infoNameService);
        infoNameService.setText(utils.toStyledText((String) item.name));
        TextView infoAddressService = (TextView) findViewById(R.id.infoAddressService);
        infoAddressService.setText(utils.toStyledText((String) item.address));
        TextView infoMobile = (TextView) findViewById(R.id.infoMobile);
        infoMobile.setText(utils.toStyledText((String) item.mobile));
        TextView infoWebAd = (TextView) findViewById(R.id.infoWebAd);
        infoWebAd.setText(utils.toStyledText((String) item.webAddress));

        //Add Logo image
        ImageView img = (ImageView) findViewById(R.id.infoLogom);
        // The logo file name is the sanitized logo value plus .png, appended directly to the cache
        // folder path. When that file is absent, the app's icon resource is shown instead.
        File imgfile = new File(AppHelper.getCacheFolderForApp(getApplication()) + AppHelper.sanitizeUrl((String) item.logo) + ".png");
        if (imgfile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
            img.setImageBitmap(myBitmap);
        } else {
            Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), AppHelper.getIconResId(getApplicationContext()));
            img.setImageBitmap(myBitmap);
        }
    }
}
