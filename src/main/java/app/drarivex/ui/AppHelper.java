/*
 * Holds helpers shared across screens: backend request building from values in the configuration
 * store, a local log file, toasts, notifications, dialogs, a slide-in side panel and digit
 * conversion. Instance state is only the last toast, which each new toast cancels, and a
 * preferences handle set by fetchAlarms. Network calls are handed to ServerCallTask,
 * ServerResponseTask and RegTokenTask. Most methods catch their own exceptions and write them to
 * Log.txt under the cache folder through writeLog, which falls back to a toast when the file can't
 * be written.
 */
package app.drarivex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import util.ErrorFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import saleh.ravankar.AlarmActivity;
import saleh.ravankar.MainActivity;
import saleh.ravankar.R;
import saleh.ravankar.salehJobService;

public final class AppHelper {
   public SharedPreferences prefs;
   public Toast toast = null;
   /**
    * Indexed by digit value, so entry 0 is the Persian zero and entry 9 the Persian nine.
    */
   public final String[] persianDigits = new String[]{"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9"};

   // Builds "A" + number + two random characters + "y" + the digit sum of the number
   public static String generateCode(int number) {
      StringBuilder builder = new StringBuilder("A");
      builder.append(String.valueOf(number));
      // A new Random on each call makes the two middle characters differ between calls for the
      // same number. Only the prefix, the number and the digit sum are fixed.
      Random random = new Random();
      // The alphabet has 35 characters and no 'y', so the 'y' appended below is the only 'y' in
      // the result.
      String chars = "abcdefghijklmnopqrstuvwxz1234567890";
      builder.append(String.valueOf(chars.charAt(random.nextInt(chars.length()))));
      builder.append(String.valueOf(chars.charAt(random.nextInt(chars.length()))));
      builder.append("y");

      int digitSum;
      // Example: 123 gives 3+2+1 = 6. Zero skips the loop and gives 0. A negative number gives
      // negative remainders, so -12 sums to -3.
      for(digitSum = 0; number != 0; number /= 10) {
         digitSum += number % 10;
      }

      builder.append(String.valueOf(digitSum));
      return builder.toString();
   }

   public static int getIconResId(Context context) {
      StringBuilder builder = new StringBuilder("@drawable/");
      builder.append(context.getString(R.string.app_icon));
      String name = builder.toString();
      // getIdentifier returns 0 when no drawable matches the configured name.
      return context.getResources().getIdentifier(name, (String)null, context.getPackageName());
   }

   public static String sanitizeUrl(String value) {
      // Removes each URL delimiter character, so "a/b.c?d=1&e" becomes "abcd1e".
      value = value.replace("/", "");
      value = value.replace(".", "");
      value = value.replace(":", "");
      value = value.replace("?", "");
      value = value.replace("&", "");
      return value.replace("=", "");
   }

   public static void showInputDialog(Activity activity, String title, String message, String okText, DialogInterface.OnClickListener okListener, String cancelText, DialogCloseListener cancelListener) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.InputDialogTheme);
      ViewGroup root = (ViewGroup)activity.findViewById(android.R.id.content);
      // Passing the content root with attachToRoot false only supplies layout parameters; the
      // dialog itself hosts the view.
      View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input, root, false);
      ((EditText)view.findViewById(R.id.txtDialogTitle)).setText(title);
      ((EditText)view.findViewById(R.id.txtDialogMessage)).setText(message);
      // The back key and taps outside can't dismiss the dialog, so only its buttons act on it.
      builder.setCancelable(false);
      builder.setView(view);
      AlertDialog dialog = builder.create();
      dialog.show();
      Button cancelButton = view.findViewById(R.id.btnDialogCancel);
      // Without a cancel listener the button is made invisible rather than gone, so the layout
      // keeps its space.
      if(cancelListener == null) {
         cancelButton.setVisibility(View.INVISIBLE);
      } else {
         cancelButton.setText(cancelText);
         // The dialog is handed to each ActionClickListener together with the caller's listener.
         cancelButton.setOnClickListener(new ActionClickListener(cancelListener, dialog, 3));
      }

      Button okButton = view.findViewById(R.id.btnDialogOk);
      okButton.setText(okText);
      okButton.setOnClickListener(new ActionClickListener(okListener, dialog, 4));
   }

   public static String getCacheFolderForApp(Application application) {
      return getCacheFolder(application.getApplicationContext());
   }

   public static String getCacheFolder(Context context) {
      File cacheDir;
      // Uses the external cache when the system provides one, otherwise internal cache.
      if(context.getExternalCacheDir() != null) {
         cacheDir = context.getExternalCacheDir();
      } else {
         cacheDir = context.getCacheDir();
      }

      if(!cacheDir.exists()) {
         cacheDir.mkdirs();
      }

      StringBuilder builder = new StringBuilder(cacheDir.getPath());
      // Only the parent cache directory is created here; the "RavanKar" subfolder is created by
      // writeLog before the first write.
      builder.append("/RavanKar/");
      return builder.toString();
   }

   public static boolean isNetworkConnected(Application application) {
      // Only Wi-Fi and mobile count as connected. No active network, or any other type, returns
      // false.
      NetworkInfo info = ((ConnectivityManager)application.getSystemService("connectivity")).getActiveNetworkInfo();
      if(info != null) {
         if(info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
         }

         if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
         }
      }

      return false;
   }

   public final void scheduleJob(Context context) {
      int sdkInt = Build.VERSION.SDK_INT;
      StringBuilder builder = new StringBuilder("PublicMethodes android.os.Build.VERSION.SDK_INT ");
      builder.append(sdkInt);
      this.writeLog(context, builder.toString());
      // JobScheduler exists from API 21, so older devices only get the log line.
      if(sdkInt >= 21) {
         try {
            this.writeLog(context, "PublicMethodes try to activate job");
            ComponentName component = new ComponentName(context, salehJobService.class);
            // The fixed job id 1121 means a later call schedules a job under the same id, which
            // replaces the earlier one.
            JobInfo.Builder jobBuilder = new JobInfo.Builder(1121, component);
            jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // Runs about once an hour on any network, charging or not.
            jobBuilder.setPeriodic(TimeUnit.MINUTES.toMillis(60L));
            jobBuilder.setRequiresCharging(false);
            int result = ((JobScheduler)context.getSystemService("jobscheduler")).schedule(jobBuilder.build());
            // JobScheduler.schedule returns 1 on success and 0 on failure, so only a refused job
            // reaches this log.
            if(result <= 0) {
               this.writeLog(context, "PublicMethodes ActivateJob Error: not Activate eeeeeeeeeeeeeeeeeeeee");
            }
         } catch (Exception e) {
            StringBuilder error = new StringBuilder("PublicMethodes ActivateJob Error:");
            error.append(e.getMessage());
            this.writeLog(context, error.toString());
         }
      }

   }

   public final void fetchAlarms(AppDatabaseHelper database, Application application, String caller) {
      this.logMessage("GetAlarms call by ".concat(caller), application);

      try {
         // No request is sent until a mobile number has been stored.
         if(!database.getConfiguration("MobileNumber").toString().trim().isEmpty()) {
            this.prefs = application.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, -15);
            calendar.getTimeInMillis();
            if(this.prefs.contains("LastGetAlarmsTime")) {
               this.prefs.getLong("LastGetAlarmsTime", 0L);
            }

            try {
               database.getConfiguration("Firebase_Token");
            } catch (Exception ignored) {
            }

            StringBuilder url = new StringBuilder("https://www.app-backend.example/GetAlarms.ashx?mobile=");
            // Each stored value is percent-encoded, so characters such as '&' or spaces in it
            // can't break the query string.
            url.append(Uri.encode(database.getConfiguration("MobileNumber").toString()));
            url.append("&ActivationCode=");
            url.append(Uri.encode(database.getConfiguration("ActivationCode").toString()));
            url.append("&iCustomer=");
            url.append(Uri.encode(database.getConfiguration("iCustomer").toString()));
            url.append("&ApkVersion=");
            url.append(String.valueOf(7));
            url.append("&Firebase_Token=");
            url.append(Base64.encodeToString("".getBytes(StandardCharsets.UTF_8), 0));
            (new ServerCallTask(this, application, url.toString(), database, 0)).execute(new String[0]);
         }
      } catch (Exception e) {
         // A fresh helper is used for logging; writeLog needs no state from this instance.
         AppHelper helper = new AppHelper();
         String message = ErrorFormatter.format(e, new StringBuilder("PublicMethodes GetAlarms11 Exception Error:"));
         helper.writeLog(application.getApplicationContext(), message);
      }

   }

   public final void fetchLastData(AppDatabaseHelper database, MainActivity activity) {
      try {
         // The toast appears before the request is built, so it shows even when building fails.
         this.showToast(activity.getApplication(), "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0622\u062e\u0631\u06cc\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0627\u0632 \u0633\u0631\u0648\u0631");

         try {
            database.getConfiguration("Firebase_Token");
         } catch (Exception ignored) {
         }

         StringBuilder url = new StringBuilder("https://www.app-backend.example/GetLastData.ashx?mobile=");
         url.append(database.getConfiguration("MobileNumber").toString());
         url.append("&ActivationCode=");
         url.append(database.getConfiguration("ActivationCode").toString());
         url.append("&iCustomer=");
         url.append(database.getConfiguration("iCustomer").toString());
         url.append("&ViewCount=");
         url.append(database.getConfiguration("viewcounter").toString());
         url.append("&Firebase_Token=");
         url.append(Base64.encodeToString("00".getBytes(StandardCharsets.UTF_8), 0));
         // The task receives the activity and the database; nothing is sent until execute is
         // called.
         ServerResponseTask task = new ServerResponseTask(activity.getApplication(), url.toString(), database, activity);
         task.execute(new String[0]);
      } catch (Exception e) {
         // Failures here are both logged and shown, unlike fetchAlarms which only logs.
         this.logMessage(ErrorFormatter.format(e, new StringBuilder(" MainActivity onCreate error: ")), activity.getApplication());
         this.showToast(activity.getApplication(), "\u062e\u0637\u0627 \u062f\u0631 \u062e\u0648\u0627\u0646\u062f\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0627\u0632 \u0633\u0631\u0648\u0631");
      }

   }

   public final void writeLog(Context context, String message) {
      try {
         // Creates the RavanKar cache subfolder on first use so the file can be created inside it.
         if(!(new File(getCacheFolder(context))).exists()) {
            (new File(getCacheFolder(context))).mkdirs();
         }

         File file = new File(getCacheFolder(context), "Log.txt");
         file.createNewFile();
         // Opened in append mode, so each call adds an entry to the end and earlier entries are
         // kept.
         FileOutputStream stream = new FileOutputStream(file, true);
         OutputStreamWriter writer = new OutputStreamWriter(stream);
         SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
         // Each entry starts on a new line with a "Date :" header in yyyy/MM/dd HH:mm:ss form, a
         // row of stars, then the message on the next line.
         writer.append("\nDate :" + format.format(new Date()) + " **************\n" + message);
         writer.close();
         stream.flush();
         stream.close();
      } catch (Exception e) {
         // A log file failure is reported as a toast, because logging it to the file would fail
         // the same way.
         this.showToast(context, "Error::" + e.getMessage());
      }
   }

   public final void logMessage(String message, Application application) {
      Context context = application.getApplicationContext();
      this.writeLog(context, message);
   }

   public final Spanned toStyledText(String text) {
      StringBuilder builder = new StringBuilder("<font style=\"font-family:Tahoma, 'Brush Script MT', cursive;\">");
      // Digits are converted to Persian before wrapping, so numbers in the styled text appear in
      // Persian.
      builder.append(this.toPersianText(text));
      builder.append("</font>");
      return Html.fromHtml(builder.toString());
   }

   public final void registerToken(Application application, String token, AppDatabaseHelper database, String caller) {
      try {
         // Registration is skipped when no customer value is stored.
         if(database.getConfiguration("iCustomer").equals("")) {
            return;
         }

         this.logMessage("RegToken Call By :" + caller + " \nToken :" + token, application);
         // These keys and values are what RegTokenTask sends to the registration endpoint.
         HashMap params = new HashMap<>();
         params.put("AppEnName", application.getString(R.string.AppEnName));
         params.put("AppVersion", String.valueOf(7));
         params.put("Firebase_Token", token);
         params.put("iAutoService", "0");
         params.put("iCustomer", database.getConfiguration("iCustomer"));
         params.put("sCode", database.getConfiguration("sCustomerCode"));
         new RegTokenTask(application, params).execute(new String[0]);
      } catch (Exception e) {
         this.logMessage("publicMethodes  RegToken Errorrrrrrr:" + Log.getStackTraceString(e), application);
      }
   }

   public final void showSidePanel(AppCompatActivity activity, String title) {
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
      LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
      View header = inflater.inflate(R.layout.actionbar_header, null);
      TextView titleView = header.findViewById(R.id.txtActionBarTitle);
      titleView.setText(title);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      header.setLayoutParams(layoutParams);
      actionBar.setCustomView(header);
      ImageView menuButton = header.findViewById(R.id.ivSideMenu);
      MenuFragment menu = new MenuFragment();
      menu.activity = activity;
      // The menu fragment is put into the sidePanel container and receives this activity.
      activity.getFragmentManager().beginTransaction().replace(R.id.sidePanel, menu).commit();
      RelativeLayout overlay = activity.findViewById(R.id.sideOverlay);
      FrameLayout panel = activity.findViewById(R.id.sidePanel);
      // A one-element array is shared by reference between the overlay listener and the menu
      // button listener, so an open state changed by one is seen by the other.
      boolean[] open = new boolean[]{false};
      // start with the panel moved off screen to the left, once it is laid out and has its width
      panel.post(() -> panel.setTranslationX((float)(panel.getWidth() * -1)));
      overlay.setOnClickListener(new ActionClickListener(open, panel, 2));
      menuButton.setOnClickListener(new SidePanelCloseListener(this, open, panel, overlay, activity));
   }

   public final void showNotification(Application application, String link, String title, String text, Bitmap largeIcon) {
      try {
         // The id is random below 1,000,000, so separate notifications normally stack; a repeated
         // id replaces the earlier one.
         int notifyId = (new Random()).nextInt(1000000);
         long now = System.currentTimeMillis();
         this.logMessage("ShowNotification for " + title + "  notifyID" + notifyId, application);
         NotificationManager manager = (NotificationManager)application.getSystemService("notification");
         // Channels exist from API 26. Creating one that already exists doesn't change its
         // importance, so calling this each time is harmless.
         if(Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("appchannel_id_01", "App Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("App Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            manager.createNotificationChannel(channel);
         }

         Bitmap icon;
         // Without a supplied bitmap, the app icon resource is decoded as the large icon.
         if(largeIcon == null) {
            icon = BitmapFactory.decodeResource(application.getResources(), getIconResId(application.getApplicationContext()));
         } else {
            icon = largeIcon;
         }

         PendingIntent pendingIntent;
         // A non-blank link opens in an app that handles view intents; otherwise the tap opens
         // AlarmActivity. A null link throws here and is caught below.
         if(!link.trim().isEmpty()) {
            // API 31 and later require the mutability to be stated.
            pendingIntent = PendingIntent.getActivity(application, 0, new Intent("android.intent.action.VIEW", Uri.parse(link)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         } else {
            pendingIntent = PendingIntent.getActivity(application, 0, new Intent(application, AlarmActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         }

         NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "appchannel_id_01");
         builder.setAutoCancel(true);
         // every default: sound, vibration and lights
         builder.setDefaults(Notification.DEFAULT_ALL);
         builder.setSmallIcon(getIconResId(application.getApplicationContext()));
         builder.setTicker(title);
         builder.setWhen(now);
         // This overrides the earlier setAutoCancel(true), so tapping the notification leaves it
         // in the shade.
         builder.setAutoCancel(false);
         builder.setContentTitle(title);
         builder.setContentText(text);
         builder.setLargeIcon(icon);
         builder.setPriority(NotificationCompat.PRIORITY_MAX);
         builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
         builder.setContentIntent(pendingIntent);
         builder.setSubText(title);
         manager.notify(notifyId, builder.build());
      } catch (Exception e) {
         String message = ErrorFormatter.format(e, new StringBuilder("PublicMethodes ShowNotification '").append(title).append("' error: "));
         this.writeLog(application.getApplicationContext(), message);
      }
   }

   public final void showToast(Context context, String message) {
      try {
         Toast previous = this.toast;
         // Cancelling the toast this helper showed last makes rapid calls replace the message
         // instead of queuing behind it.
         if(previous != null) {
            previous.cancel();
         }

         this.toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
         this.toast.getView();
         this.toast.show();
      } catch (Exception e) {
         Log.e("asdasd", e.toString());
      }
   }

   // Replaces Latin digits with Persian digits and the Arabic decimal separator with the Arabic comma
   public final String toPersianText(String text) {
      int length = text.length();
      String result = "";
      // Empty input returns at once without entering the loop.
      if(length == 0) {
         return "";
      } else {
         length = text.length();

         // Example: "a12" gives "a" then the Persian one and two. Other characters, including '.',
         // are copied unchanged.
         for(int i = 0; i < length; ++i) {
            char ch = text.charAt(i);
            if('0' <= ch && ch <= '9') {
               // A single ASCII digit parses to 0–9, which is always a valid index into
               // persianDigits.
               int digit = Integer.parseInt(String.valueOf(ch));
               result = result + this.persianDigits[digit];
            } else if(ch == '\u066b') {
               result = result + "\u060c";
            } else {
               result = result + ch;
            }
         }

         return result;
      }
   }
}
