/*
 * Builds Apache Commons HttpClient GET, POST, PUT and DELETE method objects; none of these
 * builders executes a request. GET and DELETE carry params in the query string via concatUrl. POST
 * carries them as form pairs or, in REST mode, as a JSON body. Every built method goes through
 * initRequest, which sets default charset, user-agent, encoding and content-type headers and then
 * applies caller headers over them. The REST JSON builders first put Content-Type application/json
 * into the headers map, creating one if null and otherwise changing the caller's map; when
 * isRestJsonApi is false they fall back to the plain builders.
 */
package com.caldario.libs.utils;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.json.JSONObject;

public class HttpHelper {
	public static GetMethod getGetConnection(Map<String, String> params, String url, Map<String, String> headers) throws Exception {
		GetMethod mGetMethod = null;
		url = concatUrl(params, url);
		String connUrl = "" + url;
		if (connUrl != null) {
			mGetMethod = new GetMethod(connUrl);
			initRequest(mGetMethod, headers);
		}
		return mGetMethod;
	}

	/**
	 * Each params entry becomes one form NameValuePair in the body, in map iteration order, and
	 * the map is logged through CWLog.
	 */
	public static PostMethod getPostConnection(Map<String, String> params, String url, Map<String, String> headers) throws Exception {
		PostMethod mPostMethod = null;
		String connUrl = url;
		if (connUrl != null) {
			mPostMethod = new PostMethod(connUrl);
			// 设置body编码
			if (params != null && !params.isEmpty()) {
				NameValuePair[] bodyParams = new NameValuePair[params.size()];
				int index = 0;
				for (String key : params.keySet()) {
					bodyParams[index] = new NameValuePair();
					bodyParams[index].setName(key);
					bodyParams[index].setValue(params.get(key));
					index++;
				}
				mPostMethod.setRequestBody(bodyParams);
				CWLog.i("AsyncHttpRequest", "PostMethod.bodyParams:" + params.toString());
			}
			initRequest(mPostMethod, headers);
		}
		return mPostMethod;
	}

	/**
	 * <p>
	 * 描述:创建标准rest风格json post request
	 * </p>
	 * 
	 * @param params
	 *            json格式参数
	 * @param url
	 * @param headers
	 * @param isRestJsonApi
	 * @return PostMethod
	 */
	public static PostMethod getPostConnection(Map<String, String> params, String url, Map<String, String> headers, boolean isRestJsonApi) throws Exception {
		// setRequestEntity replaces any earlier entity, so with several params entries the body is
		// the value iterated last; keys are never sent.
		String connUrl = url;
		PostMethod mPostMethod = null;
		if (isRestJsonApi) {
			if (connUrl != null) {
				mPostMethod = new PostMethod(connUrl);
				if (params != null && !params.isEmpty()) {
					for (String key : params.keySet()) {
						StringRequestEntity requestEntity = new StringRequestEntity(params.get(key), "application/json; charset=UTF-8", null);
						mPostMethod.setRequestEntity(requestEntity);
					}
				}

				if (headers == null) {
					headers = new HashMap<String, String>();
				}
				// initRequest adds a form Content-Type first; this value is applied afterwards
				// with setRequestHeader, which replaces it.
				headers.put("Content-Type", "application/json");
				initRequest(mPostMethod, headers);
			}
		} else {
			mPostMethod = getPostConnection(params, connUrl, headers);
		}
		return mPostMethod;
	}

	/**
	 * <p>
	 * 描述:创建标准rest风格json post request
	 * </p>
	 * 
	 * @param objectParams
	 *            不定向JSON格式参数
	 * @param params
	 *            NameValuePair参数
	 * @param url
	 * @param headers
	 *            post头部
	 * @param isRestJsonApi
	 *            是否是标准RestfulApi
	 * @return
	 * @throws Exception
	 */
	public static PostMethod getPostConnection(Object objectParams, Map<String, String> params, String url, Map<String, String> headers, boolean isRestJsonApi) throws Exception {
		// Params are handled as in the overload above. objectParams, when present, is serialized
		// (JSONObject via toString, anything else via Gson), URL-encoded and sent as the body
		// string.
		String connUrl = url;
		PostMethod mPostMethod = null;
		if (isRestJsonApi) {
			if (connUrl != null) {
				mPostMethod = new PostMethod(connUrl);
				if (params != null && !params.isEmpty()) {
					for (String key : params.keySet()) {
						StringRequestEntity requestEntity = new StringRequestEntity(params.get(key), "application/json; charset=UTF-8", null);
						mPostMethod.setRequestEntity(requestEntity);
					}
				}

				if (objectParams != null) {
					if (objectParams instanceof JSONObject) {
						String json = URLEncoder.encode(objectParams.toString(), "UTF-8");
						// URLEncoder turns spaces into "+" and a literal "+" into %2B, so this
						// only rewrites spaces: {"a":"b c"} becomes %7B%22a%22%3A%22b%20c%22%7D.
						int index = json.indexOf("+");
						if (index != -1) {
							json = json.replace("+", "%20");
						}
						CWLog.i("AsyncHttpRequest", "PutMethod.objectParams:" + json);
						mPostMethod.setRequestBody(json);
					} else {
						Gson gson = new Gson();
						String json = URLEncoder.encode(gson.toJson(objectParams).toString(), "UTF-8");
						int index = json.indexOf("+");
						if (index != -1) {
							json = json.replace("+", "%20");
						}
						CWLog.i("AsyncHttpRequest", "PostMethod.objectParams:" + json);
						mPostMethod.setRequestBody(json);
					}

				}

				if (headers == null) {
					headers = new HashMap<String, String>();
				}
				headers.put("Content-Type", "application/json");
				initRequest(mPostMethod, headers);
			}
		} else {
			mPostMethod = getPostConnection(params, connUrl, headers);
		}
		return mPostMethod;
	}

	/**
	 * Builds a PUT with headers only and no body.
	 */
	public static PutMethod getPutConnection(String url, Map<String, String> headers) throws Exception {
		PutMethod mPutMethod = null;
		String connUrl = url;
		if (connUrl != null) {
			mPutMethod = new PutMethod(connUrl);
			initRequest(mPutMethod, headers);
		}
		return mPutMethod;
	}

	/**
	 * <p>
	 * 描述:创建标准rest风格json put request
	 * </p>
	 * 
	 * @param objectParams
	 *            不定向JSON格式参数
	 * @param url
	 * @param headers
	 *            put头部
	 * @param isRestJsonApi
	 * @return
	 * @throws Exception
	 */
	public static PutMethod getPutConnection(Object objectParams, String url, Map<String, String> headers, boolean isRestJsonApi) throws Exception {
		// objectParams is serialized, URL-encoded and space-fixed exactly as in the JSON POST
		// builder.
		String connUrl = url;
		PutMethod mPutMethod = null;
		if (isRestJsonApi) {
			if (connUrl != null) {
				mPutMethod = new PutMethod(connUrl);
				if (objectParams != null) {
					if (objectParams instanceof JSONObject) {
						String json = URLEncoder.encode(objectParams.toString(), "UTF-8");
						int index = json.indexOf("+");
						if (index != -1) {
							json = json.replace("+", "%20");
						}
						CWLog.i("AsyncHttpRequest", "PutMethod.objectParams:" + json);
						mPutMethod.setRequestBody(json);
					} else {
						Gson gson = new Gson();
						String json = URLEncoder.encode(gson.toJson(objectParams).toString(), "UTF-8");
						int index = json.indexOf("+");
						if (index != -1) {
							json = json.replace("+", "%20");
						}
						CWLog.i("AsyncHttpRequest", "PutMethod.objectParams:" + json);
						mPutMethod.setRequestBody(json);
					}
				}
				if (headers == null) {
					headers = new HashMap<String, String>();
				}
				headers.put("Content-Type", "application/json");
				initRequest(mPutMethod, headers);
			}
		} else {
			mPutMethod = getPutConnection(connUrl, headers);
		}
		return mPutMethod;
	}

	public static DeleteMethod getDeleteConnection(Map<String, String> params, String url, Map<String, String> headers) throws Exception {
		// Parameters go into the query string exactly as for GET.
		DeleteMethod mDeleteMethod = null;
		url = concatUrl(params, url);
		String connUrl = "" + url;
		if (connUrl != null) {
			mDeleteMethod = new DeleteMethod(connUrl);
			initRequest(mDeleteMethod, headers);
		}
		return mDeleteMethod;
	}

	/**
	 * Values are appended as given, without encoding. A url already ending in "?" or "&" gets no
	 * extra separator; a url with no "?" gets "?" before the first pair, any other url "&".
	 */
	public static String concatUrl(Map<String, String> params, String url) {
		if (params == null || params.isEmpty())
			return url;
		StringBuilder sb = new StringBuilder();
		// 以 url?key=value&key=value 形式拼接参数，url已以?或&结尾时不再补&
		boolean hasAdd = true;
		// With params {a=1, b=2} in that iteration order: "/p" gives "/p?a=1&b=2", "/p?x=0" gives
		// "/p?x=0&a=1&b=2", and "/p?" gives "/p?a=1&b=2".
		if (url.lastIndexOf("?") == (url.length() - 1)) {
			hasAdd = false;
		} else if (url.lastIndexOf("&") == (url.length() - 1)) {
			hasAdd = false;
		}
		int index = 0;
		for (String key : params.keySet()) {
			if (index != 0 || hasAdd) {
				sb.append(index == 0 && url.indexOf("?") == -1 ? "?" : "&");
				hasAdd = false;
			}
			sb.append(key);
			sb.append("=");
			sb.append(params.get(key));
			index++;
		}
		return url + sb.toString();
	}

	public static void initRequest(HttpMethod request, Map<String, String> headers) {
		// 仅接受utf-8编码 求服务器传回utf--8
		request.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// setRequestHeader replaces any same-named header, while addRequestHeader adds one more
		// alongside.
		request.setRequestHeader("Charset", "UTF-8");
		// 用户代理
		StringBuffer sb = new StringBuffer();
		sb.append("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0;");
		sb.append(" .NET CLR 1.1.4322; .NET CLR 2.0.50727;");
		sb.append(" .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152;");
		sb.append(" .NET CLR 3.5.30729)");
		request.addRequestHeader("User-Agent", sb.toString());
		// 期望GZIP压缩传输数据
		request.setRequestHeader("Accept-Encoding", "GZIP, deflate");

		// Caller headers go last through setRequestHeader, so each one replaces a default of the
		// same name. For example, the JSON Content-Type from the REST builders replaces the form
		// type added above.
		if (headers != null) {
			Set<String> keySet = headers.keySet();
			for (String key : keySet) {
				// 通用设置所有必须头部设置
				request.setRequestHeader(key, headers.get(key));
			}
		}
	}
}
