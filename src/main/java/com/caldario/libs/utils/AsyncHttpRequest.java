/*
 * AsyncTask that runs one HTTP call. onPreExecute may show a progress dialog. doInBackground
 * resolves the address from the parameters, sends the request with up to requestMaxCount attempts
 * and parses the body. onPostExecute then routes the result or error to the callbacks on the main
 * thread. The errorType field carries the outcome between the threads: 0 means success, 2 to 4
 * name local failures, and any other value is the HTTP status. Static state (registered address
 * resolvers, the verification info and the global error callback) is shared by every request,
 * while an instance's setters must be called before execute.
 */
package com.caldario.libs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.caldario.libs.widget.CWToast;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 异步HTTP请求。
 * <p>
 * 参数中 "REQUEST_MODULES" 为注册的 {@link UploadFileAction} 类名，"action"/"action_dynamic" 为接口常量，
 * 由该 action 解析出地址（解析不到时直接使用常量本身）；"{xxx}" 形式的键替换地址中的占位符；其余参数
 * 按请求方式放到地址或请求体中。构造方法最后的 int 为请求方式：1 GET、2 POST、3 PUT、4 DELETE。
 * </p>
 * <p>
 * 结果类型 {@link #setResultType(int)}：1 原始字符串，3 解析 {"ret","errcode","msg","data"}，data 按
 * {@link #setResultClazz(Class)} 或 {@link #setResultType(Type)} 由 Gson 解析，4 XML 交给 {@link CWXmlHandler}。
 * HTTP 状态码不是 200 时以该状态码回调 error。
 * </p>
 */
public class AsyncHttpRequest extends AsyncTask<Object, Integer, Object> {
	private static final String TAG = "AsyncHttpRequest";

	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;
	public static final int REQUEST_TYPE_PUT = 3;
	public static final int REQUEST_TYPE_DELETE = 4;

	public static final int RESULT_TYPE_STRING = 1;
	public static final int RESULT_TYPE_JSON = 3;
	public static final int RESULT_TYPE_XML = 4;

	/** 没有错误 */
	public static final int ERROR_TYPE_NONE = 0;
	/** 请求地址错误 */
	public static final int ERROR_TYPE_URL = 2;
	/** 网络问题（连接失败、超时） */
	public static final int ERROR_TYPE_NET = 3;
	/** 返回数据解析出错 */
	public static final int ERROR_TYPE_PARSE = 4;

	/**
	 * Keyed by the REQUEST_MODULES value. As a ConcurrentHashMap, it lets registration and lookups
	 * from worker threads run without a lock.
	 */
	private static final Map<String, UploadFileAction> requestActions = new ConcurrentHashMap<String, UploadFileAction>();
	private static VerifyInfo verifyInfo;
	private static RequestCallback errorCallback;

	protected Activity mActivity;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask makes the worker's writes visible
	 * there.
	 */
	protected int errorType = ERROR_TYPE_NONE;

	private Context mContext;
	private String url;
	private Map<String, String> params;
	/**
	 * Unlike params, which resolveUrl splits, getParams always goes on the address and postParams
	 * goes only into a POST body.
	 */
	private Map<String, String> getParams;
	private Map<String, String> postParams;
	private Map<String, String> headers;
	private Object objectParams;
	private RequestCallback requestCallback;
	private int requestType = REQUEST_TYPE_GET;
	/** 0 = not set: see {@link #getResultType()} */
	private int resultType;
	private Class<?> resultClazz;
	private Type resultTypeToken;
	private CWXmlHandler xmlHandler;
	private InputStream uploadStream;
	private String uploadFieldName;
	private byte[] uploadBytes;

	private boolean showProgressDialog = true;
	private boolean showToast = true;
	private boolean restJsonApi;
	private boolean verifyAction = true;
	private boolean concatPostParams = true;
	/**
	 * Total attempts, not retries; values below 1 still make one attempt.
	 */
	private int requestMaxCount = 1;
	private int timeOut = 30 * 1000;
	private int responseTimeOut = 30 * 1000;

	private Object tag;
	private long useTime;
	private ProgressDialog progressDialog;
	/**
	 * volatile because cancelTask reads it on the main thread while the worker sets it, so abort
	 * reaches the request in progress.
	 */
	private volatile HttpMethod httpMethod;

	public AsyncHttpRequest(RequestCallback requestCallback) {
		this.requestCallback = requestCallback;
	}

	public AsyncHttpRequest(String url, RequestCallback requestCallback) {
		this(requestCallback);
		this.url = url;
	}

	public AsyncHttpRequest(String url, Map<String, String> params, RequestCallback requestCallback) {
		this(url, requestCallback);
		this.params = params;
	}

	public AsyncHttpRequest(Map<String, String> params, RequestCallback requestCallback) {
		this(requestCallback);
		this.params = params;
	}

	public AsyncHttpRequest(Map<String, String> params, RequestCallback requestCallback, int requestType) {
		this(params, requestCallback);
		this.requestType = requestType;
	}

	public AsyncHttpRequest(Object objectParams, Map<String, String> params, RequestCallback requestCallback, int requestType) {
		this(params, requestCallback, requestType);
		this.objectParams = objectParams;
	}

	public AsyncHttpRequest(Activity activity, RequestCallback requestCallback) {
		this(requestCallback);
		this.mActivity = activity;
	}

	public AsyncHttpRequest(Activity activity, String url, RequestCallback requestCallback) {
		this(url, requestCallback);
		this.mActivity = activity;
	}

	public AsyncHttpRequest(Activity activity, Map<String, String> params, RequestCallback requestCallback) {
		this(params, requestCallback);
		this.mActivity = activity;
	}

	public AsyncHttpRequest(Activity activity, Map<String, String> params, RequestCallback requestCallback, int requestType) {
		this(params, requestCallback, requestType);
		this.mActivity = activity;
	}

	/**
	 * 上传文件：inputStream 以表单字段 fieldName 随 params 一起以 multipart POST 提交
	 */
	public AsyncHttpRequest(Context context, InputStream inputStream, String fieldName, Map<String, String> params, RequestCallback requestCallback) {
		this(params, requestCallback, REQUEST_TYPE_POST);
		this.mContext = context;
		// Only an Activity context enables the progress dialog and toasts.
		if (context instanceof Activity) {
			this.mActivity = (Activity) context;
		}
		this.uploadStream = inputStream;
		this.uploadFieldName = fieldName;
	}

	public static void addRequestAction(String className, UploadFileAction action) {
		requestActions.put(className, action);
	}

	public static VerifyInfo getVerifyInfo() {
		return verifyInfo;
	}

	public static void setVerifyInfo(VerifyInfo info) {
		verifyInfo = info;
	}

	/**
	 * 所有请求出错时都会回调该接口的 error(int)
	 */
	public static void setErrorCallback(RequestCallback callback) {
		errorCallback = callback;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 附加在地址上的参数 */
	public void setParams(Map<String, String> params) {
		this.getParams = params;
	}

	/** POST 请求体参数 */
	public void setPostParams(Map<String, String> postParams) {
		this.postParams = postParams;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public void setResultType(Type type) {
		this.resultTypeToken = type;
	}

	public void setResultClazz(Class<?> clazz) {
		this.resultClazz = clazz;
	}

	public void setXmlHandler(CWXmlHandler xmlHandler) {
		this.xmlHandler = xmlHandler;
	}

	public void setRequestMaxCount(int count) {
		this.requestMaxCount = count;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setResponseTimeOut(int responseTimeOut) {
		this.responseTimeOut = responseTimeOut;
	}

	public void disableProgressDialog() {
		showProgressDialog = false;
	}

	public void disableToast() {
		showToast = false;
	}

	public void enableRestJsonApi() {
		restJsonApi = true;
	}

	public void disableRestJsonApi() {
		restJsonApi = false;
	}

	public void disableVerifyAction() {
		verifyAction = false;
	}

	/** POST 时构造参数不再并入请求体，而是附加在地址上 */
	public void disableConcatPostParams() {
		concatPostParams = false;
	}

	public void cancelTask() {
		// cancel(true) interrupts the worker, but a blocking socket read does not react to
		// interruption, so the running method is aborted as well.
		cancel(true);
		HttpMethod method = httpMethod;
		if (method != null) {
			method.abort();
		}
		dismissProgressDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown only for a live activity; cancelling the dialog cancels the whole request through
		// cancelTask.
		if (showProgressDialog && mActivity != null && !mActivity.isFinishing()) {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("正在加载...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelTask();
				}
			});
			progressDialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object... args) {
		if (args != null && args.length > 0) {
			// The first argument to execute becomes the tag, which picks the tag-taking callback
			// overloads in onPostExecute.
			tag = args[0];
		}
		errorType = ERROR_TYPE_NONE;
		Map<String, String> bodyParams = new LinkedHashMap<String, String>();
		String connUrl = resolveUrl(bodyParams);
		// With no url and no action to build one from, the task ends with ERROR_TYPE_URL before
		// any network call.
		if (connUrl == null || "".equals(connUrl)) {
			errorType = ERROR_TYPE_URL;
			return null;
		}
		// the address ends in "?" when it has none, so HttpHelper.concatUrl adds the pairs after it
		if (connUrl.indexOf('?') == -1) {
			connUrl += "?";
		}
		Map<String, String> urlParams = new LinkedHashMap<String, String>();
		if (getParams != null) {
			urlParams.putAll(getParams);
		}
		// Verification values go on the address of every request unless disableVerifyAction was
		// called, and they replace getParams entries of the same name.
		if (verifyAction && verifyInfo != null) {
			urlParams.putAll(verifyInfo.toParams());
		}

		// Only an IOException leads to another attempt. With requestMaxCount 3, two timeouts
		// followed by a reply parse the third body, while a non-200 status or a parse error ends
		// the loop at once. useTime counts from before the first attempt.
		int count = requestMaxCount < 1 ? 1 : requestMaxCount;
		long start = System.currentTimeMillis();
		for (int i = 0; i < count && !isCancelled(); i++) {
			try {
				// Reset on each attempt so a network error from an earlier try does not survive a
				// later reply.
				errorType = ERROR_TYPE_NONE;
				String body = request(connUrl, urlParams, bodyParams);
				useTime = System.currentTimeMillis() - start;
				// A non-200 status was stored by request, and its body is not parsed.
				if (errorType != ERROR_TYPE_NONE) {
					return null;
				}
				return parse(body);
			} catch (IOException e) {
				CWLog.e(TAG, "request failed: " + connUrl + " " + e);
				errorType = ERROR_TYPE_NET;
			} catch (Exception e) {
				CWLog.e(TAG, "request error: " + connUrl + " " + e);
				errorType = ERROR_TYPE_PARSE;
				return null;
			} finally {
				// Runs after each attempt, on the return paths too, so the connection is released
				// before a retry builds a new method.
				HttpMethod method = httpMethod;
				if (method != null) {
					method.releaseConnection();
				}
			}
		}
		return null;
	}

	/**
	 * 由 REQUEST_MODULES/action 解析地址，替换 {xxx} 占位符，其余参数放入 rest
	 */
	private String resolveUrl(Map<String, String> rest) {
		String connUrl = url;
		String module = null;
		String action = null;
		Map<String, String> holders = new HashMap<String, String>();
		if (params != null) {
			// Keys fall into four roles. When both action and action_dynamic are present,
			// whichever comes later in params wins.
			for (Map.Entry<String, String> e : params.entrySet()) {
				String key = e.getKey();
				if ("REQUEST_MODULES".equals(key)) {
					module = e.getValue();
				} else if ("action".equals(key) || "action_dynamic".equals(key)) {
					action = e.getValue();
				} else if (key != null && key.startsWith("{") && key.endsWith("}")) {
					holders.put(key, e.getValue());
				} else {
					rest.put(key, e.getValue());
				}
			}
		}
		// An explicit url wins; the action is looked up only when no url was given.
		if (connUrl == null && action != null) {
			UploadFileAction requestAction = module == null ? null : requestActions.get(module);
			if (requestAction != null) {
				connUrl = requestAction.getActionUrl(action);
			}
			// With no module, no registered resolver, or a null address from the resolver, the
			// action string itself becomes the address.
			if (connUrl == null) {
				connUrl = action;
			}
		}
		if (connUrl != null) {
			for (Map.Entry<String, String> e : holders.entrySet()) {
				// Each "{name}" key is replaced literally wherever it occurs, e.g. "/user/{id}"
				// with {id}=7 becomes "/user/7"; a null value is written as "null".
				connUrl = connUrl.replace(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return connUrl;
	}

	private String request(String connUrl, Map<String, String> urlParams, Map<String, String> bodyParams) throws Exception {
		HttpMethod method;
		switch (requestType) {
		case REQUEST_TYPE_POST: {
			Map<String, String> body = new LinkedHashMap<String, String>();
			if (postParams != null) {
				for (Map.Entry<String, String> e : postParams.entrySet()) {
					// REQUEST_MODULES is kept out of the body.
					if (!"REQUEST_MODULES".equals(e.getKey())) {
						body.put(e.getKey(), e.getValue());
					}
				}
			}
			// a JSON body takes the whole request body, so the other values go on the address
			if (concatPostParams && !(restJsonApi && objectParams != null)) {
				// Constructor parameters are put after postParams, so one with the same name
				// replaces the postParams value.
				body.putAll(bodyParams);
			} else {
				// This path is also taken after disableConcatPostParams; the constructor
				// parameters then join the address.
				urlParams.putAll(bodyParams);
			}
			// Built after the split, so the address also carries anything moved off the body.
			String postUrl = HttpHelper.concatUrl(urlParams, connUrl);
			if (uploadStream != null) {
				method = getUploadConnection(body, postUrl);
			} else {
				method = HttpHelper.getPostConnection(objectParams, body, postUrl, headers, restJsonApi);
			}
			break;
		}
		case REQUEST_TYPE_PUT:
			// PUT, DELETE and GET carry all remaining constructor parameters on the address.
			urlParams.putAll(bodyParams);
			method = HttpHelper.getPutConnection(objectParams, HttpHelper.concatUrl(urlParams, connUrl), headers, restJsonApi);
			break;
		case REQUEST_TYPE_DELETE:
			urlParams.putAll(bodyParams);
			method = HttpHelper.getDeleteConnection(urlParams, connUrl, headers);
			break;
		// Any requestType other than 2, 3 or 4 is sent as GET.
		default:
			urlParams.putAll(bodyParams);
			method = HttpHelper.getGetConnection(urlParams, connUrl, headers);
			break;
		}
		// Published before executing so cancelTask can abort this very request.
		httpMethod = method;
		CWLog.i(TAG, method.getName() + " " + method.getURI());

		// a client of its own for each request: its connection closes once the request is done, as
		// nothing reuses it (left open, each one held a socket on the server until collected)
		HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
		// Sets the connect timeout and the socket read timeout, both in milliseconds and 30
		// seconds each unless set.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(timeOut);
		client.getHttpConnectionManager().getParams().setSoTimeout(responseTimeOut);
		int status = client.executeMethod(method);
		String body = readBody(method);
		CWLog.i(TAG, "status:" + status + " " + body);
		// Any other status, including other 2xx codes, becomes errorType, e.g. 404 or 500, and
		// onPostExecute then treats it as an error.
		if (status != 200) {
			errorType = status;
		}
		return body;
	}

	private PostMethod getUploadConnection(Map<String, String> body, String postUrl) throws IOException {
		PostMethod post = new PostMethod(postUrl);
		// The stream is read fully and closed on the first attempt only; retries send the same
		// uploadBytes.
		if (uploadBytes == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = uploadStream.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			uploadStream.close();
			uploadBytes = out.toByteArray();
		}
		// One text part per body entry, with a null value sent as empty, then the file part last.
		Part[] parts = new Part[body.size() + 1];
		int i = 0;
		for (Map.Entry<String, String> e : body.entrySet()) {
			parts[i++] = new StringPart(e.getKey(), e.getValue() == null ? "" : e.getValue(), "UTF-8");
		}
		// The file name sent is the field name plus ".jpg", whatever the bytes hold.
		parts[i] = new FilePart(uploadFieldName, new ByteArrayPartSource(uploadFieldName + ".jpg", uploadBytes));
		post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				post.setRequestHeader(e.getKey(), e.getValue());
			}
		}
		return post;
	}

	private static String readBody(HttpMethod method) throws IOException {
		InputStream in = method.getResponseBodyAsStream();
		if (in == null) {
			return "";
		}
		Header encoding = method.getResponseHeader("Content-Encoding");
		// Gzip is undone by hand when the response header says so. The body is then decoded as
		// UTF-8 whatever charset was declared.
		if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * 没有设置结果类型时，REST JSON 接口或给出了结果类的请求按 3 解析，其余为原始字符串
	 */
	private int getResultType() {
		if (resultType != 0) {
			return resultType;
		}
		return restJsonApi || resultTypeToken != null || resultClazz != null ? RESULT_TYPE_JSON : RESULT_TYPE_STRING;
	}

	private Object parse(String body) throws Exception {
		int resultType = getResultType();
		if (resultType == RESULT_TYPE_JSON) {
			// The body must be a JSON object; anything else throws here, and doInBackground
			// reports ERROR_TYPE_PARSE.
			JsonObject root = JsonParser.parseString(body).getAsJsonObject();
			Response response = new Response();
			response.ret = getInt(root, "ret");
			response.errcode = getInt(root, "errcode");
			JsonElement msg = root.get("msg");
			// Missing or null fields default to 0 and an empty message.
			response.msg = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
			JsonElement data = root.get("data");
			if (data != null && !data.isJsonNull()) {
				Gson gson = new Gson();
				// A Type from setResultType(Type) wins over a class. With neither, data stays
				// text: a primitive as its value, an object or array as its JSON.
				if (resultTypeToken != null) {
					response.data = gson.fromJson(data, resultTypeToken);
				} else if (resultClazz != null) {
					response.data = gson.fromJson(data, resultClazz);
				} else {
					response.data = data.isJsonPrimitive() ? data.getAsString() : data.toString();
				}
			}
			return response;
		} else if (resultType == RESULT_TYPE_XML) {
			// Without a handler, nothing is parsed and null is returned, which onPostExecute
			// passes on as the handler.
			if (xmlHandler != null) {
				SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(body)), xmlHandler);
			}
			return xmlHandler;
		}
		return body;
	}

	private static int getInt(JsonObject root, String key) {
		JsonElement e = root.get(key);
		// A non-numeric value makes getAsInt throw, which ends as ERROR_TYPE_PARSE.
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		dismissProgressDialog();
		// The global error callback is told first, then the tip is toasted, then the request's own
		// callback runs with or without the tag.
		if (errorType != ERROR_TYPE_NONE) {
			if (errorCallback != null) {
				errorCallback.error(errorType);
			}
			showToast(getErrorTipRsId(errorType, mActivity));
			if (requestCallback != null) {
				if (tag != null) {
					requestCallback.error(errorType, tag);
				} else {
					requestCallback.error(errorType);
				}
			}
			return;
		}
		if (requestCallback == null) {
			return;
		}
		int resultType = getResultType();
		if (resultType == RESULT_TYPE_JSON) {
			Response response = (Response) result;
			// A reply with ret or errcode set still reaches success; only its message is shown as
			// a toast. With a tag, the code passed is ret when non-zero, else errcode: ret 0 and
			// errcode 1003 give 1003.
			if (response.ret != 0 || response.errcode != 0) {
				showToast(response.msg);
			}
			if (tag != null) {
				requestCallback.success(response.data, response.ret != 0 ? response.ret : response.errcode, response.msg, tag);
			} else {
				// Without a tag the five-argument overload runs; by default it forwards down to
				// success(data, resultCode, msg).
				requestCallback.success(response.data, response.ret, response.errcode, useTime, response.msg);
			}
		} else if (resultType == RESULT_TYPE_XML) {
			// XML results always report code 0 and an empty message.
			requestCallback.success((CWXmlHandler) result, 0, "");
		} else if (tag != null) {
			requestCallback.success((String) result, tag);
		} else {
			requestCallback.success((String) result);
		}
	}

	@Override
	protected void onCancelled() {
		// After cancellation onPostExecute does not run, so the dialog is closed here instead.
		super.onCancelled();
		dismissProgressDialog();
	}

	private void dismissProgressDialog() {
		// Any exception from dismiss is logged and the field is cleared anyway, so a second call
		// does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				CWLog.e(TAG, "dismiss: " + e);
			}
		}
		progressDialog = null;
	}

	private void showToast(String msg) {
		// Needs an activity for the toast. A null or empty message, such as the null tip for no
		// error, shows nothing.
		if (showToast && mActivity != null && msg != null && !"".equals(msg)) {
			CWToast.error(mActivity, msg).show();
		}
	}

	/**
	 * 错误类型对应的提示，没有错误时返回null
	 */
	protected String getErrorTipRsId(int errorType, Activity activity) {
		// Codes 2 to 4 are local failures, and any other non-zero value is an HTTP status. 401 and
		// 404 get their own text, and the rest get a generic text showing the code.
		switch (errorType) {
		case ERROR_TYPE_NONE:
			return null;
		case ERROR_TYPE_URL:
			return "请求地址错误";
		case ERROR_TYPE_NET:
			return "网络不给力，请检查网络";
		case ERROR_TYPE_PARSE:
			return "数据解析失败";
		case 401:
			return "登录已过期，请重新登录";
		case 404:
			return "请求的内容不存在";
		default:
			return "服务器繁忙(" + errorType + ")";
		}
	}

	/**
	 * Holds the four top-level fields of a type-3 reply between parse and onPostExecute.
	 */
	private static class Response {
		int ret;
		int errcode;
		String msg;
		Object data;
	}

	/**
	 * 接口地址解析：由接口常量得到请求地址
	 */
	public interface UploadFileAction {
		/**
		 * May return null, and resolveUrl then uses the action itself as the address.
		 */
		String getActionUrl(String action);

		void changeUploadServer();
	}

	/**
	 * 请求回调，按需覆盖
	 */
	public static class RequestCallback {
		/**
		 * Each overload either does nothing or forwards to a simpler one, so a subclass overrides
		 * only the forms it needs; e.g. error(int, Object) lands in error(int).
		 */
		public void error(int errorType) {
		}

		public void error(int errorType, Object tag) {
			error(errorType);
		}

		public void success(String result) {
		}

		public void success(String result, Object tag) {
			success(result);
		}

		public void success(int status, String msg) {
		}

		/** resultCode：ret 不为0时为 ret，否则为 errcode */
		public void success(Object data, int resultCode, String msg) {
		}

		public void success(Object data, int ret, int errcode, String msg) {
			success(data, ret != 0 ? ret : errcode, msg);
		}

		public void success(Object data, int ret, int errcode, long useTime, String msg) {
			success(data, ret, errcode, msg);
		}

		public void success(Object data, int resultCode, String msg, Object tag) {
			success(data, resultCode, msg);
		}

		public void success(CWXmlHandler xmlHandler, int ret, String msg) {
		}
	}

	/**
	 * OAuth 验证信息，随每个请求附加在地址上
	 */
	public static class VerifyInfo {
		private final int clientId;
		private final String accessToken;
		private final String openId;
		private final String oauthVersion;
		private final String scope;
		private final String clientIp;
		private final long expiresIn;
		private final String refreshToken;
		private final String tokenType;

		public VerifyInfo(int clientId, String accessToken, String openId, String oauthVersion, String scope, String clientIp, long expiresIn, String refreshToken, String tokenType) {
			this.clientId = clientId;
			this.accessToken = accessToken;
			this.openId = openId;
			this.oauthVersion = oauthVersion;
			this.scope = scope;
			this.clientIp = clientIp;
			this.expiresIn = expiresIn;
			this.refreshToken = refreshToken;
			this.tokenType = tokenType;
		}

		public int getClientId() {
			return clientId;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public String getOpenId() {
			return openId;
		}

		public String getOauthVersion() {
			return oauthVersion;
		}

		public String getScope() {
			return scope;
		}

		public String getClientIp() {
			return clientIp;
		}

		public long getExpiresIn() {
			return expiresIn;
		}

		public String getRefreshToken() {
			return refreshToken;
		}

		public String getTokenType() {
			return tokenType;
		}

		/**
		 * Insertion order is kept. Null fields are put as null values, and the two numbers become
		 * decimal text.
		 */
		Map<String, String> toParams() {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("client_id", clientId + "");
			map.put("access_token", accessToken);
			map.put("openid", openId);
			map.put("oauth_version", oauthVersion);
			map.put("scope", scope);
			map.put("clientip", clientIp);
			map.put("expires_in", expiresIn + "");
			map.put("refresh_token", refreshToken);
			map.put("token_type", tokenType);
			return map;
		}
	}

	/**
	 * XML结果解析器（结果类型4）
	 */
	public abstract static class CWXmlHandler extends DefaultHandler {
	}
}
