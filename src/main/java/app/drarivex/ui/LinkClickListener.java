/*
 * Opens an external web page from the customer menu. Both modes take the first stored service from
 * the repository, encode its autoservice id with AppHelper.generateCode and open the result as a
 * URL. Mode 0 builds the instagram page URL, adding the app's version string and the stored
 * iCustomer value; any other mode builds the autoservice page URL. Failures, including an empty
 * service list, are shown as a toast and logged instead of escaping the click.
 */
package app.drarivex.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import saleh.ravankar.CustomerMenuList;
import saleh.ravankar.R;

public final class LinkClickListener implements View.OnClickListener {
    public final AppDatabaseHelper repository;
    public final CustomerMenuList menu;
    public final int mode;

    public LinkClickListener(CustomerMenuList menu,AppDatabaseHelper repository,int mode) {
        this.mode = mode;
        this.menu = menu;
        this.repository = repository;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {

            case 0:
                try {
                    AppDatabaseHelper repository = this.repository;
                    CustomerMenuList menu = this.menu;
                    ArrayList serviceList = repository.getAllServices();

                    String text = menu.selfActivity.getString(R.string.version);
                    // Only the first stored service is used; when there are none, get(0) throws
                    // IndexOutOfBoundsException and the catch reports it.
                    int iD = ((ServiceRecord) serviceList.get(0)).autoserviceId;
                    // The version string and the iCustomer value are appended exactly as stored;
                    // nothing here URL-encodes them.
                    Uri uri = Uri.parse("https://www.app-host.example/AutoservicePanel/instagram.aspx?AppEnName=" + text + "&Id=" + AppHelper.generateCode(iD) + "&iCustomer=" + repository.getConfiguration("iCustomer"));

                    // An ACTION_VIEW intent with an https Uri lets the system pick a browser; if
                    // none exists, ActivityNotFoundException lands in the catch.
                    menu.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;
                } catch (Exception ex) {
                    menu.helper.showToast(menu.getApplicationContext(), ".خطای نمایش");
                    menu.helper.logMessage("CustomerMenuList onItemClick error:" + ex.getMessage(), menu.getApplication());
                    return;
                }
            default:
                try {
                    CustomerMenuList menu = this.menu;
                    ArrayList services = this.repository.getAllServices();

                    int iD = ((ServiceRecord) services.get(0)).autoserviceId;
                    Uri uri = Uri.parse("https://www.app-host.example/autoservicepanel/autoservice.aspx?Id=" + AppHelper.generateCode(iD));

                    menu.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;  
                    
                } catch (Exception ex) {
                menu.helper.showToast(menu.getApplicationContext(), ".خطای نمایش");
                menu.helper.logMessage("CustomerMenuList onItemClick  AboutAuto error:" + ex.getMessage(), menu.getApplication());
                return;
                }
        }
    }
}
