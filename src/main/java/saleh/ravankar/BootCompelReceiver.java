/*
 * On any broadcast it receives, logs the intent action and asks the helper to schedule the app's
 * background job.
 */
package saleh.ravankar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.drarivex.ui.AppHelper;

public class BootCompelReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AppHelper utils = new AppHelper();
        utils.writeLog(context, "BootCompelReceiver onReceive call " + intent.getAction());
        utils.scheduleJob(context);
    }
}
