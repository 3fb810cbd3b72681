/*
 * Guards service binding with a check on whether the target package is stopped, and offers one
 * lazily created shared tracker instance. bindServiceSafely is static and needs no instance.
 * getInstance creates the instance under lock on first use.
 */
package app.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.wrappers.Wrappers;

public final class ConnectionTracker {
    /**
     * volatile so that a thread seeing a non-null reference in the double-checked getInstance also
     * sees the fully constructed object.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();

    public ConnectionTracker() {
    }

    public static boolean bindServiceSafely(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        ComponentName componentName = intent.getComponent();
        // An implicit intent has no component, so it skips the stopped-package check and binds
        // directly with the given flags.
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            try {
                // The package manager comes from Play services' wrapper. NameNotFoundException is
                // swallowed, so a missing package falls through to the normal bind.
                if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return context.bindService(intent, serviceConnection, i);
    }

    public static ConnectionTracker getInstance() {
        // The unlocked check keeps later calls cheap. The second check inside the lock stops two
        // racing threads from each creating an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }
}
