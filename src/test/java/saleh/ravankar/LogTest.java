/*
 * Checks that the log screen shows what AppHelper.writeLog wrote to Log.txt in the cache folder,
 * and that the screen's button empties that file. The helpers read the file back as UTF-8 text so
 * the test can compare it with what the screen shows.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import app.drarivex.ui.AppHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class LogTest extends AppTestBase {
    public static File logFile(Context context) {
        return new File(AppHelper.getCacheFolder(context), "Log.txt");
    }

    public static String log(Context context) throws Exception {
        return new String(Files.readAllBytes(logFile(context).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logScreenShowsTheLogAndItsButtonDeletesIt() throws Exception {
        new AppHelper().writeLog(app, "first line\nsecond line");
        LogActivity screen = start(LogActivity.class);
        String shown = ((EditText) screen.findViewById(R.id.edtLog)).getText().toString();
        assertTrue(shown.contains("first line\nsecond line\n"));
        // split drops trailing empty strings, so "a\nb\n" counts as 2 lines. The screen's line
        // limit must equal the file's line count at this moment.
        assertEquals(log(app).split("\n").length, ((EditText) screen.findViewById(R.id.edtLog)).getMaxLines());
        screen.findViewById(R.id.btnBackLog).performClick();
        // After the click the earlier text is gone and the file ends with the "delete file" entry,
        // so deleting rewrites the log rather than removing the file.
        assertFalse(log(app).contains("first line"));
        assertTrue(log(app).endsWith("delete file"));
    }
}
