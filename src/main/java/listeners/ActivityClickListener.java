/*
 * Sends a push message from the form on SendMessageActivity_XXX: it reads both inputs, builds the
 * app name, the text and a topic name, and runs FcmSendTask with them, with no checks on the
 * input.
 */
package listeners;

import android.view.View;

import app.drarivex.ui.FcmSendTask;
import saleh.ravankar.R;
import saleh.ravankar.SendMessageActivity_XXX;

/**
 * Mode 10: sends the typed message to the topic of the typed autoservice number.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final SendMessageActivity_XXX activity;

    public ActivityClickListener(int mode, SendMessageActivity_XXX activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SendMessageActivity_XXX activity = this.activity;
        // FcmSendTask casts its parameters to String[], so the array itself is passed.
        String[] message = new String[]{activity.getString(R.string.AppFaName),
                activity.messageInput.getText().toString(),
                "Autoservice_" + activity.numberInput.getText().toString()};
        new FcmSendTask().execute((Object[]) message);
    }
}
