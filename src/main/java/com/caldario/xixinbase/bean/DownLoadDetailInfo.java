/*
 * Describes one file for listing and sorting. Setting the length derives the size text, setting
 * the prefix derives the extension and file category, and setting the creation time places the
 * file in a day bucket (dateId and dateName). The two nested comparators sort by those derived
 * values. Until setCreateTime and setPrefix or setFileCategory run, an item keeps dateId 0 and
 * category FILE_CATEGORY_OTHER. Equality is by save path.
 */
package com.caldario.xixinbase.bean;

import android.text.TextUtils;

import com.caldario.xixinbase.modules.chat.util.FileUtil;

import java.util.Comparator;

public class DownLoadDetailInfo extends BaseBean
{
	private long fileId;
	private String url;
	private long length;
	private String fileName;
	private String iconUrl;
	private String savePath;
	private String description;
	private String prefix; // 后缀名
	private int fromType;
	private String fileSource;
	// 分类
	private int fileCategory = FileCagegorys.FILE_CATEGORY_OTHER;
	// 文件大小
	private String size;
	// 下载状态
	private int status = DownLoadStatus.DOWN_LOADING;
	// 下载的进度
	private int progress = 0;
	// 当前文件是否已经下载
	private boolean isDownload;

	public int getDateId()
	{
		return dateId;
	}

	public void setDateId(int dateId)
	{
		this.dateId = dateId;
	}

	/**
	 * Day bucket filled by setCreateTime: 0 today, 1 yesterday, 2 within a week, 3 older.
	 */
	private int dateId;
	private String dateName;
	private long createTime;

	/**
	 * 文件的子分类，主要是便于排序
	 */
	public static class FileCagegorys
	{
		/**
		 * These values are the sort order used by StorageComparator: folders first, other last.
		 */
		public static final int FILE_CATEGORY_FOLDER = 0;
		public static final int FILE_CATEGORY_APK = 1;
		public static final int FILE_CATEGORY_DOCUMENT = 2;
		public static final int FILE_CATEGORY_PICTURE = 3;
		public static final int FILE_CATEGORY_VIDEO_AUDIO = 4;
		public static final int FILE_CATEGORY_OTHER = 5;
	}

	public static class DownLoadStatus
	{
		public static final int DOWN_REFRESH = 0;
		public static final int DOWN_LOADING = 1;
		public static final int DOWN_PAUSE = 2;
		public static final int DOWN_STOP = 3;
		public static final int DOWN_COMPLETE = 4;
		public static final int DOWN_INSTALLED = 5;
		public static final int DOWN_ERROR = 6;
		public static final int DOWN_EXIST = 7;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
		long curTime = System.currentTimeMillis();
		// Whole days elapsed, by integer division, e.g. created 30 hours ago gives 1 (昨天) and 3
		// days ago gives 3 (一周内).
		long discDay = (curTime - createTime) / 24 / 3600 / 1000;
		// A time more than a day in the future gives a negative count that matches no branch,
		// leaving dateId and dateName unchanged; less than a day ahead truncates to 0 and counts
		// as today.
		if (discDay == 0)
		{
			this.dateId = 0;
			this.dateName = "今天";
		}
		else if (discDay == 1)
		{
			this.dateId = 1;
			this.dateName = "昨天";
		}
		else if (discDay <= 6 && discDay > 1)
		{
			this.dateId = 2;
			this.dateName = "一周内";
		}
		else if (discDay > 6)
		{
			this.dateId = 3;
			this.dateName = "一周前";
		}
	}

	public static class MyFileComparator implements Comparator<DownLoadDetailInfo>
	{

		@Override
		public int compare(DownLoadDetailInfo d1, DownLoadDetailInfo d2)
		{
			int sort = 0;
			// Null items or empty names compare as equal.
			if (d1 == null || d2 == null || TextUtils.isEmpty(d1.getFileName()) || TextUtils.isEmpty(d2.getFileName()))
			{
				return sort;
			}
			// Within one bucket the first character decides, ignoring ASCII case, e.g. 'apple' vs
			// 'Banana' gives 'A' - 'B' = -1; names sharing a first letter tie.
			if (d1.getDateId() == d2.getDateId())
			{
				char s1Upper = d1.getFileName().substring(0, 1).toCharArray()[0];
				char s2Uppoer = d2.getFileName().substring(0, 1).toCharArray()[0];
				if (s1Upper >= 'a' && s1Upper <= 'z')
				{
					s1Upper -= ('a' - 'A');
				}
				if (s2Uppoer >= 'a' && s2Uppoer <= 'z')
				{
					s2Uppoer -= ('a' - 'A');
				}
				sort = s1Upper - s2Uppoer;
			}
			else
			{
				// Lower dateId, meaning more recent, sorts first.
				sort = d1.getDateId() - d2.getDateId();
			}
			return sort;
		}
	}

	public static class StorageComparator implements Comparator<DownLoadDetailInfo>
	{

		@Override
		public int compare(DownLoadDetailInfo d1, DownLoadDetailInfo d2)
		{
			int sort = 0;
			if (d1 == null || d2 == null || TextUtils.isEmpty(d1.getFileName()) || TextUtils.isEmpty(d2.getFileName()))
			{
				return sort;
			}
			// Same flow as MyFileComparator, but grouping by fileCategory instead of the date
			// bucket.
			if (d1.getFileCategory() == d2.getFileCategory())
			{
				char s1Upper = d1.getFileName().substring(0, 1).toCharArray()[0];
				char s2Uppoer = d2.getFileName().substring(0, 1).toCharArray()[0];
				if (s1Upper >= 'a' && s1Upper <= 'z')
				{
					s1Upper -= ('a' - 'A');
				}
				if (s2Uppoer >= 'a' && s2Uppoer <= 'z')
				{
					s2Uppoer -= ('a' - 'A');
				}
				sort = s1Upper - s2Uppoer;
			}
			else
			{
				sort = d1.getFileCategory() - d2.getFileCategory();
			}
			return sort;
		}
	}

	public String getDateName() {
		return dateName;
	}

	public void setDateName(String dateName) {
		this.dateName = dateName;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public String getSize()
	{
		// Shows 未知 until setSize or setLength supplies a value.
		return size == null ? "未知" : size;
	}

	public int getFromType()
	{
		return fromType;
	}

	public void setFromType(int fromType)
	{
		this.fromType = fromType;
	}

	public long getLength()
	{
		return length;
	}

	public boolean isDownload()
	{
		return this.isDownload;
	}

	public void setDownload(boolean isDownload)
	{
		this.isDownload = isDownload;
	}

	public String getFileSource()
	{
		return fileSource;
	}

	public void setFileSource(String fileSource)
	{
		this.fileSource = fileSource;
	}

	public void setLength(long length)
	{
		this.length = length;
		// Keeps size in step with length through FileUtil.getFileLength.
		this.size = FileUtil.getFileLength(this.length);
	}

	public long getFileId()
	{
		return fileId;
	}

	public void setFileId(long fileId)
	{
		this.fileId = fileId;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getProgress()
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	public String getSavePath()
	{
		return savePath;
	}

	public void setSavePath(String savePath)
	{
		this.savePath = savePath;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getFileCategory()
	{
		return fileCategory;
	}

	public void setFileCategory(int fileCategory)
	{
		this.fileCategory = fileCategory;
	}

	private int iconId;

	public int getIconId()
	{
		return iconId;
	}

	public void setIconId(int iconId)
	{
		this.iconId = iconId;
	}

	public String getPrefix()
	{
		return prefix;
	}

	/**
	 * Accepts a bare extension, a file name or a path. An empty value clears it. Anything with a
	 * dot keeps the text after the last dot, e.g. 'report.final.pdf' gives 'pdf'. Dotless text
	 * starting with /, http or file gives an empty extension. Other text is kept as is.
	 */
	public void setPrefix(String pFix)
	{
		if (TextUtils.isEmpty(pFix))
		{
			this.prefix = null;
		}
		else if (pFix.contains("."))
		{
			this.prefix = pFix.substring(pFix.lastIndexOf(".") + 1);
		}
		else if (pFix != null && (pFix.startsWith("/") || pFix.startsWith("http") || pFix.startsWith("file")))
		{
			this.prefix = "";
		}
		else
		{
			this.prefix = pFix;
		}
		// Recomputed on every call, replacing any earlier setFileCategory value.
		fileCategory = FileUtil.getCategory(prefix);
	}

	@Override
	public boolean equals(Object o)
	{
		// Equal only when both have the same non-null savePath; an item with no save path equals
		// nothing, not even itself.
		if (o instanceof DownLoadDetailInfo && savePath != null)
		{
			DownLoadDetailInfo bean = (DownLoadDetailInfo) o;
			return savePath.equals(bean.getSavePath());
		}
		return false;
	}

}
