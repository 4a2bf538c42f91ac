/*
 * Resolves the app's storage folders on external storage, or on the data directory when external
 * storage is not mounted, and reads URLs from two XML files. One is config.xml in the caldario
 * root, which getUrl reads through getNodeElement. The other is url.xml in caldario/database,
 * which getList parses into a static list that getLocalUrl caches and indexes. The directory
 * helpers create missing folders as a side effect.
 */
package com.caldario.libs.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * @Description 创建目录和本地配置url的工具类
 * 
 */
public class LocalConfigUtils
{
	/**
	 * Computed once when the class loads, which already creates the caldario folder; later changes
	 * in the mount state do not change this path.
	 */
	private final static String CONFIG_PATH = getCaldarioRoot() + "/config.xml";
	/** 核心根目录 */
	public static final String CW_ROOT_FILE_NAME = "caldario";
	/** 沙盒文件DB目录 */
	public final static String CW_LOCAL = "database";

	/**
	 * 获取储存卡的目录
	 * 
	 * @return
	 */
	public static File getSDCardFolder() {
		// Chooses the external storage root only when its state is MEDIA_MOUNTED; otherwise it
		// uses the data directory.
		File file = null;
		// 判断SDCard是否存在
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		if (sdCardExist) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = Environment.getDataDirectory();
		}
		return file;
	}

	/**
	 * 创建核心文件根目录
	 * 
	 */
	public static File getCaldarioRootFolder() {
		File file = new File(getSDCardFolder(), CW_ROOT_FILE_NAME);
		if (!file.exists()) {
			// The result of mkdirs is ignored, so the File is returned even if the folder could
			// not be created.
			file.mkdirs();
		}
		return file;
	}

	/**
	 * @Description 获取核心文件根目录的绝对路径
	 * 
	 * @return String
	 */
	public static String getCaldarioRoot() {
		return getCaldarioRootFolder().getAbsolutePath();
	}

	public static File getCaldarioStorage() {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = Environment.getDataDirectory();
		}
		// Unlike getSDCardFolder, this also creates the chosen storage root itself when it is
		// missing.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * @Description 创建CW_LOCAL目录返回文件类
	 * 
	 * @return File
	 */
	public static File getCaldarioLocal() {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = Environment.getDataDirectory();
		}
		// Yields a path of the form root/caldario/database, with the same root choice as
		// getSDCardFolder.
		File localFile = new File(file, CW_ROOT_FILE_NAME + "/" + CW_LOCAL);
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
		return localFile;
	}

	/**
	 * @Description 获取CW_LOCAL目录的绝对路径
	 * 
	 * @return
	 */
	public static String getCaldarioLocalPath(){
		return getCaldarioLocal().getAbsolutePath();
	}

	/**
	 * @param urlKey
	 *            url对应的key
	 * @param appName
	 *            应用名字
	 * @return String url
	 */
	public static String getUrl(String urlKey,String appName) {
		// The returned element is the document root, so the appName lookup searches the whole
		// document. Example: if open holds "test", the key is looked up among the element children
		// of the first test element.
		Element elemet = getNodeElement("url");
		if (null != elemet) {
			Element str = (Element) elemet.getElementsByTagName(appName).item(0);
			NodeList nodeOpen = str.getElementsByTagName("open");
			Node nodeUrl = nodeOpen.item(0);
			String status = nodeUrl.getFirstChild().getNodeValue();
			NodeList list = str.getElementsByTagName(status).item(0).getChildNodes();
			int mLength = list.getLength();
			for (int i = 0; i < mLength; i++) {
				Node n = list.item(i);
				// Text and comment nodes between entries are skipped; only element children carry
				// a key attribute.
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) n;
					String key = element.getAttribute("key");
					String value = element.getFirstChild().getNodeValue();
					// A null urlKey never matches, so the loop runs through and null is returned.
					if (urlKey != null && urlKey.equals(key)) {
						return value;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	private static Element getNodeElement(String nodeName) {
		Element mElement = null;
		// With no config file present, null is returned and no parsing is attempted.
		if (new File(CONFIG_PATH).exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(CONFIG_PATH);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dom = factory.newDocumentBuilder();
				Document doc = dom.parse(in);
				Element rotRoot = doc.getDocumentElement();
				NodeList root = rotRoot.getElementsByTagName(nodeName);
				// If no element has the given tag, item(0) is null and the exception is caught
				// below, so the method returns null.
				mElement = root.item(0).getOwnerDocument().getDocumentElement();
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mElement;
	}
	
	/**
	 * @Description 判断本地url.xml是否存在
	 * 
	 * @return boolean
	 */
	public static boolean isExistUrl(){
	    boolean result = false;
	    File file = new File(getCaldarioLocalPath()+"/"+LOCAL_URL);
	    // A directory named url.xml does not count; it must be a regular file.
	    if (file.exists()&&file.isFile()) {
	        result = true;
        }
		return result;
	}

	/**
	 * Shared cache. It is filled by getList and read by getLocalUrl.
	 */
	private static ArrayList<HashMap<String, String>> list = null;
	public static final String LOCAL_URL = "url.xml";

	/**
	 * @Description 解析本地url.xml，返回集合
	 * 
	 * @return ArrayList<HashMap<String,String>>
	 */
	public static ArrayList<HashMap<String, String>> getList() {
		// Reset before the existence check, so a missing file leaves the field as an empty list
		// while the method returns null.
		list = new ArrayList<HashMap<String, String>>();
		File file = new File(getCaldarioLocalPath() + "/" + LOCAL_URL);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			HashMap<String, String> map = null;
			in = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dom = factory.newDocumentBuilder();
			Document doc = dom.parse(in);
			Element domElement = doc.getDocumentElement();
			NodeList nodeList = domElement.getElementsByTagName("url");
			int size = nodeList.getLength();
			for (int i = 0; i < size; i++) {
				// Each url element becomes one map, with the text of its first urlType and first
				// urlPath children.
				map = new HashMap<String, String>();
				Element elementChilde = (Element) nodeList.item(i);
				Element urlType = (Element) elementChilde.getElementsByTagName("urlType").item(0);
				String mUrlType = urlType.getFirstChild().getNodeValue();
				map.put("urlType", mUrlType);
				Element urlPath = (Element) elementChilde.getElementsByTagName("urlPath").item(0);
				String mUrlPath = urlPath.getFirstChild().getNodeValue();
				map.put("urlPath", mUrlPath);
				list.add(map);
			}
			if (in != null) {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a parse or I/O error, the entries gathered before the failure are still returned.
		return list;
	}

	/**
	 * @Description 根据type获取本地url.xml对应的urlPath
	 * 
	 * @param type
	 * @return String
	 */
	public static String getLocalUrl(int type) {
		String value = null;
		// The file is parsed only once; a non-empty cached list is reused until getList is called
		// again.
		if (list == null) {
			list = getList();
		}
		if (list == null || list.isEmpty()) {
			return null;
		}
		// The type is a list position, not a match against urlType. With three entries, type 2
		// gives the third urlPath and type 3 gives null.
		if (type < list.size()) {
			HashMap<String, String> map = list.get(type);
			value = map.get("urlPath");
		}
		return value;
	}

}
