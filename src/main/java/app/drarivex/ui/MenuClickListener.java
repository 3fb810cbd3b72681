/*
 * Opens a screen from the customer menu, chosen by mode: 0 opens the plate list, 1 the alarm list,
 * and anything else the news list. Only the alarm launch is guarded; a failure there shows a toast
 * and is logged through the menu's helper. The other two launches let exceptions propagate.
 */
package app.drarivex.ui;

import android.content.Intent;
import android.view.View;

import saleh.ravankar.AlarmActivity;
import saleh.ravankar.CustomerMenuList;
import saleh.ravankar.NewsActivity;
import saleh.ravankar.PlackActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final CustomerMenuList menu;
    

    public MenuClickListener(CustomerMenuList menu,int mode) {

        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode){
            
            case 0:
                // The intent is built from the application context, but the menu activity starts
                // it, so the new screen opens in the menu's task.
                menu.startActivity(new Intent(menu.getApplicationContext(), PlackActivity.class));
                return;
                
            case 1:
                try {
                    menu.startActivity(new Intent(menu.getApplicationContext(), AlarmActivity.class));
                }
                catch (Exception ex) {
                    menu.helper.showToast(menu.getApplicationContext(),".خطای نمایش");
                    menu.helper.logMessage("CustomerMenuList onItemClick111 error:" + ex.getMessage(),menu.getApplication());}
                return;
            
            default:
                menu.startActivity(new Intent(menu.getApplicationContext(), NewsActivity.class));
                return;
            
            
        }
    }
}
