/*
 * Log viewer that reads Log.txt from a RavanKar folder under the cache directory and appends it
 * line by line to an EditText. It then connects the back button through ActionClickListener with
 * code 1. Any failure while reading, such as a missing file, is shown as a toast with the
 * exception message, and the button is still set up.
 */
package saleh.ravankar;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import app.drarivex.ui.ActionClickListener;
import app.drarivex.ui.AppHelper;

public class LogActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // =======تنظیمات پنجره===========
        setContentView(R.layout.logs_layout);
        // --------------------------------
        EditText tvLog;
        tvLog = (EditText)findViewById(R.id.edtLog);
        AppHelper helper = new AppHelper();
//=== بارگذاری فایل متنی خطا ====================================================
        try {
            Context context = getApplicationContext();
            File cacheDir;
            // External cache is preferred. getExternalCacheDir returns null when external storage
            // is unavailable, so the internal cache is the fallback.
            if (context.getExternalCacheDir() != null) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
            // Only the cache directory itself is created here, not the RavanKar subfolder, so a
            // missing log file still fails on open and reaches the catch.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(
                            new File(cacheDir.getPath() + "/RavanKar/", "Log.txt"))));
            String line = reader.readLine();
            int index = 0;
            while (line != null) {
                tvLog.append(line + "\n");
                ++index;
                // Grows the field to exactly the number of lines read so far; after three lines,
                // both limits are 3.
                tvLog.setMaxLines(index);
                tvLog.setLines(index);
                line = reader.readLine();
            }
            reader.close();
        } catch (Exception ex) {
            helper.showToast(getApplicationContext(), ex.getMessage());
        }

        //=== بازگشت به صفحه قبل ===================================================
        final Button btnBackLog = (Button) findViewById(R.id.btnBackLog);
        btnBackLog.setOnClickListener(new ActionClickListener(this,helper,1));

        //-----------------------------
    }
}
