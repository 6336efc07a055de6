/*
 * Reacts to a storage or accounts permission by explaining the denial in a dialog and reporting
 * the outcome to the Unity object PermissionChecker through its onResult method. Each check asks
 * ActivityCompat.shouldShowRequestPermissionRationale whether a rationale should be shown and
 * picks the dialog from that answer. When it is true, a one-button notice sends deny. Otherwise
 * storage offers the app's settings screen, while accounts just sends deny. Dialog text is written
 * into Dialog's shared fields right before each show.
 */
package android.nt.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nt.system.Utility;
import android.support.v4.app.ActivityCompat;

import com.unity3d.player.UnityPlayer;

public class Result {

    /**
     * Target object and method names for UnitySendMessage; the string constants below are payloads
     * the Unity side receives.
     */
    static final String PermissionChecker = "PermissionChecker";
    static final String OnResult = "onResult";
    static final String Deny = "deny";
    static final String Grant = "grant";
    static final String AppInfo = "info";

    protected static void grantCheckStorage()
    {
        // A true result takes the plain notice branch; the else branch handles false by pointing
        // the user to the app's settings.
        if(ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Dialog.title = Utility.GetString(Utility.STRING.DenyStorageTitle);
            Dialog.message = Utility.GetString(Utility.STRING.DenyStorageMessage);
            Dialog.positive = Utility.GetString(Utility.STRING.Confirm);

            // Both the button and a cancel send deny, because Dialog maps cancel to OnPositive for
            // the one-button overload.
            Dialog.ShowAlertDialog(new Dialog.IAlert_Event1() {
                @Override
                public void OnPositive() {
                    UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, Deny);
                }
            });
        } else {
            Dialog.title = Utility.GetString(Utility.STRING.DenyStorageTitle);
            // The two newlines leave a blank line between the denial text and the persistent note.
            Dialog.message = String.format("%s\n\n%s", Utility.GetString(Utility.STRING.DenyStorageMessage),
                    Utility.GetString(Utility.STRING.PersistentMessage));
            Dialog.positive = Utility.GetString(Utility.STRING.DetailSetting);
            // The negative button and a cancel decline: Unity hears "deny".
            Dialog.negative = Utility.GetString(Utility.STRING.Confirm);
            Dialog.ShowAlertDialog(new Dialog.IAlert_Event2() {
                @Override
                public void OnPositive() {
                    // Unity hears "info" before the settings screen opens.
                    UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, AppInfo);
                    openApplicationDetailsSettings();
                }

                @Override
                public void OnNegative() {
                    UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, Deny);
                }
            });
        }
    }

    protected static void grantCheckContacts()
    {
        // The permission checked is GET_ACCOUNTS, while the dialog text comes from the contacts
        // string keys.
        if(ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.GET_ACCOUNTS)) {
            Dialog.title = Utility.GetString(Utility.STRING.DenyContactsTitle);
            Dialog.message = Utility.GetString(Utility.STRING.DenyContactsMessage);
            Dialog.positive = Utility.GetString(Utility.STRING.Confirm);

            Dialog.ShowAlertDialog(new Dialog.IAlert_Event1() {
                @Override
                public void OnPositive() {
                    UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, Deny);
                }
            });
        }
        else {
            // Without a rationale no dialog is shown and Unity gets deny at once.
            UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, Deny);
        }
    }

    /**
     * Opens the system details screen for this app, identified by a package URI built from the
     * activity's package name.
     */
    static void openApplicationDetailsSettings() {
        Intent intent = new Intent();
        Activity activity = UnityPlayer.currentActivity;
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        // NEW_TASK starts the settings screen in its own task rather than on top of the game's
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
