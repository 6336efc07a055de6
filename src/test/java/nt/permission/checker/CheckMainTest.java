/*
 * Checks CheckMain's handling of storage and contacts denials, its Dialog callbacks and its string
 * lookup, with the same Robolectric setup as ResultTest. Each scenario calls a grant check and
 * inspects the newest AlertDialog. It then taps or cancels the dialog and compares the messages
 * the game received through the Unity log tag. Unlike the expectation in ResultTest, the app
 * details intent opened here carries no flags.
 */
package nt.permission.checker;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static com.galnetra.narutoblazingna.GameHost.gameReceived;
import static com.galnetra.narutoblazingna.GameHost.latestDialog;
import static com.galnetra.narutoblazingna.GameHost.start;
import static com.galnetra.narutoblazingna.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;

import com.galnetra.narutoblazingna.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckMainTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = start();
    }

    @Test
    public void storageDenialReportsDenyOrOpensAppInfo() {
        // A true rationale selects the plain denial dialog, whose single OK reports deny.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        CheckMain.grantCheckStorage();
        assertEquals(activity.getString(R.string.denied_storage_title), shadowOf(latestDialog()).getTitle());
        assertEquals(activity.getString(R.string.storage_message), shadowOf(latestDialog()).getMessage());
        assertEquals("PermissionChecker.onResult(deny);", tap(DialogInterface.BUTTON_POSITIVE));

        ShadowLog.clear();
        // Set explicitly to false because the flag set above stays true on this activity's package
        // manager. False selects the persistent branch with the Settings button.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        CheckMain.grantCheckStorage();
        assertEquals(activity.getString(R.string.storage_message) + "\n\n" + activity.getString(R.string.persistent_message),
                shadowOf(latestDialog()).getMessage());
        assertEquals("Settings", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Settings reports info and then starts the app details screen for this package.
        assertEquals("PermissionChecker.onResult(info);", tap(DialogInterface.BUTTON_POSITIVE));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.galnetra.narutoblazingna", opened.getDataString());
        // The intent must carry no flags at all, where ResultTest expects FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, opened.getFlags());
        ShadowLog.clear();
        // A third round on the same activity, with the log cleared so that only this round's
        // message is compared.
        CheckMain.grantCheckStorage();
        assertEquals("OK", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Cancelling must report deny and open nothing; the looper is idled so that the cancel
        // callback runs first.
        latestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PermissionChecker.onResult(deny);", gameReceived());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactsDenialReportsDenyWithOrWithoutDialog() {
        // Without a rationale, no dialog appears and deny is sent at once.
        CheckMain.grantCheckContacts();
        assertNull(latestDialog());
        assertEquals("PermissionChecker.onResult(deny);", gameReceived());

        ShadowLog.clear();
        // With a rationale, the contacts denial shows its title and message, and OK reports deny.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(GET_ACCOUNTS, true);
        CheckMain.grantCheckContacts();
        assertEquals(activity.getString(R.string.denied_contacts_title), shadowOf(latestDialog()).getTitle());
        assertEquals(activity.getString(R.string.contacts_message), shadowOf(latestDialog()).getMessage());
        assertEquals("PermissionChecker.onResult(deny);", tap(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void dialogsCallBackEachButtonAndMapCancel() {
        final List<String> events = new ArrayList<>();
        // One recorder implements all three callback interfaces, and the casts below choose which
        // ShowAlertDialog overload runs.
        Dialog.IAlert_Event3 recorder = new Dialog.IAlert_Event3() {
            @Override public void OnPositive() { events.add("positive"); }
            @Override public void OnNegative() { events.add("negative"); }
            @Override public void OnNeutral() { events.add("neutral"); }
        };
        // Only the negative label is set here, and the one-callback dialog must still show an
        // empty negative button.
        Dialog.negative = "No";
        Dialog.ShowAlertDialog((Dialog.IAlert_Event1) recorder);
        assertEquals("", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        latestDialog().cancel();
        Dialog.ShowAlertDialog((Dialog.IAlert_Event2) recorder);
        tap(DialogInterface.BUTTON_NEGATIVE);
        Dialog.ShowAlertDialog((Dialog.IAlert_Event2) recorder);
        latestDialog().cancel();
        Dialog.ShowAlertDialog(recorder);
        tap(DialogInterface.BUTTON_NEUTRAL);
        Dialog.ShowAlertDialog(recorder);
        tap(DialogInterface.BUTTON_POSITIVE);
        Dialog.ShowAlertDialog(recorder);
        latestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel maps by overload: the one-callback dialog gives positive, and the two- and
        // three-callback dialogs give negative. Between them come the negative, neutral and
        // positive taps.
        assertEquals(List.of("positive", "negative", "negative", "neutral", "positive", "negative"), events);
    }

    @Test
    public void stringsAreLookedUpByName() {
        // GetString accepts either a DefString constant or a plain resource name. Confirm resolves
        // to OK, while check_contacts_title is not a string resource here and throws
        // NotFoundException.
        assertEquals("OK", CheckMain.GetString(CheckMain.DefString.Confirm));
        assertThrows(Resources.NotFoundException.class, () -> CheckMain.GetString("check_contacts_title"));
    }
}
