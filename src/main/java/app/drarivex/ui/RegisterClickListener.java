/*
 * Handles the submit buttons of two registration screens, choosing its behavior by which
 * constructor built it. Mode 0 checks a mobile number and starts the first registration request.
 * Mode 1 sends the screen's stored phone number with the entered activation code. Both show a
 * styled "sending" message in the status view before the request starts.
 */
package app.drarivex.ui;

import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import androidx.appcompat.app.AppCompatActivity;
import saleh.ravankar.RegisterActivity;
import saleh.ravankar.RegisterActivity2;

public final class RegisterClickListener implements View.OnClickListener {
   /**
    * 0 for the RegisterActivity constructor, 1 for RegisterActivity2; the switch treats any value
    * other than 0 as the second screen.
    */
   public final int mode;
   public final AppCompatActivity host;
   public final TextView statusView;
   public final EditText inputField;

   public RegisterClickListener(RegisterActivity activity, EditText input, TextView status) {
      this.mode = 0;
      this.host = activity;
      this.inputField = input;
      this.statusView = status;
   }

   /**
    * The argument order differs from the other constructor: status view first, then input field.
    */
   public RegisterClickListener(RegisterActivity2 activity, TextView status, EditText input) {
      this.mode = 1;
      this.host = activity;
      this.statusView = status;
      this.inputField = input;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         // Accepts exactly 11 digits starting with "09". matches() requires the whole text, so
         // "09123456789" passes but "+989123456789" or text with spaces fails.
         Pattern pattern = Pattern.compile("09\\d{9}");
         EditText input = this.inputField;
         boolean matches = pattern.matcher(input.getText()).matches();
         RegisterActivity register = (RegisterActivity)this.host;
         if(!matches) {
            RegisterActivity activity = register.activity;
            DialogCloseListener listener = new DialogCloseListener(2);
            // The empty cancel text and null cancel listener make showInputDialog hide the cancel
            // button, leaving only OK.
            AppHelper.showInputDialog(activity, "\u062e\u0637\u0627", "\u0634\u0645\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.", "OK", listener, "", (DialogCloseListener)null);
         } else {
            TextView status = this.statusView;
            status.setVisibility(View.VISIBLE);
            Spanned sending = register.utils.toStyledText("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u0627\u0637\u0644\u0627\u0639\u0627\u062a...");
            status.setText(sending);
            // The text has passed the digit-only pattern, so it is appended to the query without
            // encoding.
            String mobile = input.getText().toString();
            ServerCallTask task = new ServerCallTask(this, register.activity.getApplication(), "https://www.app-backend.example/Register.ashx?mobile=" + mobile, mobile, 1);
            task.execute(new String[0]);
         }
         break;
      // Handles mode 1, the second registration screen.
      default:
         RegisterActivity2 register2 = (RegisterActivity2)this.host;
         Spanned spanned = register2.utils.toStyledText("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u0627\u0637\u0644\u0627\u0639\u0627\u062a...");
         TextView statusText = this.statusView;
         statusText.setText(spanned);
         statusText.setVisibility(View.VISIBLE);
         // The code is stored on the activity first, and the URL below reads it back from there.
         register2.verificationCode = this.inputField.getText().toString();
         StringBuilder url = new StringBuilder("https://www.app-backend.example/Register2.ashx?mobile=");
         // Both values are percent-encoded so characters in them can't break the query string.
         url.append(Uri.encode(register2.phoneNumber));
         url.append("&ActivationCode=");
         url.append(Uri.encode(register2.verificationCode));
         ServerResponseTask responseTask = new ServerResponseTask(this, register2.activity.getApplication(), url.toString());
         responseTask.execute(new String[0]);
      }

   }
}
