package net.youmi.android.cache.trim;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件修改时间排序，最旧的在前，修整时先删除
 */
class FileTimeComparator implements Comparator<File> {

	final DiskCache diskCache;

	FileTimeComparator(DiskCache cache) {
		this.diskCache = cache;
	}

	public int compare(File a, File b) {
		long ta = a.lastModified(), tb = b.lastModified();
		return ta < tb ? -1 : (ta == tb ? 0 : 1);
	}

}
