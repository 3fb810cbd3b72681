/*
 * Downloads one URL on a background thread into the app cache. It writes first to a "tmp"-prefixed
 * file and then moves that file onto the final name, so a partly written download never takes the
 * final name. The result string, "CompletDownload" or an error text, goes to onDownloaded on the
 * main thread; onDownloaded does nothing here and a subclass can override it.
 */
package app.drarivex.ui;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LogoDownloadTask extends AsyncTask<String, Void, String> {
    public final AppHelper helper = new AppHelper();
    public final Application application;
    public final String downloadUrl;
    public final String fileName;

    public LogoDownloadTask(Application application, String downloadUrl, String fileName) {
        this.application = application;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
    }

    public void onDownloaded(String result) {
    }

    @Override
    public final String doInBackground(String... strings) {
        // Temporary target path; the final file is only replaced after the full copy has
        // succeeded.
        String filepath = AppHelper.getCacheFolderForApp(application) + "tmp" + fileName;
        String message = "CompletDownload";
        try {

            URL url = new URL(downloadUrl);
            URLConnection conexion = url.openConnection();
            // url.openStream below opens its own connection to read the body.
            conexion.connect();
            // Both streams are closed when the copy ends, also on a failed read or write.
            try (InputStream input = new BufferedInputStream(url.openStream());
                 OutputStream output = new FileOutputStream(filepath)) {
                byte data[] = new byte[1024];
                int count;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
            }
            // Replace any existing file with the freshly downloaded temporary one.
            if (new File(AppHelper.getCacheFolder(application.getApplicationContext()) + fileName).exists()) {
                // The rename only happens if deleting the old file succeeds; otherwise the old
                // file stays and the temporary copy is left beside it.
                if (new File(AppHelper.getCacheFolder(application.getApplicationContext()) + fileName).delete())
                    new File(AppHelper.getCacheFolder(application.getApplicationContext()) + "tmp" + fileName).renameTo(new File(AppHelper.getCacheFolder(application.getApplicationContext()) + fileName));
            } else
                new File(AppHelper.getCacheFolder(application.getApplicationContext()) + "tmp" + fileName).renameTo(new File(AppHelper.getCacheFolder(application.getApplicationContext()) + fileName));
        } catch (Exception e) {
            helper.writeLog(application.getApplicationContext(), "DownLoadFileAsyncTask errror:" + Log.getStackTraceString(e));
            // The error text is returned so onPostExecute passes it to onDownloaded.
            message = "error DownLoadFileAsyncTask";
        }
        return message;
    }


    @Override
    public void onPostExecute(String result) {
        // onPostExecute runs on the main thread once doInBackground has returned.
        onDownloaded(result);
    }

}
