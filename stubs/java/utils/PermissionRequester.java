/*
 * Stand-in for the support library's permission request: the framework's
 * Activity.requestPermissions, with the request code 100 that CustomerMenuList handles.
 */
package utils;

import android.app.Activity;

public final class PermissionRequester {
    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 100);
    }
}
