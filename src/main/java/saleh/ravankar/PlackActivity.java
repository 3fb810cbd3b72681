/*
 * Lists the customer's cars from the local Apk_CustomerCar table in a grid, and shows an HTML page
 * from the app's cache folder in a WebView beside it. onCreate reads every row into PlateNumber
 * objects and then branches on the count. Exactly one car skips the list and opens
 * CompaniesActivity for it. Zero or several cars fill the grid. A database error shows a toast,
 * logs the stack trace and leaves the list empty.
 */
package saleh.ravankar;

import listener.ItemClickListener;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.GridView;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.ListAdapter;
import app.drarivex.ui.PlateNumber;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class PlackActivity extends AppCompatActivity {

    /**
     * Holds the rows read in onCreate. It is null until then, and afterwards it is never null,
     * even when the table is empty or the read fails.
     */
    public ArrayList<PlateNumber> CustomerCombo = null;

    public final AppHelper utils = new AppHelper();

    /**
     * Both views are looked up only when there is not exactly one car, so they stay null when the
     * activity forwards straight to CompaniesActivity.
     */
    public GridView gridView;
    public WebView webView;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);

        //--- side panel---------------------
        utils.showSidePanel(this, "لیست خودروها");
        //--------------------------------


        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplication(), new AppHelper());

        ArrayList<PlateNumber> list = new ArrayList<>();
        try {
            ArrayList<PlateNumber> cars = new ArrayList<>();
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from Apk_CustomerCar ", null);
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // getColumnIndex gives -1 for a missing column, which makes the get call throw;
                // the catch below then handles it as a database error.
                int serial = cursor.getInt(cursor.getColumnIndex("iCustomerCar"));
                String carName = cursor.getString(cursor.getColumnIndex("sCarName"));
                String plaque = cursor.getString(cursor.getColumnIndex("Plaque"));
                cursor.getInt(cursor.getColumnIndex("iCustomer"));
                cars.add(new PlateNumber(serial, carName, plaque));
                cursor.moveToNext();
            }
            cursor.close();
            // The list is assigned only after every row is read, so a partly read table is never
            // shown; on an error the list stays empty.
            list = cars;
        } catch (Exception ex) {
            AppHelper helper = dbHelper.helper;
            Application application = dbHelper.application;
            helper.showToast(application, "خطای دیتابیس");
            helper.logMessage("DBHelper getListOfCustomerCar error:" + Log.getStackTraceString(ex), application);
        }

        CustomerCombo = list;
        // With a single car there is nothing to choose, so its serial goes straight to the next
        // screen as the iCustomerCar extra; finish() drops this screen from the back stack.
        if (CustomerCombo.size() == 1) {
            Intent intent = new Intent(getApplicationContext(), CompaniesActivity.class);
            int iCustomerCar = CustomerCombo.get(0).serial;
            intent.putExtra("iCustomerCar", iCustomerCar);
            startActivity(intent);
            finish();
        } else {

            //---- grid view----------------------
            ListAdapter adapter = new ListAdapter(this, CustomerCombo);
            gridView = (GridView) findViewById(R.id.gridView1);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new ItemClickListener(5, this));
            //---------------------------------------------------------

            //---- web view----------------------
            webView = (WebView) findViewById(R.id.activity_car_list_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            String url = "file:///" + AppHelper.getCacheFolderForApp(getApplication()) + "/tabligh/1.html";
            webView.loadUrl(url);
            //------------------------------------------------
        }
    }



}
