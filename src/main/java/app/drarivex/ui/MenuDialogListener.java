/*
 * Asks the menu to request storage permissions, then dismisses the dialog; it does the same
 * whichever button index is passed.
 */
package app.drarivex.ui;

import android.content.DialogInterface;

import saleh.ravankar.CustomerMenuList;

public final class MenuDialogListener implements DialogInterface.OnClickListener {
    public final CustomerMenuList menu;

    public MenuDialogListener(CustomerMenuList menu) {

        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        this.menu.requestStoragePermissions();
        dialogInterface.dismiss();
    }

}
