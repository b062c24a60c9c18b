/*
 * Opens the settings screen by putting a SettingsFragment in place of whatever fills the
 * activity's content view; it sets no layout of its own.
 */
package valrovo.dandelion.fire.valrovo;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class SettingsActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
