/*
 * Shows the support screen by inflating its layout, whose root view holds the support text.
 */
package valrovo.dandelion.fire.valrovo;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class SupportActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
    }
}
