/*
 * Collects device and environment facts for callers and performs two small UI actions: hiding the
 * soft keyboard and copying text to the clipboard. The facts are identifiers (Android ID, a
 * per-install random UUID kept in shared preferences, the advertising ID and a push registration
 * token), locale, currency, time zone, battery level and free external storage. An object is built
 * directly or through instance(). Apart from the storage helpers, each method takes its own
 * Context argument. Many failures become fallback values (null, empty string, zero or fixed
 * strings) instead of exceptions. Each result is passed to the empty debugCode hook.
 */
package jp.co.norvitra.deviceoptions;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceOptions {
    public static Context context = null;

    public void setContext(Context _context) {
        context = _context;
    }

    public DeviceOptions() {
        // Every construction replaces the shared instance, so instance() returns the most recently
        // built object, not necessarily the first.
        Instance = this;
    }

    private static DeviceOptions Instance;
    public static DeviceOptions instance() {
        if (Instance == null) {
            Instance = new DeviceOptions();
        }

        return Instance;
    }

    /**
     * Returns free bytes, not total size, on the primary external storage volume. It returns 0
     * when that volume is neither mounted nor mounted read-only, for example when it is removed.
     */
    private static long getMemSize()
    {
        long freeSize = 0L;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            freeSize = path.getFreeSpace();
        }
        return freeSize;
    }

    public static long getDiskSize(int type) {
        // The type argument is ignored, so every call returns the same free-space figure.
        return getMemSize();
    }
    /**
     * Empty hook that receives each method's name and result.
     */
    private static void debugCode(String funcName, String message) {}
    public String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        debugCode("getAndroidId", androidId);
        return androidId;
    }

    public String getCurrencyCode(Context context) {
        // Uses the configuration locale. Currency.getInstance throws IllegalArgumentException when
        // that locale's country is not a supported ISO code, and nothing here catches it.
        String result = Currency.getInstance(context.getResources().getConfiguration().locale).getCurrencyCode();
        debugCode("getCurrencyCode", result);
        return result;
    }

    public String getTimeZone(Context context) {
        String value = null;
        try {
            TimeZone tz = TimeZone.getDefault();
            Date date = new Date();
            String labelDate = DateFormat.getTimeInstance(DateFormat.LONG).format(date);
            // Takes the last space-separated token of a LONG time string, the zone's short name,
            // e.g. "3:04:05 PM JST" and "15:04:05 JST" both give "JST".
            String[] words = labelDate.split(" ");
            String tzName = words[words.length - 1];
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:00");
            // The raw offset in milliseconds is formatted as a time of day in UTC, so +9h gives
            // "09:00:00" and -5h "19:00:00". The seconds field is always written as 00.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String tzTime = sdf.format(tz.getRawOffset());
            // Joins the zone name and offset, e.g. "JST 09:00:00". getRawOffset excludes daylight
            // saving, so a zone in summer time still shows its standard offset.
            value = tzName + " " + tzTime;
        } catch (Exception e) {
            // Any failure above falls back to this fixed string.
            value = "JST 09:00:00";
        }
        debugCode("getTimeZone", value);
        return value;
    }

    public String closeSoftwareKeyboard(Context context) {
        String value = null;
        // The context must be an Activity, or the cast throws ClassCastException. The method
        // always returns null.
        View view = ((Activity) context).getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        debugCode("closeSoftwareKeyboard", value);
        return value;
    }


    public String getDeviceToken(Context context, String id) {
        String result;
        // A null context fails here, before any messaging call.
        if (context == null) {
            throw new IllegalStateException("GrowthPush is not initialized.");
        }
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        try {
            // Registers with the given sender id. An IOException yields null instead of a token.
            result = gcm.register(id);
        } catch (IOException e) {
            result = null;
        }
        debugCode("getDeviceToken", result);
        return result;
    }


    public String getUUID(Context context) {
        // The same string serves as both the preferences file name and the key.
        final String Installation = "INSTALLATION";
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                Installation, Context.MODE_PRIVATE);
        String uniqueID = sharedPrefs.getString(Installation, null);
        // The first call stores a random UUID with a synchronous commit. Later calls read it back,
        // so the value stays stable until the app's data is cleared.
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(Installation, uniqueID);
            editor.commit();
        }
        debugCode("getUUID", uniqueID);
        return uniqueID;
    }

    public String getLocaleCountryCode(Context context) {
        try {
            // Locale.toString gives language plus country, e.g. "ja_JP", not a bare country code.
            // Any failure returns "ja".
            return context.getResources().getConfiguration().locale.toString();
        } catch (Exception e) {
            return "ja";
        }
    }
    public boolean copyToClipboard(Context context, String key, String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The key becomes the clip's label. Any exception is reported as false.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(key, text));
            debugCode("copyToClipboard", "TRUE");
            return true;
        } catch (Exception e) {
            debugCode("copyToClipboard", "FALSE");
            return false;
        }
    }

    public int getBatteryLevel(Context context) {
        try {
            // A null receiver registers nothing and just returns the sticky battery intent. The
            // raw EXTRA_LEVEL is not scaled to a percentage. It is -1 when the extra is absent and
            // 0 on exception.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int res = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            debugCode("getBatteryLevel", res + "");
            return res;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCountryCode(Context context) {
        String countryCode = null;
        try {
            // Reads the JVM default locale and ignores the context, unlike getCurrencyCode. The
            // result is empty when that locale has no country.
            Locale locale = Locale.getDefault();
            countryCode = locale.getCountry();
        } catch (Exception e) {
        }

        debugCode("getCountryCode", countryCode);
        return countryCode;
    }

    public String getGAID(Context context) {
        String gaid = null;
        try {
            // The three caught Play-services and IO failures give an empty string. Other
            // exceptions, such as the one thrown when this is called on the main thread, reach the
            // caller.
            final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            gaid = info.getId();
        } catch (GooglePlayServicesNotAvailableException e) {
            gaid = "";
        } catch (GooglePlayServicesRepairableException e) {
            gaid = "";
        } catch (IOException e) {
            gaid = "";
        }
        debugCode("getGAID", gaid);
        return gaid;
    }
}
