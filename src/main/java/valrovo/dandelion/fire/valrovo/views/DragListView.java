/*
 * A ListView that can drop a row straight from its adapter.
 */
package valrovo.dandelion.fire.valrovo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class DragListView extends ListView {
	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**把第position项从列表的适配器里移除*/
	public void removeItem(int position)
	{
		// Requires an ArrayAdapter, since any other adapter makes this cast throw. remove works by
		// equality, so with equal items the first equal one goes.
		ArrayAdapter adapter = (ArrayAdapter) getAdapter();
		adapter.remove(adapter.getItem(position));
	}

}
