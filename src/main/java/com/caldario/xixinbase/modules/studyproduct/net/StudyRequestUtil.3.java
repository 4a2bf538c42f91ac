package com.caldario.xixinbase.modules.studyproduct.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPk;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.BattlesData;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Network request methods for battles, gangs (bang pai) and related study features.
 */
public class StudyRequestUtil {
    /**
     * Fetches the caller's battle invitations; the "tag" value "unknown" is sent unchanged to the
     * server. Parsing and callback mapping are shared through getBattles, so the result arrives as
     * a List of BattleInvite.
     */
    public static void getMyReceviceBattles(final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_SENT_BATTLE_INVITA);
        params.put("tag", "unknown");
        getBattles(params, callback);
    }

    /**
     * Shared GET for invitation lists. The callback may be null: the request still runs and the
     * result is dropped. A server code of 0 means success; any other code goes to failed(code)
     * with no message, unlike the JSON-body requests, which pass msg along.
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
        // setResultType(3) is called before the Type overload. Both calls are kept so the request
        // has a result mode as well as a concrete Gson type. Removing either one changes how the
        // response is parsed.
        request.setResultType(3);
        // Gson cannot see a generic List element type at runtime. The anonymous TypeToken subclass
        // keeps List<BattleInvite> so each element is built as a BattleInvite rather than a map.
        Type type = new TypeToken<List<BattleInvite>>(){}.getType();
        request.setResultType(type);
        // Both the progress dialog and the toast are turned off, so callers must show loading
        // state and errors themselves.
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Accepts a battle invitation by posting {"invitationId": id} as JSON, using method mode 2.
     * The action constant is the same one used to list the user's battles, so the server tells the
     * two calls apart by mode and body. On success the object is a Battle.
     */
    public static void agreeBattle(String battleInviteId, final BaseDao.BaseCallBack callback){

        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_MY_BATTLES);
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put only throws for a null key or a non-finite number. Here the key is a
        // literal, so the catch does not run in practice. A null id just leaves the field out.
        try {
            jsonObject.put("invitationId", battleInviteId);
        }catch (Exception e){
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            public void error(int errorCode) {
                super.error(errorCode);
                if(callback != null){
                    // Transport errors report an empty string as the message, so callers of the
                    // two-argument failed never get null here.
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
        }, 2);
        request.setResultType(3);
        Type type = new TypeToken<Battle>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        // enableRestJsonApi makes the request send the JSONObject as the body. Without it, the
        // body built above would not be sent.
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Refuses an invitation. The id goes into the "{id}" placeholder of the dynamic action path,
     * and the body is {"accepted": "refuse"}, sent with method mode 3. No Gson type is set, so
     * success passes on whatever the default result handling produces.
     */
    public static void refuseBattle(String battleInviteId, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_DEL_BATTLE_INVITA);
        // The key is the literal "{id}" because action_dynamic paths hold that placeholder.
        // Renaming this key stops the substitution.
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
        }, 3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Marks received invitations as read. It uses the same action as getMyReceviceBattles with tag
     * "received", and sends {"read": "1"} with the string "1", not a number. This is the only
     * request here that never calls setResultType.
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
        }, 3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Pages through the user's accepted battles. mPage is sent as a decimal string, so 2 becomes
     * "2"; the numbering base is the server's. The result is List<Battle>.
     */
    public static void getMyAgreeBattles(final int mPage, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_MY_BATTLES);
        params.put("tag", "mine");
        // Concatenating with "" turns the int into a String, because params holds only strings.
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
        request.setResultType(3);
        Type type = new TypeToken<List<Battle>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Battle results for a user. userId fills the "{id}" path placeholder and the response is
     * parsed as BattlesData.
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
        request.setResultType(3);
        Type type = new TypeToken<BattlesData>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Claims a reward by battle id. Unlike the other calls, success passes msg instead of the
     * parsed object, so callers get the server's message text and the BattlesData result is thrown
     * away.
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

            // The two-argument error override only calls super and never reaches the callback.
            // Errors that come in through this overload are not reported to the caller.
            @Override
            public void error(int errorCode, Object obj) {
                super.error(errorCode, obj);
            }

            public void success(Object obj, int code, String msg){
                super.success(obj, code, msg);
                if(callback != null){
                    if(code == 0){
                        callback.success(msg, code);
                    }else{
                        callback.failed(code, msg);
                    }
                }
            }
        }, 3);
        request.setResultType(3);
        Type type = new TypeToken<BattlesData>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Claims a fight reward. Success passes the parsed BattlesData, and failures carry the server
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
        }, 3);
        request.setResultType(3);
        Type type = new TypeToken<BattlesData>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Submits a score nested under a caller-chosen key: tag "red" with score 80 sends {"red":
     * {"score": 80}}. A null tag makes put throw; the exception is caught and printed, and an
     * empty body is sent.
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
        }, 3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Recommended gangs, one page at a time, sorted by the server's "recommend" order. The result
     * is parsed as List<BangPai> by getPangPai.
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
     * Search by id or name. The value is URL-encoded here, so the request layer must not encode it
     * again or "%" would be escaped twice. UTF-8 is always supported, so the catch is not reached
     * in practice, but a null idOrName makes encode throw NullPointerException.
     */
    public static void getPangPaiByIdOrName(String idOrName, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BANG_PAI);
        try {
            params.put("nameOrId", URLEncoder.encode(idOrName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getPangPai(params, callback);
    }

    /**
     * Looks up one rival gang with bangId on the plain action. The result is still a
     * List<BangPai>, so callers read the first element.
     */
    public static void getRivalBangPai(String rivalId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("bangId", rivalId);
        getPangPai(params, callback);
    }
    /**
     * Same as getRivalBangPai, but sends version "Cairo". The server may return a different shape,
     * which is still parsed as List<BangPai>.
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
     * Random PK opponent; only the "random" tag and the Cairo version pick it. It takes no caller
     * input.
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
     * Gang rank list with no version parameter. getGangRankList is the same request with version
     * "Cairo".
     */
    public static void getBangPaiRankList(int page, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("page", page+"");
        getPangPai(params, callback);
    }
    public static void getGangRankList(int page, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        params.put("page", page+"");
        params.put("version", "Cairo");
        getPangPai(params, callback);
    }

    /**
     * Shared GET for every gang-list query above. Every result is parsed as List<BangPai>, so a
     * new query can use this only if the server returns a list. Non-zero codes give failed(code)
     * with no message.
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
        request.setResultType(3);
        Type type = new TypeToken<List<BangPai>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Creates a gang from four fields of the bean, sent as JSON with mode 2. Null getters leave
     * their keys out of the body, because JSONObject.put with a null value removes the key. The
     * response is a single BangPai.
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
        }, 2);
        request.setResultType(3);
        Type type = new TypeToken<BangPai>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Paged PK history for one gang, parsed as List<BangPaiPk>.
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
        request.setResultType(3);
        Type type = new TypeToken<List<BangPaiPk>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Joins a gang directly. The body nests only the id: {"bang": {"id": ...}}. The response is
     * the membership record, BangPaiRelationShip.
     */
    public static void joinBangPai(BangPai bangPai, final BaseDao.BaseCallBack callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        JSONObject jsonObject = new JSONObject();
        // jsonObject1 is the outer wrapper and the one sent. Passing jsonObject instead would drop
        // the "bang" level.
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
        }, 2);
        request.setResultType(3);
        Type type = new TypeToken<BangPaiRelationShip>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Sends a join application on the invite action. The body has the same shape as joinBangPai,
     * but the response is parsed as a BangPai.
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
        }, 2);
        request.setResultType(3);
        Type type = new TypeToken<BangPai>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Gang members using version "California". getBangPaiWithStudentShip is the same request
     * without a version.
     */
    public static void getBangPaiWithStudentShipCa(String bangId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        params.put("version", "California");
        getBangPaiWithStudent(params, callback);
    }
    public static void getBangPaiWithStudentShip(String bangId, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        getBangPaiWithStudent(params, callback);
    }
    /**
     * Paged member ranking. getGangHeroRank differs only by the Cairo version.
     */
    public static void getBangPaiHeroRank(String bangId, int page, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        params.put("page", ""+page);
        getBangPaiWithStudent(params, callback);
    }
    public static void getGangHeroRank(String bangId, int page, final BaseDao.BaseCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_STUDENT);
        params.put("bangId", bangId);
        params.put("page", ""+page);
        params.put("version", "Cairo");
        getBangPaiWithStudent(params, callback);
    }

}
