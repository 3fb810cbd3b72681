/*
 * Lists stored alarm messages in a grid, then marks every row in the alarms table as shown once
 * the list has been read. A cached local HTML page fills the background WebView. Row clicks go to
 * an ItemClickListener in mode 3 with this activity.
 */
package saleh.ravankar;

import util.ErrorFormatter;

import listener.ItemClickListener;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.drarivex.ui.AlarmAdapter;
import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;

public class AlarmActivity extends AppCompatActivity {
    public ArrayList alarms = null;
    public AlarmAdapter adapter;
    public GridView gridView;
    public final AppHelper utils = new AppHelper();

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        try {
            utils.showSidePanel(AlarmActivity.this, "لیست پیام ها");
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplication(), new AppHelper());
            alarms = new ArrayList<>();
            // The list is read before the update below, so its isshow values are those from before
            // this visit.
            alarms = dbHelper.getAllAlarms();
            // This inner try keeps a failed update from aborting the screen. The error is logged
            // through the helper's own logger and setup continues.
            try {
                dbHelper.getWritableDatabase().execSQL("update   Apk_Alarms  set  isshow='true' ");
            } catch (Exception ex) {
                String message = "DBHelper Alarm_UpdateAllReaded error:" + Log.getStackTraceString(ex);
                Application application = dbHelper.application;
                dbHelper.helper.logMessage(message, application);
            }
            WebView wvAD = (WebView) findViewById(R.id.wvBackground);
            wvAD.getSettings().setJavaScriptEnabled(true);
            wvAD.getSettings().setDomStorageEnabled(true);
            wvAD.getSettings().setAllowFileAccess(true);
            wvAD.getSettings().setAllowContentAccess(true);
            // The background page is loaded from the tabligh subfolder of the app cache folder, so
            // it shows only if that file exists there.
            wvAD.loadUrl("file:///" + AppHelper.getCacheFolderForApp(getApplication()) + "/tabligh/1.html");
            adapter = new AlarmAdapter(AlarmActivity.this, alarms);
            gridView = (GridView) findViewById(R.id.ListView01);
            gridView.setAdapter(adapter);
            //در صورتی که بخواهیم هر ردیف عملکرد خاصی داشته باشد
            gridView.setOnItemClickListener(new ItemClickListener(3, AlarmActivity.this));
        } catch (Exception e) {
            // A failure anywhere above stops the remaining setup, so later views stay
            // unconfigured. The toast and the log entry record it.
            utils.showToast(getApplicationContext(), ".خطای نمایش");
            utils.logMessage(ErrorFormatter.format(e, new StringBuilder("AlarmActivity onCreate error:")), getApplication());
        }
    }
}
