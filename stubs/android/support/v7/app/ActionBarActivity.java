// Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: the framework's
// Activity does all that the callers use, and the application's theme gives the action bar.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
