/*
 * Static helpers that use the package manager to get another installed package's context, icons,
 * launch intent and activity label, and to start a launcher activity by package and class name.
 * getAppContext, the class-based getAppIcon and getAppName catch failures and return null.
 */
package valrovo.dandelion.fire.valrovo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class AppUtils {
	/**获取一个包集通关上下文*/
	public static Context getAppContext(Context c,String pkg)
	{
		Context context= null;
		try {
			// The ignore-security and include-code flags let the returned context load the target
			// package's resources; any failure leaves null.
			context = c.createPackageContext(pkg,
					Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
		} catch (Throwable e) {
			Log.e("fireDandelionLuancher","context==null getdrawables");
			e.printStackTrace();
		}
		return context;
	}
	/**获取应用图标*/
	public static Drawable getAppIcon(Context c,int id,String pkg)
	{
		Context context=getAppContext(c,pkg);
		// Gives null, as the other getAppIcon does, if the package context could not be created.
		return context==null?null:context.getResources().getDrawable(id);
	}

	/**获取应用图标*/
	public static  Drawable getAppIcon(Context c,String pkg,String cls)
	{
		Drawable drawable=null;
		Context context=getAppContext(c,pkg);
		ComponentName componentName=new ComponentName(pkg,cls);
		try {
			// A null package context makes this call throw inside the try, so the result stays
			// null, just as when no icon is found.
			drawable=context.getPackageManager().getActivityIcon(componentName);
		} catch (Throwable e) {
		}
		return drawable;

	}


	/**
	 * 获取一个通过PKG得到一个luanch的intent,后面再判断是否为空
	 * @param c
	 * @param pkg
	 * @return
	 */
	public static Intent getPackageLaunchIntent(Context c,String pkg)
	{
		// Null when the package has no launcher activity, so callers must check.
		return c.getPackageManager().getLaunchIntentForPackage(pkg);
	}


	/**
	 * 使用ACTIVITY运行APP
	 * @param pkg
	 * @param cls
	 */
	public static void startActivity(Context c,String pkg,String cls)
	{
		ComponentName componentName=new ComponentName(pkg,cls);
		Intent intent=new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(componentName);
		// The new-task flag is needed because the given context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A fixed 100x100 rectangle at the origin is passed as the launch source bounds.
		intent.setSourceBounds(new Rect(0, 0, 100, 100));
		c.startActivity(intent);

	}

	/**
	 * 获取一个应用的名称
	 * @param c
	 * @param pkg
	 * 
	 * @return
	 */
	public static String getAppName(Context c,String pkg,String cls)
	{
		String name=null;
		try {
			ComponentName componentName=new ComponentName(pkg, cls);
			// On any failure the error is logged and null is returned.
			name=c.getPackageManager().getActivityInfo(componentName, 0).loadLabel(c.getPackageManager()).toString();
		} catch (Throwable e) {
			Log.e("fireDandelionLuancher","应用的信息没有找到");
		}
		return name;
	}


}
