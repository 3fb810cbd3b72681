/*
 * Registration screen where the user types a mobile number. If the stored MobileNumber setting is
 * already non-blank, it opens CustomerMenuList and finishes. Otherwise the register button is
 * bound to a RegisterClickListener, which is given this activity, the number box and the error
 * label. Any exception while reading is logged and reported in an error dialog.
 */
package saleh.ravankar;

import util.ErrorFormatter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.DialogCloseListener;
import app.drarivex.ui.RegisterClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

        public final AppHelper utils= new AppHelper();
        /**
         * Refers to this same instance, so listeners and the dialog can be handed a
         * RegisterActivity.
         */
        public final RegisterActivity activity= this;

    @Override
    public final void onBackPressed() {
        finish();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // hide the action bar
        getSupportActionBar().hide();

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplication(), utils);
        try {

            // The value is trimmed first, so a setting made only of spaces counts as empty and the
            // user stays on this screen.
            if(!dbHelper.getConfiguration("MobileNumber").toString().trim().isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), CustomerMenuList.class);
                startActivity(intent);
                finish();
            }

            final EditText editText = (EditText) findViewById(R.id.Activity_Register_MobileTextBox);
            final TextView textView = (TextView) findViewById(R.id.Activity_Register_errorMessageTextBox);
            final View button = (Button) findViewById(R.id.Activity_Register_Button);
            // The error label starts hidden; nothing in this method shows it again.
            textView.setVisibility(View.INVISIBLE);
            button.setOnClickListener(new RegisterClickListener(activity, editText, textView));
        }catch (Exception ex) {
                utils.logMessage(ErrorFormatter.format(ex, new StringBuilder(" RegisterActivity onCreate error: ")), this.getApplication());
                AppHelper.showInputDialog(activity, "خطا", "خطا در خواندن اطلاعات \n لطفا با مدیر سیستم تماس حاصل فرمایید.", "OK", new DialogCloseListener(4), "", null);
            }
        }
    }
