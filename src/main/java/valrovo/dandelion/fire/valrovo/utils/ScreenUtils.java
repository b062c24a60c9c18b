/*
 * Reads screen measurements in pixels from the context's display metrics and resources; the
 * pixels-per-cm figure sizes the floating entry.
 */
package valrovo.dandelion.fire.valrovo.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
	/**屏幕宽度，像素*/
	public static int getWidth(Context c)
	{
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	/**屏幕高度，像素*/
	public static int getHeight(Context c)
	{
		return c.getResources().getDisplayMetrics().heightPixels;
	}

	/**一厘米屏幕的像素数*/
	public static double getPerCm(Context c)
	{
		// xdpi is pixels per inch along x and an inch is 2.54 cm, so 160 dpi gives about 63 pixels
		// per cm.
		return c.getResources().getDisplayMetrics().xdpi / 2.54;
	}

	/**系统状态栏高度，像素；没有状态栏时为0*/
	public static int getStatusBarHeight(Context c)
	{
		Resources resources = c.getResources();
		// getIdentifier returns 0 when the system has no such dimen, which maps to a height of 0.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

}
