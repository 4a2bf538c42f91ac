package com.caldario.xixinbase.modules.studyproduct.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.studymate.bean.SubjectMate;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaGame;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaResult;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.GradeStudymate;
import com.caldario.xixinbase.modules.studyproduct.bean.HistoryArena;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Report;
import com.caldario.xixinbase.modules.studyproduct.bean.Subject;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that build and send study-related network requests
// (homework, scores, reports, arena games and study products).
public class StudyRequestUtil {

	public static void postHomework(Activity act, Object homework, final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_POST_A_HOMEWORK);
		
		// The body object is passed first and the trailing 2 is the request-method argument.
		// PUT-style calls in this class pass 3 instead.
		AsyncHttpRequest postHomeworkRequest = new AsyncHttpRequest(homework,
				mapAction,
				new AsyncHttpRequest.RequestCallback() {

				
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

				
					public void success(Object object, int errCode,
							String errInfo) {
						super.success(object, errCode, errInfo);
						if (callback != null) {
							// An errCode of 0 is the only value treated as success. Any other code
							// goes to failed together with the server's errInfo, while error()
							// passes an empty message because it has no server text.
							if (errCode == 0) {
								callback.success(object, errCode);
							} else {
								callback.failed(errCode, errInfo);
							}
						}
					}

					
				}, 2);
		// The numeric result type is set first and the Gson Type after it, which gives the shape
		// the response is parsed into. The same two-step order is used by every request in this
		// class that declares a Type.
		postHomeworkRequest.setResultType(3);
		// An anonymous TypeToken subclass keeps the generic type at runtime. A List<...> result
		// needs it, because a plain class literal cannot express List<HomeWorkStudent>.
		Type type = new TypeToken<HomeWorkTeacher>() {}.getType();
		postHomeworkRequest.setResultType(type);
		postHomeworkRequest.disableProgressDialog();
		// Only the requests that send a JSON body (postHomework and studentProductPutValue) enable
		// the REST JSON API. The query-map GETs do not.
		postHomeworkRequest.enableRestJsonApi();
		postHomeworkRequest.disableToast();
		postHomeworkRequest.execute();
	}

	public static void getHomeworkContent(Activity act, String homeworkId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_A_HOMEWORKCONTENT);
		// The key is built as the literal "{homeworkId}", matching the braced-key form used by the
		// other action_dynamic requests.
		mapAction.put("{"+"homeworkId"+"}", homeworkId);
		AsyncHttpRequest getHomeworkContentRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {

					
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							// This and the other single-argument failed calls drop errInfo, so
							// these callers get only the numeric code.
							callback.failed(errorCode);
						}
					}

					
					public void success(Object object, int errCode, String errInfo) {
						super.success(object, errCode, errInfo);
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object, errCode);
							} else {
								callback.failed(errCode);
							}
						}
					}

					
				});
		getHomeworkContentRequest.setResultType(3);
		Type homeworkType = new TypeToken<HomeWorkTeacher>() {
		}.getType();
		getHomeworkContentRequest.setResultType(homeworkType);
		getHomeworkContentRequest.disableProgressDialog();
		getHomeworkContentRequest.disableToast();
		getHomeworkContentRequest.execute();
	}


	public static void getStudentHomeworkContent(Activity act, String homeworkId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_STUDENT_TODOS);
		// This key is plain, without braces, and it goes with action_dynamic together with a
		// with=homeworkAttachments entry.
		mapAction.put("homeworkId", homeworkId);
		mapAction.put("with", "homeworkAttachments");
		
		AsyncHttpRequest getHomeworkContentRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {

					
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode);
						}
					}

					public void success(Object object, int errCode,String errInfo) {
						super.success(object, errCode, errInfo);
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object, errCode);
							} else {
								callback.failed(errCode);
							}
						}
					}

					
				});
		getHomeworkContentRequest.setResultType(3);
		Type homeworkType = new TypeToken<List<HomeWorkStudent>>() {
		}.getType();
		getHomeworkContentRequest.setResultType(homeworkType);
		getHomeworkContentRequest.disableProgressDialog();
		getHomeworkContentRequest.disableToast();
		getHomeworkContentRequest.execute();
	}

	public static void getStudentWorkDatas(int userId, String answer, String subjectId,int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDENT_TODOS);
		mapAction.put("studentId", ""+userId);
		mapAction.put("page", "" + (page));
		// subjectId and answer must be non-null, because equals is called on them directly. An
		// empty string means the parameter is left out of the query. For example, subjectId ""
		// with answer "x" sends only studentId, page and with=x.
		if(!subjectId.equals(""))
			mapAction.put("subjectId", subjectId);
		if(!answer.equals(""))
			mapAction.put("with", answer);
		AsyncHttpRequest getClassInfoRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					// Unlike the homework methods, this callback does not call super and reports
					// success without errCode. Keep these overload choices in step with what the
					// BaseCallBack callers expect.
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getClassInfoRequest.setResultType(3);
		Type classType = new TypeToken<List<HomeWorkStudent>>() {
		}.getType();
		getClassInfoRequest.setResultType(classType);
		getClassInfoRequest.disableProgressDialog();
		getClassInfoRequest.disableToast();
		getClassInfoRequest.execute();
	}
	
	
	public static void getStudentScoreDatasByType(int studentId,
			int year, int month, String typeOfExam, String subjectId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_SCORE_REPORTES);
		mapAction.put("studentId", ""+studentId);
		// A year or month of zero or less leaves that filter out of the query. For example, year 2
		// and month 0 send year=2 and no month. typeOfExam and subjectId must be non-null, and an
		// empty string omits them.
		if(year > 0){
			mapAction.put("year", ""+year);
		}
		if(month > 0){
			mapAction.put("month", ""+month);
		}
		if(!typeOfExam.equals("")){
			mapAction.put("typeOfExam", typeOfExam);
		}
		if(!subjectId.equals("")){
			mapAction.put("subjectId", subjectId);
		}
		AsyncHttpRequest getStudentScoreDatasRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getStudentScoreDatasRequest.setResultType(3);
		Type classType = new TypeToken<List<Report>>() {
		}.getType();
		getStudentScoreDatasRequest.setResultType(classType);
		getStudentScoreDatasRequest.disableProgressDialog();
		getStudentScoreDatasRequest.disableToast();
		getStudentScoreDatasRequest.execute();
	}
	
	public static void getSubjectByGrade(int grade,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_SUBJECTS);
		// The grade is sent as text under the braced {grades} key, so 3 becomes "3".
		mapAction.put("{grades}", ""+grade);
		AsyncHttpRequest getSubjectRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getSubjectRequest.setResultType(3);
		Type classType = new TypeToken<GradeStudymate>() {
		}.getType();
		getSubjectRequest.setResultType(classType);
		getSubjectRequest.disableProgressDialog();
		getSubjectRequest.disableToast();
		getSubjectRequest.execute();
	}
	
	public static void getSubjectByReprot(int studentId, int year,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_REPROT_SUBJECTS);
		mapAction.put("studentId", ""+studentId);
		// year is always sent, including 0 or negative values, unlike getStudentScoreDatasByType
		// which drops values of zero or less.
		mapAction.put("year", ""+year);
		AsyncHttpRequest getreprotRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getreprotRequest.setResultType(3);
		Type classType = new TypeToken<Subject>() {
		}.getType();
		getreprotRequest.setResultType(classType);
		getreprotRequest.disableProgressDialog();
		getreprotRequest.disableToast();
		getreprotRequest.execute();
	}
	
	
	public static void getStudyProductActiveList(int studentId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDY_PRODUCT_LIST);
		mapAction.put("studentId", studentId + "");
		// The "active" tag and with=position select this list. There is no page parameter, so only
		// whatever the server returns for its default page arrives.
		mapAction.put("tag", "active");
		mapAction.put("with", "position");

		getStudyProductList(mapAction, callback);
	}
	
	public static void getTodayArenaGame(final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_ARENA_GAME_LIST);
		// The tag "top" on the arena list action returns a single ArenaGame, not a list.
		mapAction.put("tag", "top");
		
		AsyncHttpRequest todayArenaRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		todayArenaRequest.setResultType(3);
		Type classType = new TypeToken<ArenaGame>() {
		}.getType();
		todayArenaRequest.setResultType(classType);
		todayArenaRequest.disableProgressDialog();
		todayArenaRequest.disableToast();
		todayArenaRequest.execute();
	}

	public static void getHistoryArenaGameList( int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_ARENA_GAME_LIST);
		mapAction.put("page", "" + page);
		// This uses the same action as getTodayArenaGame, but the "history" tag and the page make
		// the result a List<HistoryArena>.
		mapAction.put("tag", "history");
		
		AsyncHttpRequest getHistoryArenaRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getHistoryArenaRequest.setResultType(3);
		Type classType = new TypeToken<List<HistoryArena>>() {
		}.getType();
		getHistoryArenaRequest.setResultType(classType);
		getHistoryArenaRequest.disableProgressDialog();
		getHistoryArenaRequest.disableToast();
		getHistoryArenaRequest.execute();
	}
	
	public static void getArenaRankingList(String leitaiId, int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_ARENA_RANKING);
		mapAction.put("page", "" + (page));
		mapAction.put("leitaiId", leitaiId);
		
		AsyncHttpRequest getArenaRankingListRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getArenaRankingListRequest
				.setResultType(3);
		Type classType = new TypeToken<List<ArenaResult>>() {
		}.getType();
		getArenaRankingListRequest.setResultType(classType);
		getArenaRankingListRequest.disableProgressDialog();
		getArenaRankingListRequest.disableToast();
		getArenaRankingListRequest.execute();
	}

	/**
	 * The "mine" tag on the ranking action returns a single ArenaResult for the current user,
	 * whereas getArenaRankingList pages through a List<ArenaResult>.
	 */
	public static void getMyArenaRanking(String leitaiId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_ARENA_RANKING);
		mapAction.put("tag", "mine");
		mapAction.put("leitaiId", leitaiId);
		AsyncHttpRequest getMyArenaRankingRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getMyArenaRankingRequest.setResultType(3);
		Type classType = new TypeToken<ArenaResult>() {
		}.getType();
		getMyArenaRankingRequest.setResultType(classType);
		getMyArenaRankingRequest.disableProgressDialog();
		getMyArenaRankingRequest.disableToast();
		getMyArenaRankingRequest.execute();
	}

	// 获取学习产品列表
	public static void getStudyProductsHotList(String tag, int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_HOT_PRODUCT_LIST);
		mapAction.put("page", "" + (page));
		// A null tag sends no tag at all. "hot".equals(tag) is null-safe, so the version parameter
		// is added only when the tag is exactly "hot".
		if (tag != null) {
			mapAction.put("tag", tag);
		}
		if ("hot".equals(tag)) {
			mapAction.put("version", "California");
		}
		getStudyProductList(mapAction, callback);

	}

	// 获取学习产品列表
	public static void getStudyProductsList(int studentId, int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDY_PRODUCT_LIST);
		mapAction.put("page", "" + (page));
		mapAction.put("studentId", "" + studentId);
		getStudyProductList(mapAction, callback);
	}
	
	public static void getStudyProductInactiveList(int studentId, int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDY_PRODUCT_LIST);
		mapAction.put("studentId", studentId + "");
		// This is the paged counterpart of getStudyProductActiveList, with the tag "inactive".
		mapAction.put("tag", "inactive");
		mapAction.put("page", "" + (page));

		getStudyProductList(mapAction, callback);
	}

	/**
	 * Shared sender for every product-list query. Callers differ only in the query map they pass,
	 * and each result is parsed as a List<Product>. Callers must put REQUEST_MODULES and action
	 * into the map first; nothing is added here.
	 */
	public static void getStudyProductList(Map<String, String> mapAction,
			final BaseDao.BaseCallBack callback) {

		AsyncHttpRequest getStudyProductListRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getStudyProductListRequest
				.setResultType(3);
		Type classType = new TypeToken<List<Product>>() {
		}.getType();
		getStudyProductListRequest.setResultType(classType);
		getStudyProductListRequest.disableProgressDialog();
		getStudyProductListRequest.disableToast();
		getStudyProductListRequest.execute();
	}

	// 获取学习产品的内容
	public static void getStudyProductById(String productId,
			final BaseDao.BaseCallBack callback) {

		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_STUDY_PRODUCT);
		mapAction.put("{productId}", productId);
		// with=studentProduct asks for the student's own product record along with the product.
		mapAction.put("with", "studentProduct");
		AsyncHttpRequest getStudyProductRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});

		getStudyProductRequest.setResultType(3);
		// 返回类型属性
		Type productType = new TypeToken<Product>() {
		}.getType();
		getStudyProductRequest.setResultType(productType);
		getStudyProductRequest.disableProgressDialog();
		getStudyProductRequest.disableToast();
		getStudyProductRequest.execute();
	}

	// 获取表情包
	public static void getExpressionById(String expressionId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_STUDY_EXPRESSION);
		mapAction.put("{expressionId}", expressionId);
		AsyncHttpRequest getExpressionRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getExpressionRequest.setResultType(3);
		Type expressionType = new TypeToken<ExpressionPak>() {
		}.getType();
		getExpressionRequest.setResultType(expressionType);
		getExpressionRequest.disableProgressDialog();
		getExpressionRequest.disableToast();
		getExpressionRequest.execute();
	}

	// 更新分数
	public static void updateGameScore(String productId, int value, String md5,
			final BaseDao.BaseCallBack callback) {

		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_MODIFY_PRODUCT_SCORE);
		mapAction.put("{id}", productId);

		// If a put fails, the exception is only printed and the request is still sent with
		// whatever fields were added.
		JSONObject json = new JSONObject();
		try {
			json.put("value", value);
			json.put("md5", md5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		studentProductPutValue(json, mapAction, callback);
	}

	// 领取排行榜的奖励
	public static void getGameRankPrize(String productId,
			final BaseDao.BaseCallBack callback) {
		
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		// This uses the same action and {id} key as updateGameScore. Only the JSON body tells a
		// score update apart from claiming a prize.
		mapAction.put("action_dynamic", StudyAction.ACTION_MODIFY_PRODUCT_SCORE);
		mapAction.put("{id}", productId);

		// Only the "got" flag is sent. The score and md5 fields from updateGameScore are not part
		// of this body.
		JSONObject json = new JSONObject();
		try {
			json.put("got", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		studentProductPutValue(json, mapAction, callback);
	}

	/**
	 * Shared PUT-style sender for a student's product record. The JSON body varies per caller, and
	 * the braced {id} entry in the map chooses the record. No result Type is set here, unlike the
	 * GET helpers, so only the numeric result type applies to the response.
	 */
	private static void studentProductPutValue(JSONObject json,
			Map<String, String> map, final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest studentProductPutValueRequest = new AsyncHttpRequest(
				json,
				map,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				}, 3);
		studentProductPutValueRequest
				.setResultType(3);
		studentProductPutValueRequest.disableProgressDialog();
		studentProductPutValueRequest.enableRestJsonApi();
		studentProductPutValueRequest.disableToast();
		studentProductPutValueRequest.execute();
	}
	
	
	public static void getSubjectStudyMateByStudentId(int studentId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDETN_SUBJECT_MATE);
		mapAction.put("studentId", studentId + "");
		AsyncHttpRequest getSubjectStudyMateRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {
					public void success(Object object, int errCode,String errInfo) {
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object);
							} else {
								callback.failed(errCode);
							}
						}
					}

					public void error(int errorCode) {
						if (callback != null) {
							callback.failed(errorCode);
						}
					}
				});
		getSubjectStudyMateRequest
				.setResultType(3);
		Type classType = new TypeToken<List<SubjectMate>>() {
		}.getType();
		getSubjectStudyMateRequest.setResultType(classType);
		getSubjectStudyMateRequest.disableProgressDialog();
		getSubjectStudyMateRequest.disableToast();
		getSubjectStudyMateRequest.execute();
	}
	
	/**
	 * userId and homeworkId fill the braced placeholders. The score, comment and one attachment
	 * travel in the JSON body, sent with method argument 3.
	 */
	public static void putHomeworkScore(Activity act,
			String homeworkId, int userId, int score, String comment, String urlAttachment, String _type,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_PUT_STUDENTS_SCORE_HOMEWORK);
		mapAction.put("{studentId}", ""+userId);
		mapAction.put("{homeworkId}", ""+homeworkId);
		
		// The attachments list always holds exactly one entry, built from urlAttachment and _type
		// even when they are null or empty. Send errors from JSONException are printed and the
		// request still goes out.
		JSONObject json = new JSONObject();
		Attachment attachment = new Attachment();
		attachment.setType(_type);
		attachment.setUrl(urlAttachment);
		List<Attachment> attachmentList = new ArrayList<Attachment>();
		attachmentList.add(attachment);
		try {
			json.put("score", score);
			json.put("comment", comment);
			json.put("attachments", attachmentList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AsyncHttpRequest putHomeworkScoreRequest = new AsyncHttpRequest(json,
				mapAction,
				new AsyncHttpRequest.RequestCallback() {

					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					public void success(Object object, int errCode,String errInfo) {
						super.success(object, errCode, errInfo);
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object, errCode);
							} else {
								callback.failed(errCode, errInfo);
							}
						}
					}

					
				}, 3);
		// Only the numeric result type is set, with no Gson Type, so the callback receives the
		// response without mapping it to a bean.
		putHomeworkScoreRequest.setResultType(3);
		putHomeworkScoreRequest.disableProgressDialog();
		putHomeworkScoreRequest.disableToast();
		putHomeworkScoreRequest.execute();
	}

}
