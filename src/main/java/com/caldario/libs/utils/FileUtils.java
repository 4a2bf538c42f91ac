/*
 * Static Android file helpers. They locate a storage root (external storage when mounted, else the
 * data directory) and a "caldario" folder under it, search for files by extension, and copy,
 * delete and save strings, bytes and streams. They also append dated log entries, format
 * timestamps, load asset bitmaps and gzip byte arrays. The log methods share the static logPath
 * and write only after setLogPath has been given a directory that already holds a "log"
 * subdirectory. The save and copy helpers that take streams, strings or bytes catch IOException
 * and print it, so callers see no failure. copyFile, the FileDescriptor copySingle, compress and
 * decompress let exceptions propagate.
 */
package com.caldario.libs.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {
	public static final String CW_ROOT_FILE_NAME = "caldario";
	private static final String UTF_8 = "utf-8";
	
	public static final String NEW_LINE=System.getProperty("line.separator");

	/**
	 * Lets filter() list only the subdirectories it must recurse into.
	 */
	private static FileFilter filterDirectory = new FileFilter() {

		@Override
		public boolean accept(File file) {
			return file.isDirectory();
		}
	};

	/**
	 * Shared by all four log methods; while it is null, validLogFile is false and nothing is
	 * logged.
	 */
	private static String logPath = null;

	public static void setLogPath(String logPath) {
		FileUtils.logPath = logPath;
	}

	public static String getLogPath() {
		return FileUtils.logPath;
	}

	// 获取sdcard目录,如果没有就直接返回系统数据目录
	public static File getSDCardFolder() {
		// Only MEDIA_MOUNTED selects external storage, so a read-only or absent card falls back to
		// the internal data directory.
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory();
		} else
			root = Environment.getDataDirectory();
		return root;
	}

	public static File getSDAppCacheFolder(String packageName) {
		// Builds <root>/Android/data/<packageName>/file and creates it if missing; the mkdirs
		// result is not checked, so the returned File may still not exist.
		File file = new File(getSDCardFolder(), "Android" + File.separator
				+ "data" + File.separator + packageName + File.separator
				+ "file");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	// 获取sdcard根目录
	public static String getSDCardPath() {
		return getSDCardFolder().getAbsolutePath();
	}

	// 获取ciwong根目录路径
	public static String getCaldarioRoot() {
		return getCaldarioRootFolder().getAbsolutePath();
	}

	// 在sdcard根目录下面，创建ciwongfolder
	public static File getCaldarioRootFolder() {
		// getCaldarioRoot and saveTemp both go through here, so the folder is created on first
		// use.
		File root = new File(getSDCardFolder(), CW_ROOT_FILE_NAME);
		if (!root.exists()) {
			root.mkdirs();
		}
		return root;
	}

	// 根据给定扩展名过滤文件
	public static List<File> getTargetFiles(String extend) {
		// Searches from the external storage directory even when getSDCardFolder would fall back
		// to the data directory.
		File root = Environment.getExternalStorageDirectory();
		// The Filter compares the last extend.length() characters of each name, e.g. 4 for ".mp3".
		Filter mFilter = new Filter(extend.length(), extend);
		return filter(extend, root, mFilter);
	}

	/**
	 * Depth-first: matches from every subdirectory are collected before this directory's own
	 * matches, so deeper files come first. The null checks cover listFiles returning null for
	 * unreadable paths. A directory whose name ends with the extension is both recursed into and
	 * added itself.
	 */
	public static List<File> filter(String extend, File file, Filter mFilter) {
		List<File> retFiles = new ArrayList<File>();
		int len;
		int i;
		File[] files = file.listFiles(filterDirectory);
		if (files != null) {
			for (File temp : files) {
				retFiles.addAll(filter(extend, temp, mFilter));
			}
		}
		files = file.listFiles(mFilter);
		if (files != null) {
			len = files.length;
			for (i = 0; i < len; i++) {
				retFiles.add(files[i]);
			}
		}
		return retFiles;
	}

	public static void copyFile(String fromFileUrl, String toFileUrl)
			throws Exception {
		File fromFile = new File(fromFileUrl);
		File toFile = new File(toFileUrl);
		// Does nothing when the source is missing, is not a regular file or cannot be read.
		if (fromFile.exists() && fromFile.isFile() && fromFile.canRead()) {
			if (!toFile.getParentFile().exists()) {
				toFile.getParentFile().mkdirs();
			}

			// With the same parent directory the file is renamed rather than copied, so the source
			// name no longer exists afterwards.
			if (fromFile.getParent().equals(toFile.getParent())) { // 在同一目录内，更改文件名
				fromFile.renameTo(toFile);
			} else {
				FileInputStream fosfrom = new FileInputStream(fromFile);
				FileOutputStream fosto = new FileOutputStream(toFile);
				byte bt[] = new byte[1024];
				int c;
				// read returns -1 at end of stream, which ends the loop.
				while ((c = fosfrom.read(bt)) > 0) {
					fosto.write(bt, 0, c);
				}
				fosfrom.close();
				fosto.close();
			}
		}
	}

	/**
	 * 保存文件,更多内容请看save方法
	 * 
	 * @param in
	 * @param path
	 * @param isCover
	 */
	public static void copySingle(InputStream in, String path, boolean isCover) {
		FileUtils.copy(in, path, isCover);
	}

	/**
	 * 保存文件,更多内容请看save方法
	 * 
	 * @param in
	 * @param path
	 */
	public static void copySingle(InputStream in, String path) {
		FileUtils.copy(in, path, true);
	}

	/**
	 * 保存文件,更多内容请看save方法
	 * 
	 * @param in
	 * @param path
	 * @param isCover
	 */
	public static void copy(InputStream in, String path, boolean isCover) {
		try {
			File outFile = new File(path);
			// The caller keeps ownership of in when nothing is written; after a full copy, in is
			// closed here.
			if (outFile.exists() && !isCover) {
				return;
			}
			FileOutputStream out = new FileOutputStream(outFile);
			int len = -1;
			byte[] buffer = new byte[1024];
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存文件,更多内容请看save方法
	 * 
	 * @param file
	 * @param path
	 * @param isCover
	 */
	public static void copy(File file, String path, boolean isCover) {
		// Directories are copied recursively and merged into any existing target; isCover is
		// checked file by file.
		if (file.isDirectory()) {
			File targetDir = new File(path);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			for (File f : file.listFiles()) {
				copy(f, path + "/" + f.getName(), isCover);
			}

		} else {
			// The parent directory of a single target file is not created here.
			File outFile = new File(path);
			if (outFile.exists() && !isCover) {
				return;
			}
			FileOutputStream out;
			try {
				out = new FileOutputStream(outFile);
				InputStream in = new FileInputStream(file);
				int len = -1;
				byte[] buffer = new byte[1024];
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.flush();
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 保存内容
	 * 
	 * @param content
	 * @param path
	 */
	public static void save(String content, String path) {
		try {
			// Replaces any existing content, encoded as UTF-8.
			FileOutputStream out = new FileOutputStream(new File(path));
			out.write(content.getBytes(UTF_8));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void save(String content, String path, boolean append) {
		try {
			// With append true the text is added to the end; the log methods rely on this to
			// accumulate entries in one file.
			FileOutputStream out = new FileOutputStream(new File(path), append);
			out.write(content.getBytes(UTF_8));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean validLogFile() {
		return logPath != null;
	}

	/**
	 * Appends to <logPath>/log/<yyyy-MM-dd>_.ilog, one file per day. Each entry is a header line
	 * with the yyyy-MM-dd HH:mm:ss time, then the content. The log directory must already exist,
	 * since it is never created here.
	 */
	public static void logInfo(String content) {
		if (validLogFile()) {
			File f = new File(logPath + "/log");
			if (f.exists()) {
				save("------------------------Info:"
						+ formatDate1(System.currentTimeMillis())
						+ "------------------------" +NEW_LINE+ content + NEW_LINE,
						f.getAbsolutePath() + "/"
								+ formatDate(System.currentTimeMillis())
								+ "_.ilog", true);
			}
		}
	}

	/**
	 * Same layout as logInfo, but the daily file ends in .dlog.
	 */
	public static void logDebug(String content) {
		if (validLogFile()) {
			File f = new File(logPath + "/log");
			if (f.exists()) {
				save("------------------------Debug:"
						+ formatDate1(System.currentTimeMillis())
						+ "------------------------" +NEW_LINE+ content + NEW_LINE,
						f.getAbsolutePath() + "/"
								+ formatDate(System.currentTimeMillis())
								+ ".dlog", true);
			}
		}
	}

	/**
	 * Same layout as logInfo, but the daily file ends in .wlog.
	 */
	public static void logWarning(String content) {
		if (validLogFile()) {
			File f = new File(logPath + "/log");
			if (f.exists()) {
				save("------------------------Warning:"
						+ formatDate1(System.currentTimeMillis())
						+ "------------------------" + NEW_LINE+content + NEW_LINE,
						f.getAbsolutePath() + "/"
								+ formatDate(System.currentTimeMillis())
								+ ".wlog", true);
			}
		}
	}

	/**
	 * Same layout as logInfo, but the daily file ends in .elog.
	 */
	public static void logError(String content) {
		if (validLogFile()) {
			File f = new File(logPath + "/log");
			if (f.exists()) {
				save("------------------------Error:"
						+ formatDate1(System.currentTimeMillis())
						+ "------------------------" +NEW_LINE+ content + NEW_LINE,
						f.getAbsolutePath() + "/"
								+ formatDate(System.currentTimeMillis())
								+ ".elog", true);
			}
		}
	}

	/**
	 * A null array returns false and an empty one true. Otherwise files are deleted in order, and
	 * the first failure stops the loop and returns false.
	 */
	public static boolean delete(File[] deleteFiles) {
		boolean retVal = false;
		if (deleteFiles != null) {
			retVal = true;
			for (File f : deleteFiles) {
				retVal = delete(f);
				if (!retVal) { // 如果已经删除失败，则直接返回
					break;
				}
			}
		}
		return retVal;
	}

	public static boolean delete(File deleteFile) {
		boolean retVal = false;
		// A missing path counts as a failed delete.
		if (!deleteFile.exists()) {
			retVal = false;
		} else {
			if (deleteFile.isDirectory()) {
				// Children are removed first because File.delete fails on a non-empty directory;
				// any child failure shows up as false from the delete below.
				File[] fs = deleteFile.listFiles();
				delete(fs);
			}
			retVal = deleteFile.delete();
		}
		return retVal;
	}

	public static boolean delete(String path) {
		File deleteFile = new File(path);
		return delete(deleteFile);
	}

	/**
	 * 获取文件大小
	 * 
	 * @param path
	 * @return
	 */
	public static int getFileSize(String path) {
		// Returns -2 when the path is missing, -1 for a directory, else the size in whole KB
		// rounded down: 1500 bytes gives 1.
		int ret = -1;
		File f = new File(path);
		if (!f.exists()) {

			ret = -2; // 获取文件不存在

		} else {
			if (!f.isDirectory()) {
				ret = (int) (f.length() / 1024); // 返回文件大小

			}
		}
		return ret;
	}

	public static boolean copySingle(FileDescriptor inFd, File outPath)
			throws IOException {
		// Copies through channels in chunks of at most 2 MiB; a 5 MiB source goes as 2, 2 and 1
		// MiB. Copying starts at the descriptor's current position and returns true once that
		// position reaches the channel size.
		FileInputStream in = new FileInputStream(inFd);
		FileOutputStream out = new FileOutputStream(outPath);

		FileChannel inC = in.getChannel();
		FileChannel outC = out.getChannel();
		int size = 2 * 1024 * 1024;
		while (true) {
			if (inC.position() == inC.size()) {
				inC.close();
				outC.close();
				return true;
			}
			if ((inC.size() - inC.position()) < size) {
				// The last chunk shrinks to the remaining byte count so the buffer is never larger
				// than what is left.
				size = (int) (inC.size() - inC.position());
			} else
				size = 2 * 1024 * 1024;
			ByteBuffer b = ByteBuffer.allocateDirect(size);
			inC.read(b);
			((Buffer) b).flip();
			// b was flipped just above, so write sends the bytes from 0 up to the read limit;
			// force(false) pushes file content to the device after each chunk.
			outC.write(b);
			outC.force(false);
		}

	}

	/**
	 * 将输入流写入目标文件
	 */
	public static void save(File target,InputStream in) {
		// Closes both out and in after a full copy.
		try {
			FileOutputStream out = new FileOutputStream(target);
			int len = -1;
			byte[] buffer = new byte[1024];
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes data to target, replacing its contents; the stream is closed afterwards.
	 */
	public static void save(File target, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(target);
			out.write(data); 
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the stream to <caldario root>/temp/<tempFileName> and returns that File even if
	 * writing failed; result is left open for the caller.
	 */
	private static File saveTemp(InputStream result, String tempFileName) {
		File temp = null;
		File storeFile = new File(getCaldarioRoot() + File.separator
				+ "temp");
		if (!storeFile.exists()) {
			storeFile.mkdirs();
		}
		try {
			temp = new File(storeFile, tempFileName);
			FileOutputStream out = new FileOutputStream(new File(storeFile,
					tempFileName));
			int len = -1;
			byte[] buffer = new byte[1024];
			while ((len = result.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * 将时间戳格式化为yyyy-MM-dd
	 */
	public static String formatDate(long dateLong) {
		// Uses the default locale and time zone. A new SimpleDateFormat per call avoids sharing a
		// formatter across threads.
		String dateStr = null;
		Date date = new Date(dateLong);
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static String formatDate1(long dateLong) {
		// 24-hour time down to seconds; the log headers use it.
		String dateStr = null;
		Date date = new Date(dateLong);
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			dateStr = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static Bitmap getImageFromAssetsFile(Resources resources,
			String fileName) {
		// Returns null when the asset cannot be opened or decoded; the stream is closed in finally
		// in both cases.
		Bitmap image = null;
		AssetManager am = resources.getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	public static byte[] compress(byte[] data) throws Exception {
		// Works entirely in memory. The output carries the gzip header and trailer, so empty or
		// tiny input comes out larger than it went in.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩
		compress(bais, baos);
		// gos.close() in the helper also closed baos, but closing a ByteArrayOutputStream has no
		// effect, so its bytes are still readable.
		byte[] output = baos.toByteArray();
		baos.flush();
		baos.close();
		bais.close();
		return output;
	}

	private static void compress(InputStream is, OutputStream os)
			throws Exception {
		// finish writes the gzip trailer; close then also closes os.
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, data.length)) != -1) {
			gos.write(data, 0, count);
		}
		gos.finish();
		gos.flush();
		gos.close();
	}

	public static byte[] decompress(byte[] data) throws Exception {
		// Input that is not gzip data makes the helper throw; the whole result is held in memory.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 解压缩
		decompress(bais, baos);
		data = baos.toByteArray();
		baos.flush();
		baos.close();
		bais.close();

		return data;
	}

	private static void decompress(InputStream is, OutputStream os)
			throws Exception {

		// GZIPInputStream reads the gzip header in its constructor, so bad input fails here before
		// any output is written.
		GZIPInputStream gis = new GZIPInputStream(is);
		int count;
		byte data[] = new byte[1024];
		while ((count = gis.read(data, 0, data.length)) != -1) {
			os.write(data, 0, count);
		}
		gis.close();
	}

	/**
	 * Case-sensitive suffix match. Names no longer than len are rejected, so "a.mp3" matches
	 * ".mp3" but ".mp3" alone does not.
	 */
	static class Filter implements FileFilter {
		private int len;
		private String extend;

		public Filter(int len, String extend) {
			this.len = len;
			this.extend = extend;
		}

		@Override
		public boolean accept(File file) {
			String temp = file.getName();
			boolean result = false;
			if (temp.length() <= len) {
				return result;
			}
			// For "song.mp3" with len 4, substring(8 - 4) gives ".mp3", which equals extend.
			temp = temp.substring(temp.length() - len);
			result = extend.equals(temp);
			return result;
		}
	}
}
