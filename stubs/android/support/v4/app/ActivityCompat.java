// Stand-in for the support library's ActivityCompat, which no registry here serves with this call:
// it hands on to the framework's own rationale check.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // Asks the activity on every API level; the library returns false below 23.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
