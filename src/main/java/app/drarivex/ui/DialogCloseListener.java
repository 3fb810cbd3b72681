/*
 * Closes a dialog when one of its buttons is clicked: mode 0 calls dismiss() and every other mode
 * calls cancel(). Both close the dialog, but only cancel() also fires any OnCancelListener set on
 * it.
 */
package app.drarivex.ui;

import android.content.DialogInterface;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final int mode;
    

    public DialogCloseListener(int mode) {

        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // Modes 1 to 4 and the default all run the same cancel() call.
        switch (this.mode){
            
            case 0:

               dialogInterface.dismiss();
               return;

            case 1:

               dialogInterface.cancel();
               return;
            
            case 2:
            
               dialogInterface.cancel();
               return;

            case 3:
            
               dialogInterface.cancel();
               return;
            
            case 4:

               dialogInterface.cancel();
               return;
            
            default:
            
               dialogInterface.cancel();
               return;
            
        }
    }
}
