/*
 * Lists all services recorded for one customer car in a grid over a cached background page. The
 * car id comes from the iCustomerCar extra. Each row click is handed to an ItemClickListener in
 * mode 4 with this activity.
 */
package saleh.ravankar;

import listener.ItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ListAdapter;

public class CompaniesActivity extends AppCompatActivity {
    public GridView gridView;
    public ArrayList companies = null;
    public final AppHelper utils = new AppHelper();
    /**
     * The car whose services are listed. It is -1 until onCreate reads the extra, and stays -1
     * when the extra is absent; that value is then passed to the query as is.
     */
    public int customerCarId = -1;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companies);
        utils.showSidePanel(CompaniesActivity.this, "لیست مراجعات");
        Intent myIntent = getIntent();
        customerCarId = myIntent.getIntExtra("iCustomerCar", -1);

        // No try surrounds this setup, so a database or view failure propagates out of onCreate.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplication(), new AppHelper());
        companies = dbHelper.getServicesByCustomerCar(customerCarId);

        WebView wvAD = (WebView) findViewById(R.id.wvBackground);
        wvAD.getSettings().setJavaScriptEnabled(true);
        wvAD.getSettings().setDomStorageEnabled(true);
        wvAD.getSettings().setAllowFileAccess(true);
        wvAD.getSettings().setAllowContentAccess(true);
        wvAD.loadUrl("file:///" + AppHelper.getCacheFolderForApp(getApplication()) + "/tabligh/1.html");
        ListAdapter adapter = new ListAdapter(CompaniesActivity.this, companies);
        gridView = (GridView) findViewById(R.id.ListView01);
        gridView.setAdapter(adapter);
        //در صورتی که بخواهیم هر ردیف عملکرد خاصی داشته باشد
        gridView.setOnItemClickListener(new ItemClickListener(4, CompaniesActivity.this));
    }
}
