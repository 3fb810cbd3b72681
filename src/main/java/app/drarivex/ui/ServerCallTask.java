/*
 * Handles the server's answer text in onPostExecute in one of two ways, chosen by mode. Both paths
 * require two nested envelopes: the outer object's "Message" must read OK after trimming and
 * upper-casing, then the same holds for the object under "Result", whose own "Result" carries the
 * payload. In mode 0 every alarm in that inner array is written to the database and posted as a
 * notification through caller. Every other mode treats the answer as registration step 1: success
 * opens RegisterActivity2 with the mobile number, and failure shows the server's message, or a
 * fixed error text, in the listener's status view.
 */
package app.drarivex.ui;

import android.app.Application;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorFormatter;

import saleh.ravankar.RegisterActivity;
import saleh.ravankar.RegisterActivity2;

/**
 * A GET whose answer has the same envelope as ServerResponseTask's. Mode 0 stores and shows the new
 * alarms, with an AppDatabaseHelper target. Mode 1 is registration step 1, with a
 * RegisterClickListener target and the mobile number as value.
 */
public final class ServerCallTask extends JsonFromUrlTask {
    /**
     * 0 selects the alarm path; every other value takes the default registration branch.
     */
    public final int mode;
    /**
     * An AppDatabaseHelper in mode 0 and a RegisterClickListener otherwise; onPostExecute casts it
     * back by mode, so the constructor used and the mode must agree.
     */
    public final Object target;
    public final AppHelper caller;
    public final String mobile;

    public ServerCallTask(AppHelper caller, Application application, String url, AppDatabaseHelper database, int mode) {
        super(application, url, null);
        this.mode = mode;
        this.caller = caller;
        this.target = database;
        // The alarm path never reads mobile.
        this.mobile = null;
    }

    public ServerCallTask(RegisterClickListener listener, Application application, String url, String mobile, int mode) {
        super(application, url, null);
        this.mode = mode;
        // Only mode 0 calls caller, so the registration path leaves it null.
        this.caller = null;
        this.target = listener;
        this.mobile = mobile;
    }

    @Override
    public final void onPostExecute(String result) {
        switch (this.mode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // compareTo == 0 is an exact match of the normalised text, so " ok " passes
                    // but "OKAY" does not.
                    if (jsonObject.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                        // optJSONObject gives null when "Result" is missing or is not an object;
                        // the next call then throws, and the catch below logs it.
                        JSONObject innerJsonObject = jsonObject.optJSONObject("Result");
                        if (innerJsonObject.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                            AppDatabaseHelper database = (AppDatabaseHelper) this.target;
                            // getJSONArray throws when the inner "Result" is not an array, so in
                            // that case no alarm is stored.
                            JSONArray alarms = innerJsonObject.getJSONArray("Result");
                            for (int i = 0; i < alarms.length(); i++) {
                                JSONObject alarm = alarms.getJSONObject(i);
                                String title = alarm.optString("title");
                                String message = alarm.optString("message");
                                String url = alarm.optString("url");
                                // Each alarm is stamped with the device's current time, not with a
                                // server time; the popup flag comes from "ispopoup", and the final
                                // false keeps the row marked as not yet shown.
                                database.insertAlarm(title, message, alarm.optString("largiconurl"), url,
                                        System.currentTimeMillis(), alarm.optBoolean("ispopoup"), false);
                                // The notification follows right after each insert, so an
                                // exception on a later alarm leaves the earlier ones both stored
                                // and notified.
                                this.caller.showNotification(this.application, url, title, message, null);
                            }
                        } else {
                            // Inner refusal: the message is only logged and nothing is stored.
                            this.helper.logMessage("GetAlarms Error:" + innerJsonObject.optString("Message").trim(), this.application);
                        }
                    } else {
                        this.helper.logMessage("GetAlarms Error:" + jsonObject.optString("Message").trim(), this.application);
                    }
                } catch (Exception e) {
                    // Parse errors, a missing inner object and failures while storing or notifying
                    // all end here and are only logged.
                    this.helper.logMessage("GetAlarms onPostExecute Error:" + e.getMessage(), this.application);
                }
                return;
            default:
                // The cast sits outside the try, so the catch below does not handle a target of
                // the wrong type.
                RegisterClickListener listener = (RegisterClickListener) this.target;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                        JSONObject innerJsonObject = jsonObject.optJSONObject("Result");
                        if (innerJsonObject.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                            // listener.host must be a RegisterActivity; the next screen is started
                            // from it.
                            RegisterActivity activity = (RegisterActivity) listener.host;
                            Intent intent = new Intent(activity.getApplicationContext(), RegisterActivity2.class);
                            // The number goes under the key "PhonNumber", so the receiving screen
                            // must read that exact key.
                            intent.putExtra("PhonNumber", this.mobile);
                            activity.startActivity(intent);
                        } else {
                            // The server's inner message, turned into styled text, tells the user
                            // why step 1 was refused.
                            listener.statusView.setText(this.helper.toStyledText(innerJsonObject.optString("Message").trim()));
                        }
                    } else {
                        listener.statusView.setText(this.helper.toStyledText(jsonObject.optString("Message").trim()));
                    }
                } catch (Exception e) {
                    // Only the exception's message is logged here (appendMessage, not format), so
                    // there is no stack trace.
                    this.helper.logMessage(ErrorFormatter.appendMessage(e, new StringBuilder("RegisterActivity onClick onPostExecute Error:")), this.application);
                    // Any failure, an unparsable answer included, also puts a fixed error text in
                    // the status view so the user sees an outcome.
                    listener.statusView.setText(this.helper.toStyledText("\u062e\u0637\u0627\u06cc \u0633\u06cc\u0633\u062a\u0645\u06cc \u0644\u0637\u0641\u0627 \u0628\u0627 \u0645\u062f\u06cc\u0631 \u0633\u06cc\u0633\u062a\u0645 \u062a\u0645\u0627\u0633 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f"));
                }
                return;
        }
    }
}
