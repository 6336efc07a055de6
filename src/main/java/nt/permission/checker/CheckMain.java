/*
 * Explains a denied storage or accounts permission to the user of a Unity Android app and reports
 * the outcome back to Unity. Each check picks a dialog by whether Android would still show a
 * rationale for the permission. It then fills Dialog's shared static strings from the app's string
 * resources and shows the dialog. The button and cancel callbacks send "deny" or "info" to the
 * PermissionChecker object's onResult method through UnitySendMessage.
 */
package nt.permission.checker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.unity3d.player.UnityPlayer;

public class CheckMain {
	/**
	 * These are the object, method and payload names passed to UnitySendMessage, and the Unity
	 * scene needs a GameObject and a method with these exact names to receive them.
	 */
	static final String OnResult = "onResult";
	static final String PermissionChecker = "PermissionChecker";
	static final String Grant = "grant";
	static final String Deny = "deny";
	static final String AppInfo = "info";
	
	/**
	 * These are resource names looked up by GetString, not resource IDs, and each must exist as a
	 * string resource in the app package.
	 */
	public class DefString {
		public static final String DenyStorageTitle = "denied_storage_title";
		public static final String DenyStorageMessage = "storage_message";
		public static final String PersistentMessage = "persistent_message";
		public static final String DenyContactsTitle = "denied_contacts_title";
		public static final String DenyContactsMessage = "contacts_message";
		public static final String Confirm = "confirm";
		public static final String Exit = "exit";
		public static final String DetailSetting = "details_settings";
	};
	
	/**
	 * A true rationale result means the user denied the permission earlier without choosing never
	 * to be asked again, so a one-button notice is shown. Otherwise the dialog offers the app's
	 * settings page, where the permission can be granted by hand.
	 */
	protected static void grantCheckStorage() {
		Activity app = UnityPlayer.currentActivity;
		if (ActivityCompat.shouldShowRequestPermissionRationale (app,
				Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Dialog.title = GetString(DefString.DenyStorageTitle);
			Dialog.message = GetString(DefString.DenyStorageMessage);
			Dialog.positive = GetString(DefString.Confirm);
			Dialog.ShowAlertDialog(new Dialog.IAlert_Event1() {
				@Override
				public void OnPositive() {
					// Dismissing the dialog also lands here, because Dialog routes a cancel to
					// OnPositive for one-button alerts.
					UnityPlayer.UnitySendMessage (PermissionChecker, OnResult, Deny);
				}
			});
		} else {
			// Dialog's strings are static and keep their values between calls, so every field this
			// two-button dialog shows is set again here.
			Dialog.title = GetString(DefString.DenyStorageTitle);
			Dialog.message = String.format("%s\n\n%s",
					GetString(DefString.DenyStorageMessage), GetString(DefString.PersistentMessage));
			Dialog.positive = GetString(DefString.DetailSetting);
			Dialog.negative = GetString(DefString.Confirm);
			Dialog.ShowAlertDialog(new Dialog.IAlert_Event2() {
				@Override
				public void OnPositive() {
					// Unity is notified first, and then the settings screen is launched over the
					// game.
					UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, AppInfo);
					openApplicationDetailsSettings();
				}
				
				@Override
				public void OnNegative() {
					// This is reached both by the Confirm button and by cancelling the dialog.
					UnityPlayer.UnitySendMessage(PermissionChecker, OnResult, Deny);
				}
			});
		}
	}

	/**
	 * This makes the same rationale split on GET_ACCOUNTS as the storage check, but with no
	 * settings route: when no rationale is due, Unity gets "deny" at once and no dialog is shown.
	 */
	protected static void grantCheckContacts() {
		Activity app = UnityPlayer.currentActivity;
		if (ActivityCompat.shouldShowRequestPermissionRationale (app, 
				Manifest.permission.GET_ACCOUNTS)) {
			Dialog.title = GetString(DefString.DenyContactsTitle);
			Dialog.message = GetString(DefString.DenyContactsMessage);
			Dialog.positive = GetString(DefString.Confirm);
			Dialog.ShowAlertDialog(new Dialog.IAlert_Event1() {
				@Override
				public void OnPositive() {
					UnityPlayer.UnitySendMessage (PermissionChecker, OnResult, Deny);
				}
			});
		} else {
			UnityPlayer.UnitySendMessage (PermissionChecker, OnResult, Deny);
		}
	}
	
	/**
	 * Resolves a string by its resource name at run time, so "confirm" yields the text of the
	 * confirm string resource. An unknown name makes getIdentifier return 0, and getString then
	 * throws Resources.NotFoundException.
	 */
	static String GetString (String idName) {
		Context ctx = UnityPlayer.currentActivity;
		int idRes = ctx.getResources().getIdentifier(idName, "string", ctx.getPackageName());
		return ctx.getString(idRes);
	}
	
	/**
	 * Opens the system app-details screen for this package using a "package" URI built from the
	 * package name.
	 */
	static void openApplicationDetailsSettings() {
		Intent intent = new Intent();
		Activity app = UnityPlayer.currentActivity;
		Uri uri = Uri.fromParts("package", app.getPackageName(), null);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData (uri);
		app.startActivity (intent);
	}
}
