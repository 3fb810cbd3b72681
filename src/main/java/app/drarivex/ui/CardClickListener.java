/*
 * Handles clicks on the customer card screen, with the mode choosing among three actions. Mode 0
 * opens the autoservice web page in a browser, using an id encoded by AppHelper.generateCode. Mode
 * 1, and any other mode, reopen this same screen for the previous or next service id and finish
 * the current screen.
 */
package app.drarivex.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import saleh.ravankar.CustomerCardActivity;

public final class CardClickListener implements View.OnClickListener {
    public final int mode;

    public final CustomerCardActivity activity;

    public CardClickListener(CustomerCardActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0:
                try {
                    CustomerCardActivity activity = this.activity;

                    // activity.service must already be loaded; if it is null this line throws and
                    // the empty catch silently ignores the click.
                    int aid = activity.service.autoserviceId;
                    Uri uri = Uri.parse("https://www.app-host.example/autoservicepanel/autoservice.aspx?Id=" + AppHelper.generateCode(aid));

                    // The empty catch also swallows ActivityNotFoundException when no installed
                    // app can open the link.
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;

                } catch (Exception ex) {

                    return;
                }

            case 1:
                CustomerCardActivity activity1 = this.activity;
                Context context = activity1.getApplicationContext();
                Class<?> cls = CustomerCardActivity.class;
                Intent intent = new Intent(context, cls);
                int txt = activity1.previousServiceId;
                intent.putExtra("iService", txt);
                activity1.startActivity(intent);
                // Calling finish() after startActivity replaces the card on the back stack instead
                // of stacking a second copy on top of it.
                activity1.finish();
                return;

            default:
                CustomerCardActivity activity2 = this.activity;
                Context context2 = activity2.getApplicationContext();
                Class<?> cls2 = CustomerCardActivity.class;
                Intent intent2 = new Intent(context2, cls2);
                int iDNastServis = activity2.nextServiceId;
                intent2.putExtra("iService", iDNastServis);
                activity2.startActivity(intent2);
                activity2.finish();
                return;
        }
    }
}
