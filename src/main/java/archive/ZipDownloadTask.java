/*
 * Extracts every entry of the zip at zipPath under folder when run as a thread. run does the whole
 * job once and reports nothing back except a log line on failure. Directory entries are created,
 * and file entries get their parent folders made first and are then copied 1024 bytes at a time.
 */
package archive;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.drarivex.ui.AppHelper;

/**
 * Unpacks a downloaded zip into a folder on its own thread. Entries keep their paths, so
 * "tabligh/1.html" lands in folder/tabligh/1.html.
 */
public final class ZipDownloadTask extends Thread {
    public final Application application;
    public final String zipPath;
    public final String folder;

    public ZipDownloadTask(Application application, String zipPath, String folder) {
        this.application = application;
        this.zipPath = zipPath;
        this.folder = folder;
    }

    @Override
    public final void run() {
        // try-with-resources closes the archive, and with it the file stream, even when an entry
        // fails.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(this.zipPath))) {
            byte[] buffer = new byte[1024];
            ZipEntry entry;
            // getNextEntry moves the stream to the start of the next entry, so read below returns
            // -1 at the end of that entry, not at the end of the archive.
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(this.folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may list a file without a separate folder entry, so the parent folders are
                // made here.
                target.getParentFile().mkdirs();
                try (OutputStream output = new FileOutputStream(target)) {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the whole extraction; files already written stay on disk.
            new AppHelper().writeLog(this.application.getApplicationContext(), "ZipDownloadTask error:" + Log.getStackTraceString(e));
        }
    }
}
