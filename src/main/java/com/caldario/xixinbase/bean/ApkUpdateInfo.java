/*
 * Carries the newest app version taken from the update data: its version code and name, the
 * minimum version code, the file name and download address, and the lines of change notes. Each
 * field has a plain getter and setter with no checks, so whatever reads the update data fills it
 * through the setters, and later code reads it through the getters.
 */
package com.caldario.xixinbase.bean;

import java.util.List;

/**
 * The newest app version as the update XML tells it; below minVersionCode the update is forced.
 */
public class ApkUpdateInfo extends BaseBean
{
    private int versionCode;

    private int minVersionCode;

    private String versionName;

    private String fileName;

    private String downloadUrl;

    /**
     * One entry per line of change notes; it stays null until setUpdateInfos is called.
     */
    private List<String> updateInfos;

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public int getMinVersionCode()
    {
        return minVersionCode;
    }

    public void setMinVersionCode(int minVersionCode)
    {
        this.minVersionCode = minVersionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getUpdateInfos()
    {
        return updateInfos;
    }

    public void setUpdateInfos(List<String> updateInfos)
    {
        this.updateInfos = updateInfos;
    }
}
