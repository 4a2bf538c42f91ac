/*
 * Holds one saved chat item as a row of the favourites table: a content type code, a creation
 * time, a reserve string, and the file's name, local path, remote URL and size. Every field has a
 * plain getter and setter with no checks.
 */
package com.caldario.xixinbase.bean;

/**
 * A saved chat item (picture, voice, video, file) in the favourites table.
 */
public class Favorite extends BaseBean
{
    private int cContentType;

    private long dwCreateTime;

    private String dwReserve;

    private String fileName;

    /**
     * The local path and the remote URL are kept apart, so an item may have one of them, both or
     * neither.
     */
    private String filePath;

    private String fileUrl;

    /**
     * This is an int, so a size above Integer.MAX_VALUE cannot be held.
     */
    private int fileSize;

    public int getcContentType()
    {
        return cContentType;
    }

    public void setcContentType(int cContentType)
    {
        this.cContentType = cContentType;
    }

    public long getDwCreateTime()
    {
        return dwCreateTime;
    }

    public void setDwCreateTime(long dwCreateTime)
    {
        this.dwCreateTime = dwCreateTime;
    }

    public String getDwReserve()
    {
        return dwReserve;
    }

    public void setDwReserve(String dwReserve)
    {
        this.dwReserve = dwReserve;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFileUrl()
    {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    public int getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }
}
