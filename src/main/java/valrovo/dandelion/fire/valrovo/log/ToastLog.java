/*
 * Shows a log message to the user as a long toast on the given context.
 */
package valrovo.dandelion.fire.valrovo.log;

import android.content.Context;
import android.widget.Toast;

/**
 * 使用Toast显示LOG
 * 
 */
public class ToastLog {

	public static void showToast(String log, Context c) {
		Toast.makeText(c, log, Toast.LENGTH_LONG).show();
	}

}
