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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.DuiBaUrl;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.studyproduct.bean.ProductScoreAndRank;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPk;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import com.caldario.xixinbase.modules.studyproduct.bean.BattlesData;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.caldario.libs.utils.AsyncHttpRequest.RequestCallback;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.relation.bean.NextLevel;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.bean.MedalGroup;
import com.caldario.xixinbase.modules.setting.bean.MissinReward;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.bean.InviteeUser;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudentZan;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.relation.bean.BangPaiAwards;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPrizes;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.VirtualTool;
import com.caldario.xixinbase.modules.studyproduct.bean.VirtualToolOrder;
import java.net.URLDecoder;
import android.net.Uri;
import android.text.TextUtils;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaoju;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaojuOrders;
import com.caldario.xixinbase.modules.relation.bean.YearMonster;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.studymate.bean.CommoditySecondBean;
import com.caldario.xixinbase.modules.studymate.bean.GameCenter;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatch;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatchGift;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatchGiftBox;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.bean.ZhouBang;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;

// Static helpers that build and send study-related network requests
// (homework, scores, reports, arena games and study products).
public class StudyRequestUtil {

	/**
	 * Posts a homework object as the request body under ACTION_POST_A_HOMEWORK and parses the
	 * reply into a HomeWorkTeacher. The two-argument callback forms are used throughout, so a
	 * server-side failure reaches the caller with its errInfo text, while a transport error
	 * arrives with an empty message. The body is passed as a plain Object, so how it is serialised
	 * is left to AsyncHttpRequest together with the enableRestJsonApi call below.
	 */
	public static void postHomework(Activity act, Object homework, final BaseDao.BaseCallBack callback) {
		// REQUEST_MODULES and one action entry are the first two keys in every map this class
		// builds. Braced keys such as {homeworkId} appear in this class only next to an
		// action_dynamic entry, while plain keys such as page or tag appear with either form.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_POST_A_HOMEWORK);
		
		// The body object is passed first and the trailing argument is the request method.
		// PUT-style calls in this class pass REQUEST_TYPE_PUT instead.
		AsyncHttpRequest postHomeworkRequest = new AsyncHttpRequest(homework,
				mapAction,
				new AsyncHttpRequest.RequestCallback() {

				
					// A transport error carries no server text, so failed gets an empty string.
					// super.error runs first so the base callback's own handling happens before
					// the caller is told.
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

				
					// errCode is the server result code. Zero means object holds the body parsed
					// as the Type set below; any other value goes to failed together with errInfo
					// so the caller can show the server's text.
					public void success(Object object, int errCode,
							String errInfo) {
						super.success(object, errCode, errInfo);
						if (callback != null) {
							if (errCode == 0) {
								callback.success(object, errCode);
							} else {
								callback.failed(errCode, errInfo);
							}
						}
					}

					
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		postHomeworkRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<HomeWorkTeacher>() {}.getType();
		postHomeworkRequest.setResultType(type);
		// With both the progress dialog and the toast turned off, all user feedback is left to the
		// callback, which is why each callback in this class reports failures itself instead of
		// relying on the request to do it.
		postHomeworkRequest.disableProgressDialog();
		// enableRestJsonApi goes with the body-carrying constructor here; the map-only read
		// helpers further down, which pass no request type, do not call it.
		postHomeworkRequest.enableRestJsonApi();
		postHomeworkRequest.disableToast();
		postHomeworkRequest.execute();
	}

	/**
	 * Fetches one homework by id through ACTION_GET_A_HOMEWORKCONTENT and parses it into a
	 * HomeWorkTeacher. Both failure paths use the one-argument failed, so neither a server message
	 * nor an empty string is handed on; the caller only learns the code.
	 */
	public static void getHomeworkContent(Activity act, String homeworkId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_A_HOMEWORKCONTENT);
		// The concatenation builds the literal key "{homeworkId}"; a null homeworkId is stored as
		// a null map value rather than being rejected here.
		mapAction.put("{"+"homeworkId"+"}", homeworkId);
		AsyncHttpRequest getHomeworkContentRequest = new AsyncHttpRequest(
				mapAction,
				new AsyncHttpRequest.RequestCallback() {

					
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode);
						}
					}

					
					// On a zero code the caller receives the parsed HomeWorkTeacher and the code
					// through the two-argument success.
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
		getHomeworkContentRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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

					// The parsed list and the code are both passed on; a non-zero code reaches
					// failed without the server message.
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
		getHomeworkContentRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Only the exact empty string skips the filter; a blank string of spaces is still sent as
		// subjectId.
		if(!subjectId.equals(""))
			mapAction.put("subjectId", subjectId);
		if(!answer.equals(""))
			mapAction.put("with", answer);
		AsyncHttpRequest getClassInfoRequest = new AsyncHttpRequest(mapAction,
				new AsyncHttpRequest.RequestCallback() {
					// This callback does not call super.success or super.error, unlike
					// getStudentHomeworkContent, and success delivers only the object through the
					// one-argument form, so the code is not passed on.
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
		getClassInfoRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<List<HomeWorkStudent>>() {
		}.getType();
		getClassInfoRequest.setResultType(classType);
		getClassInfoRequest.disableProgressDialog();
		getClassInfoRequest.disableToast();
		getClassInfoRequest.execute();
	}
	
	
	/**
	 * Fetches score reports for a student as a List<Report>. Each filter is sent only when set:
	 * year and month only when greater than zero, typeOfExam and subjectId only when not empty.
	 * For example year 0, month 5, typeOfExam "" and subjectId "3" sends studentId, month=5 and
	 * subjectId=3. Passing 0 or "" therefore means no filter, while a null string throws because
	 * equals is called on it.
	 */
	public static void getStudentScoreDatasByType(int studentId,
			int year, int month, String typeOfExam, String subjectId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_SCORE_REPORTES);
		mapAction.put("studentId", ""+studentId);
		// A negative year or month is treated like zero and left out, so only positive values
		// reach the server.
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
		getStudentScoreDatasRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<List<Report>>() {
		}.getType();
		getStudentScoreDatasRequest.setResultType(classType);
		getStudentScoreDatasRequest.disableProgressDialog();
		getStudentScoreDatasRequest.disableToast();
		getStudentScoreDatasRequest.execute();
	}
	
	/**
	 * Looks up the subjects for one grade, sending the grade number under the braced key {grades}
	 * with action_dynamic, and parses the reply as a single GradeStudymate object rather than a
	 * list. The int becomes text by concatenation, so grade 3 is sent as "3"; no range check is
	 * made here.
	 */
	public static void getSubjectByGrade(int grade,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_SUBJECTS);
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
		getSubjectRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<GradeStudymate>() {
		}.getType();
		getSubjectRequest.setResultType(classType);
		getSubjectRequest.disableProgressDialog();
		getSubjectRequest.disableToast();
		getSubjectRequest.execute();
	}
	
	/**
	 * Asks ACTION_GET_REPROT_SUBJECTS for the subjects that have reports for a student in one
	 * year, and parses the reply as a single Subject. Unlike getStudentScoreDatasByType, year is
	 * always sent, even when it is zero or negative, so the caller must pass a real year.
	 */
	public static void getSubjectByReprot(int studentId, int year,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_REPROT_SUBJECTS);
		mapAction.put("studentId", ""+studentId);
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
		getreprotRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<Subject>() {
		}.getType();
		getreprotRequest.setResultType(classType);
		getreprotRequest.disableProgressDialog();
		getreprotRequest.disableToast();
		getreprotRequest.execute();
	}
	
	
	/**
	 * Builds the map for a student's active products, tagged active with a with entry naming
	 * position, and passes it to getStudyProductList, which sends it and parses a List<Product>.
	 * No page key is added, unlike getStudyProductInactiveList, which adds one.
	 */
	public static void getStudyProductActiveList(int studentId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDY_PRODUCT_LIST);
		mapAction.put("studentId", studentId + "");
		mapAction.put("tag", "active");
		mapAction.put("with", "position");

		getStudyProductList(mapAction, callback);
	}
	
	/**
	 * Requests the arena game list with tag=top and parses the reply as a single ArenaGame, not a
	 * list. getHistoryArenaGameList uses the same action with tag=history and a page, so the two
	 * differ only in tag, page and the Type they set.
	 */
	public static void getTodayArenaGame(final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_ARENA_GAME_LIST);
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
		todayArenaRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<ArenaGame>() {
		}.getType();
		todayArenaRequest.setResultType(classType);
		todayArenaRequest.disableProgressDialog();
		todayArenaRequest.disableToast();
		todayArenaRequest.execute();
	}

	/**
	 * Pages through past arena games with tag=history and parses each page as a
	 * List<HistoryArena>. The page number is sent as text, so page 2 becomes "2".
	 */
	public static void getHistoryArenaGameList( int page,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_ARENA_GAME_LIST);
		mapAction.put("page", "" + page);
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
		getHistoryArenaRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<List<HistoryArena>>() {
		}.getType();
		getHistoryArenaRequest.setResultType(classType);
		getHistoryArenaRequest.disableProgressDialog();
		getHistoryArenaRequest.disableToast();
		getHistoryArenaRequest.execute();
	}
	
	/**
	 * Pages through the ranking of one arena, named by leitaiId, and parses the page as a
	 * List<ArenaResult>. getMyArenaRanking shares ACTION_GET_ARENA_RANKING but replaces page with
	 * tag=mine and expects one ArenaResult, so changing the action constant affects both.
	 */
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
				.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<List<ArenaResult>>() {
		}.getType();
		getArenaRankingListRequest.setResultType(classType);
		getArenaRankingListRequest.disableProgressDialog();
		getArenaRankingListRequest.disableToast();
		getArenaRankingListRequest.execute();
	}

	/**
	 * Fetches a single ranking entry for one arena with tag=mine plus leitaiId, parsed into one
	 * ArenaResult. No student id is put in the map, only the tag and the arena id.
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
		getMyArenaRankingRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Builds the map for the product list named by tag and sends it through
		// getStudyProductList. A null tag leaves the tag key out, and only the exact tag "hot"
		// also adds version=California; for example tag "hot" with page 1 sends page=1, tag=hot
		// and version=California, while tag "new" sends only page and tag. Writing
		// "hot".equals(tag) keeps a null tag from throwing.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_HOT_PRODUCT_LIST);
		mapAction.put("page", "" + (page));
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
		// Sends a paged request for a student's products with no tag and reuses
		// getStudyProductList to parse a List<Product>; it differs from the active and inactive
		// variants only by leaving tag out.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDY_PRODUCT_LIST);
		mapAction.put("page", "" + (page));
		mapAction.put("studentId", "" + studentId);
		getStudyProductList(mapAction, callback);
	}
	
	public static void getStudyProductInactiveList(int studentId, int page,
			final BaseDao.BaseCallBack callback) {
		// Requests one page of the student's products tagged inactive; getStudyProductList does
		// the sending and parsing, so the reply type is the same List<Product> as the other
		// product lists.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action", StudyAction.ACTION_GET_STUDY_PRODUCT_LIST);
		mapAction.put("studentId", studentId + "");
		mapAction.put("tag", "inactive");
		mapAction.put("page", "" + (page));

		getStudyProductList(mapAction, callback);
	}

	/**
	 * Sends any prepared product-list map and parses the reply as a List<Product>. It is public
	 * and adds no keys itself, so the map must already hold REQUEST_MODULES and an action entry as
	 * the wrappers above put in. The callback skips the super calls and delivers the object
	 * through the one-argument success.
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
				.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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

		// Fetches one product by id under the braced key {productId}, adds a with entry naming
		// studentProduct, and parses the reply into a single Product.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_GET_STUDY_PRODUCT);
		mapAction.put("{productId}", productId);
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

		getStudyProductRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Fetches one expression pack by id through {expressionId} and parses it into an
		// ExpressionPak, the same type getExpressionDates returns in list form.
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
		getExpressionRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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

		// Submits a game score for a product: {id} carries the product id and the JSON body holds
		// value and md5, then studentProductPutValue sends it as a PUT. The md5 string is passed
		// through untouched, so it must already be computed by the caller.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_MODIFY_PRODUCT_SCORE);
		mapAction.put("{id}", productId);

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
		
		// Claims a ranking reward for a product by sending got=1 to the same action and {id} as
		// updateGameScore. The two differ only in body content, so both use studentProductPutValue
		// and share its PUT settings.
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_MODIFY_PRODUCT_SCORE);
		mapAction.put("{id}", productId);

		JSONObject json = new JSONObject();
		try {
			json.put("got", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		studentProductPutValue(json, mapAction, callback);
	}

	/**
	 * Sends a prepared JSON body as a PUT with enableRestJsonApi. Only the integer setResultType
	 * is called and no Type is set, unlike the product getters, so callers should not expect the
	 * success object to be a Product or StudentProduct bean. Failures are reported with the
	 * one-argument failed, so the server text is not handed on.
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
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		studentProductPutValueRequest
				.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		studentProductPutValueRequest.disableProgressDialog();
		studentProductPutValueRequest.enableRestJsonApi();
		studentProductPutValueRequest.disableToast();
		studentProductPutValueRequest.execute();
	}
	
	
	/**
	 * Fetches the subject-mate entries of one student as a List<SubjectMate>; the student id is
	 * sent as text under a plain key with the plain action entry.
	 */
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
				.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type classType = new TypeToken<List<SubjectMate>>() {
		}.getType();
		getSubjectStudyMateRequest.setResultType(classType);
		getSubjectStudyMateRequest.disableProgressDialog();
		getSubjectStudyMateRequest.disableToast();
		getSubjectStudyMateRequest.execute();
	}
	
	/**
	 * Scores one student's homework with a PUT to ACTION_PUT_STUDENTS_SCORE_HOMEWORK, where
	 * {studentId} and {homeworkId} name the target and the body carries score, comment and an
	 * attachments array. It does not call enableRestJsonApi and sets no result Type, so success
	 * receives whatever the JSON result mode alone produces.
	 */
	public static void putHomeworkScore(Activity act,
			String homeworkId, int userId, int score, String comment, String urlAttachment, String _type,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> mapAction = new HashMap<String, String>();
		mapAction.put("REQUEST_MODULES", StudyAction.class.getName());
		mapAction.put("action_dynamic", StudyAction.ACTION_PUT_STUDENTS_SCORE_HOMEWORK);
		mapAction.put("{studentId}", ""+userId);
		mapAction.put("{homeworkId}", ""+homeworkId);
		
		JSONObject json = new JSONObject();
		// Exactly one Attachment is always built, even when urlAttachment or _type is null, so the
		// body always carries a one-element attachments array.
		Attachment attachment = new Attachment();
		attachment.setType(_type);
		attachment.setUrl(urlAttachment);
		List<Attachment> attachmentList = new ArrayList<Attachment>();
		attachmentList.add(attachment);
		try {
			json.put("score", score);
			json.put("comment", comment);
			// Gson turns the list into a JSON string and org.json parses it back into a JSONArray,
			// so the attachment goes into the body as a nested array rather than as a quoted
			// string. Gson leaves null fields out by default, so a null url is simply missing from
			// the element. If this throws, score and comment are already in the body and it is
			// still sent.
			json.put("attachments", new JSONArray(new Gson().toJson(attachmentList)));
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

					
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		putHomeworkScoreRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		putHomeworkScoreRequest.disableProgressDialog();
		putHomeworkScoreRequest.disableToast();
		putHomeworkScoreRequest.execute();
	}



	/**
	 * 获取学生报告
	 * 
	 * @param act
	 * @param studentId
	 * @param callback
	 */
	public static void getStudentReport(Activity act,
			int studentId, BaseDao.BaseCallBack callback) {
 
		// Fetches a student's report list through ACTION_GET_STUDENT_REPORT and parses it as a
		// List<HomeWorkStudent>. The student id goes under a plain key even though the action uses
		// action_dynamic. The CWLog debug lines tagged 110 mark error, setup and execute and do
		// not change behaviour.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_GET_STUDENT_REPORT);
		params.put("studentId", studentId+"");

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
						// Logs the error code before the caller hears of it; the one-argument
						// failed passes on no message.
						CWLog.d("110", "error errorType==" + errorType);
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				});
		CWLog.d("110", "RESULT_DATA_TYPE_OBJECT");
		// The integer setResultType(RESULT_TYPE_JSON) comes before setResultType(type). Every method in this
		// class calls them in this order, so keep it when copying this pattern.
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<HomeWorkStudent>>() {
		}.getType();
		request.setResultType(type);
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
		// Fetches one homework's score for a student by sending an empty JSONObject body with
		// REQUEST_TYPE_PUT, the target named only by the {studentId} and {homeworkId} keys. No
		// Type is set, so no bean mapping is asked for, and enableRestJsonApi is not called.
		// homeworkId + "" turns a null id into the text "null".
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HOMEWORK_REPORTS);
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
		}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Same request shape as getHomeWorkReports, an empty PUT body with {studentId} and
	 * {homeworkId}, aimed at ACTION_GET_HOMEWORKS_LIST_DETAILS instead; the three empty-body
	 * helpers here differ only in the action constant.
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
		}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Third of the empty-body PUT helpers, pointed at ACTION_GET_STUDY_CANDY_REWARD_LOG_LIST. The
	 * success object again has no Type applied, and failures carry the server's text through the
	 * two-argument failed.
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
		}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		
		// Fetches a student's homework report for one subject with {studentId} and {subjectId},
		// parsed into a single HomeWorkStudent. A null subjectId becomes the text "null" through
		// the concatenation. Failures arrive with the server message, and transport errors with an
		// empty one.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_STUDENT_REPORT_FOR_SUBJECT);
		params.put("{studentId}", studentId +"");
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Pages through a student's prizes, parsed as a List<Prize>. The callback uses the
		// one-argument success and failed forms and skips the super calls, so the caller gets
		// neither the code on success nor the server text on failure.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Requests classmates' current ranking for a product by reusing
		// ACTION_ADD_PRODUCT_ACTIVATE, the constant the activation helpers post to, with
		// tag=mates. getMyMateGameRank sends it without a request type or body and parses a
		// List<StudentProduct>, so the tag and the missing body are what separate this read from
		// the activation writes.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("productId", productId);
		params.put("tag", "mates");
		getMyMateGameRank(params, callback);
	}
	
	/**
	 * 获取同学历史排行
	 */
	public static void getMyMatesGameHisRank(String productId, BaseDao.BaseCallBack callback) {
		// Same as getMyMatesGameWeekRank but with tag=mates-history, sharing the sender and the
		// List<StudentProduct> result type.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("productId", productId);
		params.put("tag", "mates-history");
		getMyMateGameRank(params, callback);
	}

	/**
	 * Shared sender for the two classmate ranking maps. It sets List<StudentProduct> as the result
	 * type and reports results with the one-argument callback forms, skipping the super calls.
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Requests one page of the global ranking for a product with ACTION_GET_GAME_RANK and no
		// tag; getGameRank parses it as a List<ProductScoreAndRank>.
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
		// Adds tag=history to the global ranking request; otherwise the map matches
		// getWorldGameRank key for key.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_GAME_RANK);
		params.put("productId", productId);
		params.put("tag", "history");
		params.put("page", page + "");
		getGameRank(params, callback);
	}

	/**
	 * Shared sender for the global ranking maps, parsing a List<ProductScoreAndRank> and using the
	 * one-argument callback forms.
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		// Activates a product with the use parameter set to friendship-value. The JSON body
		// carries productId and updateProductActivateStatus posts it. The three activation helpers
		// differ only in use, which is friendship-value, money or prize.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("use", "friendship-value");
		JSONObject jsonObject = new JSONObject();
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
		// The use=money variant of the activation request, with the same productId body and the
		// same sender.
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
		// This variant sends use=prize, not a value named after candy, so keep that literal when
		// changing it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_ADD_PRODUCT_ACTIVATE);
		params.put("use", "prize");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateProductActivateStatus(jsonObject, params, callback);
	}
	
	/**
	 * Posts an activation body with enableRestJsonApi and parses the reply into a StudentProduct.
	 * The body parameter is typed Object, and all three callers pass a JSONObject holding
	 * productId. A non-zero code reaches the caller with the server message, and a transport error
	 * with an empty one.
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
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<StudentProduct>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * 获取表情列表
	 */
	public static void getExpressionDates(int page, final BaseDao.BaseCallBack callback) {
		// Pages through expression packs as a List<ExpressionPak>; getExpressionById fetches a
		// single pack of the same type by id.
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
						// On success the caller receives an empty string instead of the response,
						// so nothing the server returned is passed on; only the code, and on
						// failure the message, reach the caller.
						super.success(response, resultType, successMsg);
						if (callback != null) {
							if(resultType == 0){
								callback.success("", resultType);
							}else{
								callback.failed(resultType, successMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
		

	}

	
	/**
	* 功  能：老师发布作业
	*/
	public static void postHomeworkNotice(Activity act, Object obje, final BaseDao.BaseCallBack callback){
		// Posts a teacher's homework notice object with enableRestJsonApi and parses the reply
		// into a HomeWorkTeacher, the same type postHomework uses, though this helper targets
		// ACTION_POST_A_HOMEWORK_NOTICE.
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
						 	if(resultType == 0){
						 		callback.success(response, resultType);
						 	}else{
						 		callback.failed(resultType, successMsg);
						 	}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		
		// Fetches a homework notice by {homeworkId} and parses it into a HomeWorkTeacher. Both
		// failure paths use the one-argument failed even though this callback calls super first,
		// so no server message reaches the caller.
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
		if(doHomeworkId == null){
			if (callback != null) {
				callback.failed(0, "做作业ID不存在！");
			}
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("REQUEST_MODULES", StudyAction.class.getName());
			params.put("action_dynamic", StudyAction.ACTION_ADD_STUDENT_ANSWER);
			params.put("{todoId}", doHomeworkId);
			// The answer bean is the body and its serialisation is left to AsyncHttpRequest with
			// enableRestJsonApi; no result Type is set, so success gets the reply without bean
			// mapping.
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
					}, AsyncHttpRequest.REQUEST_TYPE_PUT);
			request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
			request.disableProgressDialog();
			request.enableRestJsonApi();
			request.disableToast();
			request.execute();
		}
	}
	
	/**
	 * Requests a DuiBa URL of type zhuanpan; getDuiBaUrl sends it and parses the reply into a
	 * DuiBaUrl.
	 */
	public static void getDuiBaUrlZhuanpan(BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_DUIBA_URL);
		params.put("type", "zhuanpan");
		getDuiBaUrl(params, callback);
	}
	
	/**
	 * Same request with type=index, differing from getDuiBaUrlZhuanpan only in that value.
	 */
	public static void getDuiBaUrlCandy(BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_DUIBA_URL);
		params.put("type", "index");
		getDuiBaUrl(params, callback);
	}
	
	/**
	 * Shared sender for DuiBa URL requests. It uses setResultClazz with DuiBaUrl.class instead of
	 * a TypeToken, the one place in this class that passes a plain Class for parsing. Callbacks
	 * use the one-argument forms.
	 */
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
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(DuiBaUrl.class);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * Posts a BattleInvite bean as the body to ACTION_SENT_BATTLE_INVITA and parses the reply back
	 * into a BattleInvite. getMySendBattles, getMyReceviceBattles and setBattleRead use the same
	 * action constant with different tags and request types.
	 */
	public static void postBattle(BattleInvite battleInvite, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_SENT_BATTLE_INVITA);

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
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<BattleInvite>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * Pages through the invitations tagged mine, sending the map through getBattles.
	 */
	public static void getMySendBattles(int page, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_SENT_BATTLE_INVITA);
		params.put("tag", "mine");
		params.put("page", page + "");
		getBattles(params, callback);
	}


    /**
     * Fetches invitations tagged unknown with no page key, through the same getBattles sender.
     */
    public static void getMyReceviceBattles(final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_SENT_BATTLE_INVITA);
        params.put("tag", "unknown");
        getBattles(params, callback);
    }

    /**
     * Shared sender for the invitation list maps, parsing a List<BattleInvite>. Success passes the
     * code on, while failures carry no message.
     */
    private static void getBattles(Map<String, String> params, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code);
                    }
                }
            }
        });
        // setResultType(RESULT_TYPE_JSON) is called before the Type overload. Both calls are kept so the request
        // has a result mode as well as a concrete Gson type. Removing either one changes how the
        // response is parsed.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<BattleInvite>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Posts invitationId to ACTION_GET_MY_BATTLES, the action getMyAgreeBattles reads with
     * tag=mine, and parses the reply into a Battle. The plain action key is used, so the
     * invitation id travels only in the body.
     */
    public static void agreeBattle(String battleInviteId, final BaseDao.BaseCallBack callback){

        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_MY_BATTLES);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("invitationId", battleInviteId);
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Battle>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Sends accepted=refuse as a PUT to ACTION_DEL_BATTLE_INVITA, with the invitation id in {id}.
     * No Type is set, so the success object is not mapped to a bean.
     */
    public static void refuseBattle(String battleInviteId, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_DEL_BATTLE_INVITA);
        params.put("{id}", battleInviteId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accepted", "refuse");
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Sends a PUT of read="1" (a string, while setAllApplyRead sends the number 1) with
     * tag=received. Unlike its neighbours it calls neither setResultType overload before execute.
     */
    public static void setBattleRead(final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_SENT_BATTLE_INVITA);
        params.put("tag", "received");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("read", "1");
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Pages through the battles tagged mine on ACTION_GET_MY_BATTLES as a List<Battle>; failures
     * carry no message.
     */
    public static void getMyAgreeBattles(final int mPage, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_MY_BATTLES);
        params.put("tag", "mine");
        params.put("page", ""+mPage);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Battle>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Fetches battle results for the user id placed in {id}, parsed into a BattlesData; the int id
     * is sent as text.
     */
    public static void getMyBattleResults(int userId, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_GET_BATTLE_RESULTS);
        params.put("{id}", ""+userId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<BattlesData>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Claims a reward with a body-less PUT to ACTION_RECEIVE_JOIN_GANG_REWARD. On success the
     * caller gets the message string, not the parsed BattlesData, and the two-argument error
     * overload only calls super, without telling the caller.
     */
    public static void getAttackGangReward(String battleId, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_RECEIVE_JOIN_GANG_REWARD);
        params.put("{id}", ""+battleId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }

            @Override
            public void error(int errorCode, Object obj) {
                super.error(errorCode, obj);
            }

            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        // Passing msg here means the BattlesData Type set below is not what
                        // reaches the caller on success.
                        callback.success(msg, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<BattlesData>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Claims a reward with a body-less PUT to ACTION_GET_FIGHT_REWARD. Unlike getAttackGangReward,
     * success hands the caller the parsed BattlesData object, and a server failure carries its
     * message.
     */
    public static void getFightReward(String battleId, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_GET_FIGHT_REWARD);
        params.put("{id}", ""+battleId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<BattlesData>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Reports a battle score with a PUT whose body nests the score under the caller's tag key. For
     * example tag "a" and score 80 give {"a":{"score":80}}. A null tag makes the put throw, which
     * the catch swallows, so the body still holds whatever was put before it.
     */
    public static void putBattleScore(String battleId, int score, String tag, final BaseDao.BaseCallBack callback){

        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_PUT_BATTLE_SCORE);
        params.put("{id}", battleId);
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject1.put("score", score);
            jsonObject.put(tag, jsonObject1);
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages through groups with sort=recommend under action_dynamic; getPangPai parses a
     * List<BangPai>.
     */
    public static void getPangPaiRecomm(int page, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BANG_PAI);
        params.put("page", page+"");
        params.put("sort", "recommend");
        getPangPai(params, callback);
    }
    /**
     * Searches groups by a single id-or-name value, sent under nameOrId through the shared
     * group-list sender.
     */
    public static void getPangPaiByIdOrName(String idOrName, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BANG_PAI);
        try {
            // The text is URL-encoded as UTF-8 before it goes into the map, so "a b" becomes
            // "a+b". If encoding throws, nameOrId is left out and the request is sent without a
            // search term.
            params.put("nameOrId", URLEncoder.encode(idOrName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getPangPai(params, callback);
    }

    /**
     * Fetches a group by bangId, still parsed as a List<BangPai>, so the caller reads the group
     * from a list.
     */
    public static void getRivalBangPai(String rivalId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("bangId", rivalId);
        getPangPai(params, callback);
    }
    /**
     * Adds version=Cairo to the rival lookup. getBangPaiPK sends the same keys but parses a single
     * BangPai, so the two expect different reply shapes from identical parameters.
     */
    public static void getRivalBangPaiCairo(String rivalId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("bangId", rivalId);
        params.put("version", "Cairo");
        getPangPai(params, callback);
    }
    /**
     * Requests a group with tag=random and version=Cairo, parsed like the other group lists.
     */
    public static void getGangRandomPk(final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("tag", "random");
        params.put("version", "Cairo");
        getPangPai(params, callback);
    }

    /**
     * Pages through groups with no version key; getGangRankList is the same with version=Cairo.
     */
    public static void getBangPaiRankList(int page, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("page", page+"");
        getPangPai(params, callback);
    }
    /**
     * Cairo version of the paged group request; its map matches getMyGang apart from the page key,
     * yet the two set different result types.
     */
    public static void getGangRankList(int page, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("page", page+"");
        params.put("version", "Cairo");
        getPangPai(params, callback);
    }

    /**
     * Shared sender for every group-list map above. It fixes the result as a List<BangPai>
     * whatever the tag or version, and uses the one-argument failed, so server text is not passed
     * on.
     */
    private static void getPangPai(Map<String, String> params, final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<BangPai>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Creates a group from the fields of a BangPai bean: name, desc, headImg and isVerify go into
     * the body and the reply is parsed back into a BangPai. A null bangPai throws from the getter
     * calls inside the try, which the catch swallows, so an empty body is posted.
     */
    public static void createBangPai(BangPai bangPai, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", bangPai.getName());
            jsonObject.put("desc", bangPai.getDesc());
            jsonObject.put("headImg", bangPai.getHeadImg());
            jsonObject.put("isVerify", bangPai.getIsVerify());
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<BangPai>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages through a group's records by bangId as a List<BangPaiPk>. getBangPaiRounds asks the
     * same action with version=Cairo and expects BangPaiPkReport entries instead.
     */
    public static void getBangPaiPkRecord(String bangId, int page, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI_PK);
        params.put("bangId", bangId);
        params.put("page", page+"");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode);
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<BangPaiPk>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Posts {"bang":{"id":...}} to ACTION_BANG_STUDENT and parses the reply as a
     * BangPaiRelationShip. Only the id of the passed bean is read, so the other fields need not be
     * filled.
     */
    public static void joinBangPai(BangPai bangPai, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject.put("id", bangPai.getId());
            jsonObject1.put("bang", jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject1, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<BangPaiRelationShip>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Sends the same nested bang id body to ACTION_BANG_INVITE and parses the reply as a BangPai
     * rather than a relationship.
     */
    public static void createJoinBangApply(BangPai bangPai, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_INVITE);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject.put("id", bangPai.getId());
            jsonObject1.put("bang", jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject1, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    callback.failed(errorCode, "");
                }
            }
            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(obj, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<BangPai>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Member request for a group with version=California, sent through getBangPaiWithStudent.
     */
    public static void getBangPaiWithStudentShipCa(String bangId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        params.put("version", "California");
        getBangPaiWithStudent(params, callback);
    }
    /**
     * Member request for a group with no page or version key, through the same sender.
     */
    public static void getBangPaiWithStudentShip(String bangId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        getBangPaiWithStudent(params, callback);
    }
    /**
     * Pages through a group's members, with the page number sent as text.
     */
    public static void getBangPaiHeroRank(String bangId, int page, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        params.put("page", ""+page);
        getBangPaiWithStudent(params, callback);
    }
    /**
     * Cairo version of the paged member request, otherwise the same keys as getBangPaiHeroRank.
     */
    public static void getGangHeroRank(String bangId, int page, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        params.put("page", ""+page);
        params.put("version", "Cairo");
        getBangPaiWithStudent(params, callback);
    }



	/**
	 * Shared sender for member-list maps, also reused by getBaikeRank for a special-game ranking,
	 * so every map it sends is parsed as a List<BangPaiRelationShip> whatever its action.
	 */
	private static void getBangPaiWithStudent (Map<String, String> params,
			final BaseCallBack callback)
	{
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode);
						}
					}

				});

		// setResultType(RESULT_TYPE_JSON) runs first and is then followed by the Type overload. The Type tells
		// the request what class to parse the response into, so the callback's resultType is a
		// List<BangPaiRelationShip>.
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<List<BangPaiRelationShip>>(){}
				.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Fetches the student's group with {id} holding the student id, parsed into a Bang rather than
	 * a BangPai.
	 */
	public static void getMyBangPai (int studentId, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_GET_MY_BANG);
		params.put("{id}", studentId + "");
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode);
						}
					}

				});

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<Bang>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts {"bang":{"id":...},"beatenBang":{"id":...}} to ACTION_BANG_PAI_PK and parses the reply
	 * as a BangPaiPkReport. setBangPaiRounds posts the same shape plus useRocket="1".
	 */
	public static void createBangReport(BangPai bang, BangPai beatBang,
			final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_PAI_PK);
		JSONObject obj = new JSONObject();
		JSONObject bangObj = new JSONObject();
		JSONObject beatBangObj = new JSONObject();
		try
		{
			bangObj.put("id", bang.getId());
			beatBangObj.put("id", beatBang.getId());
			obj.put("bang", bangObj);
			obj.put("beatenBang", beatBangObj);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(obj, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<BangPaiPkReport>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts the click count of a round with its bangRoundId and parses a BangPaiPkResult. clicks
	 * goes into the body as a JSON number, while roundId stays a string.
	 */
	public static void submitBangPkResult(int clicks, String roundId,
			final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_RESULT);
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("clickCount",clicks);
			obj.put("bangRoundId",roundId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(obj, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<BangPaiPkResult>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Sends got=1 to ACTION_BANG_STUDENT_ID with the id in {id}, through putBangById. The action
	 * differs from getDaliyCandyById, which uses ACTION_BANG_PAI_ID with the same body.
	 */
	public static void getCandyByBattleValue(String bangId,final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_STUDENT_ID);
		params.put("{id}", bangId);
		JSONObject obje = new JSONObject();
		try
		{
			obje.put("got", 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);
	}

	/**
	 * Sends got=1 on ACTION_BANG_PAI_ID with its own request instead of putBangById. The one
	 * behavioural difference is that a non-zero code passes the parsed result object, not the
	 * message, as the second argument to failed.
	 */
	public static void getDaliyCandyById(String bangId,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", bangId);
		JSONObject obje = new JSONObject();
		try
		{
			obje.put("got", 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType);
							else
								callback.failed(resultCode, resultType);
						}
					}

					@Override
					public void error (int errorCode)
					{
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_PUT);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * PUT of {"name":...} to ACTION_BANG_PAI_ID through putBangById; the name is sent as given.
	 */
	public static void applyModifyBangName (String id, String name,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", id);
		JSONObject obje = new JSONObject();
		try
		{
			obje.put("name", name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);

	}

	/**
	 * PUT of {"desc":...} to the same action and {id}, through putBangById.
	 */
	public static void applyModifyBangDesc (String id, String desc,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", id);
		JSONObject obje = new JSONObject();
		try
		{
			obje.put("desc", desc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);

	}

	/**
	 * PUT of isVerify to the group; needAccept is sent as text, so 1 becomes "1", whereas
	 * createBangPai puts the bean's isVerify value unchanged.
	 */
	public static void applyModifyBangVerify (String id, int needAccept,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", id);
		JSONObject obje = new JSONObject();
		try
		{
			obje.put("isVerify", needAccept + "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);

	}

	/**
	 * PUT on ACTION_BANG_STUDENT with a plain studentId key and a body {"job":"n"}, where job 2
	 * becomes "2". The id here is a student id, not a group id, although it goes through
	 * putBangById.
	 */
	public static void applyModifyBangAdmin (int id, int job,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_STUDENT);
		params.put("studentId", id + "");
		JSONObject obje = new JSONObject();
		try
		{
			obje.put("job", job + "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);
	}

	/**
	 * Shared PUT sender for the group edit and claim helpers. It is public and adds no keys.
	 * Callbacks skip the super calls; success hands over the object with the one-argument form,
	 * and failures carry the server message, or an empty string on transport errors.
	 */
	public static void putBangById(JSONObject obje,Map<String,String> params,final BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType);
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_PUT);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * PUT of accepted=status on the entry named by {id}; status is sent as given, with no check of
	 * its value.
	 */
	public static void operateBangPaiApply (String id, String status,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_INVITE_ID);
		params.put("{id}", id);
		JSONObject reqObje = new JSONObject();
		try
		{
			reqObje.put("accepted", status);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(reqObje, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_PUT);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * PUT of read=1, a number, with tag=received on ACTION_BANG_INVITE; no Type is set.
	 */
	public static void setAllApplyRead(final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_INVITE);
		params.put("tag", "received");
		JSONObject reqObje = new JSONObject();
		try
		{
			reqObje.put("read", 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(reqObje, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_PUT);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Pages through entries tagged unknown on ACTION_BANG_INVITE as a List<BangPaiInvite>;
	 * failures carry no message.
	 */
	public static void getBangPaiInvite(int page,final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_INVITE);
		params.put("tag", "unknown");
		params.put("page",page+"");

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode);
						}
					}

				});

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<List<BangPaiInvite>>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * DELETE on ACTION_BANG_STUDENT with bangId, sent by deleteBang. TuserBang sends the same map
	 * plus studentId.
	 */
	public static void quitBang (String bangId, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_STUDENT);
		params.put("bangId", bangId);
		deleteBang(params,callback);
	}

	/**
	 * DELETE on ACTION_BANG_PAI_ID with the group id in {id}, sent by deleteBang.
	 */
	public static void dismissBang (String bangId, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", bangId);
		deleteBang(params,callback);
	}

	/**
	 * DELETE on ACTION_BANG_STUDENT with both bangId and studentId, the latter taken from
	 * studnetId and sent as text.
	 */
	public static void TuserBang (String bangId, int studnetId,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_STUDENT);
		params.put("bangId", bangId);
		params.put("studentId", studnetId + "");
		deleteBang(params,callback);
	}

	/**
	 * Shared DELETE sender with enableRestJsonApi and no result Type.
	 */
	private static void deleteBang(Map<String, String> params, final BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					// This overrides the four-argument success, which receives a result code and a
					// separate error code, and forwards to the three-argument super with
					// resultCode. Success needs both to be zero; otherwise failed gets errorCode,
					// so resultCode 0 with errorCode 12 gives failed(12, msg) and resultCode 3
					// with errorCode 0 gives failed(0, msg).
					@Override
					public void success (Object resultType, int resultCode, int errorCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0 && errorCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(errorCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Fetches a group with {id}, version=Cairo and tag=chat, through getBangInfo. The long id
	 * becomes text, so 42 is sent as "42".
	 */
	public static void getBangPaiInfoById(long id, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", id + "");
		params.put("version", "Cairo");
		params.put("tag", "chat");
		getBangInfo(params,callback);
	}

	/**
	 * Sends the map with an explicit REQUEST_TYPE_GET and parses a single BangPai.
	 */
	private static void getBangInfo(Map<String, String> params,final BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					@Override
					public void success (Object result, int resultCode,
							String msg)
					{
						super.success(result, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								// The caller is told first, then the same BangPai is written to
								// RelationDB through modifyGroup with its id, name, head image,
								// description and the object itself. The write only happens when a
								// callback was given, and the cast relies on the BangPai Type set
								// below; a different Type would make it throw ClassCastException
								// here.
								callback.success(result);
								RelationDB.getInstance().modifyGroup(
										1,
										((BangPai) result).getId(),
										((BangPai) result).getName(),
										((BangPai) result).getHeadImg(),
										((BangPai) result).getDesc(), result);
							}
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<BangPai>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Fetches special games as a List<Product> with page fixed at "0".
	 */
	public static void getSpecialGame(final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME);
		params.put("page","0");
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode);
						}
					}

				});

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<List<Product>>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Pages through one special game's ranking on ACTION_SPECIAL_GAME_STUDENT but sends through
	 * getBangPaiWithStudent, so the page is parsed as a List<BangPaiRelationShip>, not the
	 * List<GameStudent> that getChihuoRank uses for the same action.
	 */
	public static void getBaikeRank(String id,int page,
			final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME_STUDENT);
		params.put("gameId", id);
		params.put("page", "" + page);
		getBangPaiWithStudent(params,callback);
	}

	/**
	 * Posts gameId to ACTION_SPECIAL_GAME_PRIZE through acivateGame; activateGameByMondy differs
	 * only in using ACTION_SPECIAL_GAME_MONEY.
	 */
	public static void activateGameByCandy(String gameId,final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME_PRIZE);
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("gameId", gameId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		acivateGame(params,jsonObject,callback);
	}

	/**
	 * Fetches one special game's ranking with tag=mates, parsed as a List<GameStudent>, with no
	 * page key.
	 */
	public static void getChihuoRank(String id,
			final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME_STUDENT);
		params.put("gameId", id);
		params.put("tag","mates");
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode);
						}
					}

				});

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<List<GameStudent>>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts the same gameId body as activateGameByCandy to ACTION_SPECIAL_GAME_MONEY.
	 */
	public static void activateGameByMondy(String id,
			final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME_MONEY);
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("gameId",id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		acivateGame(params,jsonObject,callback);
	}

	/**
	 * Shared POST sender for game activation with enableRestJsonApi, parsing a single GameStudent.
	 * Failures carry the server text, or an empty string on transport errors.
	 */
	private static void acivateGame(Map<String,String> params,JSONObject jsonObject,final BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new RequestCallback()
				{
					@Override
					public void success(Object resultType, int resultCode, String msg) {
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(resultType, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}

					@Override
					public void error (int errorCode)
					{
						super.error(errorCode);
						if (callback != null)
						{
							callback.failed(errorCode,"");
						}
					}

				} , AsyncHttpRequest.REQUEST_TYPE_POST);

		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type TYPE_USER_ALL = new TypeToken<GameStudent>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Sends got=1 on {id} to ACTION_SPECIAL_GAME_GET_PRIZE as a PUT through specialGameOp.
	 * getBaikeGameStudnet reads the same action and key without a body.
	 */
	public static void getGamePrize(String gameId,final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_SPECIAL_GAME_GET_PRIZE);
		params.put("{id}",gameId);
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("got",1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		specialGameOp(params,jsonObject,callback);
	}




    /**
     * Submits a special game score: value and md5 in the body, the game id in {id}, sent as a PUT
     * by specialGameOp.
     */
    public static void submitBaikeGameScore(String id,int scroe,String md5, final BaseDao.BaseCallBack callback) {

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_SPECIAL_GAME_STUDENT_SUBMIT_SCORE);
        mapParams.put("{id}", id);

        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("value", scroe);
            jsonApi.put("md5", md5);

        } catch (Exception e) {
            e.printStackTrace();
        }
        specialGameOp(mapParams, jsonApi, callback);

    }


    /**
     * Submits an arena score on ACTION_UPDATE_ARENA_SCORE with the same value and md5 body plus
     * leitaiId, so the arena is named in the body while id goes in {id}.
     */
    public static void submitArenaGameScore(String leitaiId,String id,int scroe,String md5, final BaseDao.BaseCallBack callback) {

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        // 擂台
        mapParams.put("action_dynamic", StudyAction.ACTION_UPDATE_ARENA_SCORE);
        mapParams.put("{id}", id);

        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("value", scroe);
            jsonApi.put("md5", md5);
            jsonApi.put("leitaiId", leitaiId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        specialGameOp(mapParams, jsonApi, callback);

    }

    /**
     * Shared PUT sender for game prize and score bodies, with enableRestJsonApi and no result
     * Type. The parameter named count is the result code: zero means success, and anything else
     * goes to failed with the server text held in others.
     */
    private static void specialGameOp(Map<String, String> mapParams, JSONObject jsonApi, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }


    /**
     * Reads a single GameStudent record, passing studentId as {id} on
     * ACTION_SPECIAL_GAME_GET_PRIZE without a body or request type.
     */
    public static void getBaikeGameStudnet(String studentId, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_SPECIAL_GAME_GET_PRIZE);
        mapParams.put("{id}", studentId);

        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<GameStudent>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }


    /**
     * Fetches tasks with action_dynamic ACTION_TASK_DAILY and version=Bali but no braced key;
     * getKhbTask parses a List<Mission>.
     */
    public static void getDailyTask( final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_TASK_DAILY);
        mapParams.put("version","Bali");

        getKhbTask(mapParams,callback);

    }

    /**
     * Fetches the ACTION_TASK_NEW list with the plain action key and no version, through the same
     * sender.
     */
    public static void getNewTask( final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_TASK_NEW);

        getKhbTask(mapParams,callback);

    }

    /**
     * Shared sender for task lists, parsing a List<Mission> and reporting failures without a
     * message.
     */
    private static void getKhbTask(Map<String,String> mapParams,final BaseDao.BaseCallBack callback){


        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<Mission>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();


    }


    /**
     * Posts taskId to ACTION_GET_TASK_REWARDS and parses the reply into a MissinReward; failures
     * carry the server text.
     */
    public static void getTaksRewards(String id, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_GET_TASK_REWARDS);
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("taskId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<MissinReward>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Posts bangId to ACTION_BANG_UPGRADE and parses the reply into a NextLevel; failures carry
     * the server text.
     */
    public static void bangUpgrade(String bangId, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_BANG_UPGRADE);
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("bangId", bangId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<NextLevel>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }



    /**
     * Fetches medal groups for a student as a List<MedalGroup>; the sgl=dream pair is sent on
     * every call.
     */
    public static void getMedalGroup(int studentId, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_GET_MEDAL_GROUP);
        mapParams.put("sgl", "dream");
        mapParams.put("studentId", studentId + "");

        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<MedalGroup>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Medal request with tag=mine and no student id, sent through the map overload below.
     */
    public static void getMyMedals(final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_MEDAL);
        mapParams.put("tag", "mine");
        getMyMedals(mapParams,callback);

    }

    /**
     * Medal request selected by studentId instead of the tag; both wrappers share the map overload
     * and its List<Medal> type.
     */
    public static void getMedalsById(int studentId, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_MEDAL);
        mapParams.put("studentId", studentId + "");
        getMyMedals(mapParams,callback);

    }

    /**
     * Overload that sends any medal map and parses a List<Medal>. It is public and adds no keys,
     * so a caller's map must already hold REQUEST_MODULES and the action entry as the wrappers do.
     */
    public static void getMyMedals(Map<String,String> mapParams, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<Medal>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * PUT of selected=1 on the medal in {id}. No Type is set, so the success object is not mapped
     * to a Medal.
     */
    public static void setMyMedal(String id,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_MEDAL_ID);
        mapParams.put("{id}", id);
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("selected", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();

    }

    /**
     * PUT of status=1 on the task type in {type}, the int sent as text; getTaskByType reads the
     * same action and key.
     */
    public static void setMissionStatus(int id,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_TASK_TYPE);
        mapParams.put("{type}", id + "");
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("status", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();

    }


    /**
     * Reads one task type as a single Mission, the type sent as text in {type}, with no body.
     */
    public static void getTaskByType(int type,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_TASK_TYPE);
        mapParams.put("{type}", type + "");

        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<Mission>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches a LuckyMoney for a task, taskId sent as a plain parameter with the plain action key.
     */
    public static void getLuckMoneyByTaskId(String id,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_TASK_LUCK_MONEY);
        mapParams.put("taskId", id);

        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<LuckyMoney>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages through ACTION_INVITE_CODE entries as a List<InviteeUser>. Success uses the
     * one-argument form, so the code is not passed on.
     */
    public static void getMyInviteUsers(int page,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_INVITE_CODE);
        mapParams.put("page", page +"");
        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<InviteeUser>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Posts an invite code to the same ACTION_INVITE_CODE; no Type is set, and the server's
     * message reaches failed.
     */
    public static void getCandyByInviteCode(String code, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_INVITE_CODE);
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();


    }

    /**
     * Posts gid and source to ACTION_HALL_RECOREDERS, where source takes the type argument
     * unchanged; no Type is set.
     */
    public static void recordPlayedGame(String gid,String type,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_HALL_RECOREDERS);
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("gid", gid);
            jsonApi.put("source", type);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();

    }


    /**
     * Pages through ACTION_BATTLE_STUDENT as a List<GameBattleStudent>.
     */
    public static void getMyBattleRankList(int page,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_BATTLE_STUDENT);
        mapParams.put("page", page +"");
        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<GameBattleStudent>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Same action with studentId instead of page, parsed into one GameBattleStudent.
     */
    public static void getMyBattleRank(int studentId,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_BATTLE_STUDENT);
        mapParams.put("studentId", studentId +"");
        AsyncHttpRequest request = new AsyncHttpRequest(mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if(callback != null) {
                    callback.failed(error);
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<GameBattleStudent>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Posts bsId to ACTION_BALLTE_ZAN and parses a GameBattleStudentZan; deleteBattleZan sends a
     * DELETE on ACTION_BALLTE_ZAN_DEL by id.
     */
    public static void zanBattle(String bsId,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_BALLTE_ZAN);
        JSONObject jsonApi = new JSONObject();
        try {
            jsonApi.put("bsId", bsId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi,mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<GameBattleStudentZan>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }



    /**
     * DELETE on ACTION_BALLTE_ZAN_DEL with the id in {id} and enableRestJsonApi; no Type is set
     * and the server message reaches failed.
     */
    public static void deleteBattleZan(String blId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BALLTE_ZAN_DEL);
        params.put("{id}", blId);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (callback != null) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object result, int responseCode, String msg) {
                super.success(result, responseCode, msg);
                if (callback != null) {
                    if (0 == responseCode) {
                        callback.success(result, responseCode);
                    } else {
                        callback.failed(responseCode, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches one item by {id} from ACTION_DAOJUS as a VirtualTool; failures carry no message.
     */
    public static void getVirtualToolById(String daojuId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_DAOJUS);
        params.put("{id}", daojuId);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<VirtualTool>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Buys one item: amount is always 1, type carries payType, and gameOrderId and callbackUrl are
     * added only when neither null nor empty. The reply is parsed into a VirtualToolOrder.
     */
    public static void buyVirtualTool(String daojuId, String payType, String gameOrderId,
                                      String callbackUrl, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BUY_DAOJU);
        JSONObject jb = new JSONObject();
        try {
            jb.put("daojuId", daojuId);
            jb.put("type", payType);
            jb.put("amount", 1);
            if (gameOrderId != null && !"".equals(gameOrderId)) {
                jb.put("gameOrderId", gameOrderId);
            }
            if (callbackUrl != null && !"".equals(callbackUrl)) {
                // callbackUrl is URL-decoded before sending, so "a%2Fb" is sent as "a/b". A
                // malformed escape makes decode throw; the catch then leaves callbackUrl out while
                // the fields already put stay in the body.
                jb.put("callbackUrl", URLDecoder.decode(callbackUrl, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jb, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType, "");
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<VirtualToolOrder>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Takes no id; it asks ACTION_GAMES_BANG with tag=mine and parses a Product.
     * getBangPaiIntroduce uses the same action with version=Cairo instead of the tag.
     */
    public static void getBangPaiById(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GAMES_BANG);
        params.put("tag", "mine");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<Product>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Asks ACTION_BANG_PAI with only version=Cairo and parses a single MyGang; getGangRankList
     * adds a page to the same pair and expects a List<BangPai>.
     */
    public static void getMyGang(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("version", "Cairo");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<MyGang>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Asks ACTION_GAMES_BANG with version=Cairo and parses a Product, the same type as
     * getBangPaiById.
     */
    public static void getBangPaiIntroduce(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GAMES_BANG);
        params.put("version", "Cairo");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<Product>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches one BangPaiRelationShip with no parameters beyond the action entry.
     */
    public static void getBangPaiStudentHome(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_BANG_STUDENTS_HOME);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<BangPaiRelationShip>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Body-less PUT on {bang_student_id} to ACTION_GET_BANG_STUDENTS_ITEMWAN, without
     * enableRestJsonApi. Success gives the caller the message string rather than the result
     * object.
     */
    public static void useBangPaiStudentItemWan(String bpStudentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_GET_BANG_STUDENTS_ITEMWAN);
        params.put("{bang_student_id}", bpStudentId);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(msg, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }


    /**
     * Same body-less PUT pattern on ACTION_GET_BANG_STUDENTS_ITEMWALL, passing the message string
     * on success.
     */
    public static void useBangPaiStudentItemWall(String bpStudentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_GET_BANG_STUDENTS_ITEMWALL);
        params.put("{bang_student_id}", bpStudentId);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(msg, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Same pattern for ACTION_GANG_PERSONAL_UPGRADE, the member id in {bang_student_id}.
     */
    public static void personalUpgrade(String bpStudentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_GANG_PERSONAL_UPGRADE);
        params.put("{bang_student_id}", bpStudentId);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(msg, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches a group as one BangPai with {id} and version=Cairo. Unlike getBangPaiInfoById it
     * sends no tag and does not write RelationDB.
     */
    public static void getBangPaiHome(String bId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BANG_PAI_ID);
        params.put("{id}", bId);
        params.put("version", "Cairo");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<BangPai>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Pages through rounds filtered by beatenBangId with version=Cairo, as a
     * List<BangPaiPkReport>.
     */
    public static void getBangPaiBeatenRounds(String bId, int page,
                                              final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI_PK);
        params.put("beatenBangId", bId);
        params.put("page", "" + page);
        params.put("version", "Cairo");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<List<BangPaiPkReport>>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Same request filtered by bangId instead of beatenBangId.
     */
    public static void getBangPaiRounds(String bId, int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI_PK);
        params.put("bangId", bId);
        params.put("page", "" + page);
        params.put("version", "Cairo");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<List<BangPaiPkReport>>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Body-less PUT on {bangpai_id}; no Type is set and the server message reaches failed.
     */
    public static void setBangPaiLevel(String bpId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_SET_BANG_LEVEL);
        params.put("{bangpai_id}", bpId);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Posts prize as a number, the caller's prizeIsSet value unchanged, and parses BangPaiPrizes.
     */
    public static void setBangPaiPrizes(int prizeIsSet, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_SET_BANG_PRIZES);
        JSONObject jb = new JSONObject();
        try {
            jb.put("prize", prizeIsSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jb, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType, "");
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<BangPaiPrizes>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches one group by bangId with version=Cairo as a single BangPai.
     */
    public static void getBangPaiPK(String bpId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("bangId", bpId);
        params.put("version", "Cairo");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<BangPai>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Posts the createBangReport body shape, both ids as strings, plus useRocket="1" on every
     * call, and parses a BangPaiPkReport.
     */
    public static void setBangPaiRounds(String bpId, String bpBeatenId,
                                        final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI_PK);
        JSONObject jb = new JSONObject();
        JSONObject jbBp = new JSONObject();
        JSONObject jbBeatenBp = new JSONObject();
        try {
            jbBp.put("id", bpId);
            jbBeatenBp.put("id", bpBeatenId);
            jb.put("bang", jbBp);
            jb.put("beatenBang", jbBeatenBp);
            jb.put("useRocket", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jb, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType, "");
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<BangPaiPkReport>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Reads ACTION_BANG_WEEK_AWARDS_ME through action_dynamic with no other key, parsed into
     * BangPaiAwards.
     */
    public static void getGangWelfare(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BANG_WEEK_AWARDS_ME);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null) {
                            callback.failed(errorType);
                        }
                    }

                    @Override
                    public void success(Object result, int responseCode, String msg) {
                        super.success(result, responseCode, msg);
                        if (callback != null) {
                            if (0 == responseCode) {
                                callback.success(result, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type mType = new TypeToken<BangPaiAwards>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }



	/**
	 * Posts an empty body to ACTION_BANG_WEEK_AWARDS; the reply uses the same BangPaiAwards type
	 * as getGangWelfare.
	 */
	public static void getReceiveGangWelfare(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_BANG_WEEK_AWARDS);

		JSONObject mJsonObject = new JSONObject();
		// The JSON-body constructor with REQUEST_TYPE_POST is always paired with enableRestJsonApi in
		// this class, including here where the body is empty.
		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						super.success(data, resultCode, msg);
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data, resultCode);
							} else {
								callback.failed(resultCode, msg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<BangPaiAwards>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Lists ACTION_BANG_ITEMS as a List<BangPaiDaoju>; failures carry no message.
	 */
	public static void getBangPaiDaoju(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_BANG_ITEMS);

		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null)
					callback.failed(errorType);
			}

			@Override
			public void success(Object data, int resultCode, String msg) {
				super.success(data, resultCode, msg);
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<List<BangPaiDaoju>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts itemId and amount; amount is sent as text, so 3 becomes "3".
	 */
	public static void buyBangPaiDaoju(String itemId,
									   int amount,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_BANG_ITEMS_ORDERS);

		JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("itemId", itemId);
            mJsonObject.put("amount", amount+"");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					// This four-argument success separates status from error_code and passes
					// error_code to super. Success needs both to be zero and failed reports
					// error_code, so status 1 with error_code 0 yields failed(0, res).
					@Override
					public void success(Object content, int status,
										int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (status == 0 && error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<BangPaiDaojuOrders>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Lists ACTION_STUDYMATE_ZHOUBAGNS as a List<ZhouBang>; failures carry no message.
	 */
	public static void getStudyMateZhoubangs(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_STUDYMATE_ZHOUBAGNS);

		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null)
					callback.failed(errorType);
			}

			@Override
			public void success(Object data, int resultCode, String msg) {
				super.success(data, resultCode, msg);
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<List<ZhouBang>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

    /**
     * Fetches a YearMonster for bangId; server failures keep the message, transport errors do not.
     */
    public static void getYearMonster(final String gangId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_GANG_BOSS);
        params.put("bangId", gangId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (callback != null)
                    callback.failed(errorType);
            }

            @Override
            public void success(Object data, int resultCode, String msg) {
                super.success(data, resultCode, msg);
                if (callback != null) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, msg);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type reType = new TypeToken<YearMonster>() {
        }.getType();
        request.setResultType(reType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }

    /**
     * Posts {"bang":{"id":gangId}} and parses a BangPaiPkReport, the same type createBangReport
     * returns.
     */
    public static void createYearBossReport(String gangId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_CREATE_BOSS_REPORT);

        JSONObject mJsonObject = new JSONObject();
        try {
            JSONObject bangJsonObject = new JSONObject();
            bangJsonObject.put("id", gangId);
            mJsonObject.put("bang", bangJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (resultCode == 0) {
                                callback.success(data, resultCode);
                            } else {
                                callback.failed(resultCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type reType = new TypeToken<BangPaiPkReport>() {
        }.getType();
        request.setResultType(reType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Posts bangId flat in the body, not nested, and parses BangPaiAwards.
     */
    public static void getYearMonsterBox(String gangId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_BOSS_BOX);

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("bangId", gangId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (resultCode == 0) {
                                callback.success(data, resultCode);
                            } else {
                                callback.failed(resultCode, msg);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type reType = new TypeToken<BangPaiAwards>() {
        }.getType();
        request.setResultType(reType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

	/**
	 * Pages commodities; a null tag is left out, and getCommodityMuliplex parses a
	 * List<Commodity>.
	 */
	public static void getCommodityList(String tag,int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_COMMODITY_LIST);
		params.put("page", page+"");
		if(tag!=null){
			params.put("tag", tag);
		}
		getCommodityMuliplex(params, callback);
	}

	/**
	 * Second-level list filtered by cscnId. TextUtils.isEmpty drops both null and empty tags, and
	 * the tag is percent-encoded by Uri.encode, so "a b" becomes "a%20b", unlike getCommodityList,
	 * which sends its tag as given.
	 */
	public static void getSecondCommodityList(String cscnId,String tag,int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_COMMODITY_LIST);
		params.put("page", page+"");
		params.put("cscnId", cscnId);
		if(!TextUtils.isEmpty(tag)){
			params.put("tag", Uri.encode(tag));
		}
		getCommodityMuliplex(params, callback);
	}

	/**
	 * Orders go through the same sender, so order pages are also parsed as a List<Commodity>.
	 */
	public static void getCommodityOrderList(String tag,int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_COMMODITY_ORDER_LIST);
		params.put("page", page+"");
		if(tag!=null){
			params.put("tag", tag);
		}
		getCommodityMuliplex(params, callback);
	}

	/**
	 * Public shared sender for commodity and order lists. It skips the super calls, and both paths
	 * use the two-argument failed, with an empty message for transport errors.
	 */
	public static void getCommodityMuliplex(Map<String,String> params,final BaseDao.BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<List<Commodity>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * One commodity by {id}; transport errors reach the one-argument failed while server failures
	 * include the message.
	 */
	public static void getCommodityDetail(String id,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_COMMODITY_DETAIL);
		params.put("{id}", id);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType);
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<Commodity>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts an address built from the bean's seven fields and parses the reply into a
	 * CommodityAddress. A null bean throws inside the try, which is only printed, so an empty body
	 * is posted.
	 */
	public static void getCreateAddress(CommodityAddress commodityAddress,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_POST_CRETE_ADDRESS);

		JSONObject mJsonObject = new JSONObject();

		try {
			mJsonObject.put("name", commodityAddress.getName());
			mJsonObject.put("phone", commodityAddress.getPhone());
			mJsonObject.put("area", commodityAddress.getArea());
			mJsonObject.put("district1", commodityAddress.getDistrict1());
			mJsonObject.put("district2", commodityAddress.getDistrict2());
			mJsonObject.put("district3", commodityAddress.getDistrict3());
			mJsonObject.put("address", commodityAddress.getAddress());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object content, int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<CommodityAddress>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts amount, commodityId, addressId and type, with typeBuy as a number, and parses the
	 * reply into a Commodity.
	 */
	public static void postBuyCommodity(int amount,String commodityId,String addressId,int typeBuy,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_POST_BUY_COMMODITY);

		JSONObject mJsonObject = new JSONObject();

		try {
			mJsonObject.put("amount", amount);
			mJsonObject.put("commodityId", commodityId);
			mJsonObject.put("addressId", addressId);
			mJsonObject.put("type", typeBuy);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object content, int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<Commodity>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Uses action_dynamic with version=Maldives and no braced key, parsed into a List<DuoBao>.
	 */
	public static void getTodayDuoBao(final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_TODAY_DUOBAO);
		params.put("version", "Maldives");

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType);
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<List<DuoBao>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Reads ACTION_GET_GAME_CENTER_PLAY_COUNT into one GameCenter, with no parameters beyond the
	 * action.
	 */
	public static void getGameCenterPlayCount(final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_GAME_CENTER_PLAY_COUNT);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType);
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<GameCenter>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}
	/**
	 * Fetches a List<CommoditySecondBean> with channelType set from categoryType; a null
	 * categoryType is stored as a null map value.
	 */
	public static void getCommoditySecondTitle(String categoryType,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_COMMODITY_SECOND_TITLE);
		params.put("channelType", categoryType);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<List<CommoditySecondBean>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Pages through ACTION_GET_HISTORY_MATCH_LIST as a List<HistoryMatch>, with page as a plain
	 * key beside action_dynamic.
	 */
	public static void getHistoryMatchRankList(int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HISTORY_MATCH_LIST);
		params.put("page", page + "");

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<List<HistoryMatch>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Fetches one HistoryMatchGift by {id}; both failure paths use the two-argument failed.
	 */
	public static void getHistoryMatchGift(String id,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HISTORY_MATCH_GIFT);
		params.put("{id}", id);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if (callback != null) {
					if (resultCode == 0) {
						callback.success(data, resultCode);
					} else {
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<HistoryMatchGift>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Posts giftId to ACTION_RECEIVE_MATCH_GIFT and parses the reply into a HistoryMatchGiftBox.
	 */
	public static void postReceiveMatchGift(String giftId,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_RECEIVE_MATCH_GIFT);

		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("giftId", giftId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object content, int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type reType = new TypeToken<HistoryMatchGiftBox>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
}
