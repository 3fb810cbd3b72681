/*
 * Downloads a zip archive from a fixed endpoint into a cache file named tabligh.zip through
 * LogoDownloadTask, then starts extracting it into the app's cache folder on the UI thread.
 * onPostExecute hands the result string to onDownloaded, which acts only when that string equals
 * "CompletDownload", ignoring case. Any exception is logged and not thrown.
 */
package app.drarivex.ui;

import android.app.Application;

import archive.ZipDownloadTask;
import saleh.ravankar.MainActivity;

public final class PromotionDownloadTask extends LogoDownloadTask {
    public final MainActivity activity;

    public PromotionDownloadTask(MainActivity mainActivity, Application application) {
        super(application, "https://www.app-server.example/Gettabligh.aspx", "tabligh.zip");
        this.activity = mainActivity;
    }

    @Override
    public final void onDownloaded(String downloadedFileName) {
        final Application application = this.application;
        MainActivity activity = this.activity;
        try {
            // Any other result skips extraction without telling the user.
            if (downloadedFileName.compareToIgnoreCase("CompletDownload") == 0) {
                activity.helper.logMessage("DownLoadFileAsyncTask Gettabligh ", activity.getApplication());
                // The source path is built from getCacheFolderForApp plus the same file name given
                // to the superclass constructor, so the two names must stay in sync.
                ZipDownloadTask extractLogoTask = new ZipDownloadTask(activity.getApplication(), activity.helper.getCacheFolderForApp(application) + "tabligh.zip", activity.helper.getCacheFolder(application.getApplicationContext()));
                extractLogoTask.start();
            }
        } catch (Exception e) {
            activity.helper.logMessage("MainActivity DownLoadFileAsyncTask Error:" + e.getMessage(), application);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        onDownloaded(result);
    }
}
