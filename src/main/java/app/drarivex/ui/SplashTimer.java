/*
 * Counts down five seconds in one-second ticks, advancing the activity's progress bar by one unit
 * per tick. When it finishes, it hides the bar, opens RegisterActivity and finishes MainActivity.
 */
package app.drarivex.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import saleh.ravankar.MainActivity;
import saleh.ravankar.RegisterActivity;

public final class SplashTimer extends CountDownTimer {
    public final MainActivity activity;

    public SplashTimer(MainActivity mainActivity) {
        // 5000 ms in total with a 1000 ms interval, so the bar gains roughly five units over the
        // countdown.
        super(5000, 1000);
        activity = mainActivity;
    }

    @Override
    public final void onFinish() {
        MainActivity mainActivity = activity;
        mainActivity.progressBar.setVisibility(View.INVISIBLE);
        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), RegisterActivity.class));
        // Finishing removes the splash screen from the back stack, so Back from registration does
        // not return to it.
        mainActivity.finish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        ProgressBar progressBar = activity.progressBar;
        progressBar.setProgress(progressBar.getProgress() + 1);
    }
}
