package com.caldario.xixinbase.modules.studyproduct.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncHttpRequest.RequestCallback;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Static helpers that build one request each for the StudyAction module and report the outcome
 * through BaseCallBack. Every helper checks for a null callback, so a caller may pass null to send
 * the request and ignore the result.
 */
public class StudyRequestUtil
{

	/**
	 * Shared read request used by getBaikeRank. It is not a REST JSON call, so no body is sent. A
	 * non-zero resultCode and a transport error both reach callback.failed with a code only and no
	 * message.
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

		// setResultType(3) runs first and is then followed by the Type overload. The Type tells
		// the request what class to parse the response into, so the callback's resultType is a
		// List<BangPaiRelationShip>.
		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<List<BangPaiRelationShip>>(){}
				.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void getMyBangPai (int studentId, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_GET_MY_BANG);
		// The student id replaces the "{id}" placeholder in the dynamic action path. Converting an
		// int this way gives decimal text, for example 42 becomes "42".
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

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<Bang>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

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
		// If building the JSON fails, the exception is only printed and obj is still sent,
		// possibly without one or both of the ids. A null bang or beatBang ends up here too,
		// because getId() throws inside the try.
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

				}, 2);

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<BangPaiPkReport>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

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
			// clickCount is sent as a JSON number and bangRoundId as the given string. A null
			// roundId leaves that key out of the body.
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

				}, 2);

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<BangPaiPkResult>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * bangId is placed into the "{id}" placeholder of the dynamic action without any check. A null
	 * or empty id is passed through unchanged.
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
		// Sends the same body as getDaliyCandyById, {"got":1}, but to ACTION_BANG_STUDENT_ID
		// through putBangById.
		putBangById(obje,params,callback);
	}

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
						// Unlike most helpers, this callback does not call super.success or
						// super.error, so any default handling in RequestCallback is skipped.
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

				}, 3);

		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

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
			// The flag is sent as a string such as "1", not a JSON number. The server sees a
			// quoted value.
			obje.put("isVerify", needAccept + "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);

	}

	/**
	 * The id here is a student id, unlike the other applyModify helpers, which take a bang id.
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
			// job is also sent as a string. The target student goes in the "studentId" param
			// rather than "{id}".
			obje.put("job", job + "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		putBangById(obje,params,callback);
	}

	/**
	 * Shared request for bang edits. params must already hold REQUEST_MODULES, an action key and
	 * the path or query values. obje is sent as a REST JSON body. Progress dialog and toast are
	 * both off, so the caller must give the user any feedback.
	 */
	public static void putBangById(JSONObject obje,Map<String,String> params,final BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params,
				new RequestCallback()
				{

					@Override
					public void success (Object resultType, int resultCode,
							String msg)
					{
						// This callback skips super.success and super.error. On success the
						// callback gets only resultType. On failure it gets resultCode with msg,
						// and on a transport error it gets errorCode with an empty string. All the
						// bang edit helpers share this contract.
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

				}, 3);

		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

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

				}, 3);

		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	public static void setAllApplyRead(final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_INVITE);
		// The tag "received" limits the update to invitations received by the current user.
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

				}, 3);

		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	public static void getBangPaiInvite(int page,final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_INVITE);
		// The page is sent as decimal text, for example 0 becomes "0".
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

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<List<BangPaiInvite>>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void quitBang (String bangId, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_BANG_STUDENT);
		// quitBang and TuserBang both send ACTION_BANG_STUDENT with bangId. Only TuserBang adds
		// studentId, which tells removing another student apart from leaving the bang oneself.
		params.put("bangId", bangId);
		deleteBang(params,callback);
	}

	public static void dismissBang (String bangId, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		// dismissBang deletes through the bang id path, while quitBang uses a query parameter.
		// Both share deleteBang.
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", bangId);
		deleteBang(params,callback);
	}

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

	private static void deleteBang(Map<String, String> params, final BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new RequestCallback()
				{

					// This success override takes a separate errorCode argument, unlike the
					// three-argument success used elsewhere. The super call below still passes
					// only resultType, resultCode and msg.
					@Override
					public void success (Object resultType, int resultCode, int errorCode,
							String msg)
					{
						super.success(resultType, resultCode, msg);
						if (callback != null)
						{
							// A non-zero resultCode is reported to the callback with errorCode,
							// not resultCode, so callers of quitBang, dismissBang and TuserBang
							// see the value the request passes in that argument.
							if (resultCode == 0)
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

				}, 4);

		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	public static void getBangPaiInfoById(long id, final BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action_dynamic",
				StudyAction.ACTION_BANG_PAI_ID);
		params.put("{id}", id + "");
		// Extra query values sent with the bang info lookup. The server decides what they select.
		params.put("version", "Cairo");
		params.put("tag", "chat");
		getBangInfo(params,callback);
	}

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
								// The callback receives the result alone, without resultCode,
								// unlike most helpers in this class.
								callback.success(result);
								// The local group record is updated only after callback.success
								// has returned. If the callback throws, the cache is not
								// refreshed. If result is not a BangPai, the cast fails after the
								// caller has already been told the call succeeded.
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

				}, 1);

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<BangPai>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void getSpecialGame(final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME);
		// The page is fixed at "0", so only the first page of special games is ever requested.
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

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<List<Product>>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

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

	public static void getChihuoRank(String id,
			final BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				StudyAction.class.getName());
		params.put("action",
				StudyAction.ACTION_SPECIAL_GAME_STUDENT);
		params.put("gameId", id);
		// The tag "mates" is sent instead of a page, so getChihuoRank does not page, unlike
		// getBaikeRank.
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

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<List<GameStudent>>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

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
	 * Shared request for activating a game by candy or by money. The JSON body carries only
	 * gameId. The response is parsed as a single GameStudent.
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

				} , 2);

		request.setResultType(3);
		Type TYPE_USER_ALL = new TypeToken<GameStudent>(){}.getType();
		request.setResultType(TYPE_USER_ALL);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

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
		// Passes the {"got":1} body together with the game id from the path.
		specialGameOp(params,jsonObject,callback);
	}

}
