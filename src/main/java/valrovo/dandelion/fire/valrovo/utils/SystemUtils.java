/*
 * Reports whether the device has a phone radio. PHONE_TYPE_NONE, or any failure reaching the
 * telephony service, gives false.
 */
package valrovo.dandelion.fire.valrovo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtils {
	public static boolean isSystemSupportPhoneService(Context context)
	{
		boolean is = false;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				is = false;
			}
			else
			{
				is = true;
			}
		} catch (Throwable e) {
		}
		return is;
	}

}
