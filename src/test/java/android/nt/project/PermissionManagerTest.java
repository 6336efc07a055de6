/*
 * Checks PermissionManager's held-permission query, its request flow and its resource-string
 * lookup. Requests are observed on the activity returned by GameHost.start. Storage and camera
 * requests show an explaining dialog first, and tapping OK or cancelling it leads to a system
 * request. Contacts are requested without a dialog, and a permission already held leads to neither
 * a dialog nor a request.
 */
package android.nt.project;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static com.galnetra.narutoblazingna.GameHost.latestDialog;
import static com.galnetra.narutoblazingna.GameHost.start;
import static com.galnetra.narutoblazingna.GameHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.nt.permission.Dialog;
import android.nt.system.Utility;
import android.os.Looper;

import com.galnetra.narutoblazingna.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = start();
    }

    /**
     * Every request checked here must ask for exactly one permission at request code 0, whatever
     * index was passed to requestPermission, for example 11 for storage or 6 for contacts.
     */
    private void assertAskedAtCodeZero(String permission) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { permission }, request.requestedPermissions);
        assertEquals(0, request.requestCode);
    }

    @Test
    public void hasPermissionTellsHeldFromNotHeld() {
        // CAMERA is not held by default under Robolectric. Granting it on the application's shadow
        // changes the answer to true.
        assertFalse(PermissionManager.hasPermission(CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(PermissionManager.hasPermission(CAMERA));
    }

    @Test
    public void storageRequestExplainsThenAsksOnOkAndOnCancel() {
        PermissionManager.requestPermission(READ_EXTERNAL_STORAGE, 11);
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.check_storage_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.check_storage_message), shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Tapping OK on the storage explanation leads to the system request.
        tap(DialogInterface.BUTTON_POSITIVE);
        assertAskedAtCodeZero(READ_EXTERNAL_STORAGE);

        // A new activity starts with an empty request record, so the cancel path below is checked
        // on its own.
        activity = start();
        PermissionManager.requestPermission(READ_EXTERNAL_STORAGE, 11);
        latestDialog().cancel();
        // Runs the cancel callback on the main looper before the request record is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertAskedAtCodeZero(READ_EXTERNAL_STORAGE);
    }

    @Test
    public void heldPermissionIsNeitherExplainedNorAsked() {
        // Already held, so the call must neither explain nor ask.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        PermissionManager.requestPermission(READ_EXTERNAL_STORAGE, 11);
        assertNull(latestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void contactsAreAskedAtOnce() {
        PermissionManager.requestPermission(GET_ACCOUNTS, 6);
        assertNull(latestDialog());
        assertAskedAtCodeZero(GET_ACCOUNTS);
    }

    @Test
    public void otherTypesShowTheTextLeftInDialogAndIndexIsChecked() {
        // Permissions other than storage and contacts take their dialog texts from Dialog's static
        // title and message, so those are set before the call.
        Dialog.title = "Camera";
        Dialog.message = "For your avatar";
        PermissionManager.requestPermission(CAMERA, 5);
        assertEquals("Camera", shadowOf(latestDialog()).getTitle());
        assertEquals("For your avatar", shadowOf(latestDialog()).getMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertAskedAtCodeZero(CAMERA);

        // Index 24 is expected to throw ArrayIndexOutOfBoundsException, while 5, 6 and 11 above
        // are accepted.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> PermissionManager.requestPermission(CAMERA, 24));
    }

    @Test
    public void stringsAreLookedUpByName() {
        // Both GetString methods resolve a Utility.STRING constant to a string resource by name.
        // Confirm resolves to OK, while CheckContactsTitle has no matching resource and throws
        // NotFoundException.
        assertEquals("OK", PermissionManager.GetString(Utility.STRING.Confirm));
        assertEquals("OK", Utility.GetString(Utility.STRING.Confirm));
        assertThrows(Resources.NotFoundException.class, () -> Utility.GetString(Utility.STRING.CheckContactsTitle));
    }
}
