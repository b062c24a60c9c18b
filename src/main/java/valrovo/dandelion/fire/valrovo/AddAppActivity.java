/*
 * Screen for picking installed launcher apps to add. Each row shows an app's icon and label, sized
 * from the percm extra. Tapping a row toggles that app in resolveInfos, and a counter shows how
 * many are chosen. The OK button appends each chosen app to the app list preferences as an intent
 * URI, keyed by its position, then starts MainActivity.
 */
package valrovo.dandelion.fire.valrovo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import valrovo.dandelion.fire.valrovo.log.ToastLog;

public class AddAppActivity extends ActionBarActivity implements AdapterView.OnItemClickListener{
	TextView describe;
    ListView appList;
    ListSelectAdapter appslistAdapter;
    /**
     * Apps the user has selected, in tap order; this order sets their stored positions.
     */
    public ArrayList<ResolveInfo> resolveInfos;
    static final String PER_CM = "percm";
    /**
     * Edge length in pixels of each icon and the height of each label, used by
     * ListSelectAdapter.getView.
     */
    int perCm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_app);
		appList = (ListView) findViewById(R.id.applist);
		resolveInfos = new ArrayList<ResolveInfo>();
		Intent intent = getIntent();
    	// The extra is read as a double and truncated, so 37.8 becomes 37; a missing extra gives
    	// 0.
    	perCm = (int) intent.getDoubleExtra(PER_CM, 0);
    	// With a non-positive size nothing else is set up: no adapter, no OK listener, and
    	// describe stays null.
    	if (perCm<=0) {
    		Log.e(Cipher.logTag,"图标的尺寸为不大于0的数，不合理");
		}else{
		appslistAdapter = new ListSelectAdapter(AddAppActivity.this, perCm);
		appList.setAdapter(appslistAdapter);
		appList.setOnItemClickListener(this);
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastLog.showToast(getResources().getString(R.string.app_adding_has_finished), getApplicationContext());
				SharedPreferences sharedPreferences = getSharedPreferences(Cipher.APP_LIST_PREFERENCES, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// New entries continue numbering from the stored count, so with count 3 and two
				// selections the keys are "3" and "4" and count becomes 5.
				int count = sharedPreferences.getInt(Cipher.COUNT, 0);
				for (int i = 0; i < resolveInfos.size(); i++) {
					Intent appInfo = new Intent();
					int icon = resolveInfos.get(i).getIconResource();
					String activityName = resolveInfos.get(i).activityInfo.name;
					String packageName = resolveInfos.get(i).activityInfo.packageName;
					appInfo.putExtra(Cipher.ICON, icon);
					appInfo.putExtra(Cipher.ACTIVITY_NAME, activityName);
					appInfo.putExtra(Cipher.PACKAGE_NAME, packageName);
					appInfo.putExtra(Cipher.POSITION, i+count);
					appInfo.putExtra(Cipher.TYPE, Cipher.TYPE_APP);
					appInfo.putExtra(Cipher.ICON_CUSTOMIZED, Cipher.NO);
					// The URI string carries the icon resource id, activity and package name,
					// position, app type and a not-customized flag.
					editor.putString(""+(count+i), appInfo.toUri(0));
				}
				editor.putInt(Cipher.COUNT, count+resolveInfos.size());
				// commit writes synchronously, so the entries are stored before MainActivity is
				// started.
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(AddAppActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		describe = (TextView) findViewById(R.id.describe);
		
		describe.setText(String.format(getResources().getString(R.string.app_count), resolveInfos.size()));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped app comes from the tag set in getView, not from the adapter position.
		ResolveInfo resolveInfo = (ResolveInfo) view.getTag();
		if (resolveInfos==null||resolveInfo==null) {
			Log.e(Cipher.logTag, "添加应用时出现nullpointer，在addappactivity.onitemclick 1:"+(resolveInfo==null)+"2:"+(resolveInfo==null));
		}else {
			// The adapter hands out the same ResolveInfo object for a position each time, so a
			// second tap on a row finds it and removes it.
			if (resolveInfos.contains(resolveInfo)) {//如果列表中已经有了
				resolveInfos.remove(resolveInfo);//删除列表中的元素
				view.setBackgroundColor(Color.BLACK);
			}else {
				resolveInfos.add(resolveInfo);//否则将这个元素添加到最后
				view.setBackgroundColor(Color.WHITE);
			}
			describe.setText(String.format(getResources().getString(R.string.app_count), resolveInfos.size()));
		}
		
	}

    /**
     * Adapter rows with the icon and the app label side by side. Icons come from the drawables the
     * base adapter loaded in advance, and rows for selected apps get a white background.
     */
    public class ListSelectAdapter extends AppslistAdapter{

		public ListSelectAdapter(Context context, int cellWidth) {
			super(context, cellWidth);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
			if (AddAppActivity.this.resolveInfos==null||resolveInfo==null) {
				Log.e(Cipher.logTag, "添加应用时出现nullpointer，在addappactivity.onitemclick 1:"+(resolveInfo==null)+"2:"+(resolveInfo==null));
				return null;
			}else {
				FrameLayout item;
				// A recycled view is reused only if it is a FrameLayout; otherwise
				// single_app_horizontal is inflated into a new one.
				if (convertView==null||!(convertView instanceof FrameLayout)) {
					item = new FrameLayout(getApplicationContext());
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
					inflater.inflate(R.layout.single_app_horizontal, item);
				}else {
					item = (FrameLayout) convertView;
				}
				ImageView appIcon = (ImageView) item.findViewById(R.id.appIcon);
				TextView appName = (TextView) item.findViewById(R.id.appName);
				appIcon.setImageDrawable(getDrawable(position));
				// Size is set again on each bind because a recycled row keeps the params of
				// whatever it showed before.
				appIcon.getLayoutParams().width = perCm;
				appIcon.getLayoutParams().height = perCm;
				CharSequence name = resolveInfo.activityInfo
						.loadLabel(getPackageManager());
				appName.setText(name);
				appName.setHeight(perCm);
				// Background is reset from the selection list on every bind so a recycled row does
				// not keep another app's color.
				if (AddAppActivity.this.resolveInfos.contains(resolveInfo)) {
					item.setBackgroundColor(Color.WHITE);
				}else{
					item.setBackgroundColor(Color.BLACK);
				}
				// The tag lets onItemClick recover the app from the tapped row.
				item.setTag(resolveInfo);
				return item;
			}
			
		}

	}
	
}
