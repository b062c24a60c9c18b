/*
 * Lists activities that handle ACTION_MAIN with CATEGORY_LAUNCHER and serves them by index. The
 * list is fetched in the constructor and refetched only when loadApps is called.
 * isComponentRunning reports whether any running service has the given class name.
 */
package valrovo.dandelion.fire.valrovo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class AppsManager {
	Intent intent;
	PackageManager packageManager;
	List<ResolveInfo> appinfos;
	/**
	 * Overwritten by each name lookup; it holds the last entry read.
	 */
	ResolveInfo appinfo;
	
	public AppsManager(Context context){		
		loadApps(context);		
	}
	
	public void loadApps(Context context) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager = context.getPackageManager();
		appinfos = packageManager.queryIntentActivities(intent, 0);
	}
	
	public String getPackageName(int i) {
		appinfo = appinfos.get(i);
		return appinfo.activityInfo.packageName;
	}
	
	public String getActivityName(int i) {
		appinfo = appinfos.get(i);
		return appinfo.activityInfo.name;
	}
	
	public ResolveInfo getAppinfo(int i) {
		return appinfos.get(i);
	}
	
	public int getAppInfosSize() {
		return appinfos.size();
	}
	/**
	 * flag为true，表示长满了 ,所以不停循环检至运行中的Service ,发现false表示单前Service 未生效
	 * */
      public boolean isComponentRunning(Context context, String cls) {
          ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
          // The limit starts at 40 and grows by half whenever the result fills it exactly (40, 60,
          // 90, ...), so the final list has fewer entries than the limit and holds every running
          // service.
          int thesize = 40;
          List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(thesize);
          boolean flag = true;
          while (flag) {
           if(mServiceList.size() == thesize) {
            thesize = thesize*3/2;
            mServiceList = mActivityManager.getRunningServices(thesize);
           } else {
            flag = false;
           }
          }
          for(int i = 0 ; i <mServiceList.size(); i++) {
           // Only the class name from each service's component is compared; the package is not
           // checked.
           if( mServiceList.get(i).service.getClassName().equals(cls) ) {
            return true;
           }
          }
          return false;
      }
	
}
