/*
 * Bundles the directory, size cap and age limit that a cache trim works from, with helpers to list
 * the files and test one for age.
 */
package net.youmi.android.cache.trim;

import java.io.File;

/**
 * 磁盘高速缓存：一个缓存目录，加上总大小限制和文件的失效时长
 */
class DiskCache {

	//缓存目录
	final File cacheDir;

	//缓存总大小上限，字节；-1或0表示不限制
	final long maxSize;

	//文件的失效时长，毫秒
	final long maxAge;

	DiskCache(File cacheDir, long maxSize, long maxAge) {
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
		this.maxAge = maxAge;
	}

	/**
	 * 缓存目录中的所有文件
	 */
	File[] listFiles() {
		return cacheDir.listFiles();
	}

	/**
	 * 文件是否已超过失效时长
	 */
	boolean isExpired(File f) {
		// A file counts as expired only when strictly older than maxAge; one exactly maxAge old
		// stays.
		return System.currentTimeMillis() - f.lastModified() > maxAge;
	}

}
