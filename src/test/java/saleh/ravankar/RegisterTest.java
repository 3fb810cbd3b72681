/*
 * Walks through the two-step sign-up. RegisterActivity takes a mobile number and, when the backend
 * accepts it, opens RegisterActivity2 with that number; there an activation code completes
 * registration and stores the customer's data. submit types into a box and presses the register
 * button. status reads the error label that the screens fill from server replies. stepTwo opens
 * the second step directly, with the test customer's number where the first step would pass it.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTestBase {
    public static void submit(Activity screen, int box, String text) {
        ((EditText) screen.findViewById(box)).setText(text);
        // Both steps use the same button and error-label ids, so one helper serves both.
        screen.findViewById(R.id.Activity_Register_Button).performClick();
    }

    public static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.Activity_Register_errorMessageTextBox)).getText().toString();
    }

    public RegisterActivity2 stepTwo() {
        // The extra key is spelled "PhonNumber", the same key the first step puts on its intent.
        return start(RegisterActivity2.class, new Intent(app, RegisterActivity2.class).putExtra("PhonNumber", CUSTOMER));
    }

    @Test
    public void goodNumberIsSentAndOpensStepTwoWithIt() throws Exception {
        RegisterActivity screen = start(RegisterActivity.class);
        submit(screen, R.id.Activity_Register_MobileTextBox, CUSTOMER);
        Intent next = nextScreen(screen);
        assertEquals(RegisterActivity2.class.getName(), next.getComponent().getClassName());
        // The number typed in the first step is carried over to step two as the PhonNumber extra.
        assertEquals(CUSTOMER, next.getStringExtra("PhonNumber"));
    }

    @Test
    public void badNumberShowsErrorDialogAndSendsNothing() {
        RegisterActivity screen = start(RegisterActivity.class);
        // A ten-digit number is rejected on the device, and no request is sent.
        submit(screen, R.id.Activity_Register_MobileTextBox, "0912345678");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("شماره وارد شده معتبر نمی باشد.", ((EditText) dialog.findViewById(R.id.txtDialogMessage)).getText().toString());
        // The dialog offers only OK; its cancel button is hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btnDialogCancel).getVisibility());
        dialog.findViewById(R.id.btnDialogOk).performClick();
        assertFalse(dialog.isShowing());
        // The error label stays hidden because the dialog carries the message.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Activity_Register_errorMessageTextBox).getVisibility());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void unknownNumberShowsTheServersMessage() throws Exception {
        RegisterActivity screen = start(RegisterActivity.class);
        submit(screen, R.id.Activity_Register_MobileTextBox, "09129999999");
        // The reply arrives asynchronously, so the label is polled until it shows the server's
        // text.
        waitFor(() -> status(screen).equals("این شماره در هیچ اتوسرویسی ثبت نشده است"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void registeredUserSkipsToTheMenu() throws Exception {
        // A stored mobile number makes the first step skip straight to the menu.
        db.setConfiguration("MobileNumber", CUSTOMER);
        assertEquals(CustomerMenuList.class.getName(), nextScreen(start(RegisterActivity.class)).getComponent().getClassName());
    }

    @Test
    public void rightCodeStoresNumberCodeAndDataAndOpensTheMenu() throws Exception {
        RegisterActivity2 screen = stepTwo();
        assertTrue(((TextView) screen.findViewById(R.id.Activity_Register_MessageLabel)).getText().toString().contains(CUSTOMER));
        // 4821 is the code the test backend accepts for this number.
        submit(screen, R.id.Activity_Register_CodeTextBox, "4821");
        assertEquals(CustomerMenuList.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals(CUSTOMER, db.getConfiguration("MobileNumber"));
        assertEquals("4821", db.getConfiguration("ActivationCode"));
        // 101 is the backend's customer number for this phone, and car 12 comes with its data.
        assertEquals("101", db.getConfiguration("iCustomer"));
        assertNotNull(db.getCustomerCar(12));
        // Step two finishes itself, so pressing back does not return to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStoresNothing() throws Exception {
        RegisterActivity2 screen = stepTwo();
        submit(screen, R.id.Activity_Register_CodeTextBox, "1111");
        waitFor(() -> status(screen).equals("کد فعال سازی معتبر نمی باشد"));
        // A missing key reads as "", which shows the number was not stored.
        assertEquals("", db.getConfiguration("MobileNumber"));
        assertNull(db.getCustomerCar(11));
    }

    @Test
    public void unreachableServerShowsTheEnvelopesMessage() throws Exception {
        // With the backend stopped, both steps show the same system error.
        backend.stop();
        RegisterActivity2 screen = stepTwo();
        submit(screen, R.id.Activity_Register_CodeTextBox, "4821");
        waitFor(() -> status(screen).equals("خطای سیستمی در دریافت اطلاعات"));
        RegisterActivity first = start(RegisterActivity.class);
        submit(first, R.id.Activity_Register_MobileTextBox, CUSTOMER);
        waitFor(() -> status(first).equals("خطای سیستمی در دریافت اطلاعات"));
        // A failed request stores nothing.
        assertEquals("", db.getConfiguration("MobileNumber"));
    }
}
