/*
 * Checks the cache trim against a temporary folder: expired files are deleted first, then the
 * oldest remaining ones until the total fits the size cap. Each test builds a fresh four-file
 * cache, runs the trim once and compares the file names left.
 */
package net.youmi.android.cache.trim;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheTrimmerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final long HOUR = 3600 * 1000L;

	/** Three fresh files of 100 bytes, aged 3, 2 and 1 hours, and one of 10 hours. */
	File cache() throws IOException {
		File dir = folder.newFolder("cache");
		String[] names = {"old", "middle", "new", "expired"};
		long[] ages = {3, 2, 1, 10};
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			FileOutputStream out = new FileOutputStream(f);
			out.write(new byte[100]);
			out.close();
			// Set after closing the stream, since writing the bytes updates the modification time.
			f.setLastModified(System.currentTimeMillis() - ages[i] * HOUR);
		}
		return dir;
	}

	HashSet<String> left(File dir) {
		return new HashSet<String>(Arrays.asList(dir.list()));
	}

	@Test
	public void deletesExpiredThenOldestUntilWithinMaxSize() throws IOException {
		File dir = cache();
		// The 10-hour file passes the 5-hour limit and goes, leaving 300 bytes. Deleting old, then
		// middle, brings the total to 100, within the cap of 150.
		new CacheTrimmer(new DiskCache(dir, 150, 5 * HOUR)).run();
		assertEquals(new HashSet<String>(Arrays.asList("new")), left(dir));
	}

	@Test
	public void withNoSizeLimitOnlyExpiredFilesGo() throws IOException {
		File dir = cache();
		// With a cap of -1 the size step removes nothing, so 300 bytes stay.
		new CacheTrimmer(new DiskCache(dir, -1, 5 * HOUR)).run();
		assertEquals(new HashSet<String>(Arrays.asList("old", "middle", "new")), left(dir));
	}
}
