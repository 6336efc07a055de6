/*
 * Supplies the string resource names and the permission-type list that the permission code uses.
 * GetString turns a key into localized text by looking up, at runtime, a string resource of that
 * name in the app's own package.
 */
package android.nt.system;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public final class Utility {

    /**
     * These values are resource entry names, not display text, and each must match a string
     * resource for GetString to succeed.
     */
    public static final class STRING {
        public static final String Exit = "exit";
        public static final String Confirm = "confirm";
        public static final String DetailSetting = "details_settings";

        public static final String CheckStorageTitle = "check_storage_title";
        public static final String CheckStorageMessage = "check_storage_message";
        public static final String DenyStorageTitle = "denied_storage_title";
        public static final String DenyStorageMessage = "storage_message";
        public static final String PersistentMessage = "persistent_message";

        public static final String CheckContactsTitle = "check_contacts_title";
        public static final String CheckContactsMessage = "check_contacts_message";
        public static final String DenyContactsTitle = "denied_contacts_title";
        public static final String DenyContactsMessage = "contacts_message";

    };

    public static String GetString(String key){
        Activity activity = UnityPlayer.currentActivity;
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(key, "string", activity.getPackageName()));
    }

    /**
     * Order matters, because PermissionManager maps an int to a constant by position; inserting or
     * reordering constants changes which permission a given index means.
     */
    public static enum PERMISSION_TYPE
    {
        ACCESS_COARSE_LOCATION
        , ACCESS_FINE_LOCATION
        , ADD_VOICEMAIL
        , BODY_SENSORS
        , CALL_PHONE
        , CAMERA
        , GET_ACCOUNTS
        , PROCESS_OUTGOING_CALLS
        , READ_CALENDAR
        , READ_CALL_LOG
        , READ_CONTACTS
        , READ_EXTERNAL_STORAGE
        , READ_PHONE_STATE
        , READ_SMS
        , RECEIVE_MMS
        , RECEIVE_SMS
        , RECEIVE_WAP_PUSH
        , RECORD_AUDIO
        , SEND_SMS
        , USE_SIP
        , WRITE_CALENDAR
        , WRITE_CALL_LOG
        , WRITE_CONTACTS
        , WRITE_EXTERNAL_STORAGE
    }
}
