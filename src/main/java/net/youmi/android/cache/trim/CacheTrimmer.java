/*
 * Runs one trimming pass over a DiskCache directory. It deletes every file the cache reports as
 * expired and, when a positive maxSize is set, sums the sizes of the remaining files. It then
 * sorts those files with FileTimeComparator and deletes from the front of that order until the
 * total is no larger than maxSize. Any Throwable is caught and dropped, so a failed pass simply
 * ends.
 */
package net.youmi.android.cache.trim;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 高速缓存的修整类，清除缓存或无用的缓存文件
 * 1.每次修整时，遍历所有缓存文件，并筛选出失效文件进行删除，同时将剩余的文件进行大小计算。
 * 2.当所有文件大小总和大于目标限定大小时，按比较器排序后，对所有文件进行具体删除操作。
 */
class CacheTrimmer implements Runnable {
	
	//磁盘高速缓存项
	final DiskCache diskCache;
	
	/**
	 * 修整类构造函数
	 * @param cache
	 */
	CacheTrimmer(DiskCache cache) {
		this.diskCache = cache;
	}
	
	/**
	 * 执行修整操作
	 */
	public void run() {
		try {
			File dir = diskCache.cacheDir;
			
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}

			File[] files = diskCache.listFiles();
			
			if (files == null) {
				return;
			}

			long total = 0;
			List<File> allfiles = new ArrayList<File>();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (diskCache.isExpired(f)) {//失效的文件一律删除
					f.delete();//删除过期文件
					continue;
				}
				if (f.exists()) {
					// With maxSize of -1 or 0, no file is kept in the list and total stays 0, so
					// the size loop below never deletes anything.
					if (diskCache.maxSize != -1L
							&& diskCache.maxSize > 0) {
						total += f.length();//文件总长度
					} else {
						continue;
					}
					allfiles.add(f);//可用的文件
				}
			}
			Collections.sort(allfiles, new FileTimeComparator(diskCache));
			
			Iterator<File> iter = allfiles.iterator();

			/* 删除文件的总长度大于限定大小 */
			int i = 10000;//控制删除的数量
			while (total > diskCache.maxSize && iter.hasNext()) {
				try {
					File f = iter.next();
					total -= f.length();//减去删除的文件长度
					iter.remove();//删除链表中文件
					f.delete();
				} catch (Throwable e1) {
				}
				i--;
				if (i < 0) {
					return;
				}
			}

		} catch (Throwable e) {
		}

	}

}
