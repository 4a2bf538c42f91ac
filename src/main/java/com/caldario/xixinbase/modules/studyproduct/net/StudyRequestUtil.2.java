package com.caldario.xixinbase.modules.studyproduct.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.DuiBaUrl;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.studyproduct.bean.ProductScoreAndRank;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Request helpers for study-product features: reports, rankings, prizes, feedback, rewards and battles.
 */
public class StudyRequestUtil {

	/**
	 * 获取学生报告
	 * 
	 * @param act
	 * @param studentId
	 * @param callback
	 */
	public static void getStudentReport(Activity act,
			int studentId, BaseDao.BaseCallBack callback) {
 
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_GET_STUDENT_REPORT);
		params.put("studentId", studentId+"");

		// Only a resultType of 0 counts as success. Any other value goes to failed(), so a
		// non-zero reply with a body still reaches the caller as a failure.
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						if (callback != null) {
							if (resultType == 0) {
								callback.success(response);
							} else {
								callback.failed(resultType);
							}
						}
					}

					@Override
					public void error(int errorType) {
						CWLog.d("110", "error errorType==" + errorType);
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		CWLog.d("110", "RESULT_DATA_TYPE_OBJECT");
		// The integer setResultType(3) comes before setResultType(type). Every method in this
		// class calls them in this order, so keep it when copying this pattern.
		request.setResultType(3);
		// The anonymous TypeToken subclass keeps the full generic type List<HomeWorkStudent> for
		// Gson. A plain List.class would lose the element type.
		Type type = new TypeToken<List<HomeWorkStudent>>() {
		}.getType();
		request.setResultType(type);
		// Progress dialog and toast are both off, so the caller must show any loading or error UI
		// itself.
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		CWLog.d("110", "execute");
	}
	

	/**
	 * 获取学生某一次作业得分
	 * @param userId
	 * @param homeworkId
	 * @param callback
	 */
	public static void getHomeWorkReports(int userId, String homeworkId, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HOMEWORK_REPORTS);
		// Keys in braces travel with action_dynamic, while plain keys like "studentId" travel with
		// action. Keep the braces exactly as written.
		params.put("{studentId}", userId + "");
		// String concatenation turns a null homeworkId into the literal text "null", not an empty
		// value. An int userId of 42 becomes "42".
		params.put("{homeworkId}", homeworkId + "");

		// An empty JSONObject is still passed as the body so that this constructor form with the
		// trailing 3 can be used.
		JSONObject obje = new JSONObject();

		AsyncHttpRequest request = new AsyncHttpRequest(obje, params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				// super.error runs before the callback, so the base handling happens even when
				// callback is null.
				super.error(errorType);
				if (callback != null) {
					// Transport errors pass an empty message. Server-side failures pass successMsg
					// instead.
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object response, int resultType, String successMsg) {
				super.success(response, resultType, successMsg);
				if (callback != null) {
					if (resultType == 0) {
						callback.success(response, resultType);
					} else {
						callback.failed(resultType, successMsg);
					}
				}
			}
		}, 3);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Same request shape as getHomeWorkReports, with only the action constant changed.
	 */
	public static void getHomeWorkListReports(int userId, String homeworkId, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HOMEWORKS_LIST_DETAILS);
		params.put("{studentId}", userId + "");
		params.put("{homeworkId}", homeworkId + "");

		JSONObject obje = new JSONObject();

		AsyncHttpRequest request = new AsyncHttpRequest(obje, params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null) {
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object response, int resultType, String successMsg) {
				super.success(response, resultType, successMsg);
				if (callback != null) {
					if (resultType == 0) {
						callback.success(response, resultType);
					} else {
						callback.failed(resultType, successMsg);
					}
				}
			}
		}, 3);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Same request shape as getHomeWorkReports, but it asks for the reward log list of one
	 * homework.
	 */
	public static void getHomeWorkRewardLogDetails(int userId, String homeworkId, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_STUDY_CANDY_REWARD_LOG_LIST);
		params.put("{studentId}", userId + "");
		params.put("{homeworkId}", homeworkId + "");

		JSONObject obje = new JSONObject();

		AsyncHttpRequest request = new AsyncHttpRequest(obje, params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null) {
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object response, int resultType, String successMsg) {
				super.success(response, resultType, successMsg);
				if (callback != null) {
					if (resultType == 0) {
						callback.success(response, resultType);
					} else {
						callback.failed(resultType, successMsg);
					}
				}
			}
		}, 3);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	

	
	/**
	 * 根据科目获取学生作业报告
	 * @param act
	 * @param studentId
	 * @param subjectId
	 * @param callback
	 */
	public static void getReportsStudentForSubjectSelected(Activity act, final int studentId,final String subjectId, final BaseDao.BaseCallBack callback){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_STUDENT_REPORT_FOR_SUBJECT);
		params.put("{studentId}", studentId +"");
		// A null subjectId is sent as the text "null" because of the concatenation.
		params.put("{subjectId}", subjectId +"");

 
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null) {
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						super.success(response, resultType, successMsg);
						if (callback != null) {
							if(resultType == 0){
								callback.success(response, resultType);
							}else{
								callback.failed(resultType, successMsg);
							}
						}
					}
				});
		request.setResultType(3);
		// This returns a single HomeWorkStudent, unlike the list returned by getStudentReport.
		Type type = new TypeToken<HomeWorkStudent>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * 获取奖品列表
	 * @param studentId
	 * @param page
	 * @param callback
	 */
	public static void getPrizes(int studentId, int page, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		// This request uses the plain "action" key and an unbraced "page" value, with no body.
		params.put("action", StudyAction.ACTION_GET_STUDENT_PRIZES);
		params.put("studentId", studentId+"");
		params.put("page", page+"");
 
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						if (callback != null) {
							if (resultType == 0) {
								callback.success(response);
							} else {
								callback.failed(resultType);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		request.setResultType(3);
		Type type = new TypeToken<List<Prize>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		
	}
	
	/**
	 * 获取同学排行
	 */
	public static void getMyMatesGameWeekRank(String productId, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("productId", productId);
		// The "tag" value is the only difference from getMyMatesGameHisRank, which sends
		// "mates-history".
		params.put("tag", "mates");
		getMyMateGameRank(params, callback);
	}
	
	/**
	 * 获取同学历史排行
	 */
	public static void getMyMatesGameHisRank(String productId, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("productId", productId);
		params.put("tag", "mates-history");
		getMyMateGameRank(params, callback);
	}

	/**
	 * The caller builds params in full, and this helper only adds the reply type and request
	 * flags. The callback gets the single-argument success and failed forms.
	 */
	private static void getMyMateGameRank(Map<String, String> params, BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						if (callback != null) {
							if (resultType == 0) {
								callback.success(response);
							} else {
								callback.failed(resultType);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		request.setResultType(3);
		Type type = new TypeToken<List<StudentProduct>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * 获取全球排行
	 */
	public static void getWorldGameRank(String productId, int page, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_GAME_RANK);
		params.put("productId", productId);
		params.put("page", page + "");
		getGameRank(params, callback);
	}
	
	/**
	 * 获取全球历史排行
	 */
	public static void getWorldGameHisRank(String productId, int page, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_GAME_RANK);
		params.put("productId", productId);
		// The extra "history" tag is the only thing that separates this call from
		// getWorldGameRank. Both send the page as text, for example page 2 becomes "2".
		params.put("tag", "history");
		params.put("page", page + "");
		getGameRank(params, callback);
	}

	/**
	 * Both world ranking calls share this helper and expect a List<ProductScoreAndRank> back.
	 */
	private static void getGameRank(Map<String, String> params, BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						if (callback != null) {
							if (resultType == 0) {
								callback.success(response);
							} else {
								callback.failed(resultType);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		request.setResultType(3);
		Type type = new TypeToken<List<ProductScoreAndRank>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * 使用友情值生效
	 * @param productId
	 * @param callback
	 */
	public static void updateProductActivateStatusByShip(String productId, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		// The "use" value chooses the payment kind, while the productId goes in the JSON body, not
		// in params.
		params.put("use", "friendship-value");
		JSONObject jsonObject = new JSONObject();
		// JSONObject.put declares a checked JSONException. If it fails, the body goes out without
		// productId. In org.json, a null productId removes the key rather than storing null.
		try {
			jsonObject.put("productId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateProductActivateStatus(jsonObject, params, callback);
	}
	

	/**
	 * 使用钱生效
	 * @param productId
	 * @param callback
	 */
	public static void updateProductActivateStatusByMoney(String productId, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("use", "money");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateProductActivateStatus(jsonObject, params, callback);
	}
	
	/**
	 * 使用糖果生效
	 * @param productId
	 * @param callback
	 */
	public static void updateProductActivateStatusByCandy(String productId, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		// This sends the same "use" value as updateProductActivateStatusByMoney.
		params.put("use", "money");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateProductActivateStatus(jsonObject, params, callback);
	}
	
	/**
	 * All three activation variants share this helper. It takes the body as an Object, uses the
	 * constructor form with 2, and expects a single StudentProduct back.
	 */
	private static void updateProductActivateStatus(Object obje, Map<String, String> params, final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null) {
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object response, int resultType, String successMsg) {
				super.success(response, resultType, successMsg);
				if (callback != null) {
					if(resultType == 0){
						callback.success(response, resultType);
					}else{
						callback.failed(resultType, successMsg);
					}
				}
			}
		}, 2);
		request.setResultType(3);
		Type type = new TypeToken<StudentProduct>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		// The REST JSON mode is switched on here for a request that has a body. The GET-style
		// calls without a body never enable it.
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * 获取表情列表
	 */
	public static void getExpressionDates(int page, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_EXPRESSIONS);
		params.put("page", page + "");
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						if (callback != null) {
							if (resultType == 0) {
								callback.success(response);
							} else {
								callback.failed(resultType);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		request.setResultType(3);
		Type type = new TypeToken<List<ExpressionPak>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	* 功  能：学生反馈
	*/
	public static void putFeedback(Activity act, Object feedback, String todosId, final BaseDao.BaseCallBack callback){

		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_PUT_FEEDBACK);
		params.put("{todosId}", todosId);
		// The caller's feedback object is sent as the body unchanged.
		AsyncHttpRequest request = new AsyncHttpRequest(feedback, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null) {
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						super.success(response, resultType, successMsg);
						if (callback != null) {
							if(resultType == 0){
								// On success an empty string goes to the caller in place of the
								// response, so callers get no reply data from this call.
								callback.success("", resultType);
							}else{
								callback.failed(resultType, successMsg);
							}
						}
					}
				}, 3);
		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
		

	}

	
	/**
	* 功  能：老师发布作业
	*/
	public static void postHomeworkNotice(Activity act, Object obje, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_POST_A_HOMEWORK_NOTICE);
 
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null) {
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						super.success(response, resultType, successMsg);
						if (callback != null) {
						 	// Success passes the response and resultType, and failure passes
						 	// resultType with the server message.
						 	if(resultType == 0){
						 		callback.success(response, resultType);
						 	}else{
						 		callback.failed(resultType, successMsg);
						 	}
						}
					}
				}, 2);
		request.setResultType(3);
		// The reply is parsed as one HomeWorkTeacher.
		Type type = new TypeToken<HomeWorkTeacher>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * 获取作业的题目
	 * @param homeworkId
	 */
	public static void getHomeworkNoticeContent(Activity act, String homeworkId, final BaseDao.BaseCallBack callback){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_A_HOMEWORKCONTENT_NOTICE);
		params.put("{homeworkId}", homeworkId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null) {
							// This method reports failure without a message, unlike the other
							// body-based calls in this class.
							callback.failed(errorType);
						}
					}

					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						super.success(response, resultType, successMsg);
						if (callback != null) {
							if(resultType == 0){
								callback.success(response, resultType);
							}else{
								callback.failed(resultType);
							}
						}
					}
				});
		request.setResultType(3);
		Type type = new TypeToken<HomeWorkTeacher>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	* 功  能： 学生作业提交答案
	*/
	public static void addStudentAnswer(Activity act, Answer answer, String doHomeworkId, final BaseDao.BaseCallBack callback){
		// A null doHomeworkId never builds a request. The callback receives code 0 with a fixed
		// message, and that 0 matches the value used elsewhere for success.
		if(doHomeworkId == null){
			if (callback != null) {
				callback.failed(0, "做作业ID不存在！");
			}
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("REQUEST_MODULES", StudyAction.class.getName());
			params.put("action_dynamic", StudyAction.ACTION_ADD_STUDENT_ANSWER);
			params.put("{todoId}", doHomeworkId);
			AsyncHttpRequest request = new AsyncHttpRequest(answer, params,
					new AsyncHttpRequest.RequestCallback() {
						@Override
						public void error(int errorType) {
							super.error(errorType);
							if (callback != null) {
								callback.failed(errorType, "");
							}
						}

						@Override
						public void success(Object response, int resultType,
								String successMsg) {
							super.success(response, resultType, successMsg);
							if (callback != null) {
								if(resultType == 0){
									callback.success(response, resultType);
								}else{
									callback.failed(resultType, successMsg);
								}
							}
						}
					}, 3);
			request.setResultType(3);
			request.disableProgressDialog();
			request.enableRestJsonApi();
			request.disableToast();
			request.execute();
		}
	}
	
	public static void getDuiBaUrlZhuanpan(BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_DUIBA_URL);
		// The "type" value is the only difference between the two DuiBa URL calls; this one sends
		// "zhuanpan" and getDuiBaUrlCandy sends "index".
		params.put("type", "zhuanpan");
		getDuiBaUrl(params, callback);
	}
	
	public static void getDuiBaUrlCandy(BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_DUIBA_URL);
		params.put("type", "index");
		getDuiBaUrl(params, callback);
	}
	
	private static void getDuiBaUrl(Map<String, String> params, BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object response, int resultType,
							String successMsg) {
						if (callback != null) {
							if (resultType == 0) {
								callback.success(response);
							} else {
								callback.failed(resultType);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		request.setResultType(3);
		// The reply is a single object, so the class literal is enough here instead of a
		// TypeToken.
		request.setResultClazz(DuiBaUrl.class);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	public static void postBattle(BattleInvite battleInvite, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_SENT_BATTLE_INVITA);

		// The BattleInvite is sent as the body, and the reply is parsed back into a BattleInvite.
		AsyncHttpRequest request = new AsyncHttpRequest(battleInvite, params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null) {
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object response, int resultType, String successMsg) {
				super.success(response, resultType, successMsg);
				if (callback != null) {
					if(resultType == 0){
						callback.success(response, resultType);
					}else{
						callback.failed(resultType, successMsg);
					}
				}
			}
		}, 2);
		request.setResultType(3);
		Type type = new TypeToken<BattleInvite>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	public static void getMySendBattles(int page, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		// The same action constant as postBattle is sent here under the plain "action" key, with
		// tag "mine" and a page number in place of a body.
		params.put("action", StudyAction.ACTION_SENT_BATTLE_INVITA);
		params.put("tag", "mine");
		params.put("page", page + "");
		getBattles(params, callback);
	}

}
