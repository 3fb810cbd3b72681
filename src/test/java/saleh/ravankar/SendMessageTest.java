/*
 * Types an autoservice number and a message on the send screen, then checks the message JSON that
 * the backend receives.
 */
package saleh.ravankar;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

public class SendMessageTest extends AppTestBase {
    @Test
    public void typedMessageIsPostedToTheAutoservicesTopic() throws Exception {
        SendMessageActivity_XXX screen = start(SendMessageActivity_XXX.class);
        ((EditText) screen.findViewById(R.id.Activity_SendMessage_NumberBox)).setText("2");
        ((EditText) screen.findViewById(R.id.Activity_SendMessage_MessageBox)).setText("Open on Friday");
        screen.findViewById(R.id.Activity_SendMessage_Button).performClick();
        // The message is not posted synchronously, so the backend's list is polled until it holds
        // one entry.
        waitFor(() -> backend.sentMessages.length() == 1);
        JSONObject sent = backend.sentMessages.getJSONObject(0);
        // The 2 typed in the number box picks the Autoservice_2 topic. The title is fixed, and the
        // body is the typed text.
        assertEquals("/topics/Autoservice_2", sent.getString("to"));
        assertEquals("روان کار", sent.getJSONObject("data").getString("title"));
        assertEquals("Open on Friday", sent.getJSONObject("notification").getString("body"));
    }
}
