/*
 * Opens the screen for a tapped list row. The item is taken from the adapter at the tapped
 * position and cast to the type the mode expects. Cars pass their serial as "iCustomerCar", visits
 * pass their id as "iService", and any other mode treats the item as a NewsItem and opens its url
 * with a VIEW intent.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.drarivex.ui.NewsItem;
import app.drarivex.ui.PlateNumber;
import app.drarivex.ui.ServiceRecord;
import androidx.appcompat.app.AppCompatActivity;
import saleh.ravankar.CompaniesActivity;
import saleh.ravankar.CustomerCardActivity;

/**
 * A tap on a list row. Mode 5 (cars) opens the car's visits, mode 4 (visits) opens the service
 * card, mode 3 (alarms) opens the alarm's link when it has one.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final AppCompatActivity activity;

    public ItemClickListener(int mode, AppCompatActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        switch (this.mode) {
            case 5:
                Intent cars = new Intent(this.activity.getApplicationContext(), CompaniesActivity.class);
                cars.putExtra("iCustomerCar", ((PlateNumber) item).serial);
                this.activity.startActivity(cars);
                return;
            case 4:
                Intent card = new Intent(this.activity.getApplicationContext(), CustomerCardActivity.class);
                card.putExtra("iService", ((ServiceRecord) item).id);
                this.activity.startActivity(card);
                return;
            default:
                // Null, empty or whitespace-only links do nothing, so a tap on an alarm without a
                // link is ignored.
                String link = ((NewsItem) item).url;
                if (link != null && !link.trim().isEmpty()) {
                    // No component is named, so the system picks an app for the link; if none can
                    // handle it, startActivity throws ActivityNotFoundException.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                }
        }
    }
}
