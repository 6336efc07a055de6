/*
 * Checks how Result handles a denied storage or contacts permission, and how Dialog maps each
 * button and a cancel to its callbacks. The tests run under Robolectric, with the activity that
 * GameHost.start also places in UnityPlayer.currentActivity. Each test triggers a grant check,
 * reads the newest AlertDialog, taps or cancels it, and compares what the game received with an
 * expected string. What the game received is read from messages logged under the "Unity" tag.
 * gameReceived joins every logged message, so ShadowLog.clear is needed between rounds inside one
 * test; without it a second round would also see the first round's output.
 */
package android.nt.permission;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static com.galnetra.narutoblazingna.GameHost.gameReceived;
import static com.galnetra.narutoblazingna.GameHost.latestDialog;
import static com.galnetra.narutoblazingna.GameHost.start;
import static com.galnetra.narutoblazingna.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
public class ResultTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Implements all three callback interfaces in one object, and every event goes into one list
     * in call order. The casts below select which ShowAlertDialog overload is called.
     */
    private final Dialog.IAlert_Event3 recorder = new Dialog.IAlert_Event3() {
        @Override public void OnPositive() { events.add("positive"); }
        @Override public void OnNegative() { events.add("negative"); }
        @Override public void OnNeutral() { events.add("neutral"); }
    };

    @Before
    public void setUp() {
        // Each test gets a fresh activity, and start also sets UnityPlayer.currentActivity to it.
        activity = start();
    }

    private void setRationale(String permission) {
        // Makes the package manager's shadow report that a rationale should be shown for this
        // permission. Tests that skip this leave the flag unset, which the expectations below
        // treat as the persistent-denial branch.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    @Test
    public void storageDenialWithRationaleReportsDeny() {
        setRationale(READ_EXTERNAL_STORAGE);
        Result.grantCheckStorage();
        // With a rationale, the dialog shows the storage texts alone and a single OK button.
        // Tapping OK must send exactly one deny message.
        assertEquals(activity.getString(R.string.denied_storage_title), shadowOf(latestDialog()).getTitle());
        assertEquals(activity.getString(R.string.storage_message), shadowOf(latestDialog()).getMessage());
        assertEquals("OK", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("PermissionChecker.onResult(deny);", tap(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void storageDenialForGoodOpensAppInfoInNewTaskOrDenies() {
        // No rationale is set here, so the message gains a blank line and the persistent text, and
        // the positive button reads Settings instead of OK.
        Result.grantCheckStorage();
        assertEquals(activity.getString(R.string.storage_message) + "\n\n" + activity.getString(R.string.persistent_message),
                shadowOf(latestDialog()).getMessage());
        assertEquals("Settings", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The Settings button reports info and then starts the app details screen for this
        // package, with FLAG_ACTIVITY_NEW_TASK as the only flag set.
        assertEquals("PermissionChecker.onResult(info);", tap(DialogInterface.BUTTON_POSITIVE));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.galnetra.narutoblazingna", opened.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        // Clears the log so gameReceived below holds only this second round's message.
        ShadowLog.clear();
        Result.grantCheckStorage();
        // The same dialog also has a negative button labelled OK. Cancelling instead of tapping
        // must still report deny and must not open another screen.
        assertEquals("OK", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        latestDialog().cancel();
        // Idles the main looper so the cancel callback has run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PermissionChecker.onResult(deny);", gameReceived());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactsDenialReportsDenyWithOrWithoutDialog() {
        // Without a rationale, the contacts check shows no dialog at all and sends deny at once.
        Result.grantCheckContacts();
        assertNull(latestDialog());
        assertEquals("PermissionChecker.onResult(deny);", gameReceived());

        ShadowLog.clear();
        setRationale(GET_ACCOUNTS);
        Result.grantCheckContacts();
        assertEquals(activity.getString(R.string.denied_contacts_title), shadowOf(latestDialog()).getTitle());
        assertEquals(activity.getString(R.string.contacts_message), shadowOf(latestDialog()).getMessage());
        assertEquals("PermissionChecker.onResult(deny);", tap(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void dialogsCallBackEachButtonAndMapCancel() {
        // Dialog reads its button labels from static fields, so they are set before any dialog is
        // shown.
        Dialog.positive = "Yes";
        Dialog.negative = "No";
        Dialog.neutral = "Later";
        // The one-callback form shows no negative text even though Dialog.negative is set. Its
        // cancel is expected to call OnPositive, which is the first recorded event.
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
        // One entry per dialog, in order: the one-callback cancel gives positive; the two-callback
        // negative tap and the two-callback cancel each give negative; then neutral, then
        // positive; and the three-callback cancel gives negative.
        assertEquals(List.of("positive", "negative", "negative", "neutral", "positive", "negative"), events);
    }
}
