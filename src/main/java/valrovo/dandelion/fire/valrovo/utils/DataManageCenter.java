/*
 * Edits the saved app list, which is stored as strings under numbered keys, with its length under
 * "count".
 */
package valrovo.dandelion.fire.valrovo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataManageCenter {
	Context context;
	public DataManageCenter(Context context) {
		this.context=context;
	}


	/**
	 * 删除一位保存的信息
	 * @param position 从p0开始标记
	 */
	public void deleteEntry(int position)
	{
		SharedPreferences sp=context.getSharedPreferences("app list preferences", Context.MODE_PRIVATE);


		SharedPreferences.Editor editor=sp.edit();
		editor.remove(position+"");
		int count = sp.getInt("count", 0);
		// Reads see committed values, so with count 3 and position 1, "1" takes old "2", "2" takes
		// old "3" (or "" if absent), "3" is removed, and count becomes 2.
		for(int i=position;i<count;i++)
		{
			editor.putString(i+"", sp.getString((i+1)+"", ""));
		}
		editor.remove(count+"");
		editor.putInt("count", count>0?(count-1):0);
		editor.commit();
	}

}
