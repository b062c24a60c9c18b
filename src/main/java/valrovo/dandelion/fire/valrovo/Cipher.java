/*
 * String constants shared across the app: intent extra keys, the app list preference file name and
 * its count key, entry type values, y/n flag values and the log tag.
 */
package valrovo.dandelion.fire.valrovo;

/*
 * @用途：统一管理一些字符常量
 * 
 * */
public class Cipher {
	/**
	 * NO and YES are the stored flag values, as written for ICON_CUSTOMIZED.
	 */
	public final static String NO = "n";
	public final static String YES =  "y";
	public final static String ACTION_DATA_CHANGE = "action data change";
	public final static String ACTIVITY_NAME = "activity name";
	public final static String ICON = "icon";
	public final static String PACKAGE_NAME = "package name";
	public final static String TYPE = "type";
	public final static String ICON_CUSTOMIZED = "icon customized";
	public final static String TYPE_APP = "app";
	public final static String APP_LIST_PREFERENCES = "app list preferences";
	/**
	 * Key for how many app entries are stored; each entry is keyed by its decimal position.
	 */
	public final static String COUNT = "count";
	public final static String POSITION = "position";
	public final static String NULL = "null";
	public final static String STEP = "step";
	public final static String TYPE_SHORTCUT = "shortcut";
	public final static String TYPE_WIDGET = "widget";
	public final static String ACTION_STOP_FLOAT_SERVICE = "stop float service";
	/**
	 * perCM has the same text as AddAppActivity.PER_CM, so either constant names the same extra.
	 */
	public static final String perCM = "percm";
	public static final String screenWidth = "screenw";
	public static final String screenHeight = "screenh";
	public static final String logTag = "fireDandelionLuancher";
}
