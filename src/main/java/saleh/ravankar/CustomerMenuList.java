/*
 * Main menu screen that shows a local banner page in a WebView, attaches a click listener with an
 * integer code to each menu image, schedules the background job, and then runs a one-pass storage
 * permission flow. The flow stops early when both storage permissions are already granted.
 * Otherwise it either requests them directly or first shows a consent dialog whose agree button is
 * handled by MenuDialogListener, and it stores a flag in the "permsStatus" preferences. Results
 * come back through onRequestPermissionsResult under request code 100. onRestart recreates the
 * activity, so onCreate and this flow run again.
 */
package saleh.ravankar;

import actions.ViewClickAction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.DialogCloseListener;
import app.drarivex.ui.LinkClickListener;
import app.drarivex.ui.MenuClickListener;
import app.drarivex.ui.MenuDialogListener;

public class CustomerMenuList extends AppCompatActivity {

    public final AppHelper helper = new AppHelper();
    public final CustomerMenuList selfActivity = this;
    /**
     * Time in milliseconds of the previous back press. Because it starts at 0, the first press
     * always falls outside the window and only shows the hint.
     */
    public long lastBackPressTime = 0;
    public static final int INITIAL_STATE = 0;
    /**
     * Order matters: index 0 is checked first and is the key of the stored flag, and
     * requestStoragePermissions sends the whole array.
     */
    public final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Backed by the private "permsStatus" file. Keys are permission names, and a true value for
     * index 0 marks that a request or dialog was already shown.
     */
    public SharedPreferences permissionPrefs;

    @Override
    public final void onBackPressed() {
        {
            // Double-press exit: a press within 1000 ms of the last one finishes the activity. For
            // example, presses at 5000 and 5600 give 6000 > 5600, so the activity closes; a second
            // press at 6700 would only show the hint again.
            if (this.lastBackPressTime + 1000 > System.currentTimeMillis()) {
                //در صورتی که کمتر از 1000 میلی ثانیه بین دو بار کلیک بک کشف شده باشد
                this.finish();
            } else {
                helper.showToast(getBaseContext(), "جهت خروج کلید بازگشت را 2 مرتبه بفشارید!");
            }

            // Updated on every press, so each hint restarts the 1000 ms window.
            this.lastBackPressTime = System.currentTimeMillis();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // =======تنظیمات پنجره===========
        setContentView(R.layout.activity_customer_menu);
        helper.showSidePanel(this, "منوی اصلی برنامه");
        // -------============----------------
        WebView wv;
        wv = findViewById(R.id.wvTabligh);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // The banner page is read from the app's cache folder through a file URL, which is why
        // file and content access are enabled above.
        wv.loadUrl("file:///" + helper.getCacheFolderForApp(this.getApplication()) + "tabligh/1.html");

        // This single helper instance is shared by both link listeners below.
        final AppDatabaseHelper database = new AppDatabaseHelper(getApplication(), new AppHelper());

        ImageView ivLogo = findViewById(R.id.ivMenuListLogo);
        ImageView ivAppName = findViewById(R.id.ivMenuListAppName);
        ivAppName.setOnClickListener(new MenuClickListener(selfActivity,0));
        // Tapping the logo goes to ViewClickAction with the app-name image as its target. The
        // integer passed to each listener selects its action.
        ivLogo.setOnClickListener(new ViewClickAction(9,ivAppName));

        ImageView ivReserveKart = findViewById(R.id.ivMenuListReserveKart);
        ivReserveKart.setOnClickListener(new MenuClickListener(selfActivity,1));
        ImageView ivGeneralRequirements = findViewById(R.id.ivMenuListGeneralRequirements);
        ivGeneralRequirements.setOnClickListener(new MenuClickListener(selfActivity,2));

        ImageView ivImageGallary = findViewById(R.id.ivMenuListImageGallary);
        ivImageGallary.setOnClickListener(
                new LinkClickListener(selfActivity, database, 0));
        ImageView ivInstagram = findViewById(R.id.ivMenuListInstagram);
        ivInstagram.setOnClickListener(
                new LinkClickListener(selfActivity, database, 1));
        // Runs on every creation, including each recreate triggered by onRestart.
        helper.scheduleJob(getApplication());

        // |||||||||--------------------------------------------
        // ======گرفتن مجوز فایل ها==================
        // |||||||||--------------------------------------------

        permissionPrefs = getSharedPreferences("permsStatus", Context.MODE_PRIVATE);
        if (this.permissions[0] == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // Checked against this process's pid and uid. onCreate returns early only when both
        // permissions are granted, and then the stored flag is left untouched.
        if (checkPermission(this.permissions[0], android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            if (this.permissions[1] == null) {
                throw new NullPointerException("permission must be non-null");
            }
            if (checkPermission(this.permissions[1], android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 the rationale call is skipped by short-circuit. The direct-request branch
        // runs when neither permission needs a rationale; otherwise the consent dialog below is
        // shown.
        if ((sdkVersion < 23 || !shouldShowRequestPermissionRationale(this.permissions[0]))
                && (sdkVersion < 23 || !shouldShowRequestPermissionRationale(this.permissions[1]))) {
            // When the flag for index 0 is already set, no new request is made on this pass.
            if (permissionPrefs.getBoolean(this.permissions[0], false)) {
                //پرچم درخواست دسترسی قبلا ثبت شده است
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(this.permissions[0], true);
                editor.apply();
                return;
            }
            //دسترسی به فضای مورد نظر
            this.requestStoragePermissions();
            // قرار دادن پرچم فعال سازی سطح دسترسی در حافظه پایدار
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(this.permissions[0], true);
            editor.apply();
            return;
        }

        // ======نمایش دیالوگ ==================================================================
        // نمایش دیالوگ سوالی برای موافقت با مجوز
        helper.showInputDialog(
                selfActivity,
                "درخواست مجوز",
                "برای دسترسی به \n کارت حافظه باید مجوز را تایید کنید",
                "موافقم", new MenuDialogListener(this),
                "لغو", new DialogCloseListener(0));
        // قرار دادن پرچم فعال سازی سطح دسترسی در حافظه پایدار
        SharedPreferences.Editor editor = permissionPrefs.edit();
        // Set right after the dialog is shown and before the user answers, so the flag records
        // that the prompt appeared, not what the user chose.
        editor.putBoolean(this.permissions[0], true);
        editor.apply();
    }//onCreate

    /**
     * Throws IllegalArgumentException if any entry is null or empty. Otherwise it asks for both
     * permissions at once under request code 100, which onRequestPermissionsResult matches.
     */
    public final void requestStoragePermissions() {
        for (final String perm : permissions) {
            if (TextUtils.isEmpty(perm)) {
                // A null or empty permission was passed in the list of permissions, EXIT WITH ERROR.
                throw new IllegalArgumentException("Permission request for permissions " + Arrays
                        .toString(permissions) + " must not contain null or empty values");
            }
        }

        ActivityCompat.requestPermissions(this, permissions, 100);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Callback for the result from requesting permissions.
        if (requestCode == 100) {
            // All results must be granted and at least one result must exist
            boolean allfound = false;

            // A denial clears the flag and stops the loop. An empty result array skips the loop
            // and leaves the flag false, so a cancelled request counts as not granted. For
            // example, {GRANTED, DENIED} ends false and {GRANTED, GRANTED} ends true.
            for (int i = 0; i < grantResults.length; i++) {
                // Check if user has denied the permission
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allfound = false;
                    break;
                }
                allfound = true;
            }

            if (allfound) {
                // تمام مجوزها تایید شدند
                helper.showToast(getBaseContext(), "مجوزها تایید شدند");
            } else {
                // مجوزها تایید نشدند
                helper.showToast(getBaseContext(), "مجوزها تایید نشدند");
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Each return from the stopped state rebuilds the activity, rerunning onCreate with its
        // page load, job scheduling and permission flow.
        recreate();
    }
}
