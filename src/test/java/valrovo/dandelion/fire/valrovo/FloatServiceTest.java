/*
 * Exercises the floating entry service under Robolectric: the entry is a view added to the
 * WindowManager, and tapping it swaps it for a dialog listing stored apps. Tests seed the app list
 * preferences as AddAppActivity writes them, along with the service's own preferences for size and
 * position. They then start the service, feed raw touch events to the entry, and advance the main
 * looper so posted moves, glides and broadcasts run. Finally they check the layout params, the
 * windows held by the shadow WindowManager, the dialog's views, started intents and what is left
 * in storage.
 */
package valrovo.dandelion.fire.valrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import valrovo.dandelion.fire.valrovo.utils.AppUtils;
import valrovo.dandelion.fire.valrovo.utils.ScreenUtils;
import valrovo.dandelion.fire.valrovo.views.DragListView;

@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {
    Application app;
    SharedPreferences appList, floatPrefs;
    ServiceController<FloatService> controller;
    FloatService service;
    /**
     * perCm is the pixels-per-cm figure truncated to int; the tests expect it as the default entry
     * size.
     */
    int width, perCm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appList = app.getSharedPreferences("app list preferences", 0);
        floatPrefs = app.getSharedPreferences(FloatService.sharedPreferenceKey, 0);
        width = ScreenUtils.getWidth(app);
        perCm = (int) ScreenUtils.getPerCm(app);
    }

    /** Installs app com.example.NAME with that label and stores it at that position. */
    void installAndSave(int position, String name) {
        String pkg = "com.example." + name.toLowerCase(), cls = pkg + "." + name;
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls)).nonLocalizedLabel = name;
        save(position, pkg, cls);
    }

    /** Stores an app entry as AddAppActivity writes it. */
    void save(int position, String pkg, String cls) {
        Intent entry = new Intent().putExtra("activity name", cls).putExtra("package name", pkg)
                .putExtra("type", "app").putExtra("icon customized", "n");
        // Keys are positions as strings and count is set to position + 1, so entries must be saved
        // in rising order for the count to cover them all.
        appList.edit().putString("" + position, entry.toUri(0)).putInt("count", position + 1).commit();
    }

    void start() {
        // Flags 0 and start id 1; the same controller is used later to destroy the service.
        controller = Robolectric.buildService(FloatService.class, new Intent(app, FloatService.class)).create().startCommand(0, 1);
        service = controller.get();
    }

    List<View> windows() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps every view currently added, so membership tells whether the entry is on
        // screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    void touch(int action, int x, int y) {
        // Builds a bare event with times and meta state of 0 and sends it straight to the entry
        // view.
        service.entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void idle() {
        // Two seconds of main-looper time lets the glide and the dialog changes in these tests
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    DragListView openHome() {
        // Down and up at the same point with no move between count as a tap, not a drag.
        touch(MotionEvent.ACTION_DOWN, 5, 150);
        touch(MotionEvent.ACTION_UP, 5, 150);
        idle();
        // listRight is the app list inside the home dialog.
        return (DragListView) service.dialog.findViewById(R.id.listRight);
    }

    void click(DragListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void entryShowsAtSavedSizeAndSide() {
        start();
        assertTrue(windows().contains(service.entry));
        // With nothing saved, the entry size defaults to perCm and the entry sits at the left
        // edge.
        assertEquals(perCm, service.layoutParams.width);
        assertEquals(0, service.layoutParams.x);
        controller.destroy();

        // Saved size 90 and x at exactly half the width: the entry comes back 90 tall and snapped
        // to the right edge, at width - 90.
        floatPrefs.edit().putInt("percm", 90).putInt("entryx", width / 2).commit();
        start();
        assertEquals(90, service.layoutParams.height);
        assertEquals(width - 90, service.layoutParams.x);
    }

    @Test
    public void draggedEntryFollowsTheFingerThenGlidesToTheNearestSide() {
        start();
        int x = width / 2 + 40;
        touch(MotionEvent.ACTION_DOWN, 5, 150);
        touch(MotionEvent.ACTION_MOVE, x, 200);
        // While dragging, the entry is centred under the finger horizontally, with its bottom edge
        // at the finger, perCm below its top.
        assertEquals(x - perCm / 2, service.layoutParams.x);
        assertEquals(200 - perCm, service.layoutParams.y);
        touch(MotionEvent.ACTION_UP, x, 200);
        // After 50 ms the glide has begun but not ended. It moves in whole steps of perCm / 5
        // toward the right side, because the release point is past the middle; with perCm 63 each
        // step is 12 pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int moved = service.layoutParams.x - (x - perCm / 2);
        assertTrue(moved > 0 && moved % (perCm / 5) == 0 && service.layoutParams.x < width - perCm);
        idle();
        // Once settled, the entry rests flush with the right edge.
        assertEquals(width - perCm, service.layoutParams.x);
        assertTrue(windows().contains(service.entry));
    }

    @Test
    public void tapOpensHomeListingSavedApps() {
        installAndSave(0, "Notes");
        start();
        DragListView list = openHome();
        // While home is open, the entry window is removed.
        assertFalse(windows().contains(service.entry));
        assertTrue(service.dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.appIcon)).getDrawable());
    }

    @Test
    public void tappingAnAppLaunchesItAndClosesHome() {
        installAndSave(0, "Notes");
        start();
        click(openHome(), 0);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.notes.Notes", launched.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(service.dialog.isShowing());
        assertTrue(windows().contains(service.entry));
    }

    @Test
    public void deleteModeTakesTappedAppsOutOfListAndStorage() {
        installAndSave(0, "Notes");
        installAndSave(1, "Maps");
        start();
        DragListView list = openHome();
        service.dialog.findViewById(R.id.delete).performClick();
        // Entering delete mode replaces the button bar, so the delete button is gone from the
        // dialog.
        assertNull(service.dialog.findViewById(R.id.delete));
        click(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        // Removal compacts storage: Maps moves down to key 0 and count drops to 1. In delete mode
        // a tap launches nothing.
        assertEquals(1, appList.getInt("count", 0));
        assertTrue(appList.getString("0", "").contains("com.example.maps.Maps"));
        assertNull(shadowOf(app).getNextStartedActivity());

        service.dialog.findViewById(R.id.deleteFinished).performClick();
        // Finishing restores the add button and clears the mode flag.
        assertNotNull(service.dialog.findViewById(R.id.addapps));
        assertFalse(service.delete_mode_on);
    }

    @Test
    public void addButtonClosesHomeAndOpensAddApps() {
        start();
        openHome();
        service.dialog.findViewById(R.id.addapps).performClick();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AddAppActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the untruncated double, unlike the int perCm field.
        assertEquals(ScreenUtils.getPerCm(app), intent.getDoubleExtra("percm", 0), 0.001);
        assertFalse(service.dialog.isShowing());
        assertTrue(windows().contains(service.entry));
    }

    @Test
    public void backClosesHomeAndBringsTheEntryBack() {
        start();
        openHome();
        service.dialog.onBackPressed();
        idle();
        assertFalse(service.dialog.isShowing());
        assertTrue(windows().contains(service.entry));
    }

    @Test
    public void rotationScalesTheEntryPositionToTheNewScreen() {
        // An entryx equal to the width puts the entry on the right side.
        floatPrefs.edit().putInt("entryx", width).commit();
        start();
        int height = ScreenUtils.getHeight(app), y = service.layoutParams.y;
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // On rotation the service swaps its stored screen width and height.
        service.onConfigurationChanged(landscape);
        assertEquals(height, service.screenWidth);
        assertEquals(width, service.screenHeight);
        // x moves to the new right edge, and y keeps its share of the vertical travel in integer
        // arithmetic. The old range is height - perCm and the new one width - perCm; e.g. height
        // 800, width 480, perCm 63 and y 300 give 417 * 300 / 737 = 169.
        assertEquals(height - perCm, service.layoutParams.x);
        assertEquals((width - perCm) * y / (height - perCm), service.layoutParams.y);
    }

    @Test
    public void broadcastsResizeTheEntryAndStopTheService() {
        start();
        floatPrefs.edit().putInt("percm", 90).putInt("step", 7).commit();
        // The data change broadcast makes the service reread percm and step from its preferences;
        // the entry stays on screen.
        app.sendBroadcast(new Intent("action data change"));
        idle();
        assertEquals(90, service.layoutParams.width);
        assertEquals(7, service.entryMover.step);
        assertTrue(windows().contains(service.entry));

        app.sendBroadcast(new Intent("stop float service"));
        idle();
        // The stop broadcast ends the service with stopSelf; destroy then runs onDestroy, which
        // must take the entry window away.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows().contains(service.entry));
    }

    @Test
    public void uninstalledAppsAreLeftOutAndStorageCompacted() {
        installAndSave(0, "Notes");
        // An entry for a package that was never installed sits between two real ones.
        save(1, "com.example.gone", "com.example.gone.Gone");
        installAndSave(2, "Maps");
        start();
        DragListView list = openHome();
        assertEquals(2, list.getAdapter().getCount());
        // Loading the list drops the missing app and rewrites storage: count becomes 2 and Maps
        // moves from key 2 to key 1.
        assertEquals(2, appList.getInt("count", 0));
        assertTrue(appList.getString("1", "").contains("com.example.maps.Maps"));
        assertNull(AppUtils.getAppIcon(app, android.R.drawable.sym_def_app_icon, "com.example.gone"));
    }

    @Test
    public void customIconAppsAndShortcutsKeepTheRowsInStep() {
        installAndSave(0, "Notes");
        // The replace relies on toUri writing the extra's key with its space encoded as %20. Entry
        // 1 becomes a shortcut with no package or activity.
        appList.edit().putString("0", appList.getString("0", "").replace("icon%20customized=n", "icon%20customized=y"))
                .putString("1", new Intent().putExtra("type", "shortcut").toUri(0)).commit();
        installAndSave(2, "Maps");
        start();
        DragListView list = openHome();
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 must still be Maps with its icon, so a custom-icon entry and a shortcut ahead of
        // it do not shift names or icons onto the wrong rows.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Maps", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.appIcon)).getDrawable());
    }
}
