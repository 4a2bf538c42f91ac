package com.caldario.xixinbase.modules.studyproduct.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiAwards;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPrizes;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.VirtualTool;
import com.caldario.xixinbase.modules.studyproduct.bean.VirtualToolOrder;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class StudyRequestUtil {

    /**
     * Sends a delete for one battle like, keyed by blId. A null callback is allowed: the request
     * still runs and its outcome is dropped.
     */
    public static void deleteBattleZan(String blId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action_dynamic", StudyAction.ACTION_BALLTE_ZAN_DEL);
        // The key is written with braces, the placeholder form used by every action_dynamic
        // request here. It must match the token name exactly, or the id is not filled in.
        params.put("{id}", blId);
        // The trailing constructor argument differs between methods: 4 here, 3 for the item and
        // level calls, 2 for the JSON-body posts. Keep each endpoint's value when editing.
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                // The super call runs before the callback is notified, so the base handling always
                // happens first.
                super.error(errorType);
                if (callback != null) {
                    // A transport error passes an empty message to the two-argument failed. This
                    // lets receivers of this call read a message the same way for every failure.
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object result, int responseCode, String msg) {
                super.success(result, responseCode, msg);
                if (callback != null) {
                    // Only a response code of 0 counts as success. Any other code, even with a
                    // parsed result, goes to failed with the server's message.
                    if (0 == responseCode) {
                        callback.success(result, responseCode);
                    } else {
                        callback.failed(responseCode, msg);
                    }
                }
            }
        }, 4);

        // Both setResultType overloads are called, the int first and then, in most methods, a
        // Type. Keep this order when adding a method.
        asyncHttpRequest.setResultType(3);
        asyncHttpRequest.disableProgressDialog();
        // The REST JSON mode is enabled only on the delete and the JSON-body posts. The plain
        // GET-style calls here leave it off.
        asyncHttpRequest.enableRestJsonApi();
        // The toast and progress dialog are both disabled, so the caller's callback is responsible
        // for any user feedback.
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches one virtual tool by id and delivers it parsed as a VirtualTool.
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
                            // The one-argument failed is used here, so the receiver gets no
                            // message on either error path.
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
        asyncHttpRequest.setResultType(3);
        // The anonymous TypeToken subclass keeps the generic type at runtime for Gson. A plain
        // class literal would not carry List element types in the methods below.
        Type mType = new TypeToken<VirtualTool>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Buys exactly one unit of a tool. gameOrderId and callbackUrl are optional: null or empty
     * leaves their fields out of the body entirely.
     */
    public static void buyVirtualTool(String daojuId, String payType, String gameOrderId,
                                      String callbackUrl, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BUY_DAOJU);
        // If a put throws, the exception is only printed, and the request below is still sent with
        // the fields added so far.
        JSONObject jb = new JSONObject();
        try {
            jb.put("daojuId", daojuId);
            jb.put("type", payType);
            // The quantity is fixed at 1, so a caller cannot buy several units in one request.
            jb.put("amount", 1);
            // An empty string is treated the same as null, so "" never reaches the server as an
            // order id.
            if (gameOrderId != null && !"".equals(gameOrderId)) {
                jb.put("gameOrderId", gameOrderId);
            }
            if (callbackUrl != null && !"".equals(callbackUrl)) {
                // The URL is decoded before it goes into the JSON body, so callers may pass it
                // percent-encoded. Decoding also turns '+' into a space, and a malformed escape
                // throws, which is caught below and leaves callbackUrl out.
                jb.put("callbackUrl", URLDecoder.decode(callbackUrl, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON object is passed as the request body, alongside the routing params.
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
                }, 2);
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<VirtualToolOrder>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Despite the name this takes no id. The "mine" tag selects the current user's entry, and the
     * result parses as a Product.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<Product>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Same action as getBangPaiPK but without a bangId, so it asks for the user's own gang and
     * parses a MyGang.
     */
    public static void getMyGang(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI);
        // The "version" value is sent verbatim as a request parameter, shared by several calls in
        // this class. It must be kept identical across them.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<MyGang>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Uses the same action as getBangPaiById, but sends a version instead of the "mine" tag.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<Product>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Returns the student's relationship to their bang, parsed as BangPaiRelationShip.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<BangPaiRelationShip>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Uses an item for one bang student. On success the server's msg string, not the parsed
     * result, is handed to the callback.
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
                                // success receives msg rather than result here, so receivers of
                                // the three item and upgrade calls get a String.
                                callback.success(msg, responseCode);
                            } else {
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                }, 3);
        // No Type is set after the int result type, so no bean parsing is requested. The useful
        // payload is msg.
        asyncHttpRequest.setResultType(3);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }


    /**
     * Uses the wall item for one bang student and has the same callback contract as
     * useBangPaiStudentItemWan: msg on success and msg on failure.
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
                }, 3);
        asyncHttpRequest.setResultType(3);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Upgrades one bang student. Success also carries msg rather than a parsed object.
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
                }, 3);
        asyncHttpRequest.setResultType(3);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Loads one bang by id through the {id} placeholder, together with the version parameter.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<BangPai>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Lists PK rounds where bId was the beaten side. Only the key, beatenBangId rather than
     * bangId, distinguishes this from getBangPaiRounds.
     */
    public static void getBangPaiBeatenRounds(String bId, int page,
                                              final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_BANG_PAI_PK);
        params.put("beatenBangId", bId);
        // The page is sent as its decimal string; the method does not check its range or base.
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
        asyncHttpRequest.setResultType(3);
        // The result parses as a list, so the callback receives a List of BangPaiPkReport, not a
        // single report.
        Type mType = new TypeToken<List<BangPaiPkReport>>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Lists PK rounds started by bId, one page at a time. This is the mirror of
     * getBangPaiBeatenRounds.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<List<BangPaiPkReport>>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Raises the level of one bang via the {bangpai_id} placeholder. Failures include the server
     * message.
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
                }, 3);
        asyncHttpRequest.setResultType(3);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Sends the prize flag as an int inside a JSON body. The parsed reply is a BangPaiPrizes.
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
                }, 2);
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<BangPaiPrizes>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches one bang for a PK, keyed by bangId, through the same action as getMyGang.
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
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<BangPai>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Starts a PK round. The body nests each side as {"id": ...} under "bang" and "beatenBang".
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
            // useRocket is sent as the string "1", not a number or boolean, and it is always set.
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
                }, 2);
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<BangPaiPkReport>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * Fetches the current user's weekly bang awards. The action is dynamic but fills no
     * placeholder.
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
                                // Unlike the other one-argument-failure GETs, a nonzero code here
                                // passes msg along, while a transport error still calls the
                                // one-argument failed.
                                callback.failed(responseCode, msg);
                            }
                        }
                    }
                });
        asyncHttpRequest.setResultType(3);
        Type mType = new TypeToken<BangPaiAwards>() {
        }.getType();
        asyncHttpRequest.setResultType(mType);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

}
