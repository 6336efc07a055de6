package com.galnetra.narutoblazingna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Unity's part in the tests: the game's activity, the dialogs a player taps and what the game received. */
public final class GameHost {
    private GameHost() { }

    public static Activity start() {
        // Plug-in code reads the activity from UnityPlayer.currentActivity, so each start
        // redirects the calls that follow.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest dialog and returns what the game has received so far. */
    public static String tap(int button) {
        latestDialog().getButton(button).performClick();
        // Button handlers run from the main looper; idling runs them before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return gameReceived();
    }

    public static String gameReceived() {
        StringBuilder received = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each message ends in ';', so two read "a;b;", and with no messages the result is
            // empty.
            received.append(item.msg).append(';');
        }
        return received.toString();
    }
}
