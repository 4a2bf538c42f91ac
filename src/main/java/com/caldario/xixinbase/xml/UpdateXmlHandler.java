/*
 * A SAX handler that fills one ApkUpdateInfo from the update XML. Text between tags is gathered in
 * a buffer, and at each end tag the trimmed text goes to the field named by that tag. Each
 * updateInfo element adds one entry to a list given to the bean at document start. Other tags are
 * read and ignored.
 */
package com.caldario.xixinbase.xml;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.bean.ApkUpdateInfo;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's update XML:
 * &lt;update&gt;&lt;versionCode/&gt;&lt;minVersionCode/&gt;&lt;versionName/&gt;&lt;fileName/&gt;
 * &lt;downloadUrl/&gt;&lt;updateInfo/&gt;... (one line of what is new each)&lt;/update&gt;.
 */
public class UpdateXmlHandler extends AsyncHttpRequest.CWXmlHandler
{
    private final ApkUpdateInfo updateInfo = new ApkUpdateInfo();

    private final List<String> updateInfos = new ArrayList<String>();

    /**
     * Cleared at each start and end tag, because characters may deliver one element's text in
     * several chunks.
     */
    private final StringBuilder text = new StringBuilder();

    public ApkUpdateInfo getUpdateInfo()
    {
        return updateInfo;
    }

    @Override
    public void startDocument()
    {
        // The list is handed to the bean before any element is read; updateInfo entries are added
        // to this same list afterwards.
        updateInfo.setUpdateInfos(updateInfos);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // A parser that is not namespace-aware leaves localName empty, so qName names the tag
        // instead.
        String name = localName == null || localName.length() == 0 ? qName : localName;
        String value = text.toString().trim();
        if ("versionCode".equals(name))
        {
            updateInfo.setVersionCode(toInt(value));
        }
        else if ("minVersionCode".equals(name))
        {
            updateInfo.setMinVersionCode(toInt(value));
        }
        else if ("versionName".equals(name))
        {
            updateInfo.setVersionName(value);
        }
        else if ("fileName".equals(name))
        {
            updateInfo.setFileName(value);
        }
        else if ("downloadUrl".equals(name))
        {
            updateInfo.setDownloadUrl(value);
        }
        else if ("updateInfo".equals(name))
        {
            updateInfos.add(value);
        }
        // Clearing here keeps text after a child, such as whitespace before </update>, apart from
        // the child's value.
        text.setLength(0);
    }

    private static int toInt(String value)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            // Empty or non-numeric text, such as "12a", yields 0.
            return 0;
        }
    }
}
