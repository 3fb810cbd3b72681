/*
 * Splash screen that prepares the app at launch. onCreate upgrades the alarms table, requests the
 * messaging token and topic subscription, creates the cache folder, and starts the promotion
 * download. It also counts launches, refreshes data when a mobile number is stored, fetches
 * alarms, sends app and customer details through ServerResponseTask, schedules the job and
 * registers a connectivity receiver. It then starts SplashTimer. Progress steps 0 to 4 mark these
 * stages. Most stages sit in their own try block, so one failure is logged and the rest still run.
 */
package saleh.ravankar;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.TokenCompleteListener;

import java.io.File;
import java.util.HashMap;

import util.ErrorFormatter;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.PromotionDownloadTask;
import app.drarivex.ui.ServerResponseTask;
import app.drarivex.ui.SplashTimer;

public class MainActivity extends AppCompatActivity {

    public final MainActivity selfActivity = this;
    public ProgressBar progressBar;
    public final AppHelper helper = new AppHelper();
    public AppDatabaseHelper database = null;
    public NetworkChangeReceiver networkReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // hide the action bar
        getSupportActionBar().hide();

        // Created first because the table upgrade and every configuration read and write below go
        // through it.
        database = new AppDatabaseHelper(selfActivity.getApplication(), helper);
        // ===== update DB for appearance new columns =============
        database.upgradeAlarmsTable(database.getWritableDatabase()
        );
        // =====  تنظیم تصویر لوگو برنامه  ==========
        ImageView ivLogo = findViewById(R.id.ivMainLogo);
        // The logo drawable is whichever resource id AppHelper picks for this app context.
        ivLogo.setImageDrawable(
                getApplicationContext().getResources().getDrawable(helper.getIconResId(getApplicationContext()))
        );
        // ============  دریافت رشته پیش نیاز کلود پیام از فایربیس =======
        try {
            // درخواست توکن فایربیس
            // The token arrives asynchronously. TokenCompleteListener runs on the main thread
            // once the task completes.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new TokenCompleteListener(this));

            // عضویت در موضوع پیام ها
            FirebaseMessaging.getInstance().subscribeToTopic("Drarivex_Customer");
        } catch (Exception ex) {
            helper.writeLog(getApplicationContext(),
                    "MainActivity  FirebaseMessaging Errorrrrrrr:" + Log.getStackTraceString(ex));
        }

        // ==============   مقدار دهی اولیه چند پیکربندی ضروری در شروع برنامه
        try {
            // Written on every launch; an exception here is swallowed so startup continues.
            database.setConfiguration("LoadByAnimate", "true");
        } catch (Exception e) {
        }
        progressBar = findViewById(R.id.progressBarMain);
        progressBar.setProgress(0);
        // ساخت دایرکتوری کش سایت اگر وجود نداشته باشد


        if (!(new File(helper.getCacheFolderForApp(getApplication())).exists())) {
            // mkdirs also creates missing parent folders, so the cache path used by the banner
            // pages of the other screens exists.
            new File(helper.getCacheFolderForApp(getApplication())).mkdirs();
        }
        progressBar.setProgress(1);

        TextView textView = (TextView) findViewById(R.id.txt_powered);
        textView.setText(helper.toStyledText("<html><a href=\"https://www.brand.example\">WWW.Brand.Example</a></html>"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The powered-by link stays visible only for the one project_name value tested here; other
        // builds hide it.
        if (!getString(R.string.project_name)
                .equals("RavanCart"))
            textView.setVisibility(View.INVISIBLE);
        // ========عنوان برنامه =============
        TextView txt = findViewById(R.id.txtMainAppName);
        txt.setText(helper.toStyledText(
                "به نرم افزار <font color=#f58533>"
                        + getString(R.string.app_name)
                        + "</font> خوش آمدید"));
        // The version number 7 is written here and again in the AppVersion field sent to the
        // server, so both must change together.
        txt = (TextView) findViewById(R.id.txtAppVersion);
        txt.setText(helper.toStyledText(
                "شماره نسخه : " + String.valueOf(7)));
        // ===دریافت تبلیغات ===============================================================================================================
        PromotionDownloadTask promotionDownloadTask = new PromotionDownloadTask(this, getApplication());
        promotionDownloadTask.execute();
        progressBar.setProgress(2);
        // تعداد بار اجرای برنامه و شماره موبایل کاربر
        String logmessage = "";
        try {
            // The launch counter is stored as text. An empty value starts at 0, so the first
            // launch stores 1 and a stored 6 becomes 7. A non-numeric value throws, is logged, and
            // skips the data fetch below.
            String viewcounter = database.getConfiguration("viewcounter");
            int counter;
            counter = 0;
            if (!viewcounter.isEmpty())
                counter = Integer.valueOf(viewcounter);
            counter += 1;
            database.setConfiguration("viewcounter", String.valueOf(counter));

            // Data is refreshed only when a mobile number is stored; without a connection, a toast
            // is shown instead.
            if (!database.getConfiguration("MobileNumber").toString().trim().equals("")) {
                if (AppHelper.isNetworkConnected(this.getApplication()))
                    helper.fetchLastData(database, this);
                else
                    helper.showToast(this, "اینترنت متصل نیست");
            }
        } catch (Exception ex) {
            logmessage = ErrorFormatter.format(ex, new StringBuilder(" MainActivity onCreate error: "));
            helper.logMessage(logmessage, getApplication());
        }
        progressBar.setProgress(3);
        try {
            // Uses a fresh database helper and "MainActivity" as the caller tag, the same call
            // NetworkChangeReceiver makes on connectivity changes.
            helper.fetchAlarms(new AppDatabaseHelper(getApplication(),helper)
                    , getApplication(), "MainActivity");

        } catch (Exception ex) {
            helper.logMessage(" MainActivity onCreate222 error: " + Log.getStackTraceString(ex), getApplication());
        }

        progressBar.setProgress(4);

//==== دریافت اطلاعات مورد نیاز برای ارسال به سایت ================================================
        HashMap<String, String> dataPairs = new HashMap<>();
        dataPairs.put("AppEnName", getString(R.string.project_name));
        dataPairs.put("AppVersion", String.valueOf(7));

        try {
            // If a configuration read throws, keys put before it stay in the map, later ones are
            // missing, and the task is still sent with what was collected.
            dataPairs.put("iAutoService", "0");
            dataPairs.put("iCustomer", database.getConfiguration("iCustomer"));
            dataPairs.put("sCode", database.getConfiguration("sCustomerCode"));
        } catch (Exception e) {
        }

        ServerResponseTask task = new ServerResponseTask(
                this, getApplication(), dataPairs);

        task.execute();

        helper.scheduleJob(getApplication());

        // =========شنود کننده وضعیت اتصال اینترنت ====================================================================
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Kept in a field so onDestroy can unregister the same object.
            networkReceiver = new NetworkChangeReceiver();
            // Registered in code for CONNECTIVITY_ACTION, so broadcasts reach it until onDestroy
            // unregisters it.
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception ex) {
            helper.writeLog(MainActivity.this, "MainActivity NetworkChangeReceiver Error : " + Log.getStackTraceString(ex));
        }
        SplashTimer timer = new SplashTimer(this);
        // Started last, after every setup stage has been launched.
        timer.start();
    }

    @Override
    public final void onDestroy() {
        // The null check covers the case where creating the receiver failed in onCreate.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }
}
