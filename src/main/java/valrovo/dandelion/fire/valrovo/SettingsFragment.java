/*
 * Mirrors settings-screen edits into other preference files. The fragment listens to the default
 * preferences from onCreate until onDestroy. The ad switch is stored inverted, and the two numeric
 * entries are saved only when positive, followed by a broadcast.
 */
package valrovo.dandelion.fire.valrovo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import me.piebridge.android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment implements   SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Kept so onDestroy unregisters from the same object that onCreate registered on.
	 */
	SharedPreferences sp;
	/**
	 * 设置界面的管理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		sp=PreferenceManager.getDefaultSharedPreferences(getActivity());

		sp.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		sp.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(key.equals("closeTheAd"))
		{
			boolean closeTheAd=sharedPreferences.getBoolean("closeTheAd", false);

				SharedPreferences aimsp=getActivity().getSharedPreferences("sharedPreferences220321", Context.MODE_PRIVATE);
				// Stored inverted: checking the box writes false under shouldAdClose, and clearing
				// it writes true.
				aimsp.edit().putBoolean("shouldAdClose", !closeTheAd).commit();
		}
		else if(key.equals("speedOfEntry"))
		{

			String step=sharedPreferences.getString("speedOfEntry", null);
			if(step!=null)
			{
				// Stays 0 when parsing fails, so text such as "abc" falls into the non-positive
				// branch below and nothing is saved.
				int value=0;
				try {
					value=Integer.valueOf(step);
				} catch (Throwable e) {
					Log.e("fireDandelionLuancher", "输入的速度有问题"+step);
				}


				// "0" or "-3" is only logged, while "12" is stored as step 12.
				if(value<=0){
					Log.e("fireDandelionLuancher", "输入的大小小于等于0");
				}else{
					SharedPreferences aimsp=getActivity().getSharedPreferences("sharedPreference_floatservice", Context.MODE_PRIVATE);
					aimsp.edit().putInt("step", value).commit();
					// Sent after commit, so the new value is already written when this action is
					// broadcast.
					Intent i=new Intent("action data change");
					getActivity() .sendBroadcast(i);

				}
			}

		}
		else if(key.equals("sizeOfEntry"))
		{
			String size=sharedPreferences.getString("sizeOfEntry", null);
			if(size!=null)
			{
				int value=0;
				try {
					value=Integer.valueOf(size);
				} catch (Throwable e) {
					Log.e("fireDandelionLuancher", "输入的大小有问题"+size);
				}
				if(value<=0){
					Log.e("fireDandelionLuancher", "输入的大小小于等于0");
				}else{
					SharedPreferences aimsp=getActivity().getSharedPreferences("sharedPreference_floatservice", Context.MODE_PRIVATE);

					aimsp.edit().putInt("percm",value).commit();

					Intent i=new Intent("action data change");
					getActivity() .sendBroadcast(i);

				}
			}
		}
	}

}
