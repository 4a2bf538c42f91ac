/*
 * Sorts file extensions into numeric categories, names those categories in Chinese, formats byte
 * counts as sizes and checks whether a path exists. getCategory yields 1 to 5, and getCategoryName
 * labels each of them; getCategoryName also takes 0 as a folder, a code getCategory never
 * produces.
 */
package com.caldario.xixinbase.modules.chat.util;

import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * @ClassName: FileUtil
 *             获取文件类型
 */
public class FileUtil
{
	public static int getCategory(String postfix)
	{
		// 5 is the fallback for null, empty or unmatched extensions.
		int category = 5;
		if (TextUtils.isEmpty(postfix))
		{
			return category;
		}
		// equals is case-sensitive: "JPG" falls through to 5, and "APE", "FLAC", "WAV" and "AAC"
		// match only in upper case.
		if ("apk".equals(postfix))
		{
			category = 1;
		}
		else if("doc".equals(postfix) || "xls".equals(postfix) || "ppt".equals(postfix) || "pdf".equals(postfix) || "txt".equals(postfix) 
				|| "docx".equals(postfix) || "xlsx".equals(postfix) || "pptx".equals(postfix) || "java".equals(postfix) || "xml".equals(postfix) || "log".equals(postfix))
		{
			category = 2;
		}
		else if("jpg".equals(postfix) || "png".equals(postfix) || "bmp".equals(postfix) || "jpeg".equals(postfix) || "gif".equals(postfix))
		{
			category = 3;
		}
		else if ("avi".equals(postfix) || "mp4".equals(postfix) || "mpeg".equals(postfix) || "mov".equals(postfix) || "rm".equals(postfix)
				|| "rmvb".equals(postfix) || "mkv".equals(postfix) || "3gp".equals(postfix) || "mpg".equals(postfix) || "wmv".equals(postfix) 
				|| "mp3".equals(postfix) || "wma".equals(postfix) || "APE".equals(postfix)|| "FLAC".equals(postfix) || "WAV".equals(postfix) 
				|| "AAC".equals(postfix) || "m4r".equals(postfix) || "cwpk".equals(postfix))
		{
			category = 4;
		}
		return category;
	}
	
	public static String getFileLength(long fileLength)
	{
		// "#.00" always gives two decimals: 1536 bytes is 1536/1024 = 1.5, shown as "1.50KB".
		// Below 1024 the raw count is printed with no formatting, as in "512B", and negative
		// values take this branch too.
		DecimalFormat df = new DecimalFormat("#.00");
		String length = "";
		if (fileLength < 1024)
			length = fileLength + "B";
		else if (fileLength >= 1024 && fileLength < Math.pow(1024, 2))
			length = df.format(fileLength / (float) 1024) + "KB";
		else if (fileLength >= Math.pow(1024, 2) && fileLength < Math.pow(1024, 3))
			length = df.format(fileLength / Math.pow(1024, 2)) + "MB";
		else if (fileLength >= Math.pow(1024, 3) && fileLength < Math.pow(1024, 4))
			length = df.format(fileLength / Math.pow(1024, 3)) + "GB";
		else if (fileLength >= Math.pow(1024, 4) && fileLength < Math.pow(1024, 5))
			length = df.format(fileLength / Math.pow(1024, 4)) + "TB";
		// Sizes of 1024^5 bytes or more match no branch and return an empty string.
		return length;
	}
	
	public static String getCategoryName(int fileCategory)
	{
		String categoryName = "";
		if (fileCategory == 1)
		{
			categoryName = "应用";
		}
		else if(fileCategory == 2)
		{
			categoryName = "文档";
		}
		else if(fileCategory == 3)
		{
			categoryName = "图片";
		}
		else if (fileCategory == 4)
		{
			categoryName = "影音";
		}
		else if (fileCategory == 5)
		{
			categoryName = "其它";
		}
		else if (fileCategory == 0)
		{
			categoryName = "文件夹";
		}
		else
		{
			// Any code outside 0 to 5 is labelled unknown.
			categoryName = "未知";
		}
		return categoryName;
	}
	
	public static boolean fileExist(String path)
	{
		// A null path makes new File throw NullPointerException, which is caught and reported as
		// false; a directory that exists also gives true.
		try
		{
			File file = new File(path);
			return file.exists();
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public static String getLocationPath(String str)
	{
		return "";
	}

}
