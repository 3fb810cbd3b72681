/*
 * Stand-in for the support library's notification builder. The fields are what AppHelper sets;
 * a() hands them on to the framework's android.app.Notification.Builder, keeping what was set on
 * the notification t.
 */
package y;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class k_2 {
    public final Context context;
    public final String channelId;
    /** The notification being built: icon, ticker, time, defaults and flags. */
    public final Notification t = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public CharSequence i;
    public int k;
    public int q;
    public Bitmap largeIcon;

    public k_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        t.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        return text;
    }

    public void c(boolean autoCancel) {
        if (autoCancel) {
            t.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            t.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    public void d(Bitmap icon) {
        largeIcon = icon;
    }

    public Notification a() {
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(t.icon)
                .setTicker(t.tickerText)
                .setWhen(t.when)
                .setDefaults(t.defaults)
                .setContentTitle(e)
                .setContentText(f)
                .setSubText(i)
                .setContentIntent(g)
                .setLargeIcon(largeIcon)
                .setPriority(k)
                .setVisibility(q)
                .build();
        notification.flags |= t.flags;
        return notification;
    }
}
