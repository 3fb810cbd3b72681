/*
 * Screen with a number box and a message box, both kept in public fields set in onCreate. Its send
 * button is handled by an ActivityClickListener built with code 10 and this activity.
 */
package saleh.ravankar;

import listeners.ActivityClickListener;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class SendMessageActivity_XXX extends AppCompatActivity {

    public EditText numberInput;
    public EditText messageInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        numberInput = (EditText) findViewById(R.id.Activity_SendMessage_NumberBox);
        messageInput = (EditText) findViewById(R.id.Activity_SendMessage_MessageBox);

        Button button = (Button) findViewById(R.id.Activity_SendMessage_Button);
        button.setOnClickListener(new ActivityClickListener(10, this));
    }


}
