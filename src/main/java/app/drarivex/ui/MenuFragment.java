/*
 * Builds the side menu's view and routes its taps: onCreateView inflates the layout and registers
 * this fragment as the click listener of all six buttons, and onClick chooses what to open from
 * the tapped view's id. The about button shows AboutDialog in place, and every other button starts
 * an activity. Both paths go through the activity field, which this class never assigns, so it
 * must be set before any tap.
 */
package app.drarivex.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import saleh.ravankar.AboutUsActivity;
import saleh.ravankar.GallaryActivity;
import saleh.ravankar.InstagramActivity;
import saleh.ravankar.LogActivity;
import saleh.ravankar.R;
import saleh.ravankar.SendMessageActivity_XXX;

/**
 * The side panel's content: one button for each screen that nothing else opens.
 */
public final class MenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Owner of the dialog and the context that starts screens; a tap while it is still null ends
     * in a NullPointerException.
     */
    public AppCompatActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.findViewById(R.id.btnMenuAboutUs).setOnClickListener(this);
        view.findViewById(R.id.btnMenuGallary).setOnClickListener(this);
        view.findViewById(R.id.btnMenuInstagram).setOnClickListener(this);
        view.findViewById(R.id.btnMenuLog).setOnClickListener(this);
        view.findViewById(R.id.btnMenuSendMessage).setOnClickListener(this);
        view.findViewById(R.id.btnMenuAbout).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnMenuAbout) {
            new AboutDialog(this.activity).show();
            // Return here so that the dialog case does not also start a screen below.
            return;
        }
        Class<?> screen;
        if (id == R.id.btnMenuAboutUs) {
            screen = AboutUsActivity.class;
        } else if (id == R.id.btnMenuGallary) {
            screen = GallaryActivity.class;
        } else if (id == R.id.btnMenuInstagram) {
            screen = InstagramActivity.class;
        } else if (id == R.id.btnMenuLog) {
            screen = LogActivity.class;
        } else {
            screen = SendMessageActivity_XXX.class;
        }
        // An explicit intent for the chosen class, started through the host activity.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), screen));
    }
}
