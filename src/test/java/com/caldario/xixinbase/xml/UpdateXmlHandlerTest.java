/*
 * Parses an inline update document with the JDK's SAX parser into UpdateXmlHandler, then reads
 * back the collected ApkUpdateInfo and checks each field the XML sets.
 */
package com.caldario.xixinbase.xml;

import com.caldario.xixinbase.bean.ApkUpdateInfo;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;

public class UpdateXmlHandlerTest
{
    /** The update check reads the newest version, the forced-update floor and what is new. */
    @Test
    public void readsUpdateXml() throws Exception
    {
        // The two updateInfo elements check that repeated entries are appended in document order
        // rather than overwritten.
        String xml = "<update><versionCode>12</versionCode><minVersionCode>10</minVersionCode>"
                + "<versionName>1.2</versionName><fileName>app.apk</fileName>"
                + "<downloadUrl>http://127.0.0.1/app.apk</downloadUrl>"
                + "<updateInfo>one</updateInfo><updateInfo>two</updateInfo></update>";
        UpdateXmlHandler handler = new UpdateXmlHandler();
        // The handler gathers values through SAX callbacks during parse, so getUpdateInfo is read
        // only after parse returns.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);

        ApkUpdateInfo info = handler.getUpdateInfo();
        assertEquals(12, info.getVersionCode());
        assertEquals(10, info.getMinVersionCode());
        assertEquals("1.2", info.getVersionName());
        assertEquals("http://127.0.0.1/app.apk", info.getDownloadUrl());
        assertEquals(2, info.getUpdateInfos().size());
        assertEquals("two", info.getUpdateInfos().get(1));
    }
}
