/*
 * Adapter that fetches launcher apps through AppsManager and loads every icon up front into
 * drawables. resolveInfos holds the matching entry at the same index. getView shows each app as a
 * black, square ImageView of cellWidth, tagged with its ResolveInfo, while getItem reads from
 * AppsManager directly.
 */
package valrovo.dandelion.fire.valrovo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class AppslistAdapter extends BaseAdapter {

	Context context;
	AppsManager appsManager;
	PackageManager packageManager;
	Drawable[] drawables;
	ResolveInfo[] resolveInfos;
	int cellWidth;

	public AppslistAdapter(Context context, int cellWidth) {
		this.context = context;
		appsManager = new AppsManager(context);
		packageManager = context.getPackageManager();
		this.cellWidth = cellWidth;
		// getCount reads AppsManager, so these arrays match it only while that list stays
		// unchanged.
		int count = getCount();
		drawables = new Drawable[count];
		resolveInfos = new ResolveInfo[count];
		for (int i = 0; i < count; i++) {
			ResolveInfo appinfo = appsManager.getAppinfo(i);
			Drawable drawable = appinfo.loadIcon(packageManager);
			drawables[i] = drawable;
			resolveInfos[i] = appinfo;

		}
	}

	@Override
	public int getCount() {
		return appsManager.getAppInfosSize();
	}

	@Override
	public Object getItem(int position) {
		return appsManager.getAppinfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i;
		if (convertView == null) {
			i = new ImageView(context);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
		} else {
			// A recycled view is cast without a check and must be an ImageView created here.
			i = (ImageView) convertView;
		}
		i.setImageDrawable(drawables[position]);
		i.setTag(resolveInfos[position]);
		i.setBackgroundColor(Color.BLACK);
		return i;
	}

	public ResolveInfo[] getResolveInfos() {
		return resolveInfos;
	}

	public Drawable getDrawable(int position) {
		return drawables[position];
	}

	public String getItemName(int position) {
		// The label is loaded from the package manager on every call; unlike the icons, it is not
		// cached.
		return resolveInfos[position].activityInfo
				.loadLabel(context.getPackageManager()).toString();
	}

}
