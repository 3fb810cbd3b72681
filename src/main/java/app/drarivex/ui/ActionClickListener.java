/*
 * Runs one of five click actions, chosen by the int mode fixed at construction, and casts the
 * target and payload fields to whatever types that action needs. Mode 0 opens the autoservice
 * screen for a service record, and mode 1 deletes Log.txt from the cache folder and logs the
 * deletion. Mode 2 clears a shared boolean flag and slides a frame off screen to the left, and
 * mode 3 dismisses a dialog. Any other mode passes the click on to a dialog listener. If the mode
 * and the objects passed in don't match, the cast throws ClassCastException when the view is
 * clicked.
 */
package app.drarivex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import saleh.ravankar.AutoserviceActivity;
import saleh.ravankar.CustomerCardActivity;
import saleh.ravankar.LogActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final Object payload;
    public final KeyEvent.Callback target;

    /**
     * Selects the branch in onClick, so the caller must supply the payload and target types that
     * branch casts to.
     */
    public final int mode;
    

    public ActionClickListener(Object payload,KeyEvent.Callback target,int mode) {

        this.payload = payload;
        this.target = target;
        this.mode = mode;
    }

    /**
     * Sets the same three fields as the other constructor; the two differ only in argument order
     * and in the target type they accept.
     */
    public ActionClickListener(AppCompatActivity target,Object payload,int mode) {
        this.target = target;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0:
                CustomerCardActivity activity1 = (CustomerCardActivity) target;
                Context context = activity1.getApplicationContext();
                Class<?> cls = AutoserviceActivity.class;
                Intent intent = new Intent(context, cls);
                // The payload must be a ServiceRecord, and its id is passed on as the "iService"
                // extra.
                int iDRet = ((ServiceRecord)payload).id;
                intent.putExtra("iService", iDRet);
                activity1.startActivity(intent);
                return;
            case 1:
                LogActivity activity2 = (LogActivity) target;
                AppHelper appHelper= (AppHelper) payload;
                try {
                    String filename = "Log.txt";

                    String cacheFolder2 = AppHelper.getCacheFolder(activity2.getApplicationContext());
                    File file1 = new File(cacheFolder2, filename);

                    // File.delete() returns false instead of throwing when the file is missing, so
                    // "delete file" is logged even when nothing was removed.
                    file1.delete();
                    appHelper.writeLog(activity2.getApplicationContext(), "delete file");
                } catch (Exception ex1) {
                    
                    appHelper.showToast(activity2.getApplicationContext(), "Error::" + ex1.getMessage());
                }
                return;
            case 2:
                // The array is shared by reference with whoever built this listener, so clearing
                // index 0 changes a flag that code can also read.
                boolean[] boolArray = (boolean[]) payload;
                boolArray[0] = false;

                FrameLayout viewSlide = (FrameLayout) target;
                // A translation of minus the width moves the frame one full width to the left; for
                // example, a 480-pixel frame ends at -480 after 500 ms. The animation starts on
                // its own, with no start() call.
                viewSlide.animate().translationX((float) (viewSlide.getWidth() * -1)).setDuration(500);
                return;
            case 3:
                AlertDialog dialog = (AlertDialog) target;

                dialog.dismiss();
                return;
            default:
                AlertDialog dialog1 = (AlertDialog) target;
                DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) payload;

                // The payload runs as if the positive button had been pressed.
                onClickListener.onClick(dialog1, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
