/*
 * Shows a service card for one car service and lets the user step to the previous or next service
 * of the same car. onCreate loads the service named by the iService extra and fetches the car's
 * whole service list. It finds the current entry in that list and enables the back and next
 * buttons when neighbours exist. addData then fills the card from the service, its autoservice and
 * the car's plate, and builds one table row per recorded activity. createTextView and
 * createIconView make the cells of those rows.
 */
package saleh.ravankar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import model.AutoserviceRecord;

import java.io.File;
import java.util.ArrayList;

import app.drarivex.ui.ActionClickListener;
import app.drarivex.ui.AppDatabaseHelper;
import app.drarivex.ui.AppHelper;
import app.drarivex.ui.CardClickListener;
import app.drarivex.ui.PlateNumber;
import app.drarivex.ui.ServiceRecord;

import util.ErrorFormatter;

public class CustomerCardActivity extends AppCompatActivity {
    /**
     * Ids of the neighbouring services in the car's list and of the shown one. Each stays -1 when
     * there is no such service or the extra is missing.
     */
    public int nextServiceId = -1;
    public int previousServiceId = -1;
    public int serviceId = -1;
    public AppDatabaseHelper dbHelper;
    /**
     * The car's services, in the order getServicesByCustomerCar returns them; previous and next
     * are taken from this order.
     */
    public ArrayList<ServiceRecord> companies = null;
    public ServiceRecord service;
    public final AppHelper utils = new AppHelper();

    @Override
    public final void onBackPressed() {
        finish();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customercard);
        utils.showSidePanel(CustomerCardActivity.this, "کارت سرویس");
        // Failures in loading or in navigation setup are caught here. addData has its own catch,
        // so a problem while filling the card does not undo the buttons already set up.
        try {
            Intent myIntent = getIntent();
            dbHelper = new AppDatabaseHelper(getApplication(), utils);
            serviceId = myIntent.getIntExtra("iService", -1);
            service = dbHelper.getService(serviceId);
            // The first lookup is used only for its customerCarId; the shown record is then taken
            // from this list.
            companies = dbHelper.getServicesByCustomerCar(service.customerCarId);
            // Replacing the looked-up record with the list's own element lets indexOf below find
            // it by identity, even if ServiceRecord does not override equals. When no element has
            // the id, service stays null and addData shows nothing.
            service = null;
            for (ServiceRecord fServiceItem : companies) {
                if (fServiceItem.id == serviceId)
                    service = fServiceItem;

            }
            WebView wvAD = (WebView) findViewById(R.id.wvBackground);
            wvAD.getSettings().setJavaScriptEnabled(true);
            wvAD.getSettings().setDomStorageEnabled(true);
            wvAD.getSettings().setAllowFileAccess(true);
            wvAD.getSettings().setAllowContentAccess(true);
            wvAD.loadUrl("file:///" + AppHelper.getCacheFolderForApp(getApplication()) + "/tabligh/1.html");
            Button btnMap = (Button) findViewById(R.id.btnMap);
            // The map button uses CardClickListener mode 0, while back and next use modes 1 and 2.
            btnMap.setOnClickListener(new CardClickListener(CustomerCardActivity.this, 0));
            Button btnGoNext = (Button) findViewById(R.id.btnGoNext);
            Button btnGoBack = (Button) findViewById(R.id.btnGoBack);
            // Both arrows start disabled and are enabled only when the matching neighbour exists,
            // so at either end of the list that arrow does nothing.
            btnGoNext.setEnabled(false);
            btnGoBack.setEnabled(false);
            // Example: for a list with ids 7, 9 and 12 and serviceId 9, the index is 1,
            // previousServiceId becomes 7 and nextServiceId becomes 12. For serviceId 12, the next
            // button stays disabled.
            int CurrentServiceIndex = companies.indexOf(service);
            int PreviousServiceIndex = CurrentServiceIndex - 1;
            if (PreviousServiceIndex >= 0) {
                previousServiceId = companies.get(companies.indexOf(service) - 1).id;
                btnGoBack.setEnabled(true);
                btnGoBack.setOnClickListener(new CardClickListener(CustomerCardActivity.this, 1));
            }

            // If service is null, indexOf gives -1 in a list without null elements, so this test
            // passes for any non-empty list and next points at the first service.
            if (companies.indexOf(service) + 1 < companies.size()) {
                nextServiceId = companies.get(companies.indexOf(service) + 1).id;
                btnGoNext.setEnabled(true);
                btnGoNext.setOnClickListener(new CardClickListener(CustomerCardActivity.this, 2));
            }

            addData(service);
        } catch (Exception e) {
            utils.showToast(CustomerCardActivity.this, ".خطای نمایش کارت سرویس");
            utils.logMessage(ErrorFormatter.format(e, new StringBuilder("CardActivity onCreate error:")), getApplication());
        }

    }

    /**
     * Fills the card from selectedService and adds the activity rows; a null argument leaves the
     * card unfilled. Each call appends rows to the activity table without removing earlier ones.
     */
    public final void addData(ServiceRecord selectedService) {
        //take data from database
        try {
            if (selectedService != null) {
                AutoserviceRecord autoservice = dbHelper.getAutoservice(selectedService.autoserviceId);
                PlateNumber customercar = dbHelper.getCustomerCar(selectedService.customerCarId);
                //add data
                TextView infoNameService = (TextView) findViewById(R.id.infoNameService);
                infoNameService.setText(utils.toStyledText((String) autoservice.name));
                TextView infoAddressService = (TextView) findViewById(R.id.infoAddressService);
                infoAddressService.setText(utils.toStyledText((String) autoservice.address));
                TextView dateService = (TextView) findViewById(R.id.dateService);
                dateService.setText(utils.toStyledText(selectedService.date));
                TextView infoMobile = (TextView) findViewById(R.id.infoMobile);
                infoMobile.setText(utils.toStyledText((String) autoservice.mobile));
                TextView carName = (TextView) findViewById(R.id.carName);
                carName.setText(utils.toStyledText(customercar.label));

                LinearLayout layoutIrFa = (LinearLayout) findViewById(R.id.layoutIrFa);
                LinearLayout layoutIr = (LinearLayout) findViewById(R.id.layoutIr);
                LinearLayout layoutFa = (LinearLayout) findViewById(R.id.layoutFa);

                // splitPlate returns one part for a single-line plate, which is shown in layoutIr.
                // Any other result is read as four parts, placed in carFa1, carFa2, carIr1 and
                // carIr2.
                String[] carPelak = customercar.splitPlate();
                if (carPelak.length != 1) {
                    layoutIrFa.setVisibility(View.VISIBLE);
                    layoutFa.setVisibility(View.VISIBLE);
                    layoutIr.setVisibility(View.GONE);
                    TextView carFa1 = (TextView) findViewById(R.id.carFa1);
                    carFa1.setText(utils.toStyledText(carPelak[0]));
                    TextView carFa2 = (TextView) findViewById(R.id.carFa2);
                    carFa2.setText(utils.toStyledText(carPelak[1]));
                    TextView carIr1 = (TextView) findViewById(R.id.carIr1);
                    carIr1.setText(utils.toStyledText(carPelak[2]));
                    TextView carIr2 = (TextView) findViewById(R.id.carIr2);
                    carIr2.setText(utils.toStyledText(carPelak[3]));
                } else {
                    layoutIr.setVisibility(View.VISIBLE);
                    layoutIrFa.setVisibility(View.GONE);
                    layoutFa.setVisibility(View.GONE);
                    TextView infoPelakIR = (TextView) findViewById(R.id.infoPelakIR);
                    infoPelakIR.setText(utils.toStyledText(carPelak[0]));
                }

                TextView infoRaimedad = (TextView) findViewById(R.id.infoRaimedad);
                infoRaimedad.setText(utils.toStyledText(String.valueOf(selectedService.currentKm)));
                TextView infoEzharat = (TextView) findViewById(R.id.infoEzharat);
                infoEzharat.setText(utils.toStyledText(String.valueOf(selectedService.nextKm)));
                TextView infoFactorNum = (TextView) findViewById(R.id.infoFactorNum);
                infoFactorNum.setText(utils.toStyledText(selectedService.oilName));

                // One ActionClickListener in mode 0 is shared by the logo, name, address and
                // mobile views, so tapping any of them does the same thing.
                ActionClickListener ImageClickListener = new ActionClickListener(CustomerCardActivity.this, selectedService, 0);
                ImageView img = (ImageView) findViewById(R.id.infoLogom);
                // The logo path is the cache folder plus the sanitized logo value plus .png. When
                // that file is absent, the app's icon resource is used.
                File imgfile = new File(AppHelper.getCacheFolderForApp(getApplication()) + AppHelper.sanitizeUrl((String) autoservice.logo) + ".png");
                if (imgfile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
                    img.setImageBitmap(myBitmap);
                } else {
                    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), AppHelper.getIconResId(getApplicationContext()));
                    img.setImageBitmap(myBitmap);
                }

                img.setOnClickListener(ImageClickListener);
                infoNameService.setOnClickListener(ImageClickListener);
                infoAddressService.setOnClickListener(ImageClickListener);
                infoMobile.setOnClickListener(ImageClickListener);

                TableLayout tl = (TableLayout) findViewById(R.id.allActivity);
                // View ids for the activity cells start at 3 and rise by one per row.
                int id = 3;

                //Add activity
                String RequestString = selectedService.activities.toString();
                // Entries are separated by "@", and each is "flag-text". For example,
                // "1-Oil@0-Filter" gives two rows. Text containing "-" shows only the part before
                // its next "-", and an entry without "-" shows whole, with no flag.
                String[] myRequest = RequestString.split("@");

                for (String s : myRequest) {
                    TableRow tableRow = new TableRow(this);
                    TableRow.LayoutParams tparam = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                    tparam.setMargins(2, 0, 0, 2);
                    tableRow.setLayoutParams(tparam);

                    String[] s0 = s.split("-");
                    String sActivity = s0.length > 1 ? s0[1] : s0[0];
                    int activityId = id++;
                    tableRow.addView(createTextView(activityId, ContextCompat.getColor(this, R.color.col_Active), sActivity));
                    // The two icon columns mark the flag. "1" gives the active icon then a circle,
                    // and "0" gives a circle then the active icon. Any other value, including the
                    // text of an entry without "-", gives two circles. For "1-Oil" the row is Oil,
                    // active, circle.
                    if (s0[0].compareToIgnoreCase("1") == 0)
                        tableRow.addView(createIconView(R.drawable.active_black));
                    else
                        tableRow.addView(createIconView(R.drawable.circle_blue));
                    if (s0[0].compareToIgnoreCase("0") == 0)
                        tableRow.addView(createIconView(R.drawable.active_black));
                    else
                        tableRow.addView(createIconView(R.drawable.circle_blue));
                    // Rows fill the table width and take the height of their content.
                    tl.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }

        } catch (Exception e) {
            utils.showToast(CustomerCardActivity.this, "خطای نمایش کارت سرویس");
            utils.logMessage(ErrorFormatter.format(e, new StringBuilder("CardActivity addData error:")), getApplication());
        }
    }

    /**
     * Builds one activity cell: upper-cased styled text in black, 40 px padding on every side, 15
     * sp text and the bundled font, over the border drawable tinted with color.
     */
    public final TextView createTextView(int id, int color, String sActivity) {
        TextView textView = new TextView(this);
        textView.setId(id);
        textView.setText(utils.toStyledText(sActivity.toUpperCase()));
        textView.setTextColor(Color.BLACK);
        textView.setPadding(40, 40, 40, 40);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // In a restricted context the font is null, so the default typeface is used.
        textView.setTypeface(ResourcesCompat.getFont(this, R.font.pinkbong));
        textView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        // Margins of 2 px on the left and bottom match those set on the row.
        TableRow.LayoutParams params1 = (TableRow.LayoutParams) textView.getLayoutParams();
        params1.setMargins(2, 0, 0, 2);
        textView.setLayoutParams(params1);
        // The drawable is mutated before tinting, so recolouring this cell does not change other
        // views that use the same border resource. The cast assumes border is a shape drawable.
        textView.setBackgroundResource(R.drawable.border);
        // The cell is filled with the given colour inside the border.
        ((GradientDrawable) textView.getBackground().mutate()).setColor(color);
        return textView;
    }

    /**
     * Builds one icon cell: the bitmap decoded from res, stretched to fill the cell, over the
     * untinted border drawable.
     */
    public final ImageView createIconView(int res) {
        ImageView img = new ImageView(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(layoutParams);
        // The resource is decoded into a new bitmap on every call, once per icon cell.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), res);
        img.setImageBitmap(bm);
        TableRow.LayoutParams params1 = (TableRow.LayoutParams) img.getLayoutParams();
        // Width and height are switched from wrap content to match parent so the icon fills its
        // cell in the row.
        params1.width = TableRow.LayoutParams.MATCH_PARENT;
        params1.height = TableRow.LayoutParams.MATCH_PARENT;
        img.setLayoutParams(params1);
        img.setBackgroundResource(R.drawable.border);
        return img;
    }
}
