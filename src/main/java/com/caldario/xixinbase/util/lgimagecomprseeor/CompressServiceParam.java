package com.caldario.xixinbase.util.lgimagecomprseeor;

import java.io.Serializable;

/**
 * One picture to compress: from where to where, the largest width and height and the largest
 * file size (KB), and the object key it is to be uploaded under.
 */
public class CompressServiceParam implements Serializable
{
    private int outWidth;

    private int outHeight;

    private int maxFileSize;

    private String srcImagePath;

    private String outImagePath;

    private String objectKey;

    public int getOutWidth()
    {
        return outWidth;
    }

    public void setOutWidth(int outWidth)
    {
        this.outWidth = outWidth;
    }

    public int getOutHeight()
    {
        return outHeight;
    }

    public void setOutHeight(int outHeight)
    {
        this.outHeight = outHeight;
    }

    public int getMaxFileSize()
    {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }

    public String getSrcImagePath()
    {
        return srcImagePath;
    }

    public void setSrcImagePath(String srcImagePath)
    {
        this.srcImagePath = srcImagePath;
    }

    public String getOutImagePath()
    {
        return outImagePath;
    }

    public void setOutImagePath(String outImagePath)
    {
        this.outImagePath = outImagePath;
    }

    public String getObjectKey()
    {
        return objectKey;
    }

    public void setObjectKey(String objectKey)
    {
        this.objectKey = objectKey;
    }
}
