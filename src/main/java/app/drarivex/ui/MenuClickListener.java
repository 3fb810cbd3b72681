package app.drarivex.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import saleh.ravankar.AlarmActivity;
import saleh.ravankar.CustomerMenuList;
import saleh.ravankar.NewsActivity;
import saleh.ravankar.PlackActivity;

/**
 * Menu entries: mode 0 opens the plate list, 1 opens alarms, and any other mode opens news.
 */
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
                CustomerMenuList ActivityCommercialInformation = menu;
                Context context = ActivityCommercialInformation.getApplicationContext();
                Class<?> cls = PlackActivity.class;
                ActivityCommercialInformation.startActivity(new Intent(context, cls));
                return;
                
            case 1:
                // Only the alarm entry is wrapped in a try. A failure there shows a toast and logs
                // the message instead of crashing.
                try {
                    CustomerMenuList ActivityEasyDialingNumber = menu;

                    Context context1 = ActivityEasyDialingNumber.getApplicationContext();
                    Class<?> cls1 = AlarmActivity.class;
                    ActivityEasyDialingNumber.startActivity(new Intent(context1, cls1));
                }
                catch (Exception ex) {
                    menu.helper.showToast(menu.getApplicationContext(),".خطای نمایش");
                    menu.helper.logMessage("CustomerMenuList onItemClick111 error:" + ex.getMessage(),menu.getApplication());}
                return;
            
            default:
                CustomerMenuList ActivityNews = menu;
                Context context2 = ActivityNews.getApplicationContext();
                Class<?> cls2 = NewsActivity.class;
                ActivityNews.startActivity(new Intent(context2, cls2));
                return;
            
            
        }
    }
}
