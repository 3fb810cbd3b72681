/*
 * Runs when the system job scheduler starts this job. It logs the job id with a local timestamp,
 * then calls AppHelper.fetchAlarms with a new database helper and the name salehJobService. Errors
 * are logged, not rethrown.
 */
package saleh.ravankar;

import util.ErrorFormatter;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class salehJobService extends JobService {

    public final AppHelper utils=  new AppHelper();

    @Override
    public final boolean onStartJob(JobParameters params) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss", Locale.getDefault());
            Date now = new Date();
            String strDate = sdf.format(now);

            utils.logMessage("on start jobbbbbbbbbbbbbbbbbbbbbb: " + String.valueOf(params.getJobId()) + "  " + strDate, this.getApplication());
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplication(),utils);
            utils.fetchAlarms(dbHelper, getApplication(), "salehJobService");
        }
        catch(Exception ex){
            utils.logMessage(ErrorFormatter.format(ex, new StringBuilder("SalehJobService on start error: ")), this.getApplication());
        }
        // The work is done (fetchAlarms hands its request to its own task), so false tells the
        // scheduler the job is finished.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss", Locale.getDefault());
            Date now = new Date();
            String strDate = sdf.format(now);

            utils.logMessage("onStopJobbbbbbb: " + String.valueOf(params.getJobId()) + "  " + strDate, this.getApplication());
        }
        catch(Exception ex){
        }
// Under the JobService contract, returning true asks the scheduler to reschedule a job stopped
// before it finished. The empty catch above ensures this line is always reached.
return true;
    }
}
