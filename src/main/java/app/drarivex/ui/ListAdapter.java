/*
 * Adapter serving two list screens. In mode 0, each row's ServiceRecord supplies an autoservice
 * id, and a database lookup turns that id into a name and a logo key. The logo is read from a
 * cached PNG when one exists, otherwise from the app icon. In the other mode, each PlateNumber is
 * split by splitPlate into either one segment or four, which are shown in one layout group or two,
 * with its label beneath. The count, item and id methods behave the same in both modes.
 */
package app.drarivex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import model.AutoserviceRecord;
import saleh.ravankar.CompaniesActivity;
import saleh.ravankar.PlackActivity;
import saleh.ravankar.R;

/**
 * One adapter for two screens. The constructor used fixes the mode: 0 holds ServiceRecord items for
 * the companies list, 1 holds PlateNumber items for the plate list. Any mode other than 0 takes
 * the plate branch.
 */
public final class ListAdapter extends BaseAdapter {
    public final int mode;
    public final AppHelper helper = new AppHelper();
    public final AppCompatActivity activity;
    /**
     * Held by reference from the caller; the element type must match the mode, or the casts in
     * getView throw.
     */
    public final ArrayList items;
    

    public ListAdapter(CompaniesActivity activity, ArrayList items) {
        this.mode = 0;
        this.activity = activity;
        this.items = items;
    }

    public ListAdapter(PlackActivity activity, ArrayList items) {
        this.mode = 1;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Both branches return the same value, so the switch has no effect here, nor in getItem or
        // getItemId.
        switch (this.mode){
            case 0:

                return items.size();
            
            default:
                
                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode){
            case 0:

                return items.get(position);
            
            default:
                
                return items.get(position);
        }

    }

    @Override
    public final long getItemId(int position) {
        switch (this.mode){
            case 0:

                // The row id is the position, so it shifts whenever items move.
                return (long) position;
            
            default:
                
                return (long) position;
        }

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    
        switch (this.mode){
            case 0:
                {
                    CompaniesActivity activity = (CompaniesActivity) this.activity;
                    ArrayList items = this.items;

                    if (convertView == null) {
                        // The row is not attached to the parent, as AdapterView requires; a
                        // recycled view skips inflation.
                        convertView = LayoutInflater.from(activity).inflate(R.layout.item_service, parent, false);
                    }

                    TextView AutoName = convertView.findViewById(R.id.txtVisitAutoName);
                    TextView ImpDate = convertView.findViewById(R.id.txtVisitDate);
                    ImageView ImgLogo = convertView.findViewById(R.id.imgVisitLogo);

                    // A new AppDatabaseHelper is built on every getView call, so each row drawn
                    // runs its own autoservice lookup.
                    AppDatabaseHelper activitydb = new AppDatabaseHelper(activity.getApplication(), new AppHelper());

                    // A null result would make the next line throw, and this branch has no catch,
                    // so the exception would leave getView.
                    AutoserviceRecord service = activitydb.getAutoservice(((ServiceRecord) items.get(position)).autoserviceId);

                    AutoName.setText(this.helper.toStyledText((String) service.name));

                    ImpDate.setText(this.helper.toStyledText("تاریخ مراجعه: " + ((ServiceRecord) items.get(position)).date));

                    Bitmap logo;

                    // The path is the cache folder, then the sanitized logo key, then ".png"; no
                    // separator is added here, so the folder string must already end with one.
                    File sd = new File(AppHelper.getCacheFolderForApp(activity.getApplication()) + AppHelper.sanitizeUrl((String) service.logo) + ".png");
                    if (sd.exists()) {
                        // BitmapFactory.decodeFile returns null for an unreadable file, and
                        // setImageBitmap(null) then leaves the image empty.
                        logo = BitmapFactory.decodeFile(sd.getAbsolutePath());
                    } else {
                        logo = BitmapFactory.decodeResource(activity.getResources(), AppHelper.getIconResId(activity.getApplicationContext()));
                    }

                    ImgLogo.setImageBitmap(logo);

                    return convertView;
                }

            default:

                ArrayList getArrayList = (ArrayList) this.items;
        
                Context context = (PlackActivity) this.activity;
        
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_car, parent, false);
                }
                try {
                    TextView TNamePlak5 = convertView.findViewById(R.id.TNamePlak5);
                    TextView TNamePlak4 = convertView.findViewById(R.id.TNamePlak4);
                    TextView TNamePlak3 = convertView.findViewById(R.id.TNamePlak3);
                    TextView TNamePlak2 = convertView.findViewById(R.id.TNamePlak2);
                    TextView TNamePlak1 = convertView.findViewById(R.id.TNamePlak1);
                    TextView TTitlePlak = convertView.findViewById(R.id.TTitlePlak);

                    LinearLayout L1Plak1 = convertView.findViewById(R.id.L1Plak1);
                    LinearLayout LTPlak1 = convertView.findViewById(R.id.LTPlak1);
                    LinearLayout L2Plak1 = convertView.findViewById(R.id.L2Plak1);

                    // splitPlate returns exactly one segment or exactly four, never any other
                    // count.
                    String[] NPlaks = ((PlateNumber) getArrayList.get(position)).splitPlate();
                    int intLen = NPlaks.length;

                    
                    try {
                        // Both layout groups are set in each branch, because a recycled row may
                        // still show the other layout.
                        if (intLen != 1) {
                        // Since any length other than 1 is 4, indexes 0 to 3 exist; for example,
                        // segments "12", "ab", "345", "67" fill TNamePlak5, 4, 3 and 2 in that
                        // order.
                        L1Plak1.setVisibility(View.VISIBLE);
                        L2Plak1.setVisibility(View.VISIBLE);
                        LTPlak1.setVisibility(View.GONE);
                        TNamePlak5.setText(this.helper.toStyledText(NPlaks[0]));
                        TNamePlak4.setText(this.helper.toStyledText(NPlaks[1]));
                        TNamePlak3.setText(this.helper.toStyledText(NPlaks[2]));
                        TNamePlak2.setText(this.helper.toStyledText(NPlaks[3]));
                        } else {
                            LTPlak1.setVisibility(View.VISIBLE);
                            L1Plak1.setVisibility(View.GONE);
                            L2Plak1.setVisibility(View.GONE);
                            TNamePlak1.setText(this.helper.toStyledText(NPlaks[0]));
                        }

                        // The label is set after either layout branch, so both layouts show it.
                        TTitlePlak.setText(this.helper.toStyledText(((PlateNumber)getArrayList.get(position)).label));
                    return convertView;
                   } catch (Exception ex) {
                        
                        // The inner catch covers filling the views and returns the row with
                        // whatever was set before the failure.
                        return convertView;
                    }
               } catch (Exception ex) {
               
                
                    // The outer catch covers the view lookups and splitPlate, which throws when
                    // the stored plate is null.
                    return convertView;
               }
        }

    }
}
