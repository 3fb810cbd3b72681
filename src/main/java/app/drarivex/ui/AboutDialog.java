/*
 * Shows a full-screen dialog with no title bar. With a Wi-Fi or mobile connection it loads a
 * remote about page into a WebView. Without one it hides the WebView and shows a fixed message
 * instead. The page address is built from the app's English name, a code generated from the first
 * stored service's id, and the stored customer value. Any exception during setup is shown as a
 * toast and written to the app log file rather than thrown.
 */
package app.drarivex.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import saleh.ravankar.R;
import util.ErrorFormatter;

public final class AboutDialog extends Dialog {
   public final Activity activity;
   /**
    * Stays null until onCreate opens it; the dialog reads services and configuration from it.
    */
   public AppDatabaseHelper session;
   public final AppHelper utils = new AppHelper();

   public AboutDialog(Activity activity) {
      super(activity);
      this.activity = activity;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      AppHelper utils = this.utils;
      Activity activity = this.activity;
      super.onCreate(bundle);
      // Android requires window features to be requested before content is set, so this must come
      // before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.dialog_about);

      try {
         // The helper is opened inside the try so that a failure here is caught by the
         // toast-and-log handler below.
         this.session = new AppDatabaseHelper(activity.getApplication(), utils);
         // The window fills the screen in both directions.
         this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         TextView messageView = this.findViewById(R.id.txtDialogMessage);
         WebView webView = this.findViewById(R.id.wvAboutDialog);
         Application application = activity.getApplication();
         // The connection check decides which of the two views is visible; the remote page is only
         // requested when it passes.
         if(!AppHelper.isNetworkConnected(application)) {
            webView.setVisibility(View.INVISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.");
         } else {
            // If no service records exist, get(0) below throws and control goes to the catch
            // block, so only the error toast appears.
            ArrayList services = this.session.getAllServices();
            webView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            StringBuilder url = new StringBuilder("https://www.app-backend.example/AutoservicePanel/aboutus.aspx?AppEnName=");
            url.append(activity.getString(R.string.AppEnName));
            url.append("&Id=");
            // The id is not sent as is: for id 42 the value is "A42", two random characters, then
            // "y6". A new value is made each time the dialog opens.
            url.append(AppHelper.generateCode(((ServiceRecord)services.get(0)).id));
            url.append("&iCustomer=");
            url.append(this.session.getConfiguration("iCustomer"));
            webView.loadUrl(url.toString());
            // The chrome client sends the page's console output to logcat.
            webView.setWebChromeClient(new ConsoleLogChromeClient(0));
         }
      } catch (Exception e) {
         // The dialog stays open after a failure, showing whatever views were already set.
         utils.showToast(activity.getApplicationContext(), ".\u062e\u0637\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634");
         utils.logMessage(ErrorFormatter.format(e, new StringBuilder("AboutDialogClass onCreate error:")), activity.getApplication());
      }

   }
}
