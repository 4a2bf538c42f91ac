/*
 * Sends asynchronous HTTP requests for three partner lists: recommended, nearby, and people you
 * may know. Each method builds a parameter map naming the action module class and the action
 * string, attaches callbacks and executes the request. On success the body is parsed as JSON and
 * its "data" field is read. A parse failure reports failed(0, result), and a transport error
 * forwards its type to failed when a callback is given.
 */
package com.caldario.xixin.modules.relationship.studymate.util;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyMateRequestUtils {

	public static void getRecommendedPartners(int userId, final BaseDao.BaseCallBack callBack) {
		Map<String, String> parameters = new HashMap<String, String>();
		// This names the imported StudyMateAction from the xixinbase net package, not this
		// package's class of the same simple name.
		parameters.put("REQUEST_MODULES",
				StudyMateAction.class.getName());
		parameters.put("action",
				StudyMateAction.ACTION_GET_RECOMMENDED_PARTNERS);
		AsyncHttpRequest http = new AsyncHttpRequest(parameters,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
							// Reached only for a body that is not valid JSON; the caller receives
							// code 0 together with the raw response text.
							callBack.failed(0, result);
						}
					}

					@Override
					public void error(int type) {
						// Transport errors pass the request's error type straight through.
						if (callBack != null) {
							callBack.failed(type);
						}
					}
				});
		http.setResultType(1);
		http.execute();
	}

	public static void getNearByPartners(int userId, final BaseDao.BaseCallBack callBack) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("REQUEST_MODULES",
				StudyMateAction.class.getName());
		parameters.put("action",
				StudyMateAction.ACTION_GET_NEAR_BY_PARTNERS);
		AsyncHttpRequest http = new AsyncHttpRequest(parameters,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
							// Same JSON failure path as getRecommendedPartners.
							callBack.failed(0, result);
						}
					}

					@Override
					public void error(int type) {
						if (callBack != null) {
							callBack.failed(type);
						}
					}
				});
		http.setResultType(1);
		http.execute();
	}

	public static void getPeopleYouMayKnow(int userId,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("REQUEST_MODULES",
				StudyMateAction.class.getName());
		// The action key here is ACTION_GET_MAY_KNOW_STUDENT from the imported action class.
		parameters.put("action",
				StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
		AsyncHttpRequest http = new AsyncHttpRequest(parameters,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
							// Same JSON failure path, reporting code 0 with the raw text.
							callBack.failed(0, result);
						}
					}

					@Override
					public void error(int type) {
						if (callBack != null) {
							callBack.failed(type);
						}
					}
				});
		http.setResultType(1);
		http.execute();
	}
}
