/*
 * Drives the plug-in as game scripts would and prints each outcome instead of asserting it, so the
 * console output is the record to read. Each scenario starts an activity through GameHost.start
 * and calls a method reflectively by class and method name. It then taps the newest dialog. After
 * that, report prints the last permission request, every message logged under the Unity tag and
 * the next started activity, and clears the log. The final part seeds a sticky battery broadcast,
 * a mounted storage state and an Android ID, then queries each DeviceOptions method with the
 * activity.
 */
package com.galnetra.narutoblazingna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Does the part of the game's C# scripts: sets UnityPlayer.currentActivity as Unity does, calls the
 * plug-in by class and method name as AndroidJavaClass and AndroidJavaObject do, answers its dialogs
 * as a player would, and prints what came back. Run: mvn -B -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * The same raw string is used for the request and for the rationale flag, so both name one
     * permission.
     */
    private static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private Activity activity;

    /** Calls a method by name, reaching protected and static ones as Unity's JNI calls do. */
    private static Object call(String className, Object target, String name, Object... args) throws Exception {
        // Matches a method by name and argument count only, so the first declared method with that
        // count is the one called. Arguments arrive boxed; for example, 11 becomes an Integer that
        // invoke unboxes for an int parameter.
        for (Method method : Class.forName(className).getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // Lifts access checks so that private, protected and package-private methods can
                // be called. Static methods are called with a null target.
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        // Reached when no method of the class itself has that name and argument count.
        // getDeclaredMethods does not list inherited methods, so those are never found.
        throw new NoSuchMethodException(className + "." + name);
    }

    private void tap(int button) {
        AlertDialog dialog = GameHost.latestDialog();
        // Escapes newlines in the message so that each dialog prints on a single line.
        System.out.println("  dialog: \"" + shadowOf(dialog).getTitle() + "\" / \""
                + shadowOf(dialog).getMessage().toString().replace("\n", "\\n") + "\", tapped ["
                + dialog.getButton(button).getText() + "]");
        dialog.getButton(button).performClick();
        // Lets click handlers posted to the main looper run before report reads their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report() {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is null if nothing has been requested on this activity since it started.
        if (request != null) {
            System.out.println("  asked for " + Arrays.toString(request.requestedPermissions) + " with code " + request.requestCode);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  game received " + item.msg);
        }
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // printed once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        if (opened != null) {
            System.out.println("  opened " + opened.getAction() + " " + opened.getData() + " flags 0x" + Integer.toHexString(opened.getFlags()));
        }
        // The Unity log keeps growing, so clearing it here keeps each scenario's received messages
        // apart.
        ShadowLog.clear();
    }

    @Test
    public void run() throws Exception {
        activity = GameHost.start();
        System.out.println("hasPermission(CAMERA) = "
                + call("android.nt.project.PermissionManager", null, "hasPermission", "android.permission.CAMERA"));

        System.out.println("requestPermission(READ_EXTERNAL_STORAGE, 11):");
        call("android.nt.project.PermissionManager", null, "requestPermission", STORAGE, 11);
        tap(DialogInterface.BUTTON_POSITIVE);
        report();

        System.out.println("Result.grantCheckStorage() with rationale:");
        // A new activity gives a clean request record and a clean record of started activities for
        // this scenario.
        activity = GameHost.start();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        call("android.nt.permission.Result", null, "grantCheckStorage");
        tap(DialogInterface.BUTTON_POSITIVE);
        report();

        System.out.println("Result.grantCheckStorage() without rationale:");
        activity = GameHost.start();
        // The rationale flag is set to false explicitly. The tests expect this branch to offer a
        // Settings button and report info.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        call("android.nt.permission.Result", null, "grantCheckStorage");
        tap(DialogInterface.BUTTON_POSITIVE);
        report();

        // This call uses no new activity and no tap. Without a rationale, the contacts check is
        // expected to show no dialog and send deny directly.
        System.out.println("Result.grantCheckContacts() without rationale:");
        call("android.nt.permission.Result", null, "grantCheckContacts");
        report();

        System.out.println("CheckMain.grantCheckStorage() without rationale:");
        call("nt.permission.checker.CheckMain", null, "grantCheckStorage");
        tap(DialogInterface.BUTTON_POSITIVE);
        report();

        // Seeds the values DeviceOptions reads: a battery level of 80 in the sticky battery
        // intent, mounted external storage and a fixed Android ID.
        activity.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b687");
        String deviceOptions = "jp.co.norvitra.deviceoptions.DeviceOptions";
        // instance is called statically. Its result is the target for the instance methods below,
        // while getDiskSize is called statically.
        Object options = call(deviceOptions, null, "instance");
        System.out.println("DeviceOptions:");
        System.out.println("  getDiskSize = " + call(deviceOptions, null, "getDiskSize", 0));
        // Each of these methods takes only a context, so one loop calls them all with the
        // activity.
        for (String query : new String[] { "getAndroidId", "getCurrencyCode", "getTimeZone", "closeSoftwareKeyboard",
                "getUUID", "getLocaleCountryCode", "getCountryCode", "getBatteryLevel", "getGAID" }) {
            System.out.println("  " + query + " = " + call(deviceOptions, options, query, activity));
        }
        // getDeviceToken and copyToClipboard take extra string arguments, so they are called
        // outside the loop.
        System.out.println("  getDeviceToken = " + call(deviceOptions, options, "getDeviceToken", activity, "861302285732"));
        System.out.println("  copyToClipboard = " + call(deviceOptions, options, "copyToClipboard", activity, "code", "A1B2C3"));
    }
}
