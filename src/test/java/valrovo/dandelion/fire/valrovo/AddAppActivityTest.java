/*
 * Drives the app-picking screen under Robolectric, with two fake launcher apps registered in the
 * shadow package manager. Rows are built straight from the list's adapter and tapped through
 * performItemClick. The stored result is read back from the app list preferences, which the
 * floating service reads too. The tests cover the listed rows, toggling a selection, appending
 * picks after entries already saved, and a missing percm extra leaving the list without an
 * adapter.
 */
package valrovo.dandelion.fire.valrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAppActivityTest {
    Context app;

    @Before
    public void installLauncherApps() {
        app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"Notes", "Maps"}) {
            ComponentName component = new ComponentName("com.example." + name.toLowerCase(), "com.example." + name);
            // The label set here is the name the screen shows for the app.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = name;
            // Without a MAIN/LAUNCHER filter the activity would not be listed among the launcher
            // apps.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    AddAppActivity launch(boolean withPerCm) {
        Intent intent = new Intent(app, AddAppActivity.class);
        // 63.0 pixels per cm; the screen needs this extra to build its list, as the last test
        // shows.
        if (withPerCm) intent.putExtra("percm", 63.0);
        return Robolectric.buildActivity(AddAppActivity.class, intent).setup().get();
    }

    View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on every call, so a check on a
        // row afterwards must keep the same View that was clicked.
        return list.getAdapter().getView(position, null, list);
    }

    String name(View row) {
        return ((TextView) row.findViewById(R.id.appName)).getText().toString();
    }

    void tap(ListView list, int position) {
        // The position doubles as the row id.
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void listsEveryLauncherAppWithNameAndIcon() {
        ListView list = launch(true).appList;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(name(row(list, i)));
            assertNotNull(((ImageView) row(list, i).findViewById(R.id.appIcon)).getDrawable());
        }
        // Three rows: the two apps registered here plus one more launcher activity already present
        // in the test environment.
        assertEquals(3, names.size());
        assertTrue(names.contains("Notes") && names.contains("Maps"));
    }

    @Test
    public void tappingARowSelectsAndDeselectsIt() {
        AddAppActivity activity = launch(true);
        View row = row(activity.appList, 0);
        activity.appList.performItemClick(row, 0, 0);
        // A selected row turns white and the counter reads app_count with 1; a second tap restores
        // black and 0.
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(String.format(activity.getString(R.string.app_count), 1), activity.describe.getText().toString());
        activity.appList.performItemClick(row, 0, 0);
        assertEquals(Color.BLACK, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(String.format(activity.getString(R.string.app_count), 0), activity.describe.getText().toString());
    }

    @Test
    public void okStoresSelectedAppsAfterThoseSaved() throws Exception {
        SharedPreferences saved = app.getSharedPreferences("app list preferences", 0);
        // Seeds one saved entry, so the test can check that new picks go to keys 1 and 2 and the
        // count becomes 3, with key 0 untouched.
        saved.edit().putString("0", "kept").putInt("count", 1).commit();
        AddAppActivity activity = launch(true);
        tap(activity.appList, 0);
        tap(activity.appList, 1);
        activity.findViewById(R.id.ok).performClick();

        assertEquals(3, saved.getInt("count", 0));
        assertEquals("kept", saved.getString("0", null));
        for (int i = 0; i < 2; i++) {
            // Entries are Intent URIs; parseUri with flags 0 reads back what toUri(0) wrote. Picks
            // are stored in the order of resolveInfos.
            Intent entry = Intent.parseUri(saved.getString("" + (i + 1), null), 0);
            assertEquals(activity.resolveInfos.get(i).activityInfo.name, entry.getStringExtra("activity name"));
            assertEquals(activity.resolveInfos.get(i).activityInfo.packageName, entry.getStringExtra("package name"));
            assertEquals("app", entry.getStringExtra("type"));
        }
        assertEquals(activity.getString(R.string.app_adding_has_finished), ShadowToast.getTextOfLatestToast());
        // After saving, the screen shows a toast and returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPerCmNoListIsShown() {
        assertNull(launch(false).appList.getAdapter());
    }
}
