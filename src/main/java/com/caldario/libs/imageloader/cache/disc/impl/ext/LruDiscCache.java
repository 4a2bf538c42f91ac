/*
 * Keeps downloaded images as files in one folder, each named by the generator's hash of its uri.
 * get touches a file's modification time so it counts as recently used. save writes to a .tmp
 * file, renames it into place, then trims. Trimming sorts the folder by modification time and
 * deletes from the oldest until the byte total and the file count are both within their limits.
 */
package com.caldario.libs.imageloader.cache.disc.impl.ext;

import com.caldario.libs.imageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disc cache of downloaded images in one folder; when it holds more than maxSize bytes or
 * maxCount files, the least recently used files are deleted.
 */
public class LruDiscCache {
	private final File cacheDir;
	private final Md5FileNameGenerator fileNameGenerator;
	private final long maxSize;
	private final int maxCount;

	public LruDiscCache(File cacheDir, Md5FileNameGenerator fileNameGenerator, long maxSize,
			int maxCount) {
		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
		this.maxSize = maxSize;
		this.maxCount = maxCount;
	}

	/**
	 * The cache file of the uri; it exists only once saved.
	 */
	public File get(String imageUri) {
		// Setting the modification time on a hit is what marks the file as recently used for trim.
		File file = new File(cacheDir, fileNameGenerator.generate(imageUri));
		if (file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		}
		return file;
	}

	public synchronized File save(String imageUri, InputStream in) throws IOException {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File file = new File(cacheDir, fileNameGenerator.generate(imageUri));
		// Writing to a side file and renaming keeps a half-written stream from appearing under the
		// real name.
		File tmp = new File(cacheDir, file.getName() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot save " + file);
		}
		trim();
		return file;
	}

	private void trim() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		// Both limits hold, so nothing is deleted; with Long.MAX_VALUE and Integer.MAX_VALUE as
		// limits this returns on every call.
		if (size <= maxSize && files.length <= maxCount) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		int count = files.length;
		// Oldest first: with maxCount 2 and three small files, only the oldest is deleted, after
		// which count 2 meets the limit and the loop stops.
		for (File f : files) {
			if (size <= maxSize && count <= maxCount) {
				break;
			}
			size -= f.length();
			count--;
			f.delete();
		}
	}
}
