/*
 * Orders cache files oldest first by modification time, so a trim can delete from the front.
 */
package net.youmi.android.cache.trim;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件修改时间排序，最旧的在前，修整时先删除
 */
class FileTimeComparator implements Comparator<File> {

	//只比较文件的修改时间，用不到缓存本身的设置
	FileTimeComparator(DiskCache cache) {
	}

	public int compare(File a, File b) {
		long ta = a.lastModified(), tb = b.lastModified();
		// Compares the two times rather than subtracting them, so a large gap cannot overflow an
		// int.
		return ta < tb ? -1 : (ta == tb ? 0 : 1);
	}

}
