/*
 * Checks that the open settings screen copies edits from the default shared preferences into other
 * preference files. Size goes to the floating service's preferences as percm, speed goes there as
 * step, and the ad switch goes into the main screen's preferences. Only positive whole numbers are
 * copied, and nothing is copied once the screen is destroyed.
 */
package valrovo.dandelion.fire.valrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    ActivityController<SettingsActivity> controller;
    SettingsActivity activity;
    SharedPreferences settings, floatPrefs;

    @Before
    public void openSettings() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        settings = PreferenceManager.getDefaultSharedPreferences(activity);
        floatPrefs = activity.getSharedPreferences("sharedPreference_floatservice", 0);
    }

    @Test
    public void sizeOfEntryResizesTheRunningEntry() {
        FloatService service = Robolectric.buildService(FloatService.class, new Intent(activity, FloatService.class))
                .create().startCommand(0, 1).get();
        settings.edit().putString("sizeOfEntry", "90").commit();
        // The resize reaches the running service through main-looper work, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, floatPrefs.getInt("percm", 0));
        assertEquals(90, service.layoutParams.width);
    }

    @Test
    public void speedOfEntryStoresPositiveWholeNumbersOnly() {
        settings.edit().putString("speedOfEntry", "7").commit();
        assertEquals(7, floatPrefs.getInt("step", 0));
        settings.edit().putString("speedOfEntry", "0").commit();
        // A step of 0, a non-number step and a non-number size are all ignored, leaving step at 7
        // and percm unset.
        settings.edit().putString("speedOfEntry", "abc").commit();
        settings.edit().putString("sizeOfEntry", "abc").commit();
        assertEquals(7, floatPrefs.getInt("step", 0));
        assertFalse(floatPrefs.contains("percm"));
    }

    @Test
    public void closedSettingsNoLongerMirrorChanges() {
        // Once destroyed, the screen must no longer react to preference changes.
        controller.pause().stop().destroy();
        settings.edit().putString("sizeOfEntry", "90").commit();
        assertFalse(floatPrefs.contains("percm"));
    }

    @Test
    public void closeTheAdIsStoredAsTheCodeMapsIt() {
        SharedPreferences main = activity.getSharedPreferences("sharedPreferences220321", 0);
        settings.edit().putBoolean("closeTheAd", true).commit();
        // The stored value is the inverse of the switch.
        assertFalse(main.getBoolean("shouldAdClose", true));
        settings.edit().putBoolean("closeTheAd", false).commit();
        assertTrue(main.getBoolean("shouldAdClose", false));
    }
}
