/*
 * Parses the envelope produced by JsonFromUrlTask on the UI thread and acts on it in one of three
 * ways chosen by the constructor. Each constructor sets mode and target together. Mode 0 keeps a
 * MainActivity and posts params to the version endpoint; modes 1 and 2 keep an AppDatabaseHelper
 * or a RegisterClickListener and fetch the given URL without parameters. Every branch needs two
 * levels of "Message" equal to OK, the outer one from the task and the inner one from the server,
 * before it uses the inner "Result". Otherwise it reports the failing message, and parse errors
 * are caught and reported too.
 */
package app.drarivex.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;

import java.util.HashMap;

import org.json.JSONObject;

import util.ErrorFormatter;
import saleh.ravankar.CustomerMenuList;
import saleh.ravankar.MainActivity;
import saleh.ravankar.R;
import saleh.ravankar.RegisterActivity2;

public final class ServerResponseTask extends JsonFromUrlTask {
    /**
     * mode decides which cast of target is valid; both fields are final, so they stay paired for
     * the task's lifetime.
     */
    public final int mode;
    public final Object target;

    public ServerResponseTask(MainActivity activity, Application application, HashMap params) {
        super(application, "https://www.app-server.example/getLastVersionofAPK.ashx", params);
        this.mode = 0;
        this.target = activity;
    }

    public ServerResponseTask(Application application, String url, AppDatabaseHelper dbHelper, MainActivity activity) {
        super(application, url, null);
        this.mode = 1;
        this.target = dbHelper;
    }

    public ServerResponseTask(RegisterClickListener registerClickListener, Application application, String url) {
        super(application, url, null);
        this.mode = 2;
        this.target = registerClickListener;
    }

    @Override
    public final void onPostExecute(String obj) {
        // Only the constructors set mode, to 0, 1 or 2; mode 2 reaches the default branch.
        switch (this.mode) {
            case 0:
                String jsonResult = obj;
                Application application = this.application;
                AppHelper appHelper = this.helper;
                MainActivity activity = (MainActivity) this.target;
                try {
                    JSONObject jsonObject= new JSONObject(jsonResult);
                    // The comparison trims and upper-cases, so " ok " passes. The outer message is
                    // OK only when doInBackground finished without error.
                    if (jsonObject.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                        JSONObject innerJsonObject = jsonObject.optJSONObject("Result");
                        // The inner message is the server's own status inside "Result".
                        if (innerJsonObject.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                            int LastVersionNumber = innerJsonObject.optInt("VersionNumber");
                            // The installed version is fixed at 7. A server VersionNumber of 8
                            // triggers the notification, while 7 or less does nothing; optInt
                            // gives 0 for a missing key, so a missing number never notifies.
                            int thisVersionNumber = 7;
                            if (LastVersionNumber > thisVersionNumber) {
                                // The notification links to the APK download, passing the app's
                                // English name and the stored MobileNumber as query parameters,
                                // with the app icon as its bitmap.
                                this.helper.showNotification(this.application,
                                        "https://www.app-server.example/GetApk.aspx?AppEnName=" + activity.getString(R.string.AppEnName)
                                                + "&MobileNumber=" + activity.database.getConfiguration("MobileNumber"),
                                        "\u0648\u0631\u0698\u0646 \u062c\u062f\u064a\u062f \u0628\u0631\u0646\u0627\u0645\u0647",
                                        "\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 "
                                                + activity.getString(R.string.AppFaName) + " \u0645\u0648\u062c\u0648\u062f \u0645\u06cc \u0628\u0627\u0634\u062f",
                                        BitmapFactory.decodeResource(application.getResources(), appHelper.getIconResId(application.getApplicationContext())));
                            }
                        } else {
                            // A server-reported failure is logged with the activity class name,
                            // and the user sees a fixed toast rather than the server's text.
                            appHelper.logMessage(activity.selfActivity.getClass().getName() + " CheckVersion1 Error:" + innerJsonObject.optString("Message").trim(), application);
                            appHelper.showToast(activity.selfActivity, "\u062e\u0637\u0627 \u062f\u0631 \u062e\u0648\u0627\u0646\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0622\u062e\u0631\u06cc\u0646 \u0648\u0631\u0698\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0633\u0631\u0648\u0631");
                        }
                    } else {
                        // An outer failure, such as no network or a request error, shows the same
                        // fixed toast.
                        appHelper.logMessage(activity.selfActivity.getClass().getName() + " CheckVersion1 Error:" + jsonObject.optString("Message").trim(), application);
                        appHelper.showToast(activity.selfActivity, "\u062e\u0637\u0627 \u062f\u0631 \u062e\u0648\u0627\u0646\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0622\u062e\u0631\u06cc\u0646 \u0648\u0631\u0698\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0633\u0631\u0648\u0631");
                    }
                } catch (Exception e) {
                    // Catches JSON parse errors and any other runtime failure in this branch, so
                    // nothing propagates to the UI thread.
                    appHelper.logMessage(activity.selfActivity.getClass().getName() + " CheckVersion2  Error:" + e.getMessage(), application);
                    appHelper.showToast(activity.selfActivity, "\u062e\u0637\u0627 \u062f\u0631 \u062e\u0648\u0627\u0646\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0622\u062e\u0631\u06cc\u0646 \u0648\u0631\u0698\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0633\u0631\u0648\u0631");
                }
                return;
            case 1:
                String jsonResult1 = obj;
                AppHelper appHelper1 = this.helper;
                Application application1 = this.application;
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonResult1);
                    if (jsonObject1.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                        JSONObject innerJsonObject1 = jsonObject1.optJSONObject("Result");
                        if (innerJsonObject1.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                            // The success toast is shown before the save, so it appears even if
                            // the nested "Result" is missing and getJSONObject throws.
                            appHelper1.showToast(application1, "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0632 \u0633\u0631\u0648\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0634\u062f");
                            ((AppDatabaseHelper) this.target).saveFromJson(innerJsonObject1.getJSONObject("Result"));
                        } else {
                            // Unlike mode 0, the server's own message is shown to the user as is.
                            appHelper1.showToast(application1, innerJsonObject1.optString("Message").trim());
                        }
                    } else {
                        appHelper1.showToast(application1, jsonObject1.optString("Message").trim());
                    }
                } catch (Exception e) {
                    new AppHelper().logMessage("publicMethodes GetJsonFromUrlAsyncTask onPostExecute Error:" + e.getMessage(), application1);
                    // The exception message is appended directly to the fixed text shown to the
                    // user.
                    appHelper1.showToast(application1, "\u062e\u0637\u0627\u06cc \u0633\u06cc\u0633\u062a\u0645\u06cc \u0644\u0637\u0641\u0627 \u0628\u0627 " + "\u0645\u062f\u06cc\u0631 \u0633\u06cc\u0633\u062a\u0645 \u062a\u0645\u0627\u0633 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f" + e.getMessage());
                }
                return;
            default:
                String jsonResult2 = obj;
                AppHelper appHelper2 = this.helper;
                RegisterClickListener registerClickListener = (RegisterClickListener) this.target;
                try {
                    JSONObject jsonObject2 = new JSONObject(jsonResult2);
                    if (jsonObject2.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                        JSONObject innerJsonObject2 = jsonObject2.optJSONObject("Result");
                        if (innerJsonObject2.optString("Message").trim().toUpperCase().compareTo("OK") == 0) {
                            // Both locals refer to the same host object, the registration
                            // activity.
                            RegisterActivity2 activity2 = (RegisterActivity2) registerClickListener.host;
                            RegisterActivity2 activity3 = (RegisterActivity2) registerClickListener.host;
                            // The mobile number and verification code are stored before the server
                            // data is saved. The menu screen is then started and this activity
                            // finished, so Back does not return to registration.
                            activity2.dbHelper.setConfiguration("MobileNumber", activity2.phoneNumber);
                            activity3.dbHelper.setConfiguration("ActivationCode", activity3.verificationCode);
                            activity3.dbHelper.saveFromJson(innerJsonObject2.getJSONObject("Result"));
                            activity3.startActivity(new Intent(activity3.getApplicationContext(), CustomerMenuList.class));
                            activity3.finish();
                        } else {
                            // Failures in this mode appear in the listener's status view through
                            // toStyledText instead of a toast.
                            registerClickListener.statusView.setText(appHelper2.toStyledText(innerJsonObject2.optString("Message").trim()));
                        }
                    } else {
                        registerClickListener.statusView.setText(appHelper2.toStyledText(jsonObject2.optString("Message").trim()));
                    }
                } catch (Exception e) {
                    // The full exception detail goes to the log, while the status view shows only
                    // a fixed message.
                    appHelper2.logMessage(ErrorFormatter.appendMessage(e, new StringBuilder("RegisterActivity2 onClick onPostExecute Error:")), this.application);
                    registerClickListener.statusView.setText(appHelper2.toStyledText("\u062e\u0637\u0627\u06cc \u0633\u06cc\u0633\u062a\u0645\u06cc \u0644\u0637\u0641\u0627 \u0628\u0627 \u0645\u062f\u06cc\u0631 \u0633\u06cc\u0633\u062a\u0645 \u062a\u0645\u0627\u0633 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f"));
                }
                return;
        }
    }
}
