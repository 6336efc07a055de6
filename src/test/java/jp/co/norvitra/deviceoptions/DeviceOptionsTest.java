/*
 * Checks each DeviceOptions query against Robolectric's application, mostly through the object
 * returned by DeviceOptions.instance. Some tests change the default Locale or TimeZone.
 * restoreDefaults puts back the values captured when the test object was built, so later tests
 * start from the usual defaults. Several checks read state seeded by the test itself: a secure
 * setting, a sticky battery broadcast or the external storage state.
 */
package jp.co.norvitra.deviceoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceOptionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so these are captured before that test changes
     * anything.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreDefaults() {
        Locale.setDefault(defaultLocale);
        TimeZone.setDefault(defaultZone);
    }

    private static DeviceOptions options() {
        return DeviceOptions.instance();
    }

    /**
     * Returns a separate context whose configuration uses the given locale. The application's own
     * configuration stays unchanged.
     */
    private Context inLocale(Locale locale) {
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        return app.createConfigurationContext(configuration);
    }

    /**
     * Sets the default zone and locale before asking, so that getTimeZone sees them.
     */
    private String timeZone(String zone, Locale locale) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        Locale.setDefault(locale);
        return options().getTimeZone(app);
    }

    @Test
    public void lastConstructedIsTheSharedInstance() {
        // Constructing a DeviceOptions must make it the shared instance. setContext must store the
        // context in the static context field.
        DeviceOptions made = new DeviceOptions();
        made.setContext(app);
        assertSame(made, DeviceOptions.instance());
        assertSame(app, DeviceOptions.context);
    }

    @Test
    public void diskSizeIsFreeExternalSpaceOnlyWhenMounted() {
        // Read-only external storage still gives a positive free size, while unmounted storage
        // gives 0. Only argument 0 is exercised here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertTrue(DeviceOptions.getDiskSize(0) > 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, DeviceOptions.getDiskSize(0));
    }

    @Test
    public void androidIdComesFromSecureSettings() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b687");
        assertEquals("5f2a9c01d3e4b687", options().getAndroidId(app));
    }

    @Test
    public void currencyAndCountryFollowTheLocale() {
        // Both the default locale and the context's configuration are set to Japan, because the
        // three answers must agree for JPY, ja_JP and JP.
        Locale.setDefault(Locale.JAPAN);
        Context japanese = inLocale(Locale.JAPAN);
        assertEquals("JPY", options().getCurrencyCode(japanese));
        assertEquals("ja_JP", options().getLocaleCountryCode(japanese));
        assertEquals("JP", options().getCountryCode(japanese));
    }

    @Test
    public void timeZoneIsShortNameAndRawOffset() {
        // The expected format is the short zone name, a space, and the raw offset as HH:mm:ss. The
        // short name stays JST under both US and Japanese locales. Honolulu's raw offset is minus
        // ten hours, which prints as 14:00:00: 24 hours minus 10.
        assertEquals("JST 09:00:00", timeZone("Asia/Tokyo", Locale.US));
        assertEquals("JST 09:00:00", timeZone("Asia/Tokyo", Locale.JAPAN));
        assertEquals("HST 14:00:00", timeZone("Pacific/Honolulu", Locale.US));
    }

    @Test
    public void closeSoftwareKeyboardHidesIt() {
        // A built activity supplies the window's decor view. The keyboard is shown first so the
        // assertion proves that closeSoftwareKeyboard hid it; the method itself returns null.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(activity.getWindow().getDecorView(), 0);
        assertNull(options().closeSoftwareKeyboard(activity));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void deviceTokenIsNullWhenRefusedAndNeedsAContext() {
        // A non-empty sender id gives a token, and an empty one gives null rather than an
        // exception. A null context raises IllegalStateException.
        assertNotNull(options().getDeviceToken(app, "861302285732"));
        assertNull(options().getDeviceToken(app, ""));
        assertThrows(IllegalStateException.class, () -> options().getDeviceToken(null, "861302285732"));
    }

    @Test
    public void uuidIsMadeOnceAndKept() {
        // A second DeviceOptions must return the same id. That id must also be stored in the
        // INSTALLATION preferences file under the INSTALLATION key.
        String id = options().getUUID(app);
        assertEquals(id, new DeviceOptions().getUUID(app));
        assertEquals(id, app.getSharedPreferences("INSTALLATION", Context.MODE_PRIVATE).getString("INSTALLATION", null));
    }

    @Test
    public void copyToClipboardPutsTheText() {
        assertTrue(options().copyToClipboard(app, "friend code", "A1B2C3"));
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("A1B2C3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void batteryLevelComesFromTheStickyBroadcast() {
        // The level is 0 before any battery broadcast, and -1 after a broadcast without
        // EXTRA_LEVEL. Once the extra is present, its value is returned unchanged, here 57.
        assertEquals(0, options().getBatteryLevel(app));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(-1, options().getBatteryLevel(app));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        assertEquals(57, options().getBatteryLevel(app));
    }

    @Test
    public void gaidComesFromPlayServices() {
        // The advertising ID is a random UUID, so only that it is non-empty can be checked.
        assertFalse(options().getGAID(app).isEmpty());
    }
}
