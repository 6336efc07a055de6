/*
 * Builds and shows Android alert dialogs on the Unity player's current activity, and routes button
 * presses and cancellation to a callback the caller supplies. Callers first assign the shared
 * static title, message and button-label fields, then call a ShowAlertDialog overload. Each
 * overload reads those fields through GetBaseAlertBuilder, attaches one listener per button plus a
 * cancel listener, and hands the builder to Show. The fields are never cleared, so values left by
 * one caller reappear in the next dialog unless overwritten. The static type of the callback picks
 * the overload at compile time, so a callback typed as IAlert_Event3 gets three buttons.
 */
package android.nt.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class Dialog {

    /**
     * These values are read when a builder is made, so changing them afterwards does not alter a
     * dialog already on screen.
     */
    public static String title = "";
    public static String message = "";
    public static String positive = "";
    public static String neutral = "";
    public static String negative = "";

    /**
     * One-button callback; each extending interface adds a method, so a richer callback can be
     * passed wherever a simpler one is accepted.
     */
    public interface IAlert_Event1
    {
        void OnPositive();
    }

    public interface IAlert_Event2 extends IAlert_Event1
    {
        void OnNegative();
    }

    public interface IAlert_Event3 extends IAlert_Event2
    {
        void OnNeutral();
    }

    static AlertDialog.Builder GetBaseAlertBuilder()
    {
        // The dialog is attached to whichever activity Unity currently reports, so it appears over
        // the game.
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        builder.setTitle(title);
        builder.setMessage(message);

        return builder;
    }

    static void Show(AlertDialog.Builder builder)
    {
        // Cancelable lets the back key dismiss the dialog, which fires the cancel listener each
        // overload sets instead of a button callback.
        builder.setCancelable(true);
        builder.show();
    }

    public static void ShowAlertDialog(final IAlert_Event1 event)
    {
        AlertDialog.Builder builder = GetBaseAlertBuilder();
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.OnPositive();
            }
        });
        // With a single button, cancelling also reports OnPositive, so the caller hears the same
        // answer whether the button is pressed or the dialog is dismissed.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                event.OnPositive();
            }
        });

        Show(builder);
    }

    public static void ShowAlertDialog(final IAlert_Event2 event)
    {
        AlertDialog.Builder builder = GetBaseAlertBuilder();
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.OnPositive();
            }
        });

        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.OnNegative();
            }
        });

        // Cancelling is reported as a negative answer.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                event.OnNegative();
            }
        });

        Show(builder);
    }

    public static void ShowAlertDialog(final IAlert_Event3 event)
    {
        AlertDialog.Builder builder = GetBaseAlertBuilder();
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.OnPositive();
            }
        });

        // Only this overload reads the shared neutral field.
        builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.OnNeutral();
            }
        });

        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.OnNegative();
            }
        });

        // As in the two-button case, cancel maps to OnNegative, never to OnNeutral.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                event.OnNegative();
            }
        });

        Show(builder);
    }
}
