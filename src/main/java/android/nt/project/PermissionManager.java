/*
 * Requests a single runtime permission, given its name and an index into Utility.PERMISSION_TYPE.
 * Below API 23 nothing is requested and hasPermission reports true, because permissions are
 * granted at install time there. Storage is requested only after a confirm dialog, while accounts
 * is requested at once.
 */
package android.nt.project;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nt.permission.Dialog;
import android.nt.system.Utility;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class PermissionManager {

    public static void requestPermission(
            final String permission, int permissionTypeIndex) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if(hasPermission(permission)) {
            return;
        }

        final String[] permissions = { permission };
        // The index is an ordinal, so 11 selects READ_EXTERNAL_STORAGE and 6 selects GET_ACCOUNTS.
        // A value outside 0 to 23 throws ArrayIndexOutOfBoundsException.
        Utility.PERMISSION_TYPE type = Utility.PERMISSION_TYPE.values()[permissionTypeIndex];

        switch(type)
        {
            case READ_EXTERNAL_STORAGE:
                Dialog.title = Utility.GetString(Utility.STRING.CheckStorageTitle);
                Dialog.message = Utility.GetString(Utility.STRING.CheckStorageMessage);
                Dialog.positive = Utility.GetString(Utility.STRING.Confirm);
                break;

            case GET_ACCOUNTS:
                // Every request in this class uses request code 0.
                UnityPlayer.currentActivity.requestPermissions(permissions, 0);
                return;
        }

        // Reached for READ_EXTERNAL_STORAGE and for any type the switch does not list; those other
        // types show whatever Dialog's fields last held.
        Dialog.ShowAlertDialog(new Dialog.IAlert_Event1() {
            @Override
            public void OnPositive() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                UnityPlayer.currentActivity.requestPermissions(permissions, 0);
            }
        });
    }

    public static boolean hasPermission(String permission)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        // On the application context, checkCallingOrSelfPermission checks this app's own grant
        // when no IPC call is in progress.
        if(UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    static String GetString(String key){
        Activity activity = UnityPlayer.currentActivity;
        return activity.getString(activity.getResources().getIdentifier(key, "string", activity.getPackageName()));
    }
}
