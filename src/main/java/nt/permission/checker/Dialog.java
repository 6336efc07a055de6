/*
 * Builds and shows Android alert dialogs on Unity's current activity from one set of static
 * strings, and routes their button clicks to a callback. Callers set the title, the message and
 * the button labels first. They then call the ShowAlertDialog overload whose interface matches the
 * buttons they need, and that overload reads the fields while it builds. Every dialog is
 * cancelable: a cancel counts as the positive action for one-button alerts and as the negative
 * action otherwise.
 */
package nt.permission.checker;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class Dialog {
	/**
	 * These fields are shared by all dialogs and never reset here, so a label not set before a
	 * call keeps its value from an earlier dialog.
	 */
	public static String title = "";
	public static String message = "";
	public static String positive = "";
	public static String neutral = "";
	public static String negative = "";
	
	/**
	 * Title and message are read at build time, so changing the fields after ShowAlertDialog does
	 * not alter a dialog that is already showing.
	 */
	static Builder GetBaseAlertBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder (UnityPlayer.currentActivity);
		builder.setTitle (title);
		builder.setMessage (message);
		return builder;
	}
	
	static void Show (AlertDialog.Builder builder) {
		// Being cancelable lets the back key dismiss the dialog, which fires the cancel listener
		// that each overload installs.
		builder.setCancelable (true);
		builder.show();
	}
	
	public static void ShowAlertDialog (final IAlert_Event1 alert_event) {
		 Builder builder = GetBaseAlertBuilder();
		 builder.setPositiveButton (positive, new DialogInterface.OnClickListener() {@Override
			public void onClick(DialogInterface dialog, int which) {alert_event.OnPositive();
		}});
		 // A one-button dialog has no negative action, so a cancel is treated as pressing its only
		 // button.
		 builder.setOnCancelListener (new DialogInterface.OnCancelListener() {@Override
			public void onCancel (DialogInterface dialog) {alert_event.OnPositive();
		}});
		 Show(builder);
	}
	
	public static void ShowAlertDialog (final IAlert_Event2 alert_event) {
		 Builder builder = GetBaseAlertBuilder();
		 builder.setPositiveButton (positive, new DialogInterface.OnClickListener() {@Override
			public void onClick(DialogInterface dialog, int which) {alert_event.OnPositive();
		}});
		 builder.setNegativeButton (negative, new DialogInterface.OnClickListener() {@Override
			public void onClick(DialogInterface dialog, int which) {alert_event.OnNegative();
		}});
		 // A cancel counts as the negative choice, so the caller always gets exactly one callback
		 // however the dialog closes.
		 builder.setOnCancelListener (new DialogInterface.OnCancelListener() {@Override
			public void onCancel (DialogInterface dialog) {alert_event.OnNegative();
		}});
		 Show (builder);
	}
	
	public static void ShowAlertDialog (final IAlert_Event3 alert_event) {
		 Builder builder = GetBaseAlertBuilder();
		 builder.setPositiveButton (positive, new DialogInterface.OnClickListener() {@Override
			public void onClick(DialogInterface dialog, int which) {alert_event.OnPositive();
		}});
		 // The neutral label is used only by this three-button overload, and a cancel still maps
		 // to OnNegative here, never to OnNeutral.
		 builder.setNeutralButton (neutral, new DialogInterface.OnClickListener() {@Override
			public void onClick(DialogInterface dialog, int which) {alert_event.OnNeutral();
		}});
		 builder.setNegativeButton (negative, new DialogInterface.OnClickListener() {@Override
			public void onClick(DialogInterface dialog, int which) {alert_event.OnNegative();
		}});
		 builder.setOnCancelListener (new DialogInterface.OnCancelListener() {@Override
			public void onCancel (DialogInterface dialog) {alert_event.OnNegative();
		}});
		 Show (builder);
	}
	
	/**
	 * The interfaces nest, so each wider callback also supplies the narrower handlers, and the
	 * static type passed in decides which overload runs.
	 */
	public interface IAlert_Event1 {
		void OnPositive();
	}
	
	public interface IAlert_Event2 extends IAlert_Event1 {
		void OnNegative();
	}
	
	public interface IAlert_Event3 extends IAlert_Event2 {
		void OnNeutral();
	}
}
