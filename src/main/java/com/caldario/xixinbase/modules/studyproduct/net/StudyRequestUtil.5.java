package com.caldario.xixinbase.modules.studyproduct.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.NextLevel;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.bean.MedalGroup;
import com.caldario.xixinbase.modules.setting.bean.MissinReward;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.bean.InviteeUser;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudentZan;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Static helpers that each build one request to the study module and run it asynchronously. Every
 * request routes through StudyAction via REQUEST_MODULES, and every one reports back to a
 * BaseDao.BaseCallBack, which may be null. In every success handler a count of 0 means the server
 * accepted the call; any other count goes to failed, with that count standing in as the error
 * code.
 */
public class StudyRequestUtil {


    /**
     * Submits a score for the game whose id fills the {id} placeholder of the dynamic action. The
     * md5 string travels beside the score unchanged and is never computed here, so the caller must
     * supply the value the server checks against.
     */
    public static void submitBaikeGameScore(String id,int scroe,String md5, final BaseDao.BaseCallBack callback) {

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_SPECIAL_GAME_STUDENT_SUBMIT_SCORE);
        mapParams.put("{id}", id);

        JSONObject jsonApi = new JSONObject();
        try {
            // If building the body throws, the exception is only printed and the request still
            // goes out with whatever fields were put before the failure.
            jsonApi.put("value", scroe);
            jsonApi.put("md5", md5);

        } catch (Exception e) {
            e.printStackTrace();
        }
        specialGameOp(mapParams, jsonApi, callback);

    }


    /**
     * Same flow as submitBaikeGameScore, but it targets the arena score action and adds leitaiId
     * to the body, so both ids must be given: id goes into the path and leitaiId into the JSON.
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
     * Shared sender for the two game score submissions. It posts jsonApi as a REST JSON body, with
     * the trailing constructor argument set to 3 as setMissionStatus and setMyMedal also pass,
     * unlike the value 2 used by the other JSON calls. No result type beyond 3 is set, so the
     * caller gets obj without a Gson target type.
     */
    private static void specialGameOp(Map<String, String> mapParams, JSONObject jsonApi, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(jsonApi, mapParams, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                if (callback != null) {
                    // A transport error carries an empty message so the two-argument failed
                    // signature stays the same as for a server-side failure, which passes the
                    // server's others text instead.
                    callback.failed(error, "");
                }
            }

            @Override
            public void success(Object obj, int count, String others) {
                super.success(obj, count, others);

                if (callback != null) {
                    // Zero is the only success code; any nonzero count, negative included, is
                    // handed to failed together with the server's others text.
                    if (count == 0) {
                        callback.success(obj,count);
                    } else {
                        callback.failed(count, others);
                    }
                }
            }
        },3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }


    /**
     * Fetches one GameStudent for studentId through the {id} path placeholder. It uses the
     * single-argument failed, so no server message reaches the caller.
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
        // setResultType is called twice: first with the int 3, then with the Gson type. The second
        // call decides the class obj is parsed into, so keep both calls in this order when
        // editing, as every typed request below does.
        request.setResultType(3);
        // The variable is named listType, but here it is a single GameStudent, not a list; the
        // callback receives one object.
        Type listType = new TypeToken<GameStudent>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }


    /**
     * The daily list is requested with a fixed version value of "Bali", sent as-is, and uses a
     * dynamic action, while getNewTask uses a plain action. Both share getKhbTask and therefore
     * the same List<Mission> parsing.
     */
    public static void getDailyTask( final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_TASK_DAILY);
        mapParams.put("version","Bali");

        getKhbTask(mapParams,callback);

    }

    public static void getNewTask( final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_TASK_NEW);

        getKhbTask(mapParams,callback);

    }

    /**
     * Shared GET for the task lists. The caller must already have put REQUEST_MODULES and the
     * action key into mapParams; this method adds nothing to the map.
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
        request.setResultType(3);
        Type listType = new TypeToken<List<Mission>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();


    }


    /**
     * Claims the reward for taskId and parses the reply as a single MissinReward, keeping that
     * class name as it stands.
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
        },2);
        request.setResultType(3);
        Type listType = new TypeToken<MissinReward>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Requests an upgrade for bangId; the reply is parsed as a NextLevel object.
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
        },2);
        request.setResultType(3);
        Type listType = new TypeToken<NextLevel>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }



    /**
     * Lists medal groups for studentId. The int is turned into a string by concatenation, so 0 is
     * sent as "0". The sgl value "dream" is a fixed parameter sent unchanged on every call.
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
        request.setResultType(3);
        Type listType = new TypeToken<List<MedalGroup>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Lists the caller's own medals. The tag "mine" picks the current user, whereas getMedalsById
     * sends a studentId instead. Both go through the map overload of getMyMedals.
     */
    public static void getMyMedals(final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_MEDAL);
        mapParams.put("tag", "mine");
        getMyMedals(mapParams,callback);

    }

    public static void getMedalsById(int studentId, final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action", StudyAction.ACTION_MEDAL);
        mapParams.put("studentId", studentId + "");
        getMyMedals(mapParams,callback);

    }

    /**
     * Public overload that runs any medal query built by the caller. The map must already contain
     * REQUEST_MODULES and action, and the reply is always parsed as List<Medal>.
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
        request.setResultType(3);
        Type listType = new TypeToken<List<Medal>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Marks the medal with this id as selected; the body always sends selected = 1, so this call
     * cannot unselect a medal.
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
        },3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();

    }

    /**
     * Sets status 1 on the task type given by id. It uses the same ACTION_TASK_TYPE path as
     * getTaskByType, so the request differs from the GET only by its JSON body.
     */
    public static void setMissionStatus(int id,final BaseDao.BaseCallBack callback){
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("REQUEST_MODULES",StudyAction.class.getName());
        mapParams.put("action_dynamic", StudyAction.ACTION_TASK_TYPE);
        // The int is placed in the {type} placeholder, not {id}, even though the parameter is
        // named id.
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
        },3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();

    }


    /**
     * Fetches the single Mission for one task type through the {type} placeholder.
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
        request.setResultType(3);
        Type listType = new TypeToken<Mission>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Looks up the LuckyMoney linked to a task; taskId is sent as a query parameter rather than in
     * the path.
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
        request.setResultType(3);
        Type listType = new TypeToken<LuckyMoney>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages through invited users. It shares ACTION_INVITE_CODE with getCandyByInviteCode, which
     * sends a JSON body instead of a page number.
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
                        // On this path only the one-argument success is called, so count is not
                        // passed on, unlike every other request in this class.
                        callback.success(obj);
                    } else {
                        callback.failed(count);
                    }
                }
            }
        });
        request.setResultType(3);
        Type listType = new TypeToken<List<InviteeUser>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Redeems an invite code; no result type beyond 3 is set, so obj is handed on without a Gson
     * target type.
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
        },2);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();


    }

    /**
     * Records that game gid was played; the type argument is sent under the JSON key "source".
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
        },2);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();

        request.execute();

    }


    /**
     * Gets one page of the battle ranking as List<GameBattleStudent>. It uses the same action as
     * getMyBattleRank, which sends studentId instead of page and expects a single object.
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
        request.setResultType(3);
        Type listType = new TypeToken<List<GameBattleStudent>>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * The same battle action queried by studentId returns one GameBattleStudent rather than a
     * list, so callers must cast obj accordingly.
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
        request.setResultType(3);
        Type listType = new TypeToken<GameBattleStudent>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Sends a like for the battle entry bsId; the reply is parsed as GameBattleStudentZan, and
     * failures pass on the server's others text.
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
        },2);
        request.setResultType(3);
        Type listType = new TypeToken<GameBattleStudentZan>(){}.getType();
        request.setResultType(listType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }




}
