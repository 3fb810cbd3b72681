/*
 * Second registration screen, where the user enters the verification code sent to the number
 * passed in. Like RegisterActivity, it forwards to CustomerMenuList and finishes if MobileNumber
 * is already stored. Otherwise it shows the number from the PhonNumber extra in the message label.
 * It then binds the button to a RegisterClickListener, which is given the error label and the code
 * box. Failures are logged and shown in an error dialog.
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

public class RegisterActivity2 extends AppCompatActivity {

    public final AppHelper utils;
    public final RegisterActivity2 activity = this;
    /**
     * Starts empty and is replaced by the intent extra in onCreate, which sets it to null when the
     * extra is absent.
     */
    public String phoneNumber="";
    public AppDatabaseHelper dbHelper;
    public String verificationCode="";

    public RegisterActivity2() {
        this.utils = new AppHelper();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);

        // hide the action bar
        getSupportActionBar().hide();

        // Kept in a field rather than a local, unlike in RegisterActivity, so it outlives
        // onCreate.
        dbHelper = new AppDatabaseHelper(getApplication(), utils);
        try {

            if(!dbHelper.getConfiguration("MobileNumber").toString().trim().isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), CustomerMenuList.class);
                startActivity(intent);
                finish();
            }

            final EditText editText = (EditText) findViewById(R.id.Activity_Register_MobileTextBox);
            final TextView textView = (TextView) findViewById(R.id.Activity_Register_errorMessageTextBox);
            final View button = (Button) findViewById(R.id.Activity_Register_Button);
            final EditText codeTexBox = (EditText) findViewById(R.id.Activity_Register_CodeTextBox);

            Intent intent = getIntent();
            // The key is spelled PhonNumber, so the sending intent must use the same spelling. If
            // the extra is missing, the toString call below throws and the catch shows the error
            // dialog.
            phoneNumber = intent.getStringExtra("PhonNumber");
            final TextView messageLabel = (TextView) findViewById(R.id.Activity_Register_MessageLabel);
            messageLabel.setText("ما یک کد تایید به شماره شما ( "+ phoneNumber.toString() + " )" + "  ارسال کرده ایم.لطفا کد را با دقت وارد نمایید.");

            textView.setVisibility(View.INVISIBLE);
            button.setOnClickListener(new RegisterClickListener(activity, textView, codeTexBox));
        }catch (Exception ex) {
                utils.logMessage(ErrorFormatter.format(ex, new StringBuilder(" RegisterActivity2 onCreate error: ")), this.getApplication());
                AppHelper.showInputDialog(activity, "خطا", "خطا در خواندن اطلاعات \n لطفا با مدیر سیستم تماس حاصل فرمایید.", "OK", new DialogCloseListener(5), "", null);
            }
        }
    }
