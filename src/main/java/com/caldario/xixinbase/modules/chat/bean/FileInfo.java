/*
 * Holds the metadata of a file sent in a chat message and turns it into bytes in one of two forms,
 * chosen by the isDb flag of getContentBytes and setContentBytes. For storage, the whole object
 * goes through Java serialization, so every non-transient field survives, including the local
 * path. For sending, only the shareable fields are packed into an IMContent.FileInfo protobuf
 * message. setFileFormat and setFileLength derive fileCategory and fileSize, so the order of
 * setter calls during a restore decides which value wins.
 */
package com.caldario.xixinbase.modules.chat.bean;

import android.text.TextUtils;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.caldario.xixinbase.util.DownLoadFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileInfo extends BaseUserInfo implements Serializable,
		MsgContent {
	/**
	 * Kept fixed so that bytes stored by getSeriaFileBytes can still be read by
	 * setSeriaFileInfoByBytes; changing it makes ObjectInputStream reject bytes stored earlier.
	 */
	private static final long serialVersionUID = 9027659485530803772L;
	/**
	 * 文件名称
	 */
	private String fileName;
	/**
	 * 文件Url
	 */
	private String fileUrl;
	/**
	 * 文件本地url
	 */
	private String fileLocalUrl;
	/**
	 * 文件描述
	 */
	private String fileDesc;
	/**
	 * 文件格式
	 */
	private String fileFormat;


	/**
	 * Transient, so Java serialization does not write progress or isDownload, and they come back
	 * as 0 and false after a restore.
	 */
	private transient int progress;
	private transient boolean isDownload;
	
	/**
	 * 文件大小描述
	 */
	private String fileSize;
	/**
	 * 文件大小
	 */
	private long fileLength;

	/**
	 * 文件来源
	 */
	private String fileSource;

	/**
	 * 缩略图链接
	 */
	private String thumbFileUrl;
	/**
	 * 文件分类
	 */
	private int fileCategory;


	/**
	 * 创建时间
	 */
	private long createTime;

	FileInfo() {

	}

	public boolean isDownload() {
        return isDownload;
    }
    public void setDownload(boolean downloadIs) {
        this.isDownload = downloadIs;
    }
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileLocalUrl() {
		return fileLocalUrl;
	}

	public void setFileLocalUrl(String fileLocalUrl) {
		this.fileLocalUrl = fileLocalUrl;
	}

	public String getFileDesc() {
		return fileDesc;
	}

	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Keeps only the text after the last dot: "report.pdf" stores "pdf", "a.tar.gz" stores "gz", a
     * bare "pdf" is kept whole, and null or "" store null. fileCategory is then recomputed from
     * the stored format, which overwrites any earlier setFileCategory.
     */
    public void setFileFormat(String fileFormat) {
		if (TextUtils.isEmpty(fileFormat)) {
			this.fileFormat = null;
		} else if(fileFormat.contains(".")){
			this.fileFormat = fileFormat.substring(fileFormat.lastIndexOf(".")+1);
		}else{
		    this.fileFormat = fileFormat;
		}
		this.fileCategory = FileUtil.getCategory(this.fileFormat);
	}

	public String getFileSource() {
		return fileSource;
	}

	public void setFileSource(String fileSource) {
		this.fileSource = fileSource;
	}

	public String getThumbFileUrl() {
		return thumbFileUrl;
	}

	public void setThumbFileUrl(String thumbFileUrl) {
		this.thumbFileUrl = thumbFileUrl;
	}

	public int getFileCategory() {
		return fileCategory;
	}

	public void setFileCategory(int fileCategory) {
		this.fileCategory = fileCategory;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public long getFileLength() {
		return fileLength;
	}

	/**
	 * Also overwrites fileSize with text that FileUtil builds from the length, so a setFileSize
	 * call made before this one is lost.
	 */
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
		this.fileSize = FileUtil.getFileLength(this.fileLength);
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public int getContentType() {
		return 16;
	}

	@Override
	public byte[] getContentBytes(boolean isDb) {
		// true selects the Java-serialized form used for storage, false the protobuf form used for
		// sending.
		return isDb ? getSeriaFileBytes() : getFileBytes();
	}

	@Override
	public void setContentBytes(byte[] data, boolean isDb) {
		if (isDb) {
			setSeriaFileInfoByBytes(data);
		} else {
			setFileInfoByBytes(data);
		}
	}

	/**
	 * The default path is set on this object itself, not only in the returned bytes. Any exception
	 * is printed and yields null instead of bytes.
	 */
	private byte[] getSeriaFileBytes() {
		try {
			if (TextUtils.isEmpty(fileLocalUrl)) {
				// 默认本地路径: 下载目录 + url的md5 + 格式
				setFileLocalUrl(DownLoadFile.DEFUALT_DOWNLOAD_DIR
						+ StringUtils.md5(getFileUrl()) + "."
						+ getFileFormat());
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
			oos.flush();
			byte[] fileContentByte = baos.toByteArray();
			baos.close();
			oos.close();
			return fileContentByte;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null optional fields are sent as "", since protobuf builder setters reject null. An empty
	 * fileDesc is replaced by the category name before sending, and the replacement stays on this
	 * object.
	 */
	private byte[] getFileBytes() {
		IMContent.FileInfo.Builder builder = IMContent.FileInfo.newBuilder();
		builder.setFileName(fileName);
		builder.setFileFormat(fileFormat == null ? "" : fileFormat);
		if (TextUtils.isEmpty(fileDesc))
			fileDesc = FileUtil.getCategoryName(fileCategory);
		builder.setFileDesc(fileDesc);
		// The wire field named fileSize carries the byte count fileLength, not the fileSize text.
		builder.setFileSize(fileLength);
		builder.setFileUrl(fileUrl == null ? "" : fileUrl);
		builder.setThumbFileUrl(thumbFileUrl == null ? "" : thumbFileUrl);
		builder.setFileSource(fileSource == null ? "" : fileSource);
		return builder.build().toByteArray();
	}

	/**
	 * Copies fields from a freshly deserialized instance instead of replacing this one.
	 * setFileCategory and setFileSize are called after setFileFormat and setFileLength, so the
	 * stored category and size text overwrite the values those setters derive. If reading fails,
	 * nothing is copied.
	 */
	private void setSeriaFileInfoByBytes(byte[] data) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bais);
			FileInfo fileInfo = (FileInfo) ois.readObject();
			bais.close();
			ois.close();			
			setFileName(fileInfo.getFileName());
			setFileLength(fileInfo.getFileLength());
			setFileSource(fileInfo.getFileSource());
			setFileUrl(fileInfo.getFileUrl());
			setFileFormat(fileInfo.getFileFormat());
			setFileCategory(fileInfo.getFileCategory());
			setFileSize(fileInfo.getFileSize());
			setFileDesc(fileInfo.getFileDesc());
			setFileLocalUrl(fileInfo.getFileLocalUrl());
			setThumbFileUrl(fileInfo.getThumbFileUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Protobuf getters return "" for absent strings, so decoded fields are "" rather than null.
	 * The wire form carries no category or size text, so both are derived by setFileFormat and
	 * setFileLength. A parse failure is only logged and leaves the object unchanged.
	 */
	private void setFileInfoByBytes(byte[] data) {
		try {
			IMContent.FileInfo fileInfo = IMContent.FileInfo.parseFrom(data);
			setFileName(fileInfo.getFileName());
			setFileSource(fileInfo.getFileSource());
			setThumbFileUrl(fileInfo.getThumbFileUrl());
			setFileUrl(fileInfo.getFileUrl());
			setFileDesc(fileInfo.getFileDesc());
			setFileFormat(fileInfo.getFileFormat());
			setFileLength(fileInfo.getFileSize());
		} catch (Exception e) {
			CWLog.e("MessageUtil", "getFileInfoByBtes error");
		}
	}

	@Override
	public String getDescriptionInfo() {
		// Falls back to a generic file label when fileDesc is null or empty.
		return TextUtils.isEmpty(fileDesc) ? "[文件]" : fileDesc;
	}

	@Override
	public String getXmlByMsgContent(MessageData md) {
		return null;
	}

	@Override
	public void setMsgContentByXml(ResponseXmlInfo baseXmlInfo) {
	}

	@Override
	public String getXmlMsgType() {
		return null;
	}

	@Override
	public void transformObject(BaseInfo baseInfo) {
	}
}
