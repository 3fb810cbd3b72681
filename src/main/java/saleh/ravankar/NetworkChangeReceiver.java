/*
 * On each connectivity broadcast, it writes a log line, fetches alarms through a new database
 * helper tagged "NetworkChangeReceiver", and schedules the job again. The application context is
 * cast to Application for these helpers.
 */
package saleh.ravankar;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        AppHelper helper = new AppHelper();
        helper.writeLog(context, "NetworkChangeReceiver onReceive call " );
        helper.fetchAlarms(new AppDatabaseHelper((Application) context.getApplicationContext(),helper)
                , (Application) context.getApplicationContext(),"NetworkChangeReceiver");
        helper.scheduleJob(context);
    }

}
