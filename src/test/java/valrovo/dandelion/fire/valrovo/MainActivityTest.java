/*
 * Checks the main screen under Robolectric: launching it starts the floating service and counts
 * launches in its preferences. A button toggles the service, broadcasting a stop or starting it
 * again, and other buttons open the add-apps, about, support and settings screens. Started intents
 * are taken from the shadow activity one at a time, so each check consumes the intent it reads.
 */
package valrovo.dandelion.fire.valrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import valrovo.dandelion.fire.valrovo.utils.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchStartsTheFloatingEntry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());

        // Starting the service from the recorded intent must add the entry window, tying the
        // launch to a visible entry.
        FloatService service = Robolectric.buildService(FloatService.class, started).create().startCommand(0, 1).get();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(service.entry));
    }

    @Test
    public void launchCounterCountsEachLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, activity.preferences.getInt(MainActivity.luachCounts, 0));
        // A second launch increments the same stored counter, so the first activity's preferences
        // see 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, activity.preferences.getInt(MainActivity.luachCounts, 0));
    }

    @Test
    public void toggleStopsThenRestartsTheService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Consumes the service start from the launch, so later checks see only what the toggle
        // causes.
        shadowOf(activity).getNextStartedService();
        Button toggle = (Button) activity.findViewById(R.id.switchFloatServiceState);
        assertEquals(activity.getString(R.string.stop_float_service), toggle.getText().toString());

        toggle.performClick();
        // Stopping goes through a broadcast, and the button text flips to the start label.
        assertEquals("stop float service", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(activity.getString(R.string.start_float_service), toggle.getText().toString());
        controller.pause().resume();
        // Resuming must not restart a service that was stopped.
        assertNull(shadowOf(activity).getNextStartedService());

        toggle.performClick();
        assertEquals(FloatService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.stop_float_service), toggle.getText().toString());
    }

    Activity open(MainActivity main, int button, Class<? extends Activity> screen) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the opened screen from the exact intent the button sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    String text(Activity screen) {
        // Takes the content root's first child as the TextView holding the screen's text.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void buttonsOpenScreensThatShowTheirContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity addApps = open(main, R.id.addAApp, AddAppActivity.class);
        // Add-apps gets the untruncated pixels-per-cm as its percm extra.
        assertEquals(ScreenUtils.getPerCm(main), addApps.getIntent().getDoubleExtra("percm", 0), 0.001);
        assertEquals(main.getString(R.string.about_text), text(open(main, R.id.startAboutActivity, AboutActivity.class)));
        assertEquals(main.getString(R.string.support_text), text(open(main, R.id.startSupportActivity, SupportActivity.class)));
        Activity settings = open(main, R.id.startSettingsActivity, SettingsActivity.class);
        // The settings fragment fills android.R.id.content and holds three preferences.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(3, fragment.getPreferenceScreen().getPreferenceCount());
    }
}
